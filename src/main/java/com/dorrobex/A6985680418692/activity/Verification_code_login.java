/*
 * Runs phone-number and SMS-code login, then loads the data the main screen needs before opening
 * it. The get-code button asks the server to send a code and, on success, starts a 60-second
 * countdown on that button. The login button checks the code. Success chains three requests,
 * login, getPopList and getBanner, each started from the previous one's success callback. Along
 * the way account and estate data are written to the "user" and "authorization" preferences and to
 * Myapplictuon's static fields. A single loading dialog, shown at the start of the login chain, is
 * shared by these callbacks. Every endpoint here signals success with a JSON "code" of 1.
 */
package com.dorrobex.A6985680418692.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class Verification_code_login extends Activity {
    private EditText code, phone;
    private Button login, get_code;
    /**
     * Created on each login attempt and dismissed by whichever callback ends the chain. The
     * callbacks in login and getBanner call dismiss on it without a null check, so they rely on
     * the login button having created it.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code_login);
        StatusBarUtils.setWindowStatusBarColorred(this, R.color.status_bar);
        login = (Button) findViewById(R.id.login);
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        get_code = (Button) findViewById(R.id.get_code);
        // Runs after the views are looked up, because the listeners use those fields.
        initListener();
        initfinsh();
    }

    /**
     * Both the back arrow and the l1 container close the screen.
     */
    private void initfinsh() {
        ImageView base_back_btn = (ImageView) findViewById(R.id.base_back_btn);
        LinearLayout l1 = (LinearLayout) findViewById(R.id.l1);
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        base_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListener() {
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only check is that the trimmed text is exactly 11 characters long; its
                // digits are not checked.
                if (phone.getText().toString().trim().length() == 11) {
                    get_code.setText("正在发送");
                    // Blocks repeat taps while the request is in flight. Each failure path below
                    // restores the label and makes the button clickable again.
                    get_code.setClickable(false);
                    OkHttpUtils.get().url(Myapplictuon.URL + "/api/v1/account/sendCodeFast?mobile="
                            + phone.getText().toString().trim() + "&actname=login").build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            System.out.println("---------------------");
                            Toast.makeText(Verification_code_login.this, "网络错误！", Toast.LENGTH_SHORT).show();
                            get_code.setText("获取验证码");
                            get_code.setClickable(true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject json = new JSONObject(response.toString());
                                int errorcode = json.getInt("code");
                                String errormsg = json.getString("msg");
                                if (errorcode == 1) {
                                    Toast.makeText(Verification_code_login.this, "发送成功！", Toast.LENGTH_SHORT).show();
                                    // Counts down 60 seconds in 1-second ticks on get_code, which
                                    // stays unclickable until onFinish.
                                    TimeCountUtil timeCountUtil = new TimeCountUtil(Verification_code_login.this, 60000, 1000, get_code);
                                    timeCountUtil.start();
                                } else {
                                    get_code.setText("获取验证码");
                                    Toast.makeText(Verification_code_login.this, errormsg, Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(Verification_code_login.this, "输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs an 11-character phone number and a non-empty code before anything is sent.
                if (phone.getText().toString().trim().length() == 11 && !code.getText().toString().trim().isEmpty()) {
                     loadingDialog = createLoadingDialog(Verification_code_login.this, "正在登录");
                    loadingDialog.show();
                    OkHttpUtils.get().url(Myapplictuon.URL + "/api/v1/account/checkCode?mobile="
                            + phone.getText().toString().trim() + "&code=" + code.getText().toString().trim()).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(Verification_code_login.this, "网络错误！", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject json = new JSONObject(response.toString());
                                int errorcode = json.getInt("code");
                                if (errorcode == 1) {
                                    // Leaves the dialog open, because login() continues the chain
                                    // and later callbacks dismiss it.
                                    login();
                                } else {
                                    loadingDialog.dismiss();
                                    Toast.makeText(Verification_code_login.this, "手机号码或验证码不正确！", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                loadingDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Toast.makeText(Verification_code_login.this, "输入正确的手机号码和验证码！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Builds a non-cancellable dialog with a looping animation and the given message. Because it
     * cannot be cancelled, only a callback's dismiss call closes it.
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;
    }

    /**
     * Countdown bound to one button. It disables the button on every tick and re-enables it at the
     * end.
     */
    public class TimeCountUtil extends CountDownTimer {
        private Button btn;
        private Activity mActivity;

        public TimeCountUtil(Activity  activity, long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            mActivity = activity;
            this.btn = btn;
        }

        @Override
        @SuppressLint("NewApi")
        public void onTick(long millisUntilFinished) {
            btn.setClickable(false);
            // With 59 seconds left the text begins "59". The span below colours characters 0 to 2,
            // which are the seconds while the count has two digits.
            btn.setText(millisUntilFinished / 1000+"秒后可重新发送");
            Spannable span = new SpannableString(btn.getText().toString());
            span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            btn.setText(span);
        }

        @Override
        @SuppressLint("NewApi")
        public void onFinish() {
            btn.setText("重新获取验证码");
            btn.setClickable(true);
        }
    }


    /**
     * Fetches the account for the entered phone number and stores it. A code other than 1 ends the
     * chain with the server's message shown.
     */
    private void login() {
        OkHttpUtils.get().url(Myapplictuon.URL + "/api/v1/account/loginscode?mobile=" + phone.getText().toString().trim()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("---------------------");
                Toast.makeText(Verification_code_login.this, "网络错误！", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                SharedPreferences mySharedPreferences = getSharedPreferences("user",
                        Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                Gson gson = new Gson();
                login_door login_door = gson.fromJson(response.toString(), login_door.class);
                if (login_door.getCode() == 1) {
                    editor.putString("phone", phone.getText().toString().trim());
                    editor.putInt("uid", login_door.getInfo().getId());
                    // String concatenation turns a null avatar or nickname into the text "null" in
                    // preferences, while the static fields below receive the raw values.
                    editor.putString("avatar", login_door.getInfo().getAvatar() + "");
                    editor.putString("nickName", login_door.getInfo().getNickname() + "");
                    // The estate name is stored only when an owner record is present. A missing
                    // xiaoqu record marks the user as having no estate.
                    if (login_door.getOwner()!=null){
                        editor.putString("xqname", login_door.getOwner().getXname() + "");
                        Myapplictuon.xqid=login_door.getOwner().getXqid();
                        Myapplictuon.xqname=login_door.getOwner().getXname();
                    }
                    if (login_door.getXiaoqu()==null){
                        Myapplictuon.IsXiaoqu=false;
                    }
                    // commit writes the preferences synchronously before the statics are set and
                    // the next request starts.
                    editor.commit();
                    Myapplictuon.phone = phone.getText().toString().trim();
                    Myapplictuon.uid = login_door.getInfo().getId();
                    Myapplictuon.avatar = login_door.getInfo().getAvatar();
                    Myapplictuon.Name = login_door.getInfo().getNickname();

                    getPopList(phone.getText().toString().trim());

                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(Verification_code_login.this, login_door.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Loads the estates linked to this phone number and chooses the current one. An empty list
     * clears IsXiaoqu.
     */
    public void getPopList(String phone) {
        OkHttpUtils.get().url(Myapplictuon.URL + "/api/v1/cms/findResidentsEntranceGuardXiaoqu?mobile=" + phone).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("---------------------");
                Toast.makeText(Verification_code_login.this, "网络错误！", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                xqList xqList = gson.fromJson(response.toString(), xqList.class);
                if (xqList.getCode() == 1) {
                    Myapplictuon.XqList = xqList;
                    if (xqList.getExtra().size() == 0) {
                        Myapplictuon.IsXiaoqu = false;
                    } else {
                        SharedPreferences mySharedPreferences = getSharedPreferences("authorization",
                                Activity.MODE_PRIVATE);
                        // -20 is the default used to detect that no estate has been saved yet.
                        int xqid = mySharedPreferences.getInt("xqid", -20);
                        String name = mySharedPreferences.getString("name", "");
                        if (xqid == -20) {
                            // With no saved estate, the first entry whose status is 1 is saved and
                            // made current. If none has status 1, nothing is saved.
                            for (int i = 0; i < xqList.getExtra().size(); i++) {
                                if (xqList.getExtra().get(i).getStatus() == 1) {
                                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                                    editor.putInt("xqid", xqList.getExtra().get(i).getXqid());
                                    editor.putString("name", xqList.getExtra().get(i).getName());
                                    editor.putString("address", xqList.getExtra().get(i).getDistrict());
                                    Myapplictuon.xqname = xqList.getExtra().get(i).getName();
                                    Myapplictuon.IsXiaoqu = true;
                                    editor.commit();
                                    break;
                                }
                            }
                        } else {
                            // A previously saved estate is kept, and only its name is reloaded.
                            Myapplictuon.xqname = name;
                        }
                    }

                    // getBanner runs asynchronously, so the dismissal below happens while the
                    // banner request is still pending. getBanner's success callback then dismisses
                    // the already-closed dialog.
                    getBanner();
                } else {
                    Toast.makeText(Verification_code_login.this, xqList.getMsg(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }
        });
    }

    /**
     * Opens MainActivity and closes this screen whether the banner request fails or succeeds. The
     * banner is stored only when its code is 1.
     */
    public void getBanner() {
        OkHttpUtils.get().url(Myapplictuon.URL + "/api/v1/cms/banner").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("---------------------");
                Toast.makeText(Verification_code_login.this, "网络错误！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Verification_code_login.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                mainBanner mainBanner = gson.fromJson(response, mainBanner.class);

                if (mainBanner.getCode() == 1) {
                    Myapplictuon.Banner = mainBanner;
                }
                loadingDialog.dismiss();
                Intent intent = new Intent(Verification_code_login.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

}
