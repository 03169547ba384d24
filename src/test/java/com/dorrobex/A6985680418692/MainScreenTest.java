/*
 * Runs MainActivity under Robolectric against the backend server and checks what the user and the
 * portal's script can see. main() writes an optional login into the "LOG" preferences and resets
 * the static phone and community list in Myapplictuon before launching, so each test starts from a
 * known state. The helpers then read the WebView through its shadow, for the last URL it loaded,
 * its clients and its JavaScript interface, and they read the started intents and dialogs from the
 * activity's shadow. The tests cover tab switching, title and back handling, the exit dialog, the
 * JavaScript bridge, file chooser results, pay errors shown as toasts, and EventBus events that
 * change the community label.
 */
package com.dorrobex.A6985680418692;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.dorrobex.A6985680418692.activity.doorShep;
import com.dorrobex.A6985680418692.activity.door_authorization;
import com.dorrobex.A6985680418692.activity.visitors_authorization;
import com.dorrobex.A6985680418692.entity.KeyList;
import com.dorrobex.A6985680418692.entity.refresh;
import com.dorrobex.A6985680418692.entity.text;
import com.dorrobex.A6985680418692.entity.up_ui;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestBase {
    /**
     * Base of every portal page URL the tests expect, compared as whole strings after each load.
     */
    private static final String PORTAL = "http://app-portal.example";

    private static SharedPreferences prefs(String name) {
        // Mode 0 is MODE_PRIVATE, so these are the same preference files the activity reads, and a
        // value written here is seen by the launched screen.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** MainActivity as the app starts it; logged in as 张三 when phone is given. */
    private MainActivity main(String phone) {
        // commit() writes synchronously, so the login is on disk before launch() creates the
        // activity; apply() might not have finished in time.
        if (phone != null) {
            prefs("LOG").edit().putInt("id", 1).putString("phone", phone).commit();
        }
        // These statics outlive any one activity, so they are set here rather than left over from
        // an earlier test; a null XqList also lets tests wait for a fresh fetch to fill it.
        Myapplictuon.phone = phone;
        Myapplictuon.XqList = null;
        return launch(MainActivity.class, null);
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.wb);
    }

    private static MainActivity.JavaScriptObject bridge(Activity a) {
        // The object is looked up under "android", the name the page's script calls it by; the
        // cast fails if anything else is registered under that name.
        return (MainActivity.JavaScriptObject) shadowOf(web(a)).getJavascriptInterface("android");
    }

    private static String loaded(Activity a) {
        // Pending main-thread work runs first, so a load posted to the main thread is counted
        // before the last URL is read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    private static void started(Activity a, Class<?> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so consecutive calls
        // see consecutive starts; with nothing started it returns null and the next line throws.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    private static int textColor(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    private static int icon(Activity a, int id) {
        // The background drawable records the resource id it was inflated from, which lets a tab
        // icon be compared directly with an R.drawable id.
        return shadowOf(((ImageView) a.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    private static String label(Activity a) {
        return ((TextView) a.findViewById(R.id.xqname)).getText().toString();
    }

    /** Loading dialog, home page, tabs, title and back button, exit dialog, community label. */
    @Test
    public void tabsTitleBackAndExit() {
        MainActivity main = main(null);
        // The loading dialog is open right after launch; it is kept in a variable because later
        // checks assert that no newer dialog has replaced it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("加载中", ((TextView) loading.findViewById(R.id.tipTextView)).getText().toString());
        // Logged out, the home page is requested with an empty cellphone parameter.
        assertEquals(PORTAL + "/serveType/mobile/appGetServiceType.do?cellphone=", loaded(main));
        // The selected tab's label takes the status_bar colour and the others take main_text; both
        // are read from resources so the test does not depend on their values.
        int marked = main.getColor(R.color.status_bar), plain = main.getColor(R.color.main_text);

        // Each tab click loads that tab's page, shows the selected icon and colour for it, and
        // resets the tab that was selected before; the open-door control is visible only on home.
        click(main, R.id.order);
        assertEquals(PORTAL + "/order/mobile/findAll.do", loaded(main));
        assertEquals(R.drawable.order_top_sel, icon(main, R.id.home_bg));
        assertEquals(marked, textColor(main, R.id.home_t));
        assertEquals(View.GONE, main.findViewById(R.id.opendoor).getVisibility());
        click(main, R.id.my);
        assertEquals(PORTAL + "/cuser/mobile/getMyInfo.do", loaded(main));
        assertEquals(R.drawable.my_top_sele, icon(main, R.id.my_bg));
        assertEquals(R.drawable.order_top, icon(main, R.id.home_bg));
        assertEquals(marked, textColor(main, R.id.my_t));
        assertEquals(plain, textColor(main, R.id.home_t));
        click(main, R.id.home);
        // Only the prefix is compared here, because the home URL may carry query parameters after
        // a click.
        assertTrue(loaded(main).startsWith(PORTAL + "/serveType/mobile/appGetServiceType.do"));
        assertEquals(R.drawable.my_top, icon(main, R.id.my_bg));
        assertEquals(plain, textColor(main, R.id.my_t));
        assertEquals(View.VISIBLE, main.findViewById(R.id.opendoor).getVisibility());

        WebView wv = web(main);
        // l1 is made visible first so the check below can show that a non-home title hides it
        // again.
        main.findViewById(R.id.l1).setVisibility(View.VISIBLE);
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "服务详情");
        assertEquals("服务详情", ((TextView) main.findViewById(R.id.add_address)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.base_back_btn).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.l1).getVisibility());
        // Only the home title hides the back button; any other title, as above, shows it.
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "首页");
        assertEquals(View.GONE, main.findViewById(R.id.base_back_btn).getVisibility());
        // A portal URL is loaded inside the WebView, while a URL on another host leaves the last
        // loaded URL unchanged and is handed out as an ACTION_VIEW intent instead.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, PORTAL + "/order/mobile/findAll.do");
        assertEquals(PORTAL + "/order/mobile/findAll.do", loaded(main));
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://elsewhere.example/");
        assertEquals(PORTAL + "/order/mobile/findAll.do", loaded(main));
        Intent outside = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://elsewhere.example/", outside.getDataString());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history, back navigates the WebView once and opens no dialog, so the latest dialog
        // is still the loading one.
        shadowOf(wv).setCanGoBack(true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertEquals(loading, ShadowDialog.getLatestDialog());
        shadowOf(wv).setCanGoBack(false);
        // A key other than back also opens nothing.
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(loading, ShadowDialog.getLatestDialog());
        // Without history, back opens the exit dialog: cancel closes it and keeps the activity,
        // and determine finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        assertTrue(main.isFinishing());

        main.findViewById(R.id.xqname).performClick();
        started(main, door_authorization.class);
    }

    /** The bridge as the portal's script calls it, logged out, logging in, and out again. */
    @Test
    public void bridgeLoginScreensBarAndPhone() {
        MainActivity main = main(null);
        MainActivity.JavaScriptObject js = bridge(main);
        // Logged out, both authorization calls load the login page instead of starting a screen.
        // The home click in between reloads home, so the second check proves a new login load and
        // not the URL left by the first call.
        js.accessAuthorization();
        assertEquals(PORTAL + "/weixin/login.jsp", loaded(main));
        click(main, R.id.home);
        js.visitorAuthorization();
        assertEquals(PORTAL + "/weixin/login.jsp", loaded(main));

        // getUserInfo stores the id and phone like a login, and the communities are then fetched
        // over the network. waitFor polls until the label and the saved key list are both filled.
        js.getUserInfo(1, "13800000001");
        assertEquals(1, prefs("LOG").getInt("id", -1));
        assertEquals("13800000001", prefs("LOG").getString("phone", ""));
        waitFor("community label", () -> "阳光小区".equals(label(main))
                && prefs("keylist").getString("keylist", null) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.xqname).getVisibility());
        // The backend seed data gives this user two communities.
        assertEquals(2, Myapplictuon.XqList.getExtra().size());
        // Once logged in, the same bridge calls open their native screens.
        js.accessAuthorization();
        started(main, door_authorization.class);
        js.visitorAuthorization();
        started(main, visitors_authorization.class);
        js.accessSettings();
        started(main, doorShep.class);

        // The bar's visibility is checked only after idling the main looper, since the change
        // takes effect there.
        js.hideNavigationBar();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.main_lin).getVisibility());
        js.showNavigationBar();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_lin).getVisibility());

        // Without CALL_PHONE the call asks for that permission, and whatever it starts is not a
        // call; the next line throws if it starts nothing.
        js.phone("10086");
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(main).getNextStartedActivity().getAction()));
        // Once the permission is granted, the number goes out as an ACTION_CALL intent with a tel:
        // URI.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        js.phone("10086");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:10086"), call.getData());

        // editLogin removes the stored id, and the bridge falls back to the login page with no
        // screen started.
        js.editLogin();
        assertFalse(prefs("LOG").contains("id"));
        js.accessAuthorization();
        assertEquals(PORTAL + "/weixin/login.jsp", loaded(main));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A page's file chooser goes out for a result that comes back to the page's callback. */
    @Test
    public void fileUploadReturnsChosenFileOrNull() {
        MainActivity main = main(null);
        WebView wv = web(main);
        // One-element arrays let the lambda record the value it received and whether it ran at
        // all, which separates a null result from a callback that was never called.
        Uri[][] got = new Uri[1][];
        boolean[] called = new boolean[1];
        ValueCallback<Uri[]> page = v -> { got[0] = v; called[0] = true; };
        Uri file = Uri.parse("content://media/external/images/1");

        // Returning true tells the WebView that the app has taken the callback and will answer it.
        assertTrue(shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, page, null));
        // The chooser goes out with REQUEST_SELECT_FILE; receiveResult feeds the reply back
        // through onActivityResult, and the data URI reaches the page as a one-element array.
        ShadowActivity.IntentForResult out = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_SELECT_FILE, out.requestCode);
        Intent chooser = out.intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, got[0]);

        // A cancelled pick must still answer the callback, with null. The WebView expects every
        // chooser request to be answered, so the page sees the cancellation rather than a request
        // left open.
        called[0] = false;
        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, page, null);
        chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(called[0]);
        assertNull(got[0]);
    }

    /** WeChat pay of a known order (WeChat not installed) and of an unknown one. */
    @Test
    public void payKnownAndUnknownOrder() {
        MainActivity main = main(null);
        MainActivity.JavaScriptObject js = bridge(main);
        // Order 1 exists on the backend, so pay parameters come back; WeChat is not installed in
        // the test device, so the app shows the pay-launch failure toast, and the order number
        // from the response can be read back through the bridge.
        js.adnroidAppPay("1");
        waitForToast("调起支付失败");
        assertEquals("20261212000001", js.getOrderNumber());
        // For an unknown id the backend answers with errorcode 1, and the app shows its
        // unknown-error toast.
        js.adnroidAppPay("99");
        waitForToast("未知错误！");
    }

    /** Text / up_ui events set the label; refresh and KeyList events fetch the communities again. */
    @Test
    public void eventsUpdateLabelAndRefetch() {
        MainActivity main = main(null);
        // The phone is set after a logged-out launch so that the refetches below query the backend
        // for this user.
        Myapplictuon.phone = "13800000001";
        text t = new text();
        t.setName("幸福家园");
        // The label is checked right after posting, with no wait, because a text event only sets
        // the label's text.
        EventBus.getDefault().post(t);
        assertEquals("幸福家园", label(main));

        // A refresh event fetches the communities again, stores the first verified one (xqid 1) in
        // the "authorization" preferences, and shows its name.
        EventBus.getDefault().post(new refresh());
        waitFor("first verified community", () -> "阳光小区".equals(label(main)));
        assertEquals(1, prefs("authorization").getInt("xqid", -1));
        assertEquals(2, Myapplictuon.XqList.getExtra().size());

        prefs("authorization").edit().putString("name", "幸福家园").commit();
        // up_ui shows the name saved in the "authorization" preferences and makes the label
        // visible.
        EventBus.getDefault().post(new up_ui(false));
        assertEquals("幸福家园", label(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.xqname).getVisibility());

        // Clearing XqList means the wait below passes only once a KeyList event has caused a new
        // fetch.
        Myapplictuon.XqList = null;
        prefs("authorization").edit().putString("name", "阳光小区").commit();
        EventBus.getDefault().post(new KeyList());
        waitFor("communities again", () -> Myapplictuon.XqList != null && "阳光小区".equals(label(main)));
    }
}
