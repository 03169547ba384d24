package com.dorrobex.A6985680418692;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.intelligoo.sdk.ReadersInRange;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Shared set-up of the tests: a fresh backend stand-in for each test, reached through the JVM's
 * http proxy as the start does, and the activities each test built, destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() {
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Myapplictuon.URL2 = "http://127.0.0.1:" + server.port();
        // Cleared before each test so that nothing an earlier test left in it is seen.
        ReadersInRange.clear();
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : controllers) {
            try {
                // Throws when the app already finished and destroyed the activity; that case is
                // ignored.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app itself
            }
        }
        // Runs the callbacks posted during teardown before the server goes away.
        shadowOf(getMainLooper()).idle();
        server.stop();
    }

    /** Creates, starts and resumes the activity, as the system does. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null
                ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        // Recorded so that stopServer tears it down after the test.
        controllers.add(controller);
        return controller.setup().get();
    }

    /** Pauses, stops and destroys the activity, as the system does when it goes away. */
    protected void destroy(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                // Removing inside the loop is safe only because of the return right after; going
                // on iterating would throw ConcurrentModificationException.
                controllers.remove(controller);
                return;
            }
        }
    }

    /** Launches the activity that the given one asked to start, checking its class. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        // This takes the intent off the queue, so a mismatch cannot be retried; a missing one is
        // reported as "got null".
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return launch(type, next);
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected void waitFor(String what, BooleanSupplier condition) {
        // A wall-clock limit of 10 s; each round idles the looper, then sleeps 20 ms so network
        // threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    protected void waitForToast(String text) {
        // Only the latest toast is compared, so an identical earlier toast matches at once;
        // callers reset ShadowToast when that matters.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so that work the click posted runs before the caller checks anything.
        shadowOf(getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // Skips the whole subtree of any view that is not VISIBLE, both INVISIBLE and GONE.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
