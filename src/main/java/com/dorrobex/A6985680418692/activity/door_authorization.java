/*
 * Shows the user's communities for door access, fetched from the server by mobile number, with the
 * chosen one in a header and the rest in a list. getList sends the request. On a reply with code
 * 1, its callback stores the parsed xqList in my_community and messages handler. The handler sets
 * the header text and view visibility, then builds a fresh myAdapter. myAdapter's constructor
 * refills the shared list from my_community and leaves out the entry whose text equals title1, so
 * the header must be filled before the adapter is built. Tapping a certified row saves it to the
 * "authorization" preferences, posts EventBus updates and closes the activity.
 */
package com.dorrobex.A6985680418692.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.dorrobex.A6985680418692.R;
import com.dorrobex.A6985680418692.Uitl.StatusBarUtils;
import com.dorrobex.A6985680418692.entity.KeyList;
import com.dorrobex.A6985680418692.entity.refresh;
import com.dorrobex.A6985680418692.entity.text;
import com.dorrobex.A6985680418692.entity.up_ui;
import com.dorrobex.A6985680418692.entity.up_ui2;
import com.dorrobex.A6985680418692.entity.xqList;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class door_authorization extends Activity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout head,title_l1;
    private RelativeLayout head2;
    private ListView lv;
    private Button add_address;
    private ImageView iv;
    private myAdapter myad;
    /**
     * Set by getList's response callback and read by the handler and by myAdapter; it stays null
     * until the first reply arrives, and both readers run only after handler message 1.
     */
    public xqList my_community;
    private TextView title1,title2,name,addAuth;
    /**
     * A Handler built with no arguments runs on the thread that created the activity. Message 1 is
     * sent only after a reply whose code is 1, so my_community is non-null here.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // With no communities at all, both headers and the list heading are hidden, and
                // the empty-state image and add button are shown instead.
                if (my_community.getExtra().size() == 0) {
                    head2.setVisibility(View.GONE);
                    title_l1.setVisibility(View.GONE);
                    head.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                    add_address.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    SharedPreferences sp = getSharedPreferences("authorization",
                            Context.MODE_PRIVATE);
                    String xqname = sp.getString("name", "");
                    String Bdname = sp.getString("Bdname", "");
                    String Housename = sp.getString("Housename", "");
                    // A selection saved by an earlier row tap takes precedence over the server's
                    // status flags for the header text.
                    if (!xqname.equals("")) {
                        title1.setText(sp.getString("name", "") + " " + Bdname + " "
                                + Housename);
                        title2.setText(sp.getString("address", ""));
                    } else {
                        // A single uncertified entry leaves no community to show as current, so
                        // the name label is hidden.
                        if (my_community.getExtra().size() == 1 && my_community.getExtra().get(0).getStatus() == 0) {
                            name.setVisibility(View.GONE);
                        }
                        if (my_community.getExtra().size() != 0) {
                            // Takes the first certified entry (status 1) as the current one and
                            // stops. Each uncertified entry met before it hides the header, so if
                            // none is certified the header stays hidden. Example: statuses [0,1,0]
                            // hide the header at index 0, then fill and show it at index 1 and
                            // break.
                            for (int i = 0; i < my_community.getExtra().size(); i++) {
                                if (my_community.getExtra().get(i)
                                        .getStatus() == 1) {
                                    title1.setText(my_community.getExtra()
                                            .get(i).getName()
                                            + " "
                                            + my_community.getExtra().get(i)
                                            .getBdname()
                                            + " "
                                            + my_community.getExtra().get(i)
                                            .getHousename());
                                    title2.setText(my_community.getExtra().get(i).getDistrict());
                                    head2.setVisibility(View.VISIBLE);

                                    title_l1.setVisibility(View.VISIBLE);
                                    head.setVisibility(View.VISIBLE);
                                    iv.setVisibility(View.GONE);
                                    add_address.setVisibility(View.GONE);
                                    break;
                                }else {
                                    head2.setVisibility(View.VISIBLE);
                                    title_l1.setVisibility(View.GONE);
                                    head.setVisibility(View.GONE);
                                    iv.setVisibility(View.GONE);
                                    add_address.setVisibility(View.GONE);
                                }
                            }
                            head2.setVisibility(View.VISIBLE);
                            iv.setVisibility(View.GONE);
                        } else {
                            head2.setVisibility(View.GONE);
                            title_l1.setVisibility(View.GONE);
                            head.setVisibility(View.GONE);
                            iv.setVisibility(View.VISIBLE);
                            add_address.setVisibility(View.VISIBLE);
                        }
                    }



                    // Exactly one certified entry is already shown in the header, so the list
                    // would hold nothing else; it is hidden together with its heading. In every
                    // other case both are shown.
                    if (my_community.getExtra().size() == 1 && my_community.getExtra().get(0).getStatus() == 1) {
                        head2.setVisibility(View.GONE);
                        lv.setVisibility(View.GONE);
                    } else {
                        head2.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.VISIBLE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    // The adapter is rebuilt only after the header text is set, because its
                    // constructor filters entries against title1's current text.
                    myad = new myAdapter();
                    lv.setAdapter(myad);
                }
            }
        }
    };
    /**
     * Rows actually shown by myAdapter and indexed by the row click listener. Each myAdapter
     * constructor clears and refills it, so positions match the adapter set last.
     */
    private List<xqList.ExtraBean> list = new ArrayList<>();



    @Override
    protected void onCreate(  Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_authorization);
        StatusBarUtils.setWindowStatusBarColorred(door_authorization.this,R.color.status_bar);
        addAuth= (TextView) findViewById(R.id.base_title_tv);
        title_l1= (LinearLayout) findViewById(R.id.title_l1);
        head2= (RelativeLayout) findViewById(R.id.head2);
        add_address= (Button) findViewById(R.id.add_address);
        swipeRefreshLayout = (SwipeRefreshLayout)
                findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        iv = (ImageView) findViewById(R.id.iv);
        head = (LinearLayout) findViewById(R.id.head);
        title1 = (TextView) this.findViewById(R.id.title1);
        name = (TextView) this.findViewById(R.id.name);
        title2 = (TextView) this.findViewById(R.id.title2);
        SharedPreferences sp = getSharedPreferences("authorization",
                Context.MODE_PRIVATE);
        String xqname = sp.getString("name", "");
        String Bdname = sp.getString("Bdname", "");
        String Housename = sp.getString("Housename", "");
        // Fills the header from the saved selection before any network reply arrives, and posts
        // the saved name to EventBus subscribers as a text event.
        if (!xqname.equals("")) {
            title1.setText(sp.getString("name", "") + " " + Bdname + " "
                    + Housename);
            text t = new text();
            t.setName(sp.getString("name", ""));
            EventBus.getDefault().post(t);
            title2.setText(sp.getString("address", ""));
        }
        // A refresh event is posted on every creation, whether or not a selection was saved.
        EventBus.getDefault().post(new refresh());
        // getList is asynchronous, so lv is assigned here before any reply can reach the handler
        // that sets its adapter.
        lv = (ListView) findViewById(R.id.lv);
        getList();
        finishAt();
        setListener();
        getResidentsKey();
    }
    /**
     * Both the finsh text and the back arrow just close the activity.
     */
    private void finishAt() {
        TextView finsh=(TextView)findViewById(R.id.finsh);
        ImageView base_back_btn=(ImageView)findViewById(R.id.base_back_btn);
        finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        base_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void setListener() {
        // Pull-to-refresh re-runs getList. The spinner is stopped in the handler, in the error
        // callback, or when the reply's code is not 1.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList();
            }
        });
        // Both the empty-state button and the title text open add_authorization.
        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(door_authorization.this, add_authorization.class);
                startActivity(intent);
            }
        });
        addAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(door_authorization.this, add_authorization.class);
                startActivity(intent);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view,
                                    int position, long id) {
                // Uncertified rows only show a toast; nothing is saved and the activity stays
                // open.
                if (list.get(position)
                        .getStatus() == 0) {
                    Toast.makeText(door_authorization.this, "小区未认证！", Toast.LENGTH_SHORT).show();
                } else {
                    title_l1.setVisibility(View.VISIBLE);
                    head.setVisibility(View.VISIBLE);
                    SharedPreferences sp = getSharedPreferences("authorization",
                            Context.MODE_PRIVATE);
                    // Saves the chosen row under the same keys that onCreate and the handler read
                    // back, so the next visit shows it in the header.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("xqid", list.get(position).getXqid());
                    editor.putString("Bdname", list.get(position).getBdname());
                    editor.putString("Housename", list.get(position)
                            .getHousename());
                    editor.putString("name", list.get(position)
                            .getName());
                    editor.putString("address", list.get(position)
                            .getDistrict());
                    // The name is also copied into the static Myapplictuon.xqname field.
                    Myapplictuon.xqname = list.get(position)
                            .getName();
                    title1.setText(list.get(position)
                            .getName()
                            + " "
                            + list.get(position).getBdname()
                            + " "
                            + list.get(position).getHousename());
                    title2.setText(list.get(position).getDistrict());
                    // commit writes synchronously, so the preferences are stored before the up_ui
                    // and up_ui2 events are posted and the activity finishes.
                    editor.commit();
                    EventBus.getDefault().post(new up_ui(false));
                    EventBus.getDefault().post(new up_ui2(false));
                    finish();
                }
            }
        });
    }

    //获取授权码
    public void getResidentsKey() {
        // The parsed KeyList is not used in this activity; it is only posted on EventBus for any
        // subscriber of that type. Request errors are ignored.
        OkHttpUtils.get().url(Myapplictuon.URL + "/api/v1/cms/getResidentsKey?mobile=" + Myapplictuon.phone).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String resopnse, int i) {
                Gson gson = new Gson();
                KeyList keyList = gson.fromJson(resopnse.toString(), KeyList.class);
                EventBus.getDefault().post(keyList);
            }
        });
    }

    // 获取小区列表
    public void getList() {
        OkHttpUtils
                .get()
                .url(Myapplictuon.URL
                        + "/api/v1/cms/findResidentsEntranceGuardXiaoqu?mobile=" + Myapplictuon.phone)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                System.out.println("---------------------");
                Toast.makeText(door_authorization.this, "网络错误！", Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String resopnse, int i) {
                Gson gson = new Gson();
                // Every reply replaces my_community. A code other than 1 only stops the spinner,
                // and the rows already in list stay on screen.
                my_community = gson.fromJson(resopnse.toString(), xqList.class);
                if (my_community.getCode() == 1) {
                    handler.sendEmptyMessage(1);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
    /**
     * Copies my_community into list when constructed. getCount and getView read only list, so
     * later changes to my_community appear only after a new adapter is built.
     */
    class myAdapter extends BaseAdapter {

        protected LayoutInflater mInflater;

        public myAdapter() {
            list.clear();
            mInflater = LayoutInflater.from(door_authorization.this);
            for (int i = 0; i < my_community.getExtra().size(); i++) {
                xqList.ExtraBean bean = new xqList.ExtraBean();
                bean.setName(my_community.getExtra().get(i)
                        .getName());
                bean.setDistrict(my_community.getExtra().get(i)
                        .getDistrict());
                bean.setStatus(my_community.getExtra().get(i)
                        .getStatus());
                bean.setBdname(my_community.getExtra()
                        .get(i).getBdname());
                bean.setHousename(my_community.getExtra().get(i)
                        .getHousename());
                bean.setXqid(my_community.getExtra().get(i)
                        .getXqid());
                Log.e("tag", title1.getText().toString() + "--------------" + my_community.getExtra().get(i)
                        .getDistrict());
                // Builds the same "name bdname housename" string the header uses, so the entry can
                // be compared with title1. Example: with the header "A 1 101", entry A/1/101 is
                // skipped and A/1/102 is added.
                String s=my_community.getExtra().get(i)
                        .getName()
                        + " "
                        + my_community.getExtra().get(i).getBdname()
                        + " "
                        + my_community.getExtra().get(i)
                        .getHousename();
               // the currently selected community is shown in the header, not in the list
               if (!s.equals(title1.getText().toString())){
                   list.add(bean);
               }
            }
            Log.e("tag", list.size() + "--------------");
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new row view is inflated on every call, and convertView is not reused.
            View view = mInflater.inflate(R.layout.item_community, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.head);
            TextView t1 = (TextView) view.findViewById(R.id.n1);
            TextView t2 = (TextView) view.findViewById(R.id.n2);
            TextView status = (TextView) view.findViewById(R.id.status);
            t1.setText(list
                    .get(position).getName()
                    + " "
                    + list.get(position).getBdname()
                    + " "
                    + list.get(position).getHousename());
            t2.setText(list.get(position).getDistrict());
            Resources resources = getBaseContext().getResources();
            Drawable c = resources.getDrawable(R.color.status);
            Drawable c2 = resources.getDrawable(R.color.status_bar);
            // Status 0 gets the uncertified label on the status colour. Any other value gets the
            // certified label on the status_bar colour.
            if (list.get(position).getStatus() == 0) {
                status.setText("未认证");
                status.setBackgroundDrawable(c);
            } else {
                status.setText("已认证");
                status.setBackgroundDrawable(c2);
            }
            return view;
        }
    }
}
