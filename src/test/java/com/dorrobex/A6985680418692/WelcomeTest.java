package com.dorrobex.A6985680418692;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

public class WelcomeTest extends AppTestBase {

    /** J1: the guide pages, the login button only on the last one, and the way to the main screen. */
    @Test
    public void firstLaunchShowsGuideAndLoginOpensMain() {
        welcomeActivity welcome = launch(welcomeActivity.class, null);
        ViewPager vp = (ViewPager) welcome.findViewById(R.id.vp);
        View login = welcome.findViewById(R.id.login);
        assertEquals(View.VISIBLE, vp.getVisibility());
        assertEquals(3, vp.getChildCount());
        assertEquals(View.GONE, login.getVisibility());

        vp.setCurrentItem(1);
        assertEquals(View.GONE, login.getVisibility());
        vp.setCurrentItem(2);
        assertEquals(View.VISIBLE, login.getVisibility());

        login.performClick();
        follow(welcome, MainActivity.class);
    }
}
