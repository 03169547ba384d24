/*
 * Lets a resident apply for a house. getXiaoqu loads every community into the list, and a tap
 * passes that community's xqid to getBuildingHouse. Its answer feeds a building and house dialog
 * from UTwheelview, and the picked names go to saveResidents. all_community is the state shared
 * between the first answer and the tap handler. A success ends with a refresh event on EventBus
 * and the page closing.
 */
package com.dorrobex.A6985680418692.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.dorrobex.A6985680418692.R;
import com.dorrobex.A6985680418692.Uitl.StatusBarUtils;
import com.dorrobex.A6985680418692.Uitl.UTwheelview;
import com.dorrobex.A6985680418692.entity.certificatio;
import com.dorrobex.A6985680418692.entity.refresh;
import com.dorrobex.A6985680418692.entity.xqList;
import com.dorrobex.A6985680418692.interfer.wheel_itf;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 添加授权：选择小区，再选择楼栋和房屋，提交审核
 */
public class add_authorization extends Activity {
    private ListView lv;
    /**
     * Set by getXiaoqu's answer; row positions in lv follow its extra list one to one.
     */
    private xqList all_community;
    private UTwheelview wheelview = new UTwheelview();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColorred(this, R.color.status_bar);
        setContentView(R.layout.activity_add_authorization);
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // Both the l1 area and the back button close the page.
        findViewById(R.id.l1).setOnClickListener(back);
        findViewById(R.id.base_back_btn).setOnClickListener(back);
        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, int position, long id) {
                // No tap can come before all_community is set, because the list only gets an
                // adapter inside the same answer that sets it.
                getBuildingHouse(all_community.getExtra().get(position).getXqid());
            }
        });
        getXiaoqu();
    }

    // 获取所有小区
    public void getXiaoqu() {
        OkHttpUtils.get().url(Myapplictuon.URL + "/api/v1/cms/findXiaoqu").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(add_authorization.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                all_community = new Gson().fromJson(response, xqList.class);
                // On any code other than 1, the list stays empty and nothing is shown to the user.
                if (all_community.getCode() == 1) {
                    List<String> names = new ArrayList<>();
                    for (xqList.ExtraBean bean : all_community.getExtra()) {
                        // Each row joins the name and the district with one space, in the same
                        // order as extra, which keeps a tapped position valid as an index into it.
                        names.add(bean.getName() + " " + bean.getDistrict());
                    }
                    lv.setAdapter(new ArrayAdapter<>(add_authorization.this,
                            android.R.layout.simple_list_item_1, names));
                }
            }
        });
    }

    // 获取小区的楼栋和房屋，选择后提交
    public void getBuildingHouse(final int xqid) {
        // xqid is final so the dialog's callback can hand the same community on to saveResidents.
        OkHttpUtils.get().url(Myapplictuon.URL + "/api/v1/cms/findBuildingHouse?xqid=" + xqid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(add_authorization.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                certificatio certificatio = new Gson().fromJson(response, certificatio.class);
                // A failed lookup shows the server's msg and opens no dialog.
                if (certificatio.getCode() != 1) {
                    Toast.makeText(add_authorization.this, certificatio.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // getText receives a building name and a house name, which are sent together with
                // the captured xqid.
                wheelview.creatAlertDialog(add_authorization.this, new wheel_itf() {
                    @Override
                    public void getText(String bdname, String housename) {
                        saveResidents(xqid, bdname, housename);
                    }
                }, certificatio);
            }
        });
    }

    public void saveResidents(int xqid, String bdname, String housename) {
        // Myapplictuon.phone supplies the mobile value, and the community id and the two picked
        // names are appended as further query values.
        OkHttpUtils.get().url(Myapplictuon.URL + "/api/v1/cms/saveResidents?mobile=" + Myapplictuon.phone
                + "&xqid=" + xqid + "&bdname=" + bdname + "&housename=" + housename).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(add_authorization.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The server's msg is shown for success and failure alike.
                    Toast.makeText(add_authorization.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (json.getInt("code") == 1) {
                        // Only on code 1 is a refresh event posted and the page closed; any other
                        // code leaves it open for another try.
                        EventBus.getDefault().post(new refresh());
                        finish();
                    }
                } catch (JSONException e) {
                    // An answer that is not valid JSON, or that lacks msg or code, is only logged,
                    // and the page stays open.
                    e.printStackTrace();
                }
            }
        });
    }
}
