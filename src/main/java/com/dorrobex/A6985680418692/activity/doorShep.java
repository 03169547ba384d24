/*
 * Settings screen with three switches and three sliders, each backed by shared preferences and
 * loaded in onCreate before any listener is attached. Slider values are also mirrored into static
 * fields on Myapplictuon when the screen opens and whenever a drag ends. Two of the switches
 * broadcast a sensor_eb event with their new state over EventBus. Turning mCloseSwithcButton on
 * opens a confirmation dialog whose cancel button turns it back off, stores false and broadcasts
 * false.
 */
package com.dorrobex.A6985680418692.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.dorrobex.A6985680418692.BarActivity;
import com.dorrobex.A6985680418692.R;
import com.dorrobex.A6985680418692.entity.sensor_eb;
import com.dorrobex.A6985680418692.view.CheckSwitchButton;

import org.greenrobot.eventbus.EventBus;

public class doorShep extends BarActivity {

	/**
	 * Stored in the preference file "CheckSwitchButton" under key "isChecked", defaulting to true;
	 * each change posts a sensor_eb event.
	 */
	private CheckSwitchButton mCheckSwithcButton;
	/**
	 * Stored in the preference file "mCloseSwithcButton" under key "isChecked", defaulting to
	 * false; it also drives Myapplictuon.isChecked and the confirmation dialog.
	 */
	private CheckSwitchButton mCloseSwithcButton;
	/**
	 * Stored in the preference file "brightScreen" under key "isChecked", defaulting to false;
	 * unlike the other two switches, it posts no event.
	 */
	private CheckSwitchButton bright_screen;// 亮屏
	// 定义一个AlertDialog对象
	private AlertDialog myDialog;
	/**
	 * The sliders map to kmDistance (range 0..200), kmSensitivity (0..10) and kmdistance (0..100),
	 * all kept in the preference file "LJ".
	 */
	private SeekBar mySeekBar, mySeekBar2, mySeekBar3;
	/**
	 * Holds the most recent confirmation dialog so its cancel handler can dismiss it.
	 */
	private AlertDialog show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doorshep);
		mCheckSwithcButton = (CheckSwitchButton) findViewById(R.id.mCheckSwithcButton);
		mCloseSwithcButton = (CheckSwitchButton) findViewById(R.id.mCloseSwithcButton);
		bright_screen = (CheckSwitchButton) findViewById(R.id.bright_screen);

		// The three switch files all use the same key name "isChecked", so the file name alone
		// tells them apart.
		SharedPreferences sharedPreferences = getSharedPreferences(
				"CheckSwitchButton", Activity.MODE_PRIVATE);
		boolean isChecked = sharedPreferences.getBoolean("isChecked", true);
		// The checked state is set before setListener runs, so restoring saved states writes
		// nothing back and posts no event.
		mCheckSwithcButton.setChecked(isChecked);

		SharedPreferences closeSwitch = getSharedPreferences("mCloseSwithcButton",
				Activity.MODE_PRIVATE);
		boolean isOpen = closeSwitch.getBoolean("isChecked", false);
		mCloseSwithcButton.setChecked(isOpen);

		SharedPreferences brightScreen = getSharedPreferences("brightScreen",
				Activity.MODE_PRIVATE);
		boolean isCheckOn = brightScreen.getBoolean("isChecked", false);
		bright_screen.setChecked(isCheckOn);

		SharedPreferences lj = getSharedPreferences("LJ",
				Activity.MODE_PRIVATE);

		// The defaults apply only before the first save, for example kmDistance 90 of 200 and
		// kmSensitivity 6 of 10; after that, the statics hold whatever the sliders last stored.
		Myapplictuon.kmDistance = lj.getInt("kmDistance", 90);
		Myapplictuon.kmSensitivity = lj.getInt("kmSensitivity", 6);
		Myapplictuon.kmdistance = lj.getInt("kmdistance", 10);


		Log.e("tag", Myapplictuon.kmSensitivity + "-------kmSensitivity----1--");
		mySeekBar = (SeekBar) findViewById(R.id.mySeekBar);
		mySeekBar2 = (SeekBar) findViewById(R.id.mySeekBar2);
		mySeekBar3 = (SeekBar) findViewById(R.id.mySeekBar3);
		// 允许格子的最大值
		mySeekBar3.setMax(100);//100中格子
		// Each max is set before its progress, so a saved value such as 90 is not limited by the
		// SeekBar default max of 100 (this matters for mySeekBar, whose saved value can reach
		// 200).
		mySeekBar3.setProgress(Myapplictuon.kmdistance);
		
		mySeekBar2.setMax(10);
		mySeekBar2.setProgress(Myapplictuon.kmSensitivity);
		
		// 允许格子的最大值
		mySeekBar.setMax(200);//200中格子
		mySeekBar.setProgress(Myapplictuon.kmDistance);
		// The listeners must be attached after the restored values are applied, or restoring them
		// would trigger the write-back handlers.
		setListener();
		finishAt();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private void finishAt() {
		TextView finsh = (TextView) findViewById(R.id.finsh);
		ImageView base_back_btn = (ImageView) findViewById(R.id.base_back_btn);
		finsh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		base_back_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setListener() {
		mCloseSwithcButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SharedPreferences sharedPreferences = getSharedPreferences(
								"mCloseSwithcButton", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						Myapplictuon.isChecked = isChecked;
						editor.putBoolean("isChecked", isChecked);
						// The dialog does not block, so commit below still stores true at once; if
						// the user cancels, the dialog handler later overwrites it with false.
						if (isChecked) {
							// 创建一个Alert对话框
							creatAlertDialog();
						}
						editor.commit();

						// Subscribers receive the same sensor_eb type from both mCloseSwithcButton
						// and mCheckSwithcButton, carrying only the new boolean.
						EventBus.getDefault().post(new sensor_eb(isChecked));
					}
				});
		mCheckSwithcButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SharedPreferences sharedPreferences = getSharedPreferences(
								"CheckSwitchButton", Activity.MODE_PRIVATE);
						Editor editor = sharedPreferences.edit();
						editor.putBoolean("isChecked", isChecked);
						editor.commit();

						EventBus.getDefault().post(new sensor_eb(isChecked));
					}
				});
		// 亮屏
		bright_screen
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SharedPreferences sharedPreferences = getSharedPreferences(
								"brightScreen", Activity.MODE_PRIVATE);
						Editor editor = sharedPreferences.edit();
						editor.putBoolean("isChecked", isChecked);
						editor.commit();
					}
				});

		// 靠近距离
		mySeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					// 当拖动条的滑块位置发生改变时触发该方法
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					// The value is stored only when a touch on the slider ends, so intermediate
					// positions during a drag update neither the static field nor the preferences.
					public void onStopTrackingTouch(SeekBar seekBar) {
						Myapplictuon.kmDistance = mySeekBar.getProgress();
						SharedPreferences lj = getSharedPreferences("LJ",
								Activity.MODE_PRIVATE);
						Editor editor = lj.edit();
						editor.putInt("kmDistance", mySeekBar.getProgress());
						editor.commit();
					}
				});

		// 敏感度
		mySeekBar2
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					// 当拖动条的滑块位置发生改变时触发该方法
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					public void onStopTrackingTouch(SeekBar seekBar) {
						// The static field is updated first and then persisted, so other readers
						// of Myapplictuon see the new sensitivity even before the commit finishes.
						Myapplictuon.kmSensitivity = mySeekBar2.getProgress();
						Log.e("tag", Myapplictuon.kmSensitivity +"-------kmSensitivity------"+ mySeekBar2.getProgress());

						SharedPreferences lj = getSharedPreferences("LJ",
								Activity.MODE_PRIVATE);
						Editor editor = lj.edit();
						editor.putInt("kmSensitivity",
								Myapplictuon.kmSensitivity);
						editor.commit();
					}
				});
		// 距离
		mySeekBar3
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					// 当拖动条的滑块位置发生改变时触发该方法
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					public void onStopTrackingTouch(SeekBar seekBar) {
						Myapplictuon.kmdistance = mySeekBar3.getProgress();
						Log.e("tag", Myapplictuon.kmdistance+"-------kmSensitivity------"+ mySeekBar3.getProgress());
						SharedPreferences lj = getSharedPreferences("LJ",
								Activity.MODE_PRIVATE);
						Editor editor = lj.edit();
						editor.putInt("kmdistance",Myapplictuon.kmdistance);
						editor.commit();
					}
				});
	}

	/**
	 * Passing null as the positive listener leaves the switch on and simply closes the dialog;
	 * only the negative button reverts the state.
	 */
	private void creatAlertDialog() {
		show = new AlertDialog.Builder(this)
				// 设置dialog是否可以按返回键取消
				.setCancelable(false)
				// 设置对话框的标题
				.setTitle("提示")
				// 设置对话框的内容
				.setMessage("打开靠近开门功能，将会一直占用手机蓝牙，并增加一些耗电量，您确认要打开吗！")
				// 设置对话框的按钮
				.setPositiveButton("确定", null)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// This resets the switch in the UI; the lines that follow then store
						// false, clear Myapplictuon.isChecked and tell subscribers it is off.
						mCloseSwithcButton.setChecked(false);
						SharedPreferences sharedPreferences = getSharedPreferences(
								"mCloseSwithcButton", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						Myapplictuon.isChecked = false;
						editor.putBoolean("isChecked", false);
						
						editor.commit();
						EventBus.getDefault().post(new sensor_eb(false));
						show.dismiss();// 让dialog消失
					}
				}).show();// 创建按钮并显示对话框
	}

}
