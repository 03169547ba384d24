/*
 * Checks that doorShep saves its switches and seek bars into preferences that other screens read,
 * and that the proximity switch asks for confirmation before staying on. Each switch keeps its
 * state under isChecked in a preferences file of its own, read by on; drag replays the seek bar
 * listener's touch sequence around a progress change.
 */
package com.dorrobex.A6985680418692;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.dorrobex.A6985680418692.activity.doorShep;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DoorSettingsTest extends AppTestBase {

    /** Switches and seek bars are saved where MainActivity reads them; proximity asks first. */
    @Test
    public void settingsAreSavedAndProximityAsks() {
        doorShep shep = launch(doorShep.class, null);
        click(shep, R.id.mCheckSwithcButton);
        click(shep, R.id.bright_screen);
        assertFalse(on(shep, "CheckSwitchButton"));
        assertTrue(on(shep, "brightScreen"));

        drag(shep, R.id.mySeekBar, 120);
        drag(shep, R.id.mySeekBar2, 8);
        drag(shep, R.id.mySeekBar3, 30);
        SharedPreferences lj = shep.getSharedPreferences("LJ", 0);
        assertEquals(120, lj.getInt("kmDistance", 0));
        assertEquals(8, lj.getInt("kmSensitivity", 0));
        // kmDistance and kmdistance differ only in case, so they are separate keys holding 120 and
        // 30.
        assertEquals(30, lj.getInt("kmdistance", 0));

        // Turning this switch on sets the static Myapplictuon.isChecked at once; the negative
        // button must undo the switch, its preference and the flag.
        click(shep, R.id.mCloseSwithcButton);
        assertTrue(on(shep, "mCloseSwithcButton"));
        assertTrue(Myapplictuon.isChecked);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(((CompoundButton) shep.findViewById(R.id.mCloseSwithcButton)).isChecked());
        assertFalse(on(shep, "mCloseSwithcButton"));
        assertFalse(Myapplictuon.isChecked);
    }

    private static boolean on(doorShep shep, String prefs) {
        return shep.getSharedPreferences(prefs, 0).getBoolean("isChecked", false);
    }

    /**
     * Replays a touch drag by calling the listener's start, then setProgress, then stop, so any
     * save done when tracking stops runs as it would for a real drag.
     */
    private static void drag(doorShep shep, int id, int progress) {
        SeekBar bar = (SeekBar) shep.findViewById(id);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        l.onStopTrackingTouch(bar);
    }
}
