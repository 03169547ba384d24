/*
 * Signs a user in with phone number and password, then chains three GET requests before opening
 * MainActivity. A valid login click shows a non-cancelable loading dialog and calls the login
 * endpoint. On code 1, the account is saved to the "user" preferences and to static fields of
 * Myapplictuon. getPopList then fetches the xqList for that phone and settles xqname, and
 * getBanner loads banner data and switches to MainActivity. The dialog lives in a field so every
 * callback in the chain can reach it; it closes on login failure, on a getPopList error, or at the
 * end of getPopList's response.
 */
package com.dorrobex.A6985680418692.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.dorrobex.A6985680418692.MainActivity;
import com.dorrobex.A6985680418692.R;
import com.dorrobex.A6985680418692.Uitl.StatusBarUtils;
import com.dorrobex.A6985680418692.entity.login_door;
import com.dorrobex.A6985680418692.entity.mainBanner;
import com.dorrobex.A6985680418692.entity.xqList;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 登录页面
 */
public class login extends Activity {

    /**
     * Link to the forgot-password screen. The field has the same simple name as the activity class
     * it opens, so that class is written with its full name further down.
     */
    private TextView forget_pwa;
    private Button login;
    private EditText phone;
    private EditText pwa;
    private TextView rg;
    private TextView v_code_login;
    /**
     * Kept in a field so the request callbacks can close it. A new dialog is built on every valid
     * login click.
     */
    private Dialog  loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColorred(this, R.color.status_bar);
        setContentView(R.layout.activity_login);

