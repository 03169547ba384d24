package com.dorrobex.A6985680418692;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorrobex.A6985680418692.Application.Myapplictuon;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * Starts the app: the backend stand-in on this machine, the JVM's http proxy and URL2 pointed at
 * it, then the launcher activity under Robolectric (the app's host here). Prints the activity
 * shown and its visible texts. Arguments: the stand-in's port (default: any free one).
 */
public class AppStart {
    /**
     * Static so the Launch test, which JUnitCore builds on its own, can read the port main chose.
     */
    static int port;

    public static void main(String[] args) {
        BackendServer server = BackendServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        port = server.port();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // System.exit also ends any threads the app left running; the exit code reports success.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            // Set inside the test, since Robolectric loads app classes in its own class loader and
            // a value set from main would not be seen.
            Myapplictuon.URL2 = "http://127.0.0.1:" + port;
            Activity shown = Robolectric.buildActivity(welcomeActivity.class).setup().get();
            // let the network answers and the splash delay run their course
            for (int i = 0; i < 40; i++) {
                shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(25);
            }
            Intent next = shadowOf(shown).getNextStartedActivity();
            // Follows each started activity in turn until one starts nothing; an intent without a
            // component also ends the chain.
            while (next != null && next.getComponent() != null) {
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                shadowOf(getMainLooper()).idle();
                next = shadowOf(shown).getNextStartedActivity();
            }
            System.out.println("Activity shown: " + shown.getClass().getSimpleName());
            java.util.List<String> texts = AppTestBase.visibleTexts(shown.getWindow().getDecorView());
            for (String text : texts) {
                System.out.println("  " + text);
            }
            if (texts.isEmpty()) {
                System.out.println("  (no visible text)");
            }
        }
    }
}
