/*
 * Exercises the static date and distance helpers in Utility and the date-picker dialogs built by
 * UTwheelview. Both read "today" from static fields of Myapplictuon, which date() sets, so most
 * expected lists follow from the fixed date. The one exception is the first day offered, which
 * follows the device's real clock hour; firstDay() repeats that rule so the assertions hold at any
 * time of day. Wheels are found in the dialog's window by id, and their visible texts are compared
 * with lists built by range().
 */
package com.dorrobex.A6985680418692;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.dorrobex.A6985680418692.Uitl.UTwheelview;
import com.dorrobex.A6985680418692.Uitl.Utility;
import com.dorrobex.A6985680418692.activity.agreement;
import com.dorrobex.A6985680418692.view.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class UtilityTest extends AppTestBase {

    /** Sets the date the lists read; month counts from 0 as Calendar.MONTH does. */
    private static void date(int year, int month, int day, int hours, int minute) {
        // Plain static fields read by both Utility and UTwheelview; each test sets them before
        // calling, since nothing resets them.
        Myapplictuon.year = year;
        Myapplictuon.month = month;
        Myapplictuon.day = day;
        Myapplictuon.hours = hours;
        Myapplictuon.minute = minute;
    }

    /** getDay starts tomorrow after 19 h by the device clock. */
    private static int firstDay(int day) {
        // The real clock is read here, not Myapplictuon.hours. From 20:00 on (hour > 19) the list
        // starts a day later, so at 20:30 on day 27 the first day is 28.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 19 ? day + 1 : day;
    }

    private static List<String> range(int from, int to) {
        // Both ends are inclusive: range(8, 18) holds 11 strings, from "8" to "18".
        String[] s = new String[to - from + 1];
        for (int i = 0; i < s.length; i++) {
            s[i] = String.valueOf(from + i);
        }
        return Arrays.asList(s);
    }

    private static WheelView wheel(Dialog dialog, int id) {
        // The wheels live in the dialog's window content, so they are found through getWindow().
        return (WheelView) dialog.getWindow().findViewById(id);
    }

    private static List<String> items(Dialog dialog, int id) {
        return visibleTexts(wheel(dialog, id));
    }

    /** Distance, month lengths, the date and hour lists near a month's end, list height. */
    @Test
    public void utilityComputesDistanceDatesAndListHeight() {
        // Beijing (116.4074 E, 39.9042 N) - Shanghai (121.4737 E, 31.2304 N): about 1067 km
        double f1 = Math.toRadians(39.9042), f2 = Math.toRadians(31.2304);
        // The spherical law of cosines, with 6378137 m (the WGS-84 equatorial radius) as the
        // Earth's radius, gives the distance in metres. The helper must match it to within 1 m.
        double expected = 6378137 * Math.acos(Math.sin(f1) * Math.sin(f2)
                + Math.cos(f1) * Math.cos(f2) * Math.cos(Math.toRadians(121.4737 - 116.4074)));
        assertEquals(expected, Utility.getDistance(116.4074, 39.9042, 121.4737, 31.2304), 1);
        assertEquals(1067000, expected, 3000);

        // Here the month is 1-based (2 is February), unlike in date(); 2024 is a leap year and
        // 2023 is not.
        assertEquals(29, Utility.getDaysByYearMonth(2024, 2));
        assertEquals(28, Utility.getDaysByYearMonth(2023, 2));

        // At 27 Feb 2024 20:05 the lists give: days from the first day to 29, days 28 to 29 for
        // getDay2, months 2 and 3 (1-based), and hours 8 to 18. Minutes run from 05 to 59, which
        // is 59 - 5 + 1 = 55 entries, zero-padded.
        date(2024, 1, 27, 20, 5); // 27 Feb 2024 (a leap year), 20:05
        assertEquals(range(firstDay(27), 29), Arrays.asList(Utility.getDay()));
        assertEquals(range(28, 29), Arrays.asList(Utility.getDay2()));
        assertEquals(range(2, 3), Arrays.asList(Utility.getMonth()));
        assertEquals(range(8, 18), Arrays.asList(Utility.getNowHour()));
        assertEquals(range(8, 18), Arrays.asList(Utility.getAllHour()));
        assertEquals(55, Utility.getNowMinute().length);
        assertEquals("05", Utility.getNowMinute()[0]);
        // On the month's last day, only that day and that month remain.
        date(2024, 1, 29, 20, 5); // the last day of the month
        assertEquals(Arrays.asList("29"), Arrays.asList(Utility.getDay()));
        assertEquals(Arrays.asList("2"), Arrays.asList(Utility.getMonth()));
        date(2025, 0, 30, 20, 5); // 30 Jan 2025: a month on is 28 Feb, February's last day
        assertEquals(Arrays.asList("28"), Arrays.asList(Utility.getNowDay()));

        // The list is given a small fixed height so the helper has to replace it. The rows'
        // minimum heights of 30, 40 and 50 set their measured heights, and three rows have two
        // dividers of 4, so the result is 120 + 8 = 128.
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        list.setDividerHeight(4);
        list.setAdapter(new ArrayAdapter<Integer>(list.getContext(), 0, Arrays.asList(30, 40, 50)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(parent.getContext());
                row.setMinimumHeight(getItem(position));
                return row;
            }
        });
        Utility.setListViewHeightBasedOnChildren(list);
        assertEquals(30 + 40 + 50 + 2 * 4, list.getLayoutParams().height);
    }

    /** The date pickers fill their wheels for the date set, and refill the days on a change. */
    @Test
    public void dateWheelsFillAndRefill() {
        // The dialogs need an activity as their context.
        agreement activity = launch(agreement.class, null);
        date(2024, 9, 27, 20, 0); // 27 Oct 2024, 20:00
        UTwheelview wheels = new UTwheelview();

        // a week from today (tomorrow after 19 h): the rest of October, then early November
        wheels.creatAlertDialog2(activity, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("2024"), items(dialog, R.id.main_wv));
        assertEquals(range(10, 11), items(dialog, R.id.main_wv2));
        assertEquals(range(firstDay(27), 31), items(dialog, R.id.main_wv3));
        wheel(dialog, R.id.main_wv2).setSeletion(1);
        assertEquals(range(1, firstDay(27) - 25), items(dialog, R.id.main_wv3));
        // qd is the confirm button; tapping it closes the dialog.
        dialog.getWindow().findViewById(R.id.qd).performClick();
        assertFalse(dialog.isShowing());

        // a year ahead from next month
        wheels.creatAlertDialog3(activity, null);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("2024", "2025"), items(dialog, R.id.main_wv));
        assertEquals(range(11, 12), items(dialog, R.id.main_wv2));
        assertEquals(range(27, 30), items(dialog, R.id.main_wv3));
        wheel(dialog, R.id.main_wv2).setSeletion(1);
        assertEquals(range(1, 31), items(dialog, R.id.main_wv3));
        wheel(dialog, R.id.main_wv).setSeletion(1);
        assertEquals("1", wheel(dialog, R.id.main_wv2).getSeletedItem());
        assertEquals(range(1, 31), items(dialog, R.id.main_wv3));
        wheel(dialog, R.id.main_wv).setSeletion(0);
        assertEquals(range(11, 12), items(dialog, R.id.main_wv2));
        assertEquals(range(27, 30), items(dialog, R.id.main_wv3));

        // seven months from this one
        wheels.creatAlertDialog4(activity, null);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("2024", "2025"), items(dialog, R.id.main_wv));
        assertEquals(range(10, 12), items(dialog, R.id.main_wv2));
        assertEquals(range(28, 31), items(dialog, R.id.main_wv3));
        wheel(dialog, R.id.main_wv2).setSeletion(1);
        assertEquals(range(1, 30), items(dialog, R.id.main_wv3));
        wheel(dialog, R.id.main_wv).setSeletion(1);
        assertEquals(range(1, 4), items(dialog, R.id.main_wv2));
        assertEquals(range(1, 31), items(dialog, R.id.main_wv3));
    }
}
