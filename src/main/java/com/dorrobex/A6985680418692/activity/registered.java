/*
 * Registers an account from a phone number, an SMS code and a password, then signs in
 * automatically and follows the same chain as the login screen before opening MainActivity. The
 * get-code button requests a code with actname=register. On success it hands itself to
 * TimeCountUtil for a 60-second lockout. The register button shows the loading dialog and calls
 * the register endpoint. On code 1 it calls Login, which stores the account in the "user"
 * preferences and Myapplictuon; getPopList then settles xqname, and getBanner opens MainActivity.
 * Unlike on the login screen, the dialog stays up until getBanner finishes or an earlier step
 * reports an error.
 */
package com.dorrobex.A6985680418692.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class registered extends Activity {

    /**
     * Also displays the sending status and the countdown. It is unclickable while a code request
     * or a countdown is running.
     */
    private Button get_code;
    private EditText phone;
    private EditText code;
    private EditText pwa;
    private Button register;
    /**
     * Built on each valid register click and kept open through register, Login, getPopList and
     * getBanner. The error branches of those steps dismiss it.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColorred(this, R.color.status_bar);
        setContentView(R.layout.activity_registered);
        get_code = (Button) findViewById(R.id.get_code);
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        // The agreement link opens the agreement screen without finishing this one.
        TextView agreement = (TextView)findViewById(R.id.agreement);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(registered.this,com.dorrobex.A6985680418692.activity.agreement.class);
                startActivity(intent);
            }
        });
        pwa = (EditText) findViewById(R.id.pwa);
        register = (Button) findViewById(R.id.register);

        initListener();
        initfinsh();

    }

    /**
     * Gives the l1 row and the back image the same action: close this screen without registering.
     */
    private void initfinsh() {
        LinearLayout l1 = (LinearLayout)findViewById(R.id.l1);
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView base_back_btn = (ImageView)findViewById(R.id.base_back_btn);
        base_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }




    /**
     * Sets up the code button and the register button. Register does not depend on a code having
     * been requested through this screen; it only checks that the code field is filled.
     */
    private void initListener() {
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed 11-character length is checked before a code is requested.
                if (phone.getText().toString().trim().length() == 11) {
                    // Disabling the button before the request stops repeated taps from sending
                    // several codes. Every outcome below either restores the button or hands it to
                    // the countdown.
                    get_code.setText("正在发送");
                    get_code.setClickable(false);

                    OkHttpUtils
                            .get()
                            .url(Myapplictuon.URL +"/api/v1/account/sendCode?mobile=" + phone.getText().toString().trim() + "&actname=register"
                            )
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    System.out.println("---------------------");
                                    Toast.makeText(registered.this,"网络错误！",Toast.LENGTH_SHORT).show();
                                    get_code.setText("获取验证码");
                                    get_code.setClickable(true);
                                }

                                @Override
                                public void onResponse(String response, int id) {

                                    try {
                                        // Both code and msg must be present. If either is missing,
                                        // getInt or getString throws and the catch below restores
                                        // the button.
                                        JSONObject json = new JSONObject(response.toString());
                                        int errorcode = json.getInt("code");
                                        String errormsg = json.getString("msg");
                                        if (errorcode == 1) {
                                            Toast.makeText(registered.this, "发送成功！", Toast.LENGTH_SHORT).show();
                                            // 60000 ms with 1000 ms ticks: the label counts down
                                            // from about 60 seconds, and onFinish makes the button
                                            // clickable again.
                                            TimeCountUtil timeCountUtil = new TimeCountUtil(registered.this, 60000, 1000, get_code);//构造CountDownTimer对象
                                            timeCountUtil.start();
                                        } else {
                                            get_code.setText("获取验证码");
                                            Toast.makeText(registered.this, errormsg, Toast.LENGTH_SHORT).show();
                                            get_code.setClickable(true);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        get_code.setText("获取验证码");
                                        get_code.setClickable(true);
                                    }
                                }
                            });


                } else {
                    Toast.makeText(registered.this, "输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone must be exactly 11 characters and the password and code non-empty, all
                // after trimming. The code's length is not checked here.
                if (phone.getText().toString().trim().length()==11&&!pwa.getText().toString().trim().isEmpty()&&!code.getText().toString().trim().isEmpty()){

                    loadingDialog=createLoadingDialog(registered.this,"注册中！");
                    loadingDialog.show();

                    // Only the password is percent-encoded. The phone and code go into the query
                    // as typed.
                    OkHttpUtils
                            .get()
                            .url(Myapplictuon.URL +"/api/v1/account/register?mobile=" + phone.getText().toString().trim() + "&password=" + Uri.encode(pwa.getText().toString().trim()) + "&code=" + code.getText().toString().trim())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    System.out.println("---------------------");
                                    Toast.makeText(registered.this,"网络错误！",Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject json = new JSONObject(response.toString());
                                        int errorcode = json.getInt("code");
                                        // Code 1 keeps the dialog showing and goes straight to
                                        // Login with the same form values.
                                        if (errorcode==1){
                                            Login();
                                        }else{
                                            loadingDialog.dismiss();
                                            // The failure text is read from extra, not msg as in
                                            // the code request. If extra is missing, the
                                            // JSONException is caught and no message is shown.
                                            String extra = json.getString("extra");
                                            Toast.makeText(registered.this,extra,Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        loadingDialog.dismiss();
                                        e.printStackTrace();
                                    }

                                }
                            });
                }else{
                    Toast.makeText(registered.this,"输入正确的手机号码和密码！",Toast.LENGTH_SHORT).show();
                }
            }


        });
    }

    /**
     * Signs in with the phone and password still in the form, using the same request as the login
     * screen. Those fields are read again instead of being passed in; the open dialog keeps them
     * from being edited in between.
     */
    private void Login() {

        OkHttpUtils
                .get()
                .url(Myapplictuon.URL + "/api/v1/account/login?mobile=" + phone.getText().toString().trim() + "&password=" + Uri.encode(pwa.getText().toString().trim()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("---------------------");
                        Toast.makeText(registered.this,"网络错误！",Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SharedPreferences mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        Gson gson = new Gson();
                        // A code of 1 means the new account is signed in. Its id, avatar and
                        // nickname go into "user" and into Myapplictuon.
                        login_door login_door = gson.fromJson(response.toString(), com.dorrobex.A6985680418692.entity.login_door.class);
                        if (login_door.getCode()==1){
                            editor.putString("phone",phone.getText().toString().trim());
                            editor.putString("pwa",pwa.getText().toString().trim());
                            editor.putInt("uid", login_door.getInfo().getId());
                            // The "" + prefix stores a null avatar or nickname as the text "null".
                            editor.putString("avatar",""+login_door.getInfo().getAvatar());
                            editor.putString("nickName",""+login_door.getInfo().getNickname());

                            // Without an owner block, the stored xqname preference and the xqid
                            // and xqname statics are left unchanged.
                            if (login_door.getOwner()!=null){
                                editor.putString("xqname",""+ login_door.getOwner().getXname());

                                Myapplictuon.xqid=login_door.getOwner().getXqid();
                                Myapplictuon.xqname=login_door.getOwner().getXname();



                            }

                            if (login_door.getXiaoqu()==null){

                            }

                            // Committed before getPopList starts, so the stored account is in
                            // place by the time MainActivity opens.
                            editor.commit();

                            Myapplictuon.phone=phone.getText().toString().trim();
                            Myapplictuon.uid=login_door.getInfo().getId();
                            Myapplictuon.avatar=login_door.getInfo().getAvatar();
                            Myapplictuon.Name=login_door.getInfo().getNickname();

                            getPopList(phone.getText().toString().trim());
                        }else{
                            // Registration already returned code 1 to reach this point, so only
                            // the automatic sign-in failed. The dialog closes and the user stays
                            // on this screen.
                            loadingDialog.dismiss();
                            Toast.makeText(registered.this,"注册成功！",Toast.LENGTH_SHORT).show();

                        }
                    }
                });

    }

    /**
     * Makes the same choice as the login screen. The xqList is stored on Myapplictuon and an empty
     * list clears IsXiaoqu. A name already saved in "authorization" is reused; otherwise the first
     * entry with status 1 is saved. Unlike the login version, a code-1 response leaves the dialog
     * open for getBanner.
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
                        Toast.makeText(registered.this,"网络错误！",Toast.LENGTH_SHORT).show();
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
                                // -20 is the default that means no xqid has been saved yet.
                                int xqid = authorization.getInt("xqid", -20);
                                String name = authorization.getString("name", "");

                                if (xqid==-20){
                                    //还没有授权小区
                                    for (int i = 0; i <xqList.getExtra().size(); i++) {
                                        //判断是否存在审核过小区
                                        if (xqList.getExtra().get(i).getStatus()==1){
                                            // For statuses 0, 0, 1, the third entry is saved with
                                            // its district as address and the loop stops. With no
                                            // status-1 entry, nothing is saved and IsXiaoqu keeps
                                            // its earlier value.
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


                            // Reached for every code-1 response, including an empty list. The
                            // dialog is still showing at this point.
                            getBanner();
                        }else{
                            // A non-1 code ends the chain here. The dialog is closed because no
                            // later step would close it.
                            loadingDialog.dismiss();
                            Toast.makeText(registered.this,xqList.getMsg(),Toast.LENGTH_SHORT).show();
                        }


                    }
                });
    }

    /**
     * Final step of the chain. Both outcomes dismiss the dialog, open MainActivity and finish this
     * screen, so a banner failure only loses the banner data.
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
                        Toast.makeText(registered.this,"网络错误！",Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                        Intent intent = new Intent(registered.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        mainBanner mainBanner= gson.fromJson(response, com.dorrobex.A6985680418692.entity.mainBanner.class);
                        // A non-1 code leaves Myapplictuon.Banner unchanged.
                        if (mainBanner.getCode()==1){
                            Myapplictuon.Banner=mainBanner;
                        }
                        loadingDialog.dismiss();
                        Intent intent = new Intent(registered.this, MainActivity.class);
                        startActivity(intent);
                        finish();


                    }
                });

    }

    /**
     * Runs the code-request lockout on the button passed in, which is the only view it changes.
     */
    public class TimeCountUtil extends CountDownTimer {
        private Activity mActivity;
        private Button btn;

        public TimeCountUtil(Activity mActivity, long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            this.mActivity = mActivity;
            this.btn = btn;
        }

        /**
         * Shows whole seconds left, truncated by integer division: at 59400 ms the label starts
         * with 59. The button is set unclickable again on every tick.
         */
        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {
            btn.setClickable(false);

            /**
             * 时间文本的显示
             */
            btn.setText(millisUntilFinished / 1000 + "秒后可重新发送");


            /**
             * 前两个字符设为白色字体
             */
            Spannable span = new SpannableString(btn.getText().toString());
            // Colours the first two characters opaque white (0xFFFFFFFF is ARGB). With a two-digit
            // count such as 59, that covers just the number; with 9 or less, it covers the digit
            // and the character after it.
            span.setSpan(new ForegroundColorSpan(0xFFFFFFFF),
                    0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            btn.setText(span);

        }



        /**
         * When the countdown ends, the button gets a retry label and becomes clickable again, so
         * another code can be requested.
         */
        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            /**
             * 倒计时结束时的UI改变
             */
            btn.setText("重新获取验证码");
            btn.setClickable(true);
        }
    }

    /**
     * Same builder as on the login screen. It returns a non-cancelable dialog that is not yet
     * shown, with msg as its text and the loading animation already running. The caller shows it,
     * and a callback must dismiss it.
     */
    public Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        // Only dialog_view from the inflated layout becomes the dialog's content, sized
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
