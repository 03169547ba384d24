/*
 * Base activity that colors the window's status bar with the status_bar color resource through
 * StatusBarUtils, right after super.onCreate has set up the activity.
 */
package com.dorrobex.A6985680418692;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.dorrobex.A6985680418692.Uitl.StatusBarUtils;

public class BarActivity extends Activity {

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColorred(this, R.color.status_bar);
    }
}
