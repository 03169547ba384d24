/*
 * Builds and shows wheel-picker dialogs: one pairs a building wheel with a house wheel filled from
 * a certificatio object, and three choose year, month and day from arrays supplied by Utility.
 * Each creatAlertDialog method creates the dialog, shows it, sets its layout, looks up the wheels
 * into this object's fields, wires the confirm and cancel buttons and then calls its matching init
 * method, which fills the wheels and links them with selection listeners. Because the dialog and
 * wheels live in shared fields, each call replaces what an earlier call stored. Only the building
 * dialog's confirm button reports a choice, through wheel_itf.getText; the others just dismiss.
 */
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

public class UTwheelview {
    /**
     * Shared by all four dialogs; the button listeners read this field when clicked, so they
     * dismiss whichever dialog this object created most recently.
     */
    private AlertDialog myDialog;
    private WheelView  yearWheel;
    private WheelView  monthWheel;
    private WheelView  dayWheel;
    private WheelView  buildingWheel;
    private WheelView  houseWheel;
    public  void creatAlertDialog(final Context context,final wheel_itf itf, certificatio  certificatio){
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        // setContentView comes after show() because an AlertDialog builds its own layout when
        // first shown, which would replace a view set earlier; the lookups below then search this
        // window.
        myDialog.getWindow().setContentView(R.layout.wheelview);
        yearWheel=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv);
        TextView  qd= (TextView) myDialog.getWindow().findViewById(R.id.qd);
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buildingWheel and houseWheel are assigned further down this method, but this only runs on
                // click, after both have been found, so they are non-null by then.
                itf.getText( buildingWheel.getSeletedItem(),houseWheel.getSeletedItem());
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
         // These lookups must precede initwheelView, which dereferences buildingWheel and houseWheel directly.
         buildingWheel=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv4);
         houseWheel=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv5);
        initwheelView(context,certificatio);

    }
    /**
     * Maps each building to its name in list order, e.g. buildings named A and B give [A, B]; an
     * empty building list gives an empty wheel. Arrays.asList returns a fixed-size list backed by
     * the array.
     */
    private List<String> createMainDatas( certificatio certificatio ) {
        String arr[] =new String[certificatio.getExtra().getBdList().size()];
        for (int j = 0; j < certificatio.getExtra().getBdList().size(); j++) {
            arr[j]=certificatio.getExtra().getBdList().get(j).getBdname();
        }
        return Arrays.asList(arr);
    }
    /**
     * Returns the house names of building i in order; i must be a valid index into the building
     * list or get throws IndexOutOfBoundsException. The log line prints the house count and the
     * index.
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
    /**
     * Requires buildingWheel and houseWheel to be set already; each wheel gets its items, then an
     * offset of 1, then selection 0.
     */
    private void initwheelView(final Context context, final certificatio certificatio){

        buildingWheel.setItems(createMainDatas(certificatio));
        buildingWheel.setOffset(1);
        buildingWheel.setSeletion(0);
        // When the building changes, the house wheel is re-initialised and refilled with that
        // building's houses, using the index read from buildingWheel rather than the listener's
        // selectedIndex argument.
        buildingWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                houseWheel.init(context);
                houseWheel.setOffset(1);
                houseWheel.setSeletion(0);
                houseWheel.setItems(createMainDatas2(buildingWheel.getSeletedIndex(),certificatio));

            }
        });
        // The first house list belongs to building 0 to match the selection set above; with no
        // buildings, createMainDatas2(0, ...) throws.
        houseWheel.setItems(createMainDatas2(0,certificatio));
        houseWheel.setOffset(1);
        houseWheel.setSeletion(0);

    }

    public  void creatAlertDialog2(final Context context, final wheel_itf itf){
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.getWindow().setGravity(Gravity.BOTTOM);
        myDialog.show();
        // Once shown, the window is sized to the full screen width and half the screen height,
        // e.g. a 1080 by 1920 pixel display gives a 1080 by 960 dialog.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp =myDialog.getWindow().getAttributes();
        lp.width=dm.widthPixels;
        lp.height=dm.heightPixels/2;
        myDialog.getWindow().setAttributes(lp);
        myDialog.getWindow().setContentView(R.layout.wheelview2);
        yearWheel=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv);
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
        monthWheel=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv2);
        dayWheel=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv3);
        initwheelView2(context);

    }
    /**
     * Fills the three wheels from Utility's year, month and day arrays; only the month wheel has a
     * listener, and it may replace the day list.
     */
    private void initwheelView2(final Context context){
        final String year[]=Utility.getYear();
        final String month[]=Utility.getMonth();
        final String day[]= Utility.getDay();
        yearWheel.setItems(Arrays.asList(year));
        yearWheel.setOffset(1);

        monthWheel.setItems(Arrays.asList(month));
        monthWheel.setOffset(1);
        monthWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // For any month index other than 1, the day wheel is rebuilt with 7 - day.length
                // entries numbered from 1: with 3 entries in day, num is 4 and the list is 1 to 4.
                // This needs day.length of at most 7, else new String[num] throws
                // NegativeArraySizeException.
                if (selectedIndex!=1){
                    dayWheel.init(context);
                    dayWheel.setSeletion(0);
                    dayWheel.setOffset(1);



                    int num=7-day.length;
                    Log.e("tag",num+"----num");
                    String nums[]=new  String[num];
                    for (int i = 0; i < num; i++) {
                        nums[i]=""+(i+1);
                    }
                    dayWheel.setItems(Arrays.asList(nums));

                }
            }
        });
        // Until a month is picked, the day wheel shows the full array from getDay.
        dayWheel.setItems(Arrays.asList(day));
        dayWheel.setSeletion(0);
        dayWheel.setOffset(1);

    }
    /**
     * Same bottom, half-height layout as creatAlertDialog2, but the wheels are filled and linked
     * by initwheelView3.
     */
    public  void creatAlertDialog3(final Context context, final wheel_itf itf){
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.getWindow().setGravity(Gravity.BOTTOM);
        myDialog.show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp =myDialog.getWindow().getAttributes();
        lp.width=dm.widthPixels;
        lp.height=dm.heightPixels/2;
        myDialog.getWindow().setAttributes(lp);
        myDialog.getWindow().setContentView(R.layout.wheelview2);
        yearWheel=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv);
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
        monthWheel=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv2);
        dayWheel=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv3);
        initwheelView3(context);

    }
    /**
     * Year, month and day wheels start from getYear2, getMonth2 and getNowDay; the year listener
     * swaps the month and day lists and the month listener swaps the day list.
     */
    private void initwheelView3(final Context context){
        final String year[]=Utility.getYear2();
        final String month[]=Utility.getMonth2();
        final String day[]= Utility.getNowDay();

        yearWheel.setItems(Arrays.asList(year));
        yearWheel.setOffset(1);
        yearWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // For a year index other than 1, months run from 1 to the current month;
                // Calendar.MONTH is zero-based, so in March it is 2 and the list is 1, 2, 3. Days
                // then come from getAllDay for the selected year and month, which must both parse
                // as integers.
                if(selectedIndex!=1) {

                int nowmonth= Calendar.getInstance().get(Calendar.MONTH);
                    String months[]=new  String[nowmonth+1];
                for (int i = 1; i <=nowmonth+1; i++) {
                  months[i-1]=""+i;
                }
                monthWheel.init(context);
                monthWheel.setOffset(1);
                monthWheel.setSeletion(0);
                monthWheel.setItems(Arrays.asList(months));

                String ElseDay[]=Utility.getAllDay(Integer.parseInt(yearWheel.getSeletedItem()),Integer.parseInt(monthWheel.getSeletedItem()));
               dayWheel.init(context);
               dayWheel.setOffset(1);
               dayWheel.setSeletion(0);
               dayWheel.setItems(Arrays.asList(ElseDay));
                }else {
                    monthWheel.init(context);
                    monthWheel.setItems(Arrays.asList(month));
                    monthWheel.setSeletion(0);
                    monthWheel.setOffset(1);
                    dayWheel.init(context);
                    dayWheel.setItems(Arrays.asList(day));
                    dayWheel.setSeletion(0);
                    dayWheel.setOffset(1);
                }
            }
        });
        monthWheel.setItems(Arrays.asList(month));
        monthWheel.setSeletion(0);
        monthWheel.setOffset(1);
        monthWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Month index 1 with year index 0 brings back the starting day array; any other
                // pair asks getAllDay for the selected year and month, parsed from the wheels'
                // items.
                if (selectedIndex==1&&yearWheel.getSeletedIndex()==0){
                    dayWheel.init(context);
                    dayWheel.setItems(Arrays.asList(day));
                    dayWheel.setSeletion(0);
                    dayWheel.setOffset(1);
                }else {
                   String ElseDay[]=Utility.getAllDay(Integer.parseInt(yearWheel.getSeletedItem()),Integer.parseInt(monthWheel.getSeletedItem()));
                   dayWheel.init(context);
                   dayWheel.setOffset(1);
                   dayWheel.setSeletion(0);
                   dayWheel.setItems(Arrays.asList(ElseDay));
                }


            }
        });
        // Initial days are the getNowDay array until a year or month is picked.
        dayWheel.setItems(Arrays.asList(day));
        dayWheel.setSeletion(0);
        dayWheel.setOffset(1);

    }

    /**
     * Sets up the same bottom, half-height dialog as creatAlertDialog3 and hands filling to
     * initwheelView4.
     */
    public  void creatAlertDialog4(final Context context,final wheel_itf itf){
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.getWindow().setGravity(Gravity.BOTTOM);
        myDialog.show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp =myDialog.getWindow().getAttributes();
        lp.width=dm.widthPixels;
        lp.height=dm.heightPixels/2;
        myDialog.getWindow().setAttributes(lp);
        myDialog.getWindow().setContentView(R.layout.wheelview2);
        yearWheel=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv);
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
        monthWheel=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv2);
        dayWheel=(WheelView) myDialog.getWindow().findViewById(R.id.main_wv3);
        initwheelView4(context);

    }
    /**
     * Same wiring as initwheelView3, fed by getYear4, getMonth4 and getDay2, except that the
     * months offered for other years are counted from month.length instead of from the calendar.
     */
    private void initwheelView4(final Context context){
        final String year[]=Utility.getYear4();
        final String month[]=Utility.getMonth4();
        final String Day[]= Utility.getDay2();

        yearWheel.setItems(Arrays.asList(year));
        yearWheel.setOffset(1);
        yearWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if(selectedIndex!=1) {


                // Other years get 7 - month.length months numbered from 1: with 3 entries in
                // month, allmonth is 4 and the list is 1 to 4; month.length above 7 makes the
                // array size negative and the allocation throws.
                int allmonth=7-month.length;
                String months[]=new  String[allmonth];
                for (int i = 1; i <=allmonth; i++) {
                    months[i-1]=""+i;
                }
                monthWheel.init(context);
                monthWheel.setOffset(1);
                monthWheel.setSeletion(0);
                monthWheel.setItems(Arrays.asList(months));

                    // This reads monthWheel's selection just after setSeletion(0) and setItems; the
                    // selected item must already be a number for parseInt to succeed.
                    String ElseDay[]=Utility.getAllDay(Integer.parseInt(yearWheel.getSeletedItem()),Integer.parseInt(monthWheel.getSeletedItem()));
                    dayWheel.init(context);
                    dayWheel.setOffset(1);
                    dayWheel.setSeletion(0);
                    dayWheel.setItems(Arrays.asList(ElseDay));
                }else {
                    // Year index 1 puts back the starting month and Day arrays.
                    monthWheel.init(context);
                    monthWheel.setItems(Arrays.asList(month));
                    monthWheel.setSeletion(0);
                    monthWheel.setOffset(1);
                    dayWheel.init(context);
                    dayWheel.setItems(Arrays.asList(Day));
                    dayWheel.setSeletion(0);
                    dayWheel.setOffset(1);
                }
            }
        });
        monthWheel.setItems(Arrays.asList(month));
        monthWheel.setOffset(1);
        monthWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Same rule as in initwheelView3: month index 1 with year index 0 shows the
                // starting Day array, otherwise getAllDay computes the days for the selected year
                // and month.
                if (selectedIndex==1&&yearWheel.getSeletedIndex()==0){
                    dayWheel.init(context);
                    dayWheel.setItems(Arrays.asList(Day));
                    dayWheel.setSeletion(0);
                    dayWheel.setOffset(1);
                }else {
                    dayWheel.init(context);
                    String ElseDay[]=Utility.getAllDay(Integer.parseInt(yearWheel.getSeletedItem()),Integer.parseInt(monthWheel.getSeletedItem()));
                    dayWheel.setItems(Arrays.asList(ElseDay));
                    dayWheel.setSeletion(0);
                    dayWheel.setOffset(1);
                }
            }
        });
        dayWheel.setItems(Arrays.asList(Day));
        dayWheel.setOffset(1);

    }



}
