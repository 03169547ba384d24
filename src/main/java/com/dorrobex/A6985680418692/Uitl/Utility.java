/*
 * Builds the string arrays used as year, month, day, hour and minute choices for pickers, plus a
 * few unrelated helpers: ListView sizing, great-circle distance and dip-to-pixel conversion. Most
 * picker methods read the clock values kept in Myapplictuon's static fields (year, month, day,
 * hours, minute), so those fields must already be filled. They also lean on getDaysByYearMonth for
 * month lengths. That method takes a one-based month, and callers pass Myapplictuon.month + 1, so
 * the stored month is treated as zero-based throughout. Every array element is a decimal string.
 */
package com.dorrobex.A6985680418692.Uitl;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorrobex.A6985680418692.Application.Myapplictuon;

import java.util.Calendar;

public class Utility {

    /**
     * Sizes a ListView to the full height of all its rows, so it can sit inside a scrolling parent
     * without scrolling itself. It returns early when there is no adapter, and the view must
     * already have layout params.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // Passing null as convertView makes the adapter build a fresh row each time.
            // measure(0, 0) asks for the row's natural size with no constraint.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, three rows of 50 px with a 2 px
        // divider give 150 + 2 * 2 = 154.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * Radius in metres that scales the central angle into a distance.
     */
    private static final double EARTH_RADIUS = 6378137;

    // Great-circle distance in metres between two longitude/latitude points.
    public static double getDistance(double longitude1, double latitude1,
                                     double longitude2, double latitude2) {
        double Lat1 = rad(latitude1);
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;
        double b = rad(longitude1) - rad(longitude2);

        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // is the central angle in radians.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));

        s = s * EARTH_RADIUS;
        // Rounds to four decimal places, so 1234.56789 becomes 1234.5679.
        s = Math.round(s * 10000) / 10000.0;

        return s;
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }


    /**
     * Current year followed by the next year.
     */
    public static String[] getYear2() {
        int year = Myapplictuon.year;
        return new String[]{String.valueOf(year), String.valueOf(year + 1)};
    }


    public static String[] getYear() {
        int year = Myapplictuon.year;

        return new String[]{String.valueOf(year)};
    }

    /**
     * Months after the current one, up to 12, as one-based numbers. With month = 3, mo = 8 and the
     * entries are "5" to "12". With month = 11 the array is empty.
     */
    public static String[] getMonth2() {
        int month = Myapplictuon.month;
        int mo = (11 - month);
        String[] s = new String[mo];
        for (int i = 0; i < mo; i++) {
            s[i] = "" + (i + month + 2);
        }
        return s;
    }


    /**
     * Chooses whether the next year is needed. mo + 1 counts the months left including the current
     * one. Seven or more (month <= 5) gives only the current year; fewer also adds the next year.
     */
    public static String[] getYear4() {
        int year = Myapplictuon.year;
        int month = Myapplictuon.month;

        int mo = (11 - month);
        String[] Year2;
        if ((mo + 1) >= 7) {
            Year2 = new String[]{String.valueOf(year)};
        } else {
            Year2 = new String[]{String.valueOf(year), String.valueOf(year + 1)};
        }

        return Year2;
    }


    /**
     * Month numbers starting at the current one-based month. When at least seven remain, exactly
     * seven are listed (month = 2 gives "3" to "9"); otherwise it lists up to 12 (month = 8 gives
     * "9" to "12").
     */
    public static String[] getMonth4() {
        int month = Myapplictuon.month;
        String[] mon = new String[7];
        int mo = (11 - month);
        if ((mo + 1) >= 7) {
            for (int i = 0; i < 7; i++) {
                mon[i] = "" + (month + i + 1);
            }
        } else {
            String[] mon2 = new String[(mo + 1)];
            for (int i = 0; i < (mo + 1); i++) {
                mon2[i] = "" + (month + i + 1);
            }
            mon = mon2;
        }


        return mon;
    }


    /**
     * Offers the next month as well when fewer than seven days remain. On the last day of the
     * month only the current month is listed. Otherwise dy2 counts today through month end: day 26
     * of 30 gives dy2 = 5, so the current and next months are both listed.
     */
    public static String[] getMonth() {
        int month = Myapplictuon.month;
        int day = Myapplictuon.day;
        int dy = getDaysByYearMonth(Myapplictuon.year, month + 1);
        int dy2;
        String[] Day;
        if (dy == day) {
            Day = new String[1];
            Day[0] = "" + (month + 1);
        } else {
            dy2 = dy - day + 1;
            Log.e("tag", dy2 + "---day2----");
            if (dy2 < 7) {
                Day = new String[2];
                Day[0] = String.valueOf(month + 1);
                Day[1] = String.valueOf(month + 2);
            } else {
                Day = new String[1];
                Day[0] = String.valueOf(month + 1);
            }
        }
        return Day;
    }


    /**
     * Day numbers "1" to n for the given one-based month.
     */
    public static String[] getAllDay(int year, int month) {
        int daysByYearMonth = getDaysByYearMonth(year, month);
        String[] Day = new String[daysByYearMonth];
        for (int i = 1; i <= daysByYearMonth; i++) {
            Day[i - 1] = "" + i;
        }
        return Day;
    }


