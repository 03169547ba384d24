/*
 * Shows the user agreement layout under a tinted status bar. Both the l1 area and the back button
 * finish the activity, and that is all the page does.
 */
package com.dorrobex.A6985680418692.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorrobex.A6985680418692.R;
import com.dorrobex.A6985680418692.Uitl.StatusBarUtils;

/**
 * 用户协议页面
 */
public class agreement extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColorred(this, R.color.status_bar);
        setContentView(R.layout.activity_agreement);
        // One listener serves both back targets.
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.l1).setOnClickListener(back);
        findViewById(R.id.base_back_btn).setOnClickListener(back);
    }
}
