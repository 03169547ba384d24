/*
 * Launches welcomeActivity as a returning user, with the guide already seen and a phone saved in
 * preferences, and checks how it reaches MainActivity. The cases are a normal start after the
 * splash, a failing version check, an update prompt (skip, successful download, failed download)
 * and the kept banner. The backend is driven through the base class's server field (setVersion,
 * stop, port), and the version URL is redirected through Myapplictuon.URL2. mainAfter() advances
 * Robolectric's main-looper clock in 100 ms steps until MainActivity is the next started activity,
 * and returns the clock time that passed.
 */
package com.dorrobex.A6985680418692;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;

import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.dorrobex.A6985680418692.view.MyDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

public class WelcomeReturnTest extends AppTestBase {

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A returning user's launch: guide seen, user 张三 saved at login. */
    private welcomeActivity returning() {
        // "one" in ONE marks the guide as seen, and the phone goes into both the "user" and "LOG"
        // preferences. The statics are cleared so the assertions show that the launch itself
        // loaded them.
        prefs("ONE").edit().putBoolean("one", true).commit();
        prefs("user").edit().putString("phone", "13800000001").commit();
        prefs("LOG").edit().putString("phone", "13800000001").commit();
        Myapplictuon.phone = null;
        Myapplictuon.Name = null;
        return launch(welcomeActivity.class, null);
    }

    private static boolean started(Activity from, Class<?> type) {
        // peek leaves the intent queued, so mainAfter can poll repeatedly and later checks still
        // see the same start; it returns false when nothing has been started.
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next != null && type.getName().equals(next.getComponent().getClassName());
    }

    /** Lets the clock run until the activity starts main; returns the time it took. */
    private long mainAfter(Activity from) {
        // Under Robolectric, uptimeMillis is the looper's fake clock, so the difference is how far
        // idleFor moved it; a result of 3000 or more means the splash waited at least 3 s of that
        // clock.
        long t0 = SystemClock.uptimeMillis();
        waitFor("main", () -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return started(from, MainActivity.class);
        });
        return SystemClock.uptimeMillis() - t0;
    }

    /** Splash, version not newer, after 3 s the saved user loaded, main opened, community stored. */
    @Test
    public void returningLaunchLoadsUserAndChoosesCommunity() {
        welcomeActivity welcome = returning();
        // For a returning user the splash image shows and the guide pager stays hidden.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.vp).getVisibility());

        assertTrue(mainAfter(welcome) >= 3000);
        assertTrue(welcome.isFinishing());
        assertEquals("13800000001", Myapplictuon.phone);
        // The community is chosen over the network after MainActivity has started, so its values
        // are awaited rather than asserted at once.
        waitFor("community", () -> prefs("authorization").getInt("xqid", -1) == 1
                && "张三".equals(Myapplictuon.Name));
        assertEquals("阳光小区", prefs("authorization").getString("name", null));
        assertEquals("阳光小区", Myapplictuon.xqname);
        assertEquals(1, prefs("user").getInt("uid", 0));
    }

    /** A failed version check never blocks the start. */
    @Test
    public void returningLaunchGoesOnWhenVersionCheckFails() {
        // The server answers any unknown path with 404, so the version check fails, and the start
        // must still go on after the splash delay.
        Myapplictuon.URL2 = "http://127.0.0.1:" + server.port() + "/gone";
        assertTrue(mainAfter(returning()) >= 3000);
    }

    /** A newer version: skip opens main; update downloads, deletes the unsigned file, opens main, as after a failed download. */
    @Test
    public void updatePromptSkipsOrDownloadsAndDeletesUnsignedFile() {
        // A higher served version code makes the check offer an update.
        server.setVersion(2);
        welcomeActivity welcome = returning();
        waitFor("prompt", () -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // t1 skips the update: the prompt closes and MainActivity starts; the intent is then taken
        // off the queue.
        prompt.findViewById(R.id.t1).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(started(welcome, MainActivity.class));
        shadowOf(welcome).getNextStartedActivity();

        welcome = launch(welcomeActivity.class, null);
        // getLatestDialog can still return the earlier prompt, so the wait requires a different
        // MyDialog.
        waitFor("prompt", () -> ShadowDialog.getLatestDialog() != prompt
                && ShadowDialog.getLatestDialog() instanceof MyDialog);
        // t2 starts the download behind a progress dialog. When main opens, the dialog is closed
        // at 99% or more, the lz directory exists on external storage, and the downloaded lz.apk
        // is no longer there.
        ShadowDialog.getLatestDialog().findViewById(R.id.t2).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        welcomeActivity w = welcome;
        waitFor("download", () -> started(w, MainActivity.class));
        assertFalse(progress.isShowing());
        assertTrue(progress.getProgress() >= 99);
        File dir = new File(Environment.getExternalStorageDirectory(), "lz");
        assertTrue(dir.isDirectory());
        assertFalse(new File(dir, "lz.apk").exists());

        welcomeActivity failing = launch(welcomeActivity.class, null);
        waitFor("prompt", () -> ShadowDialog.getLatestDialog() != progress
                && ShadowDialog.getLatestDialog() instanceof MyDialog);
        // With the server stopped, the download fails, yet main still opens and the progress
        // dialog is closed.
        server.stop(); // the download cannot be had
        ShadowDialog.getLatestDialog().findViewById(R.id.t2).performClick();
        ProgressDialog stuck = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor("failed download", () -> started(failing, MainActivity.class));
        assertFalse(stuck.isShowing());
    }

    /** The banner answered with code 1 is kept in Myapplictuon.Banner. */
    @Test
    public void welcomeKeepsBanner() {
        // Banner is cleared so the wait only passes once this launch has stored the backend's
        // answer.
        Myapplictuon.Banner = null;
        launch(welcomeActivity.class, null);
        waitFor("banner", () -> Myapplictuon.Banner != null);
        assertEquals(1, Myapplictuon.Banner.getCode());
        assertEquals("社区服务", Myapplictuon.Banner.getExtra().get(0).getTitle());
    }
}