    /**
     * Days from today to the end of the following month's length. Today is clamped to that length
     * first: day 31 with a 30-day next month gives the single entry "30".
     */
    public static String[] getNowDay() {
        int day = Myapplictuon.day;
        int year = Myapplictuon.year;
        int month = Myapplictuon.month;
        int dy1 = getDaysByYearMonth(year, month + 2);
        day = Math.min(day, dy1);
        int dy2 = (dy1 - day);
        String[] Day = new String[dy2 + 1];
        for (int i = 0; i <= dy2; i++) {
            Day[i] = "" + (day + i);
        }


        return Day;
    }


    /**
     * Up to a week of selectable days in the current month. Only the current day is listed when
     * today is the month's last day. This reads the hour from the system Calendar, not from
     * Myapplictuon.hours.
     */
    public static String[] getDay() {
        Calendar staDate = Calendar.getInstance();
        int day = Myapplictuon.day;
        int dy = getDaysByYearMonth(Myapplictuon.year, Myapplictuon.month + 1);
        String[] Day;
        if (dy == day) {
            Day = new String[1];
            Day[0] = "" + dy;
        } else {
            int now = staDate.get(Calendar.HOUR_OF_DAY);
            int d2 = day;
            // After 19:00 the list starts from tomorrow. With dy = 30, day 20 and hour 21, d2 = 21
            // and dy2 = 9, so seven entries "21" to "27" are produced.
            if (now > 19) {
                d2 += 1;
            }
            int dy2 = dy - d2;
            if (dy2 > 7) {
                Day = new String[7];
                for (int i = 0; i < 7; i++) {
                    Day[i] = "" + (d2 + i);
                }
            } else {
                Day = new String[dy2 + 1];
                for (int i = 0; i <= dy2; i++) {
                    Day[i] = "" + (d2 + i);
                }
            }
        }


        return Day;
    }

    /**
     * Days strictly after today up to month end: day 28 of 30 gives "29" and "30". On the last day
     * it returns just that day.
     */
    public static String[] getDay2() {
        int day = Myapplictuon.day;
        int dy = getDaysByYearMonth(Myapplictuon.year, Myapplictuon.month + 1);
        String[] day2;
        if (dy == day) {
            day2 = new String[1];
            day2[0] = "" + dy;
        } else {
            int i = dy - day;
            day2 = new String[i];
            for (int k = 0; k < i; k++) {
                day2[k] = "" + (day + k + 1);
            }
        }

        return day2;
    }


    /**
     * Outside 8 to 19 it lists the full range 8 to 18. Within that range it starts two hours ahead
     * and runs through 23: hour 10 gives hr1 = 11 and entries "12" to "23".
     */
    public static String[] getNowHour() {
        int hour = Myapplictuon.hours;
        String[] Hour1;

        if (hour < 8 || hour > 19) {
            Hour1 = new String[11];
            for (int i = 0; i < 11; i++) {
                Hour1[i] = "" + (i + 8);
            }
        } else {
            if (hour >= 8 && hour <= 19) {
                int hr1 = 23 - (hour + 2);
                Hour1 = new String[hr1 + 1];

                for (int i = 0; i <= hr1; i++) {
                    Hour1[i] = "" + (hour+2 + i);
                }
            } else {
                Hour1 = null;
            }
        }
        return Hour1;
    }


    /**
     * Minutes from the current one through 59, zero-padded to two digits. Minute 55 gives "55" to
     * "59", and minute 0 gives all 60.
     */
    public static String[] getNowMinute() {
        int minute = Myapplictuon.minute;
        int mt = (60 - minute);
        String[] Minute = new String[mt];
        for (int i = 0; i < mt; i++) {
            if (minute + i < 10) {
                Minute[i] = "0" + (minute + i);
            } else {
                Minute[i] = "" + (minute + i);
            }
        }
        return Minute;
    }


    /**
     * Fixed hours "8" to "18", matching the out-of-range case of getNowHour.
     */
    public static String[] getAllHour() {
        String[] AllHour = new String[11];
        for (int i = 0; i < 11; i++) {
            AllHour[i] = "" + (i + 8);
        }
        return AllHour;
    }


    /**
     * All minutes "00" to "59", padded the same way as getNowMinute.
     */
    public static String[] getAllMinute() {
        String[] AllMinute = new String[60];

        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                AllMinute[i] = "0" + i;
            } else {
                AllMinute[i] = "" + i;
            }
        }
        return AllMinute;
    }


    /**
     * Length of the current month. Rolling DATE back from 1 wraps to the month's last day without
     * changing the month, unlike add.
     */
    public static int getCurrentMonthDay() {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }


    /**
     * Length of a one-based month in a given year; February of a leap year gives 29. DATE is set
     * to 1 before the roll, so it wraps within the requested month.
     */
    public static int getDaysByYearMonth(int year, int month) {

        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dip at density 2.75 gives 27.5
     * + 0.5 = 28.
     */
    public static int dip2px(Context context, float dipValue) {

        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dipValue * scale + 0.5f);
    }

}
