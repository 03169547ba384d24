package com.dorrobex.A6985680418692;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.dorrobex.A6985680418692.activity.Verification_code_login;
import com.dorrobex.A6985680418692.activity.agreement;
import com.dorrobex.A6985680418692.activity.forget_pwa;
import com.dorrobex.A6985680418692.activity.login;
import com.dorrobex.A6985680418692.activity.registered;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * Banner and phone are static, so they outlive a single test; clearing them keeps the later
     * asserts on them from passing on a value an earlier test left.
     */
    @Before
    public void forget() {
        Myapplictuon.Banner = null;
        Myapplictuon.phone = null;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Waits up to the base's 10 s for MainActivity to be the next started activity, then requires
     * the page itself to be finishing.
     */
    private void waitMain(Activity from) {
        waitFor("main", () -> {
            // Each poll takes one intent off the queue, so a started activity other than
            // MainActivity is dropped and the wait goes on.
            Intent next = shadowOf(from).getNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(from.isFinishing());
    }

    private login typed(String phone, String pwa) {
        login page = launch(login.class, null);
        type(page, R.id.phone, phone);
        type(page, R.id.pwa, pwa);
        return page;
    }

    /** Asks for a code and checks the toast and the 60 s countdown on the button. */
    private void sendCode(Activity page, int button) {
        // Cleared first so that a "发送成功！" left by an earlier send in the same test cannot satisfy
        // the wait.
        ShadowToast.reset();
        click(page, button);
        waitForToast("发送成功！");
        TextView b = (TextView) page.findViewById(button);
        // Read straight after the success toast, so the countdown must show its first value, 60,
        // and not a later tick.
        assertEquals("60秒后可重新发送", b.getText().toString());
        assertFalse(b.isClickable());
    }

    /** Password login stores the user, chooses the verified community, keeps the banner, opens main. */
    @Test
    public void passwordLoginOpensMain() {
        login page = typed("13800000001", "123456");
        // The "one" flag in ONE is already true once the login screen is up, before any click.
        assertTrue(prefs("ONE").getBoolean("one", false));
        click(page, R.id.login);
        waitMain(page);
        assertEquals("13800000001", prefs("user").getString("phone", null));
        assertEquals("张三", prefs("user").getString("nickName", null));
        assertEquals(1, prefs("authorization").getInt("xqid", -1));
        assertEquals("13800000001", Myapplictuon.phone);
        assertNotNull(Myapplictuon.Banner);
    }

    /** Waits for the toast and checks that the loading dialog is closed. */
    private void closedWith(String toast) {
        waitForToast(toast);
        // Takes for granted that a loading dialog was shown; with none, getLatestDialog gives null
        // and this throws.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Wrong password and a 10-digit phone are refused with their toasts. */
    @Test
    public void passwordLoginErrors() {
        login page = typed("13800000001", "654321");
        click(page, R.id.login);
        waitForToast("手机号码或密码不正确！");
        // Ten digits are refused on the device, so the toast is read at once, with no wait and no
        // request.
        type(page, R.id.phone, "1380000000");
        click(page, R.id.login);
        assertEquals("输入正确的手机号码和密码！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).peekNextStartedActivity());
        assertNull(prefs("user").getString("phone", null));
    }

    /** A user with only a pending house gets no community chosen, and still reaches main. */
    @Test
    public void pendingHouseIsNotChosen() {
        login page = typed("13800000002", "123456");
        click(page, R.id.login);
        waitMain(page);
        // -1 is the default passed in, so it means no xqid was stored at all.
        assertEquals(-1, prefs("authorization").getInt("xqid", -1));
        assertFalse(Myapplictuon.IsXiaoqu);
    }

    /** Register from the login screen: a known mobile refused, code and countdown, a wrong code refused, auto login. */
    @Test
    public void registerWithCodeLogsIn() {
        login start = launch(login.class, null);
        click(start, R.id.rg);
        registered page = follow(start, registered.class);
        type(page, R.id.phone, "13800000001");
        click(page, R.id.get_code);
        waitForToast("该手机号已注册");
        // A mobile that is already known leaves the button label as it was, with no countdown.
        assertEquals("获取验证码", ((TextView) page.findViewById(R.id.get_code)).getText().toString());
        type(page, R.id.phone, "13900000009");
        sendCode(page, R.id.get_code);
        type(page, R.id.pwa, "abc123");
        type(page, R.id.code, "0");
        click(page, R.id.register);
        waitForToast("验证码错误");
        type(page, R.id.code, server.lastCode("13900000009", "register"));
        click(page, R.id.register);
        waitMain(page);
        assertEquals("13900000009", prefs("user").getString("phone", null));
        assertEquals("abc123", prefs("user").getString("pwa", null));
    }

    /** A password with spaces around it, '&' and '%' registers and logs in; a failed banner still opens main. */
    @Test
    public void reservedCharactersInPassword() {
        server.refuse("/app/api/v1/cms/banner", 500);
        registered page = launch(registered.class, null);
        type(page, R.id.phone, "13900000009");
        sendCode(page, R.id.get_code);
        // The login below uses "a&b %25" without the spaces, so registering must drop the outer
        // spaces and keep '&', the space and "%25" as typed.
        type(page, R.id.pwa, " a&b %25 ");
        type(page, R.id.code, server.lastCode("13900000009", "register"));
        click(page, R.id.register);
        waitMain(page);
        login again = typed("13900000009", "a&b %25");
        click(again, R.id.login);
        waitMain(again);
    }

    /** A refused community list after the login closes the dialog with the server's msg. */
    @Test
    public void communityListRefused() {
        // Refused with status 200, the answer carries the server's msg "已拒绝" rather than an HTTP
        // failure.
        server.refuse("/app/api/v1/cms/findResidentsEntranceGuardXiaoqu", 200);
        login start = typed("13800000001", "123456");
        click(start, R.id.login);
        closedWith("已拒绝");
        registered page = launch(registered.class, null);
        type(page, R.id.phone, "13900000009");
        sendCode(page, R.id.get_code);
        type(page, R.id.pwa, "abc123");
        type(page, R.id.code, server.lastCode("13900000009", "register"));
        // The first closedWith left "已拒绝" as the latest toast; without a reset the second would
        // pass at once.
        ShadowToast.reset();
        click(page, R.id.register);
        closedWith("已拒绝");
    }

    /** A send-code request that fails says so and frees its button. */
    @Test
    public void sendCodeFailureFreesTheButton() {
        registered reg = launch(registered.class, null);
        forget_pwa fp = launch(forget_pwa.class, null);
        // Stopped after both screens are up, so each send-code request fails on the network.
        server.stop();
        for (Activity page : new Activity[] {reg, fp}) {
            // The two screens give their send-code button different ids.
            int button = page == reg ? R.id.get_code : R.id.getcode;
            ShadowToast.reset();
            type(page, R.id.phone, "13800000002");
            click(page, button);
            waitForToast("网络错误！");
            TextView b = (TextView) page.findViewById(button);
            assertEquals("获取验证码", b.getText().toString());
            assertTrue(b.isClickable());
        }
    }

    /** A refused or failed login after the code check, and a failed check, close the dialog; a failed banner still opens main. */
    @Test
    public void codeLoginFailures() {
        server.refuse("/app/api/v1/cms/banner", 500);
        Verification_code_login page = launch(Verification_code_login.class, null);
        type(page, R.id.phone, "13800000001");
        sendCode(page, R.id.get_code);
        type(page, R.id.code, server.lastCode("13800000001", "login"));
        click(page, R.id.login);
        waitMain(page);
        page = launch(Verification_code_login.class, null);
        type(page, R.id.phone, "13800000001");
        // 200 ends with the server's refusal msg, 500 with "网络错误！".
        for (int status : new int[] {200, 500}) {
            server.refuse("/app/api/v1/account/loginscode", status);
            sendCode(page, R.id.get_code);
            type(page, R.id.code, server.lastCode("13800000001", "login"));
            click(page, R.id.login);
            closedWith(status == 200 ? "已拒绝" : "网络错误！");
        }
        // Clears the "网络错误！" left by the 500 round so the next wait needs a new toast.
        ShadowToast.reset();
        // With the server gone, the code check itself fails before any login request.
        server.stop();
        click(page, R.id.login);
        closedWith("网络错误！");
    }

    /** Code login from the login screen; a wrong code is refused. */
    @Test
    public void codeLoginOpensMain() {
        login start = launch(login.class, null);
        click(start, R.id.v_code_login);
        Verification_code_login page = follow(start, Verification_code_login.class);
        type(page, R.id.phone, "13800000001");
        sendCode(page, R.id.get_code);
        type(page, R.id.code, "0");
        click(page, R.id.login);
        waitForToast("手机号码或验证码不正确！");
        type(page, R.id.code, server.lastCode("13800000001", "login"));
        click(page, R.id.login);
        waitMain(page);
        assertEquals("13800000001", prefs("user").getString("phone", null));
        assertEquals(1, prefs("authorization").getInt("xqid", -1));
    }

    /** Forgot password: an empty one refused, code, new password, 修改成功 and close; the new password then logs in. */
    @Test
    public void forgotPasswordThenLogin() {
        // The password typed here is the one set on the forget screen, so clicking login on this
        // page afterwards tests the new password.
        login start = typed("13800000002", "65&4 %21");
        click(start, R.id.forget_pwa);
        forget_pwa page = follow(start, forget_pwa.class);
        type(page, R.id.phone, "13800000002");
        sendCode(page, R.id.getcode);
        type(page, R.id.code, server.lastCode("13800000002", "forgetpwd"));
        click(page, R.id.up_paw);
        // Refused on the device with an empty password, so the toast is read without waiting.
        assertEquals("输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        type(page, R.id.pwa, "65&4 %21");
        click(page, R.id.up_paw);
        waitForToast("修改成功！");
        // A successful change closes the forget screen and returns to the login screen.
        assertTrue(page.isFinishing());
        click(start, R.id.login);
        waitMain(start);
    }

    /** The agreement opens from the register screen and closes with its back button. */
    @Test
    public void agreementOpensFromRegister() {
        registered page = launch(registered.class, null);
        click(page, R.id.agreement);
        agreement shown = follow(page, agreement.class);
        click(shown, R.id.base_back_btn);
        assertTrue(shown.isFinishing());
    }
}
