/*
 * Password reset screen. The user first asks the server to send a verification code to an
 * 11-character phone number, then submits phone, code and new password. The code button disables
 * itself while the send request is pending and is re-enabled on any failure. After a successful
 * send it is handed to TimeCountUtil, which counts down 60 seconds before enabling it again. The
 * submit button closes the activity only when the server replies with code 1; other replies show
 * the server's msg.
 */
package com.dorrobex.A6985680418692.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.dorrobex.A6985680418692.R;
import com.dorrobex.A6985680418692.Uitl.StatusBarUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class forget_pwa extends Activity {
    private EditText code,phone,pwa;
    private Button getcode,up_paw;

    @Override
    protected void onCreate(  Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwa);
        StatusBarUtils.setWindowStatusBarColorred(forget_pwa.this,R.color.status_bar);
        getcode = (Button) findViewById(R.id.getcode);
        code = (EditText) findViewById(R.id.code);
        phone = (EditText) findViewById(R.id.phone);
        pwa = (EditText) findViewById(R.id.pwa);
        up_paw = (Button) findViewById(R.id.up_paw);
        setlistener();
        initfinsh();
    }

    private void initfinsh() {
        LinearLayout l1=(LinearLayout)findViewById(R.id.l1);
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView base_back_btn=(ImageView)findViewById(R.id.base_back_btn);
        base_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setlistener() {
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the trimmed length is checked. Exactly 11 characters sends the request; any
                // other length only shows a toast.
                if (phone.getText().toString().trim().length() == 11){
                    getcode.setText("正在发送");
                    // The button stays disabled until the request finishes, so repeated taps do
                    // not send several codes. Every failure path below re-enables it.
                    getcode.setClickable(false);
                    OkHttpUtils.get().url(Myapplictuon.URL + "/api/v1/account/sendCode?mobile="+phone.getText().toString().trim()+"&actname=forgetpwd").build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            System.out.println("---------------------");
                            Toast.makeText(forget_pwa.this, "网络错误！", Toast.LENGTH_SHORT).show();
                            getcode.setText("获取验证码");
                            getcode.setClickable(true);
                        }
                        @Override
                        public void onResponse(String resopnse, int i) {
                            try {
                                JSONObject json = new JSONObject(resopnse.toString());
                                int errorcode = json.getInt("code");
                                String errormsg = json.getString("msg");
                                // Code 1 starts a 60000 ms countdown ticking every 1000 ms, which
                                // keeps the button disabled. If "code" or "msg" is missing, the
                                // JSONException branch restores the button.
                                if (errorcode == 1){
                                    Toast.makeText(forget_pwa.this, "发送成功！", Toast.LENGTH_SHORT).show();
                                    TimeCountUtil timeCountUtil = new TimeCountUtil(forget_pwa.this,60000,1000,getcode);//构造CountDownTimer对象
                                    timeCountUtil.start();//开始计时
                                }else {
                                    getcode.setText("获取验证码");
                                    Toast.makeText(forget_pwa.this, errormsg, Toast.LENGTH_SHORT).show();
                                    getcode.setClickable(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getcode.setText("获取验证码");
                                getcode.setClickable(true);
                            }
                        }
                    });
                }else {
                    Toast.makeText(forget_pwa.this, "输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        up_paw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires an 11-character phone and a non-empty password. The code field is not
                // checked, so an empty code is still sent.
                if (phone.getText().toString().trim().length() != 11 || pwa.getText().toString().trim().isEmpty()){
                    Toast.makeText(forget_pwa.this, "输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                }else {
                    // Code and password go through Uri.encode so that characters such as & or
                    // spaces cannot break the query string; the phone is inserted as typed.
                    OkHttpUtils.get().url(Myapplictuon.URL + "/api/v1/account/forgetpwd?mobile="+phone.getText().toString().trim()+"&code="+Uri.encode(code.getText().toString().trim())+"&password="+Uri.encode(pwa.getText().toString().trim())).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            System.out.println("---------------------");
                            Toast.makeText(forget_pwa.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onResponse(String resopnse, int i) {
                            try {
                                JSONObject json = new JSONObject(resopnse.toString());
                                int errorcode = json.getInt("code");
                                String errormsg = json.getString("msg");
                                // Only code 1 closes the screen. Any other code leaves the form
                                // filled in and shows the server's msg; a malformed reply only
                                // logs the stack trace.
                                if (errorcode == 1){
                                    finish();
                                    Toast.makeText(forget_pwa.this, "修改成功！", Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(forget_pwa.this, errormsg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * CountDownTimer subclass that drives the code button: each tick rewrites its text with the
     * seconds left, and onFinish restores the label and makes the button clickable again.
     */
    public class TimeCountUtil extends CountDownTimer {
        private Activity mActivity;
        private Button btn;//按钮

        public TimeCountUtil(Activity context, long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            this.mActivity = context;
            this.btn = btn;
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn.setClickable(false);//防止重复点击
            // Integer division floors the seconds, so with 59500 ms left the text starts with 59.
            btn.setText(millisUntilFinished / 1000 + "秒后可重新发送");
            SpannableString spanString = new SpannableString(btn.getText().toString());
            ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
            // Colours the first two characters white. While two digits remain, these are the
            // seconds digits; from 9 seconds down, the span covers the single digit and the
            // character after it.
            spanString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            btn.setText(spanString);

        }
        @SuppressLint("NewApi")
        @Override
        public void onFinish() {//计时完毕时触发
            btn.setText("重新获取验证码");
            btn.setClickable(true);
        }
    }
}