        // Records in the "ONE" preferences that this screen has been reached. commit writes
        // synchronously, before any view is bound.
        SharedPreferences ONE=getSharedPreferences("ONE", MODE_PRIVATE);
        SharedPreferences.Editor edit=ONE.edit();
        edit.putBoolean("one", true);
        edit.commit();
        login = (Button) findViewById(R.id.login);
        phone = (EditText) findViewById(R.id.phone);
        pwa = (EditText) findViewById(R.id.pwa);
        rg = (TextView) findViewById(R.id.rg);
        forget_pwa = (TextView) findViewById(R.id.forget_pwa);
        v_code_login = (TextView) findViewById(R.id.v_code_login);
        initListener();

    }

    /**
     * Wires the four clickable views. Only the login button does work of its own; each of the
     * other three opens one screen without finishing this one.
     */
    private void initListener() {
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone must be exactly 11 characters after trimming, so "138 0000 0000" (13
                // characters) is rejected. The password only needs to be non-empty once trimmed.
                if (phone.getText().toString().trim().length()==11&&!pwa.getText().toString().trim().isEmpty()){

                    // The dialog is modal and cannot be closed with Back. It therefore blocks a
                    // second login tap while the request chain runs.
                    loadingDialog=createLoadingDialog(login.this,"登录中！");
                    loadingDialog.show();

                    // The password goes through Uri.encode so characters such as & or + keep their
                    // meaning inside the query. The phone is inserted as typed after the length
                    // check.
                    OkHttpUtils
                            .get()
                            .url(Myapplictuon.URL + "/api/v1/account/login?mobile=" + phone.getText().toString().trim() + "&password=" + Uri.encode(pwa.getText().toString().trim()))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    System.out.println("---------------------");
                                    Toast.makeText(login.this,"网络错误！",Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    SharedPreferences mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                                    Gson gson = new Gson();
                                    // Any code other than 1 is reported as a wrong phone or
                                    // password.
                                    login_door login_door = gson.fromJson(response.toString(), com.dorrobex.A6985680418692.entity.login_door.class);
                                    if (login_door.getCode()==1){
                                        editor.putString("phone",phone.getText().toString().trim());
                                        editor.putString("pwa",pwa.getText().toString().trim());
                                        editor.putInt("uid", login_door.getInfo().getId());
                                        // The "" + prefix turns a null avatar or nickname into the
                                        // text "null" rather than leaving the key out.
                                        editor.putString("avatar",""+login_door.getInfo().getAvatar());
                                        editor.putString("nickName",""+login_door.getInfo().getNickname());

                                        // The owner block is optional. Without it, the stored
                                        // xqname preference and the xqid and xqname statics keep
                                        // their earlier values.
                                        if (login_door.getOwner()!=null){
                                            editor.putString("xqname",""+ login_door.getOwner().getXname());
                                            Myapplictuon.xqid=login_door.getOwner().getXqid();
                                            Myapplictuon.xqname=login_door.getOwner().getXname();
                                        }

                                        // This can only clear IsXiaoqu. Only getPopList sets it
                                        // back to true, and only when it stores an entry with
                                        // status 1.
                                        if (login_door.getXiaoqu()==null){
                                             Myapplictuon.IsXiaoqu=false;
                                        }

                                        // The preferences are committed before the statics are set
                                        // and before the next request starts, so later screens
                                        // reading "user" see the new account.
                                        editor.commit();

                                        Myapplictuon.phone=phone.getText().toString().trim();
                                        Myapplictuon.uid=login_door.getInfo().getId();
                                        Myapplictuon.avatar=login_door.getInfo().getAvatar();
                                        Myapplictuon.Name=login_door.getInfo().getNickname();

                                        // Success leaves the dialog open. Control moves into
                                        // getPopList with the same trimmed phone.
                                        getPopList(phone.getText().toString().trim());
                                    }else{
                                        loadingDialog.dismiss();
                                        Toast.makeText(login.this,"手机号码或密码不正确！",Toast.LENGTH_SHORT).show();

                                    }
                                }
                            });
                }else{
                    Toast.makeText(login.this,"输入正确的手机号码和密码！",Toast.LENGTH_SHORT).show();
                }
            }


        });
        rg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(login.this,registered.class);
                startActivity(intent);
            }
        });
        v_code_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(login.this,Verification_code_login.class);
                startActivity(intent);
            }
        });

        forget_pwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(login.this,com.dorrobex.A6985680418692.activity.forget_pwa.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the xqList for a phone and decides which name goes into Myapplictuon.xqname before
     * getBanner runs. An xqid already saved in the "authorization" preferences takes priority over
     * the server list, so the first saved choice stays across later logins.
     */
    public void getPopList(String ph){

        OkHttpUtils
                .get()
                .url(Myapplictuon.URL +"/api/v1/cms/findResidentsEntranceGuardXiaoqu?mobile="+ph)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("---------------------");
                        Toast.makeText(login.this,"网络错误！",Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        xqList xqList= gson.fromJson(response.toString(), com.dorrobex.A6985680418692.entity.xqList.class);
                        if (xqList.getCode()==1){
                            Myapplictuon.XqList=xqList;
                            if (xqList.getExtra().size()==0){
                                Myapplictuon.IsXiaoqu=false;
                            }else {
                                //授权小区
                                SharedPreferences authorization=getSharedPreferences("authorization", MODE_PRIVATE);
                                // -20 is the default returned when no xqid has been saved yet.
                                int xqid = authorization.getInt("xqid", -20);
                                String name = authorization.getString("name", "");

                                if (xqid==-20){
                                    //还没有授权小区
                                    for (int i = 0; i <xqList.getExtra().size(); i++) {
                                        //判断是否存在审核过小区
                                        if (xqList.getExtra().get(i).getStatus()==1){
                                            // Only the first entry with status 1 is saved. For
                                            // statuses 0, 1, 1, the second entry is written with
                                            // its district as address and the loop stops. If no
                                            // entry has status 1, nothing is written and IsXiaoqu
                                            // keeps its earlier value.
                                            SharedPreferences.Editor edit=authorization.edit();
                                            edit.putInt("xqid",xqList.getExtra().get(i).getXqid());
                                            edit.putString("name",xqList.getExtra().get(i).getName());
                                            edit.putString("address",xqList.getExtra().get(i).getDistrict());

                                            Myapplictuon.xqname=xqList.getExtra().get(i).getName();
                                            Myapplictuon.IsXiaoqu=true;
                                            edit.commit();
                                            break;
                                        }
                                    }

                                }else{
                                    //已有授权小区
                                    Myapplictuon.xqname=name;

                                }



                            }


                            // Called for every code-1 response, including an empty list. The
                            // dialog is closed just below, right after this request starts, so the
                            // banner request runs without it.
                            getBanner();
                        }else{
                            // A non-1 code shows the server's msg, makes no banner request and
                            // leaves the user on this screen.
                            Toast.makeText(login.this,xqList.getMsg(),Toast.LENGTH_SHORT).show();
                        }


                        // Runs on both branches. On the failure branch, this is what releases the
                        // screen.
                        if (loadingDialog!=null){
                            loadingDialog.dismiss();
                        }

                    }
                });
    }

    /**
     * Loads banner data, then moves on to MainActivity on both outcomes. finish removes this
     * screen so Back does not return to it, and a failed banner request does not block sign-in.
     */
    public void getBanner(){
        OkHttpUtils
                .get()
                .url(Myapplictuon.URL +"/api/v1/cms/banner")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("---------------------");
                        Toast.makeText(login.this,"网络错误！",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(login.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        mainBanner mainBanner= gson.fromJson(response, com.dorrobex.A6985680418692.entity.mainBanner.class);
                        // A non-1 code leaves Myapplictuon.Banner as it was.
                        if (mainBanner.getCode()==1){
                            Myapplictuon.Banner=mainBanner;
                        }

                        loadingDialog.dismiss();
                        Intent intent = new Intent(login.this, MainActivity.class);
                        startActivity(intent);
                        finish();


                    }
                });

    }

    /**
     * Builds a dialog but does not show it; the caller must call show. The dialog displays msg and
     * an image already running loading_animation. Because setCancelable(false) stops Back from
     * closing it, some callback has to dismiss it.
     */
    public Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        // Only the dialog_view layout from the inflated tree becomes the dialog's content, sized
        // FILL_PARENT in both directions.
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        // 显示动画的ImageView
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,R.anim.loading_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;
    }



}
