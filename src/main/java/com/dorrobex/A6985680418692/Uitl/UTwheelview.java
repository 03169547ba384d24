package com.dorrobex.A6985680418692.Uitl;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrobex.A6985680418692.R;
import com.dorrobex.A6985680418692.entity.certificatio;
import com.dorrobex.A6985680418692.interfer.wheel_itf;
import com.dorrobex.A6985680418692.view.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Builds bottom-sheet style wheel pickers in an AlertDialog; one instance holds one dialog at a
 * time, so calling a second creat method replaces the fields of the first.
 */
public class UTwheelview {
    private AlertDialog myDialog;
    private WheelView  wva1;
    private WheelView  wva2;
    private WheelView  wva3;
    private WheelView  wva4;
    private WheelView  wva5;
    public  void creatAlertDialog(final Context context,final wheel_itf itf, certificatio  certificatio){
        myDialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView on the window because an AlertDialog builds its
        // window content on first show; setting the layout earlier would be overwritten.
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.wheelview);
        wva1=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv);
        TextView  qd= (TextView) myDialog.getWindow().findViewById(R.id.qd);
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wva4 and wva5 are assigned further down this method, but this only runs on
                // click, after both have been found, so they are non-null by then.
                itf.getText( wva4.getSeletedItem(),wva5.getSeletedItem());
                myDialog.dismiss();
            }
        });
        TextView qx= (TextView) myDialog.getWindow().findViewById(R.id.qx);
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
         // These lookups must precede initwheelView, which dereferences wva4 and wva5 directly.
         wva4=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv4);
         wva5=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv5);
        initwheelView(context,certificatio);

    }
    /**
     * Returns one label per building in the certificatio extra; an empty list gives an empty
     * wheel.
     */
    private List<String> createMainDatas( certificatio certificatio ) {
        String arr[] =new String[certificatio.getExtra().getBdList().size()];
        for (int j = 0; j < certificatio.getExtra().getBdList().size(); j++) {
            arr[j]=certificatio.getExtra().getBdList().get(j).getBdname();
        }
        return Arrays.asList(arr);
    }
    /**
     * Lists the house names of building i; i must be a valid index into the building list or get
     * throws.
     */
    private List<String> createMainDatas2( int i,  certificatio certificatio  ) {
        Log.e("tag",certificatio.getExtra().getBdList().get(i).getHouses().size()+"-----"+i);
        String arr[] =new String[certificatio.getExtra().getBdList().get(i).getHouses().size()];
        for (int j = 0; j < certificatio.getExtra().getBdList().get(i).getHouses().size(); j++) {
            arr[j]=certificatio.getExtra().getBdList().get(i).getHouses().get(j).getHousename();
        }
        return Arrays.asList(arr);
    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private void initwheelView(final Context context, final certificatio certificatio){

        wva4.setItems(createMainDatas(certificatio));
        wva4.setOffset(1);
        wva4.setSeletion(0);
        wva4.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The house wheel is reinitialised and refilled whenever a building is picked, so
                // its choices always belong to the selected building.
                wva5.init(context);
                wva5.setOffset(1);
                wva5.setSeletion(0);
                // Uses the wheel's own selected index rather than selectedIndex; the two can
                // differ when an offset is set.
                wva5.setItems(createMainDatas2(wva4.getSeletedIndex(),certificatio));

            }
        });
        // Starts from building 0, so a certificatio with no buildings throws here.
        wva5.setItems(createMainDatas2(0,certificatio));
        wva5.setOffset(1);
        wva5.setSeletion(0);

    }

    public  void creatAlertDialog2(final Context context, final wheel_itf itf){
        myDialog = new AlertDialog.Builder(context).create();
        // Gravity and the width/height below pin the dialog to the bottom, full screen width, half
        // screen height; for example a 1080x1920 display gives 1080x960.
        myDialog.getWindow().setGravity(Gravity.BOTTOM);
        myDialog.show();
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp =myDialog.getWindow().getAttributes();
        lp.width=dm2.widthPixels;
        lp.height=dm2.heightPixels/2;
        // Attributes are applied after show(), since the window's layout params are only settled
        // once the dialog is shown.
        myDialog.getWindow().setAttributes(lp);
        myDialog.getWindow().setContentView(R.layout.wheelview2);
        wva1=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv);
        TextView  qd= (TextView) myDialog.getWindow().findViewById(R.id.qd);
        // In this variant the confirm button only dismisses; itf is never called, so no value
        // reaches the caller.
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        TextView qx= (TextView) myDialog.getWindow().findViewById(R.id.qx);
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        wva2=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv2);
        wva3=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv3);
        initwheelView2(context);

    }
    private void initwheelView2(final Context context){
        final String year[]=Utility.getYear();
        final String month[]=Utility.getMonth();
        final String day[]= Utility.getDay();
        wva1.setItems(Arrays.asList(year));
        wva1.setOffset(1);

        wva2.setItems(Arrays.asList(month));
        wva2.setOffset(1);
        wva2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (selectedIndex!=1){
                    wva3.init(context);
                    wva3.setSeletion(0);
                    wva3.setOffset(1);



                    // Size depends on day.length; if day holds more than 7 entries num is negative
                    // and the array allocation throws.
                    int num=7-day.length;
                    Log.e("tag",num+"----num");
                    String nums[]=new  String[num];
                    for (int i = 0; i < num; i++) {
                        nums[i]=""+(i+1);
                    }
                    wva3.setItems(Arrays.asList(nums));

                }
            }
        });
        wva3.setItems(Arrays.asList(day));
        wva3.setSeletion(0);
        wva3.setOffset(1);

    }
    public  void creatAlertDialog3(final Context context, final wheel_itf itf){
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.getWindow().setGravity(Gravity.BOTTOM);
        myDialog.show();
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp =myDialog.getWindow().getAttributes();
        lp.width=dm2.widthPixels;
        lp.height=dm2.heightPixels/2;
        myDialog.getWindow().setAttributes(lp);
        myDialog.getWindow().setContentView(R.layout.wheelview2);
        wva1=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv);
        TextView  qd= (TextView) myDialog.getWindow().findViewById(R.id.qd);
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myDialog.dismiss();
            }
        });
        TextView qx= (TextView) myDialog.getWindow().findViewById(R.id.qx);
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        wva2=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv2);
        wva3=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv3);
        initwheelView3(context);

    }
    private void initwheelView3(final Context context){
        // Years, months and days come from the getYear2/getMonth2/getNowDay variants, which differ
        // from the first picker's sources.
        final String year[]=Utility.getYear2();
        final String month[]=Utility.getMonth2();
        final String day[]= Utility.getNowDay();

        wva1.setItems(Arrays.asList(year));
        wva1.setOffset(1);
        wva1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Index 1 is the one whose months are taken straight from getMonth2 and days from
                // getNowDay; any other year gets a rebuilt month list.
                if(selectedIndex!=1) {

                // Calendar.MONTH is zero-based, so in the fifth month nowmonth is 4 and the list
                // becomes "1".."5".
                int nowmonth= Calendar.getInstance().get(Calendar.MONTH);
                    String months[]=new  String[nowmonth+1];
                for (int i = 1; i <=nowmonth+1; i++) {
                  months[i-1]=""+i;
                }
                wva2.init(context);
                wva2.setOffset(1);
                wva2.setSeletion(0);
                wva2.setItems(Arrays.asList(months));

                // Day list is recomputed from the year and month now selected; both items must
                // parse as integers or parseInt throws.
                String ElseDay[]=Utility.getAllDay(Integer.parseInt(wva1.getSeletedItem()),Integer.parseInt(wva2.getSeletedItem()));
               wva3.init(context);
               wva3.setOffset(1);
               wva3.setSeletion(0);
               wva3.setItems(Arrays.asList(ElseDay));
                }else {
                    wva2.init(context);
                    wva2.setItems(Arrays.asList(month));
                    wva2.setSeletion(0);
                    wva2.setOffset(1);
                    wva3.init(context);
                    wva3.setItems(Arrays.asList(day));
                    wva3.setSeletion(0);
                    wva3.setOffset(1);
                }
            }
        });
        wva2.setItems(Arrays.asList(month));
        wva2.setSeletion(0);
        wva2.setOffset(1);
        wva2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The fixed day list is used only when month index 1 and year index 0 are both
                // selected; every other pair recomputes the days through getAllDay.
                if (selectedIndex==1&&wva1.getSeletedIndex()==0){
                    wva3.init(context);
                    wva3.setItems(Arrays.asList(day));
                    wva3.setSeletion(0);
                    wva3.setOffset(1);
                }else {
                   String ElseDay[]=Utility.getAllDay(Integer.parseInt(wva1.getSeletedItem()),Integer.parseInt(wva2.getSeletedItem()));
                   wva3.init(context);
                   wva3.setOffset(1);
                   wva3.setSeletion(0);
                   wva3.setItems(Arrays.asList(ElseDay));
                }


            }
        });
        wva3.setItems(Arrays.asList(day));
        wva3.setSeletion(0);
        wva3.setOffset(1);

    }

    public  void creatAlertDialog4(final Context context,final wheel_itf itf){
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.getWindow().setGravity(Gravity.BOTTOM);
        myDialog.show();
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp =myDialog.getWindow().getAttributes();
        lp.width=dm2.widthPixels;
        lp.height=dm2.heightPixels/2;
        myDialog.getWindow().setAttributes(lp);
        myDialog.getWindow().setContentView(R.layout.wheelview2);
        wva1=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv);
        TextView  qd= (TextView) myDialog.getWindow().findViewById(R.id.qd);

        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myDialog.dismiss();
            }
        });
        TextView qx= (TextView) myDialog.getWindow().findViewById(R.id.qx);
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        wva2=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv2);
        wva3=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv3);
        initwheelView4(context);

    }
    private void initwheelView4(final Context context){
        final String year[]=Utility.getYear4();
        final String month[]=Utility.getMonth4();
        final String Day[]= Utility.getDay2();

        wva1.setItems(Arrays.asList(year));
        wva1.setOffset(1);
        wva1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if(selectedIndex!=1) {


                // Month count is 7 minus the length of getMonth4's array; for a 4-entry array this
                // yields "1","2","3".
                int allmonth=7-month.length;
                String months[]=new  String[allmonth];
                for (int i = 1; i <=allmonth; i++) {
                    months[i-1]=""+i;
                }
                wva2.init(context);
                wva2.setOffset(1);
                wva2.setSeletion(0);
                wva2.setItems(Arrays.asList(months));

                    // This reads wva2's selection just after setSeletion(0) and setItems; the
                    // selected item must already be a number for parseInt to succeed.
                    String ElseDay[]=Utility.getAllDay(Integer.parseInt(wva1.getSeletedItem()),Integer.parseInt(wva2.getSeletedItem()));
                    wva3.init(context);
                    wva3.setOffset(1);
                    wva3.setSeletion(0);
                    wva3.setItems(Arrays.asList(ElseDay));
                }else {
                    wva2.init(context);
                    wva2.setItems(Arrays.asList(month));
                    wva2.setSeletion(0);
                    wva2.setOffset(1);
                    wva3.init(context);
                    wva3.setItems(Arrays.asList(Day));
                    wva3.setSeletion(0);
                    wva3.setOffset(1);
                }
            }
        });
        wva2.setItems(Arrays.asList(month));
        wva2.setOffset(1);
        wva2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Same rule as in initwheelView3, but using getDay2's list when year index 0 and
                // month index 1 are selected.
                if (selectedIndex==1&&wva1.getSeletedIndex()==0){
                    wva3.init(context);
                    wva3.setItems(Arrays.asList(Day));
                    wva3.setSeletion(0);
                    wva3.setOffset(1);
                }else {
                    wva3.init(context);
                    String ElseDay[]=Utility.getAllDay(Integer.parseInt(wva1.getSeletedItem()),Integer.parseInt(wva2.getSeletedItem()));
                    wva3.setItems(Arrays.asList(ElseDay));
                    wva3.setSeletion(0);
                    wva3.setOffset(1);
                }
            }
        });
        wva3.setItems(Arrays.asList(Day));
        wva3.setOffset(1);

    }



}
