/*
 * Covers a first launch, with no guide flag saved. The welcome screen shows a three-page guide
 * pager, shows the login button only on the last page and saves the "one" flag there, and the
 * login button leads to MainActivity. Destroying the screen asks for location permission, or, once
 * that is granted, registers a single GPS listener that is removed after the first fix.
 */
package com.dorrobex.A6985680418692;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

public class WelcomeTest extends AppTestBase {

    /** The guide pages, the login button only on the last one, and the way to the main screen. */
    @Test
    public void firstLaunchShowsGuideAndLoginOpensMain() {
        welcomeActivity welcome = launch(welcomeActivity.class, null);
        ViewPager vp = (ViewPager) welcome.findViewById(R.id.vp);
        View login = welcome.findViewById(R.id.login);
        assertEquals(View.VISIBLE, vp.getVisibility());
        assertEquals(3, vp.getChildCount());
        assertEquals(View.GONE, login.getVisibility());

        // Page index 1 neither shows the button nor saves the flag; reaching index 2 does both.
        vp.setCurrentItem(1);
        assertEquals(View.GONE, login.getVisibility());
        assertFalse(welcome.getSharedPreferences("ONE", Context.MODE_PRIVATE).getBoolean("one", false));
        vp.setCurrentItem(2);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertTrue(welcome.getSharedPreferences("ONE", Context.MODE_PRIVATE).getBoolean("one", false));

        login.performClick();
        follow(welcome, MainActivity.class);
    }

    /** Leaving the guide asks for location first; once allowed, GPS is asked for one fix only. */
    @Test
    public void leavingAsksForLocationOrOneFix() {
        // Without location permissions, destroying the activity requests them.
        welcomeActivity first = launch(welcomeActivity.class, null);
        destroy(first);
        assertNotNull(shadowOf(first).getLastRequestedPermission());

        // With both permissions granted, one listener is registered, and it is gone after one
        // simulated fix, so the screen asks for a single update only.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        destroy(launch(welcomeActivity.class, null));
        ShadowLocationManager gps = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(LocationManager.class));
        assertEquals(1, gps.getLocationUpdateListeners().size());
        gps.simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        assertEquals(0, gps.getLocationUpdateListeners().size());
    }
}
