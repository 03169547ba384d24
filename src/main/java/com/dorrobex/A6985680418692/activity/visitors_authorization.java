/*
 * Grants a visitor access. The page shows the stored community name and checks the length of the
 * typed number. It then sends the resident's number, the visitor's number and the stored community
 * id through saveVisitor, and closes when the server answers code 1. The community comes from the
 * authorization preferences, which this page reads but never writes.
 */
package com.dorrobex.A6985680418692.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.dorrobex.A6985680418692.R;
import com.dorrobex.A6985680418692.Uitl.StatusBarUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 访客授权：给访客手机号一天的开门权限，门禁为当前选择的小区
 */
public class visitors_authorization extends Activity {
    private EditText phone;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColorred(this, R.color.status_bar);
        setContentView(R.layout.activity_visitors_authorization);
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.l1).setOnClickListener(back);
        findViewById(R.id.base_back_btn).setOnClickListener(back);
        // Declared final so the click listener can read xqid from it at tap time.
        final SharedPreferences authorization = getSharedPreferences("authorization", MODE_PRIVATE);
        TextView xqname = (TextView) findViewById(R.id.xqname);
        // The label is empty when no community name is stored.
        xqname.setText(authorization.getString("name", ""));
        phone = (EditText) findViewById(R.id.phone);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length of the trimmed text is checked. " 12345678901 " trims to 11
                // characters and passes, while "123 4567 8901" keeps its inner spaces, is 13
                // characters long and is refused.
                if (phone.getText().toString().trim().length() != 11) {
                    Toast.makeText(visitors_authorization.this, "输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The id is read when the button is tapped; if the key is missing, the fallback
                // -2000 is what gets sent.
                saveVisitor(phone.getText().toString().trim(), authorization.getInt("xqid", -2000));
            }
        });
    }

    public void saveVisitor(String visitor, int xqid) {
        OkHttpUtils.get().url(Myapplictuon.URL + "/api/v1/cms/saveVisitor?mobile=" + Myapplictuon.phone
                + "&visitor=" + visitor + "&xqid=" + xqid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(visitors_authorization.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The server's msg is shown whether or not the grant succeeded; only code 1
                    // closes the page.
                    Toast.makeText(visitors_authorization.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (json.getInt("code") == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed answer is only logged, and the page stays open.
                    e.printStackTrace();
                }
            }
        });
    }
}
