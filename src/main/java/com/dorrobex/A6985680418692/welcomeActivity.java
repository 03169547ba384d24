/*
 * Runs the first screen: a three-page image guide on early launches, or a splash that checks for
 * an app update and then opens MainActivity. onCreate starts a banner fetch and restores a saved
 * switch flag. Once the "ONE" preference marks the guide as seen, it hides the pager and calls
 * getAppVersion. A newer server version leads to showUpdateDialog and the download thread;
 * otherwise welcome() loads saved user data into Myapplictuon statics and starts getUser and
 * getPopList. The download thread and the main-thread handler share progress, interceptFlag,
 * downloadUrl and dialog, and signal each other with DOWN_UPDATE and DOWN_OVER.
 */
package com.dorrobex.A6985680418692;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6985680418692.Adapter.ViewPagerAdapter;
import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.dorrobex.A6985680418692.Uitl.BluetoothManager;
import com.dorrobex.A6985680418692.entity.appVersion;
import com.dorrobex.A6985680418692.entity.login_door;
import com.dorrobex.A6985680418692.entity.mainBanner;
import com.dorrobex.A6985680418692.entity.xqList;
import com.dorrobex.A6985680418692.view.MyDialog;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class welcomeActivity extends FragmentActivity {
    private ViewPager vp;
    private TextView log;
    /**
     * Guide pages built by getImageView in onCreate, in display order; the page listener treats
     * index 2, the third entry, as the last page.
     */
    List<View> list = new ArrayList<>();
    private ImageView img;
    /**
     * Horizontal progress dialog created only when the user accepts the update; the handler
     * updates and dismisses it, and the download thread is started after it exists.
     */
    private ProgressDialog dialog;
    /**
     * Message codes for the download handler: DOWN_UPDATE refreshes the progress bar, DOWN_OVER
     * ends the download and starts the install check (also after a failed download, whose file
     * then fails the check).
     */
    int DOWN_UPDATE = 7, DOWN_OVER = 8;
    /**
     * Download percentage of the content length, written by the download thread and read on the
     * main thread when DOWN_UPDATE is handled. Example: 3200 of 6400 bytes gives (3200 / 6400) *
     * 100 = 50.
     */
    int progress;
    /**
     * Set to true on the main thread when DOWN_OVER is handled; the download loop checks it
     * after each chunk and stops once it is set.
     */
    private boolean interceptFlag = false;
    /**
     * Full APK address, set from the version reply before showUpdateDialog runs; download reads it
     * on its own thread.
     */
    private String downloadUrl;

    /**
     * On exit this turns Bluetooth on if the device supports it, asks for both location
     * permissions if either is missing, and otherwise asks GPS for a single update with a listener
     * that ignores every callback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BluetoothManager.isBluetoothSupported()) {
            if (!BluetoothManager.isBluetoothEnabled()) {
                BluetoothAdapter.getDefaultAdapter().enable();
            }
        }
        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
//        获取到LocationManager对象
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //监视地理位置变化
        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        }, null);
    }

    /**
     * Inflates item_imageview as one guide page and decodes the raw resource stream of resId into
     * a full bitmap; the cast relies on the layout's root being an ImageView, and each call opens
     * a new stream.
     */
    private ImageView getImageView(int resId) {
        ImageView image = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_imageview, null);
        image.setImageBitmap(BitmapFactory.decodeStream(getResources().openRawResource(resId)));
        return image;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The banner request is started before any layout work, so its reply can be stored in
        // Myapplictuon.Banner while the guide or splash is on screen; the reply arrives later
        // through the callback.
        getBanner();
        // requestWindowFeature must run before setContentView, or the platform throws; the
        // fullscreen flag hides the status bar for this screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);


        // Copies the saved switch state into the shared Myapplictuon.isChecked, false when it was
        // never saved; the file and key names must stay as written, or saved values stop being
        // found.
        SharedPreferences mCloseSwithcButton = getSharedPreferences("mCloseSwithcButton", Activity.MODE_PRIVATE);
        Myapplictuon.isChecked = mCloseSwithcButton.getBoolean("isChecked", false);


        img = (ImageView) findViewById(R.id.image);
        vp = (ViewPager) findViewById(R.id.vp);
        list.add(getImageView(R.drawable.start1));
        list.add(getImageView(R.drawable.start2));
        list.add(getImageView(R.drawable.start3));
        ViewPagerAdapter adapter = new ViewPagerAdapter(list);
        vp.setAdapter(adapter);
        log = (TextView) findViewById(R.id.login);
        // The login text, visible only on the last guide page, goes straight to MainActivity and
        // finishes this activity so Back does not return to the guide.
        log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(welcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        SharedPreferences one = getSharedPreferences("ONE", MODE_PRIVATE);
        // guideSeen is read once here, before the listener can change it, so a launch that
        // completes the guide keeps the pager and skips the version check until the next launch.
        boolean guideSeen = one.getBoolean("one", false);

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //当页面滚动时调用的回调函数
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 2) {
                    // Reaching the last page records the guide as seen, so the guide appears only
                    // until this first happens. The offset on the last page is 0, as it cannot be
                    // dragged further, so the drag check below does not hold there.
                    SharedPreferences ONE = getSharedPreferences("ONE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = ONE.edit();
                    editor.putBoolean("one", true);
                    editor.commit();
                    if (0.1 < positionOffset && positionOffset < 0.2) {
                        Intent intent = new Intent(welcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    // Visibility is set on every scroll callback: visible while the left page in
                    // view is the third, gone otherwise, so dragging back from the last page hides
                    // it as soon as position becomes 1.
                    log.setVisibility(View.VISIBLE);
                } else {
                    log.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        // With the guide already seen, the pager is swapped for the static image and the flow
        // continues in getAppVersion, which leads to welcome() or showUpdateDialog().
        if (guideSeen) {
            img.setVisibility(View.VISIBLE);
            vp.setVisibility(View.GONE);
            getAppVersion();
        }
    }


    /**
     * Fetches the account for phone and, on code 1, saves uid, avatar and nickname in the "user"
     * preferences and copies them into Myapplictuon; the community name and id are stored only
     * when the reply has an owner. An error only prints a separator line, and stored values stay
     * as they were.
     */
    public void getUser(String phone) {
        OkHttpUtils
                .get()
                .url(Myapplictuon.URL

                        + "/api/v1/account/loginscode?mobile=" + phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("---------------------");

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        SharedPreferences mySharedPreferences = getSharedPreferences("user",
                                Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        Gson gson = new Gson();
                        login_door login_door = gson.fromJson(response.toString(),
                                login_door.class);
                        if (login_door.getCode() == 1) {
                            //存储数据
                            editor.putInt("uid", login_door.getInfo().getId());
                            editor.putString("avatar", login_door.getInfo().getAvatar());
                            editor.putString("nickName", login_door.getInfo().getNickname());
                            if (login_door.getOwner() != null) {
                                // Appending "" turns a null xname into the text "null" instead of
                                // storing null.
                                editor.putString("xqname", login_door.getOwner().getXname() + "");
                                Myapplictuon.xqid = login_door.getOwner().getXqid();
                                Myapplictuon.xqname = login_door.getOwner().getXname();
                            }
                            // commit writes the values to disk synchronously before the static
                            // copies are updated.
                            editor.commit();
                            Myapplictuon.uid = login_door.getInfo().getId();
                            Myapplictuon.avatar = login_door.getInfo().getAvatar();
                            Myapplictuon.Name = login_door.getInfo().getNickname();
                        }
                    }
                });
    }


    /**
     * Loads the community list for phone from the findResidentsEntranceGuardXiaoqu endpoint and
     * stores the whole reply in Myapplictuon.XqList when code is 1. The selected community then
     * comes from the "authorization" preferences, or from the server entries with status 1 when
     * nothing is saved there.
     */
    public void getPopList(String phone) {
        Log.e("tag", Myapplictuon.URL
                +
                "/api/v1/cms/findResidentsEntranceGuardXiaoqu?mobile=" + phone + "");
        OkHttpUtils
                .get()
                .url(Myapplictuon.URL
                        +
                        "/api/v1/cms/findResidentsEntranceGuardXiaoqu?mobile=" + phone + "")

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("---------------------");

                    }

                    @Override
                    public void onResponse(String response, int id) {


                        Gson gson = new Gson();
                        xqList xqList = gson.fromJson(response.toString(), xqList.class);

                        if (xqList.getCode() == 1) {
                            Myapplictuon.XqList = xqList;
                            Log.e("tag", xqList.getExtra().size() + "wecxqListsize");
                            // An empty list sets IsXiaoqu to false; a non-empty list sets it to
                            // true only if some entry has status 1, and otherwise leaves its
                            // earlier value.
                            if (xqList.getExtra().size() == 0) {
                                Myapplictuon.IsXiaoqu = false;

                            } else {

                                SharedPreferences authorization = getSharedPreferences("authorization", MODE_PRIVATE);
                                // -2000 marks that no community was saved yet; in that case the
                                // branch below picks one from the server list.
                                int xqid = authorization.getInt("xqid", -2000);
                                String name = authorization.getString("name", "");
                                for (int i = 0; i < xqList.getExtra().size(); i++) {
                                    if (xqList.getExtra().get(i).getStatus() == 1) {
                                        Myapplictuon.IsXiaoqu = true;
                                    }
                                }


                                if (xqid == -2000) {
                                    Log.e("eeeeeeeeeeeeeeee", "eeeeeeeeeeee");

                                    // Each entry with status 1 is written and committed in turn,
                                    // so when several qualify the last one in list order is what
                                    // stays saved and in Myapplictuon.xqname. Example: statuses
                                    // [1, 0, 1] leave entry 2 saved.
                                    for (int i = 0; i < xqList.getExtra().size(); i++) {
                                        if (xqList.getExtra().get(i).getStatus() == 1) {
                                            Log.e("yyyyyyyyyyyyyyyyyyyyy", "1111111111111");
                                            SharedPreferences.Editor edit = authorization.edit();
                                            edit.putInt("xqid", xqList.getExtra().get(i).getXqid());
                                            edit.putString("name", xqList.getExtra().get(i).getName());
                                            edit.putString("address", xqList.getExtra().get(i).getDistrict());
                                            Myapplictuon.xqname = xqList.getExtra().get(i).getName();
                                            // The logged xqid is the local -2000 marker, not the
                                            // id just saved.
                                            Log.e("3333333", Myapplictuon.xqname
                                                    + xqid + "");
                                            Myapplictuon.IsXiaoqu = true;
                                            edit.commit();
                                        }
                                    }

                                } else {
                                    // A saved community takes precedence over the server list;
                                    // only its name is copied here, and Myapplictuon.xqid is left
                                    // as it is.
                                    Myapplictuon.xqname = name;
                                }
                            }
                        }


                    }
                });


    }


    /**
     * Fetches the banner list and keeps it in Myapplictuon.Banner only when code is 1; on an error
     * or another code the earlier value stays.
     */
    public void getBanner() {
        OkHttpUtils
                .get()
                .url(Myapplictuon.URL
                        +
                        "/api/v1/cms/banner")

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("---------------------");

                    }

                    @Override
                    public void onResponse(String response, int id) {


                        Gson gson = new Gson();
                        mainBanner banner = gson.fromJson(response, mainBanner.class);

                        if (banner.getCode() == 1) {
                            Myapplictuon.Banner = banner;
                        }


                    }
                });


    }


    /**
     * Returns the installed versionCode of this package, which getAppVersion compares with the
     * server's number.
     */
    public int getVersionCode() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }

    /**
     * Asks the URL2 server for the current version with appType 0 and state 1. A network error
     * goes straight to welcome(); a reply with errorcode 0 compares version numbers. Example:
     * server "12" against installed 11 gives 12 > 11, so the update dialog opens, while "11" or
     * lower goes to welcome().
     */
    public void getAppVersion() {
        OkHttpUtils
                .get()
                .url(Myapplictuon.URL2

                        + "/appVersion/app/getAppVersion.do?appType=0&state=1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("---------------------");
                        welcome();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();

                        appVersion appVersion = gson.fromJson(response, appVersion.class);
                        if (appVersion.getErrorcode() == 0) {
                            Log.e("tag", Integer.parseInt(appVersion.getData().getVersionCode()) + "-------code" + getVersionCode());
                            if (Integer.parseInt(appVersion.getData().getVersionCode()) > getVersionCode()) {

                                // The server gives a path relative to URL2, which the download later
                                // downloads from.
                                downloadUrl = Myapplictuon.URL2 + appVersion.getData().getDownloadUrl();
                                showUpdateDialog();
                            } else {
                                welcome();
                            }
                        }


                    }
                });
    }

    /**
     * Waits 3000 ms on the main-thread handler, then copies the "user" preferences into
     * Myapplictuon, except phone, which comes from the separate "LOG" file. It then opens
     * MainActivity and finishes. The two refresh requests are sent after finish(), and their
     * callbacks still write preferences and static fields. getUser gets the "user" phone, "" when
     * never saved, while getPopList runs only when the "LOG" phone is non-empty.
     */
    private void welcome() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences mySharedPreferences = getSharedPreferences("user",
                        Activity.MODE_PRIVATE);
                String phone = mySharedPreferences.getString("phone", "");
                int uid = mySharedPreferences.getInt("uid", 0);
                String xqname = mySharedPreferences.getString("xqname", "");
                String avatar = mySharedPreferences.getString("avatar", "");
                String nickName = mySharedPreferences.getString("nickName", "");
                String pwa = mySharedPreferences.getString("pwa", "");
                SharedPreferences logPreferences = getSharedPreferences("LOG", MODE_PRIVATE);
                Myapplictuon.phone = logPreferences.getString("phone", "");
                Myapplictuon.uid = uid;
                Myapplictuon.xqname = xqname;
                Myapplictuon.avatar = avatar;
                Myapplictuon.Name = nickName;

                Intent intent = new Intent(welcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                if (!"".equals(Myapplictuon.phone)) {
                    getPopList(Myapplictuon.phone);
                }
                getUser(phone);
            }
        }, 3000);

    }

    /**
     * Handler bound to the main looper, since the field is created along with the activity; it
     * receives the download messages and also runs welcome's delayed task.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
            }


            if (msg.what == DOWN_UPDATE) {
                Log.e("tag", DOWN_UPDATE + "-===============" + progress);
                // Reads the progress last written by the download thread, so each update shows the
                // newest value rather than the one current when the message was sent.
                dialog.setProgress(progress);
            }

            if (msg.what == DOWN_OVER) {
                Log.e("tag", DOWN_OVER + "-===============");
                dialog.dismiss();
                interceptFlag = true;
                // This path must match the one the download thread writes: external storage root
                // plus /lz/lz.apk.
                String path = Environment.getExternalStorageDirectory() + "/lz/lz.apk";
                File apkFile = new File(path);
                // Only an archive with this app's package name and signatures goes to the
                // installer; any other file is deleted and the app continues to MainActivity.
                if (!isSignedLikeThisApp(apkFile)) {
                    apkFile.delete();
                    loadMain();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                startActivity(intent);
                finish();
            }

        }

    };

    /**
     * Shows a non-cancelable dialog with two choices: t1 dismisses it and goes to MainActivity
     * without updating, t2 opens the progress dialog and runs download on a new thread. As neither
     * dialog can be cancelled, the screen is left through t1, or after t2 through the DOWN_OVER
     * handling.
     */
    private void showUpdateDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.weclcome_download, null);
        final MyDialog builder = new MyDialog(this, 0, 0, view, R.style.dialog);
        TextView t1 = (TextView) view.findViewById(R.id.t1);
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                loadMain();
            }

        });
        TextView t2 = (TextView) view.findViewById(R.id.t2);
        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog max of 100 matches the percentage computed by download.
                dialog = new ProgressDialog(welcomeActivity.this);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                dialog.setCancelable(false);
                dialog.setMax(100);
                dialog.show();
                // The thread starts only after dialog is assigned and shown, so the handler's
                // first DOWN_UPDATE finds a dialog to update.
                new Thread(download).start();
                builder.dismiss();

            }

        });
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Opens MainActivity and finishes this activity; used when the update is declined or the
     * downloaded file fails the signature check.
     */
    private void loadMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reads the package name and signatures from the archive file and accepts it only if the name
     * equals this app's and the signature arrays match the installed ones element by element, in
     * the same order. An unreadable file, one without signatures, another package name or a failed
     * lookup of the installed package all give false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs on a worker thread: opens downloadUrl, makes sure the lz folder exists on external
     * storage and copies the body into lz.apk in 64-byte reads. Each read updates progress and
     * sends DOWN_UPDATE; the end of the stream, a MalformedURLException or an IOException sends
     * DOWN_OVER.
     */
    Runnable download = new Runnable() {
        @Override
        public void run() {
            try {

                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                Log.e("tag", conn.getResponseCode() + "-----------------------code" + interceptFlag);
                InputStream is = conn.getInputStream();
                // available() reports only what can be read without blocking; it is logged and not
                // used for progress.
                int size = is.available();
                Log.e("tag", size + "-----------------------size");
                String fileRootPath = Environment.getExternalStorageDirectory() + "/lz";
                File file = new File(fileRootPath);
                if (!file.exists() || !file.isDirectory()) {
                    // mkdir creates the single lz level and its result is not checked; if the
                    // folder is still missing, opening the FileOutputStream throws, which lands in
                    // the IOException branch.
                    file.mkdir();
                }

                Log.e("tag", conn.getResponseCode() + "-----------------------1111111" + interceptFlag);

                String apkPath = fileRootPath + "/lz.apk";
                File apkFile = new File(apkPath);
                Log.e("tag", conn.getResponseCode() + "-----------------------33333333333" + interceptFlag);
                // FileOutputStream truncates any earlier lz.apk, so each download starts from an
                // empty file.
                FileOutputStream fos = new FileOutputStream(apkFile);
                Log.e("tag", conn.getResponseCode() + "-----------------------222222222222" + interceptFlag);

                int count = 0;
                byte buf[] = new byte[64];

                do {
                    int numread = is.read(buf);
                    count += numread;
                    // count and length are ints, and the float cast keeps the division from
                    // truncating to 0. Example: 640 of 6400 bytes gives 0.1 * 100 = 10.
                    progress = (int) (((float) count / length) * 100);
                    handler.sendEmptyMessage(DOWN_UPDATE);
                    // read returns -1 at the end of the stream, which ends the loop with
                    // DOWN_OVER; the DOWN_UPDATE sent just before it carries the last progress
                    // value.
                    if (numread <= 0) {
                        handler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);

                fos.close();
                is.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A bad URL or an I/O failure still sends DOWN_OVER, so the progress dialog is
                // dismissed and the signature check on the file decides what happens next.
                handler.sendEmptyMessage(DOWN_OVER);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(DOWN_OVER);
            }

        }
    };
}
