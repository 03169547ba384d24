/*
 * Holds process-wide state in public static fields that other classes read and write directly, and
 * on process start stores the application context and installs a shared OkHttp client into
 * OkHttpUtils. The fields have no synchronization; apart from context, nothing here assigns them
 * after initialization, so they keep Java defaults (null, 0, false) or the initial values given
 * here until other code sets them.
 */
package com.dorrobex.A6985680418692.Application;

import android.app.Application;
import android.content.Context;

import com.dorrobex.A6985680418692.entity.mainBanner;
import com.dorrobex.A6985680418692.entity.xqList;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Myapplictuon extends Application {
    /**
     * Null until onCreate runs; it holds the application context, so it is not tied to any
     * activity's lifecycle.
     */
    public static Context context;
    public static String  URL="http://backend.example/app";
    public static String URL2="https://backend.example";
    public static String serverURL="http://192.168.0.117:8080";
    public static mainBanner Banner;
    public static String pictureUri;
    public static String lat;
    public static String lon;
    public static int   kmdistance;
    public static int   Integral=0;
    public static double   Nowlat;
    public static double   Nowlon;
    public static int   kmSensitivity;
    public static int   kmDistance;

    public static double   PresentLat;//目前纬度
    public static double   PresentLng;//目前经度
    public static xqList    XqList; //小区数据
    public static int   uid;
    public static int   id;
    public static String   phone;
    public static String   NowPhone;
    public static String   avatar;
    public static String   Name;
    public static String   NowName;
    public static boolean isChecked;


    public static int   xqid;
    public static String   xqname;

    public static int  year;
    public static int month;
    public static  int day;
    public static int hours ;
    public static int minute;
    public static boolean IsXiaoqu=false;
    public static String  employeeId="";
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext(); // 初始化

        // Both timeouts are 10000 ms, that is 10 seconds; the client must be built before
        // initClient, which makes it the one OkHttpUtils uses for later requests.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }
}
