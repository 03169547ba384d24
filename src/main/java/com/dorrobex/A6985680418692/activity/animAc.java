/*
 * Plays the loading animation once on an image and closes itself two seconds later through a
 * handler.
 */
package com.dorrobex.A6985680418692.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dorrobex.A6985680418692.R;

/**
 * 开门动画页面：一键开门扫描时显示，动画播放后自动关闭
 */
public class animAc extends Activity {
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anim);
        ImageView img = (ImageView) findViewById(R.id.anim_img);
        img.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_animation));
        // The 2000 ms delay, not the end of the animation, decides when the page closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending finish if the page is destroyed first, so it does not run on an
        // activity that is already gone.
        handler.removeCallbacksAndMessages(null);
    }
}
