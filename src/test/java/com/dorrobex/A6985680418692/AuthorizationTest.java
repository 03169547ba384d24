/*
 * Exercises the community, house and visitor authorization screens and the building and house
 * wheel under Robolectric, against the backend server that AppTestBase starts fresh for each test.
 * Each test poses as a logged-in resident by writing the mobile into Myapplictuon.phone and the
 * LOG preferences, launches activities, and waits on the main looper for network answers before
 * reading list rows back from the adapters. The authorization preferences carry the chosen
 * community between MainActivity and door_authorization. The server's data persists through a
 * test, so the order of steps matters: a house applied for early on is what a later application or
 * refresh sees.
 */
package com.dorrobex.A6985680418692;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.dorrobex.A6985680418692.Uitl.UTwheelview;
import com.dorrobex.A6985680418692.activity.add_authorization;
import com.dorrobex.A6985680418692.activity.door_authorization;
import com.dorrobex.A6985680418692.activity.visitors_authorization;
import com.dorrobex.A6985680418692.entity.certificatio;
import com.dorrobex.A6985680418692.view.WheelView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AuthorizationTest extends AppTestBase {

    /**
     * Mode 0 is Context.MODE_PRIVATE; using the application context means the activities read and
     * write these same files.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /**
     * No request is made: only the static phone and the LOG preferences (id 1) are set, and the
     * server's answers depend on which mobile is set.
     */
    private static void login(String mobile) {
        Myapplictuon.phone = mobile;
        prefs("LOG").edit().putInt("id", 1).putString("phone", mobile).commit();
    }

    /** Each row of the list as "name building house|status". */
    private static List<String> rows(ListView lv) {
        // Each row is built with a null convertView, so every call inflates a fresh view; while
        // the adapter is still null the result is empty, so waitFor can poll it without failing.
        List<String> rows = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            rows.add(String.join("|", visibleTexts(lv.getAdapter().getView(i, null, lv))));
        }
        return rows;
    }

    /**
     * Clicks the first row whose joined text starts with the prefix, passing the row index as both
     * position and id, then idles so the click handler's posted work runs; with no match the error
     * lists every row.
     */
    private static void tapRow(ListView lv, String start) {
        List<String> rows = rows(lv);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(start)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(start + " not in " + rows);
    }

    /**
     * Synthesizes a single downward drag of 290 px (y 10 to 300 at x 100) over 100 ms, enough for
     * the assertion that follows to see the swipe layout refreshing.
     */
    private static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** The main label opens the list with the server's statuses; a pending row is refused,
     *  a verified one is stored, relabels MainActivity and closes. */
    @Test
    public void chooseVerifiedCommunity() {
        login("13800000001");
        // A different community (xqid 2) is stored first, so the later read of 1 and the new label
        // prove that the tap overwrote it.
        prefs("authorization").edit().putInt("xqid", 2).putString("name", "幸福家园").commit();
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.xqname);
        door_authorization da = follow(main, door_authorization.class);
        ListView lv = da.findViewById(R.id.lv);
        // The list arrives asynchronously from the server, so this polls for up to 10 s instead of
        // checking once.
        waitFor("the list", () -> rows(lv).size() == 2);
        assertEquals(List.of("阳光小区 1栋 101|深圳市南山区|已认证", "幸福家园 A座 0101|深圳市福田区|未认证"),
                rows(lv));

        tapRow(lv, "幸福家园");
        // The refusal toast is read without waiting because it is raised synchronously by the tap,
        // and the activity must stay open.
        assertEquals("小区未认证！", ShadowToast.getTextOfLatestToast());
        assertFalse(da.isFinishing());

        tapRow(lv, "阳光小区");
        SharedPreferences sp = prefs("authorization");
        // The default 0 differs from both the preset 2 and the expected 1, so a missing write
        // cannot pass.
        assertEquals(1, sp.getInt("xqid", 0));
        assertEquals("阳光小区 1栋 101 深圳市南山区", sp.getString("name", "") + " " + sp.getString("Bdname", "")
                + " " + sp.getString("Housename", "") + " " + sp.getString("address", ""));
        assertEquals("阳光小区", ((android.widget.TextView) main.findViewById(R.id.xqname)).getText().toString());
        assertTrue(da.isFinishing());
    }

    /** An empty community list, its add button, title and pull to refresh: a resident with no
     *  house pulls (the empty answer ends the pull), applies for one, sees it pending after a
     *  second pull, and a second application is refused. */
    @Test
    public void addHouseShowsPending() {
        login("13800000003");
        door_authorization da = launch(door_authorization.class, null);
        waitFor("the empty state", () -> da.findViewById(R.id.iv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, da.findViewById(R.id.add_address).getVisibility());
        SwipeRefreshLayout swipe = da.findViewById(R.id.swipe_container);
        pullDown(swipe);
        // The pull must set refreshing, and the empty answer must clear it; if it stayed on,
        // waitFor would time out after 10 s.
        assertTrue(swipe.isRefreshing());
        waitFor("the empty answer to end the pull", () -> !swipe.isRefreshing());

        // Both entry points run the same apply flow; the first succeeds and finishes
        // add_authorization, while the second is refused because the server already holds that
        // application.
        for (int add : new int[] {R.id.add_address, R.id.base_title_tv}) {
            click(da, add);
            add_authorization aa = follow(da, add_authorization.class);
            ListView lv = aa.findViewById(R.id.lv);
            waitFor("the communities", () -> rows(lv).size() == 2);
            tapRow(lv, "阳光小区 深圳市南山区");
            waitFor("the wheels", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing());
            // Confirms the wheels' first building and house, which is why the pending row later
            // reads 1栋 101.
            ShadowDialog.getLatestDialog().findViewById(R.id.qd).performClick();
            if (add == R.id.add_address) {
                waitForToast("提交成功，等待审核");
                assertTrue(aa.isFinishing());
            } else {
                waitForToast("该房屋已申请");
                assertFalse(aa.isFinishing());
            }
            // Cleared so that the next pass waits on its own dialog and toast rather than on this
            // pass's.
            ShadowDialog.reset();
            ShadowToast.reset();
        }

        ListView lv = da.findViewById(R.id.lv);
        pullDown(swipe);
        waitFor("the refreshed list", () -> rows(lv).size() == 1);
        assertEquals(List.of("阳光小区 1栋 101|深圳市南山区|未认证"), rows(lv));
    }

    /** A visitor pass for an 11-digit mobile gives the visitor the community's doors; a short
     *  mobile is refused before any request; a resident without a verified house gets the reason. */
    @Test
    public void grantVisitorPass() throws Exception {
        login("13800000001");
        prefs("authorization").edit().putInt("xqid", 1).putString("name", "阳光小区").commit();
        visitors_authorization va = launch(visitors_authorization.class, null);
        type(va, R.id.phone, "1390000000");
        click(va, R.id.submit);
        assertEquals("输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        // Sleeping and idling again shows that no later network answer replaces the toast, i.e.
        // the short mobile sent no request.
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        assertEquals("输入正确的手机号码！", ShadowToast.getTextOfLatestToast());

        type(va, R.id.phone, "13900000009");
        click(va, R.id.submit);
        waitForToast("授权成功");
        assertTrue(va.isFinishing());
        // Asks the server directly for the visitor's keys; the http proxy properties set in
        // AppTestBase route this connection to the test server.
        HttpURLConnection c = (HttpURLConnection) new URL(Myapplictuon.URL
                + "/api/v1/cms/getResidentsKey?mobile=13900000009").openConnection();
        String keys;
        try (InputStream in = c.getInputStream()) {
            keys = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The body is the failure message, and both of community 1's devices must appear in it.
        assertTrue(keys, keys.contains("\"devsn\":\"DEV0001\"") && keys.contains("\"devsn\":\"DEV0002\""));

        login("13800000002");
        Activity other = launch(visitors_authorization.class, null);
        type(other, R.id.phone, "13900000008");
        click(other, R.id.submit);
        waitForToast("您在该小区没有认证房屋");
    }

    /** Picking another building refills the house wheel; confirm hands both names back. */
    @Test
    public void wheelPicksBuildingAndHouse() {
        // Gson parses the unquoted keys and single quotes leniently; two buildings, the first with
        // houses 101 and 102, the second with only 201.
        certificatio cert = new Gson().fromJson("{code:1,extra:{bdList:[{bdname:'1栋',houses:[{housename:'101'},"
                + "{housename:'102'}]},{bdname:'2栋',houses:[{housename:'201'}]}]}}", certificatio.class);
        String[] got = new String[2];
        Activity host = launch(add_authorization.class, null);
        // The callback writes into an array because a lambda cannot assign to local variables.
        new UTwheelview().creatAlertDialog(host, (bd, house) -> { got[0] = bd; got[1] = house; }, cert);
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView houses = d.findViewById(R.id.main_wv5);
        assertTrue(visibleTexts(houses).containsAll(List.of("101", "102")));

        ((WheelView) d.findViewById(R.id.main_wv4)).setSeletion(1);
        assertFalse(visibleTexts(houses).contains("101"));
        assertEquals("201", houses.getSeletedItem());
        d.findViewById(R.id.qd).performClick();
        assertEquals("2栋 201", got[0] + " " + got[1]);
        assertFalse(d.isShowing());
    }
}
