/*
 * Hosts a WebView-based resident portal and adds native door opening over Bluetooth through the
 * LibDevModel SDK. Page script calls into the activity through the JavaScriptObject bridge, and
 * because those calls do not arrive on the UI thread, most screen changes are sent as numbered
 * messages to the handler. Login state lives in the static id, which is -1 when logged out. The
 * door keys live in the static keyList: getResidentsKey fetches them, caches them as a serialized
 * string in preferences, and reads the cache back when the request fails. A door can be opened by
 * button, by shaking the phone, on screen-on or by a five-second polling loop, and the static Next
 * flag gates the shake and polling paths so a new scan waits for the previous one. EventBus events
 * from other screens refresh the keys, the community selector and the shake listener.
 */
package com.dorrobex.A6985680418692;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.dorrobex.A6985680418692.BroadcastReceiver.ScreenObserver;
import com.dorrobex.A6985680418692.Uitl.BluetoothManager;
import com.dorrobex.A6985680418692.Uitl.CustomWebChromeClient;
import com.dorrobex.A6985680418692.Uitl.StatusBarUtils;
import com.dorrobex.A6985680418692.activity.animAc;
import com.dorrobex.A6985680418692.activity.doorShep;
import com.dorrobex.A6985680418692.activity.door_authorization;
import com.dorrobex.A6985680418692.activity.visitors_authorization;
import com.dorrobex.A6985680418692.entity.KeyList;
import com.dorrobex.A6985680418692.entity.refresh;
import com.dorrobex.A6985680418692.entity.sensor_eb;
import com.dorrobex.A6985680418692.entity.text;
import com.dorrobex.A6985680418692.entity.toOrderList;
import com.dorrobex.A6985680418692.entity.up_ui;
import com.dorrobex.A6985680418692.entity.wxpay;
import com.dorrobex.A6985680418692.entity.xqList;
import com.dorrobex.A6985680418692.fragment.myFragment;
import com.dorrobex.A6985680418692.fragment.openDoorFragment;
import com.dorrobex.A6985680418692.fragment.orderFragment;
import com.google.gson.Gson;
import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.intelligoo.sdk.ScanCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the four bottom-bar views; the fields below hold dialogs, layout
 * views and the payment and session state that the network callbacks write.
 */
@SuppressLint("JavascriptInterface")
public class MainActivity extends FragmentActivity implements
		android.view.View.OnClickListener {
	/**
	 * File-chooser callbacks for the WebView: the single-Uri form serves releases before Lollipop
	 * and the array form serves Lollipop and later. onActivityResult delivers the picked file to
	 * whichever one is set and then nulls it.
	 */
	public ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> uploadMessage;
	/**
	 * Both request codes are passed to CustomWebChromeClient and matched again in
	 * onActivityResult.
	 */
	public static final int REQUEST_SELECT_FILE = 100;
	public final static int FILECHOOSER_RESULTCODE = 1;
	private LinearLayout home;
	private LinearLayout mainlin;
	private TextView main_title;
	private ImageView base_back_bt;
	private TextView home_t, my_t;
	private ImageView opendoor, home_bg, my_bg;
	private TextView city_locate_state;
	private AlertDialog myDialog, show, show1, show2, show3, show4,
			showfailure;
	private AlertDialog myDialog1;
	private Dialog loadingDialog;
	private IWXAPI api;
	/**
	 * Set to 1 or 0 by the response callback in getLogin.
	 */
	private int loginSucceeded;
	private wxpay wxPayResult;
	private LinearLayout l1, open_door2;
	private boolean isChecked;
	/**
	 * Set to 1 or 0 by the response callback in getLoginState.
	 */
	private int sessionInvalid;
	private ScreenObserver mScreenObserver;
	/**
	 * Sent as the JSESSIONID cookie by getLoginState and replaced by the data field of every login
	 * response.
	 */
	String sessionId = "";
	/**
	 * Becomes false once the community list comes back empty, after which onReceivedTitle keeps
	 * the selector row hidden even on the home title.
	 */
	private boolean xqXs = true;
	/**
	 * Filled by getPay from the first data entry of a successful payment response and handed to
	 * page script by getOrderNumber; it stays null until then.
	 */
	private String ordernumber;

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * EventBus delivers on the main thread, so the WebView can be driven directly; this event
	 * sends the WebView to the payment-success page.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(toOrderList event) {
		Log.e("tag", "跳转");
		myWebView.loadUrl("http://app-portal.example/weixin/paySuccess.jsp");
	}

	/**
	 * Replaces the community label text with the event's name, without changing its visibility.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(text event) {

		Log.e("tag", "----text" + event.getName());
		TextView city_locate_state = (TextView) this
				.findViewById(R.id.xqname);
		city_locate_state.setText(event.getName());
	}

	/**
	 * Re-fetches both the community list and the door keys.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(refresh event) {

		getPopList();
		getResidentsKey();

	}

	/**
	 * Adopts a key list supplied by another screen instead of fetching one, then refreshes the
	 * community list.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(KeyList event) {

		getPopList();
		keyList = event;
	}

	/**
	 * Rereads the saved community name from the authorization preferences and makes the label
	 * visible, even when the saved name is empty.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(up_ui event) {

		SharedPreferences authorization = getSharedPreferences("authorization", MODE_PRIVATE);
		String name = authorization.getString("name", "");
		TextView city_locate_state = (TextView) this
				.findViewById(R.id.xqname);
		city_locate_state.setVisibility(View.VISIBLE);
		city_locate_state.setText(name);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}


	/**
	 * Used only for a log line in onCreate.
	 */
	public int getVersionCode() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo.versionCode;
	}


	/**
	 * Starts at 1 so the first onScreenOn callback only raises it to 2; scanning on screen-on
	 * begins with the second event. It is static, so the count carries across activity instances.
	 */
	static int ScreenOn = 1;
	/**
	 * Kept so keyOpenDoor can drop the previous registration before adding a new one and onDestroy
	 * can remove the last one.
	 */
	private LocationListener locationListener;




	/**
	 * Entry point for the door button and the page bridge. It switches Bluetooth on when it is
	 * supported and off, asks for location permission or starts GPS updates, and then tries a door
	 * only if keys are loaded.
	 */
	private void keyOpenDoor() {
		if (BluetoothManager.isBluetoothSupported()) {
			if (!BluetoothManager.isBluetoothEnabled()) // 判断当前蓝牙是否开启
			{
				BluetoothAdapter.getDefaultAdapter().enable(); // 打开蓝牙
			}
		}
		// Bluetooth LE scanning needs a location permission on Android 6 and later; the door
		// attempt below runs whether or not the permission is granted yet.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat
					.requestPermissions(
							MainActivity.this,
							new String[] {
									Manifest.permission.ACCESS_COARSE_LOCATION,
									Manifest.permission.ACCESS_FINE_LOCATION },
							1);
		} else {
			// Removing the old listener before registering a new one keeps a single GPS
			// registration however often the button is tapped.
			LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			if (locationListener != null) {
				locationManager.removeUpdates(locationListener);
			}
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					0, 0, locationListener = new LocationListener() {
						@Override
						public void onLocationChanged(Location location) {
						}

						@Override
						public void onStatusChanged(String s, int i, Bundle bundle) {
						}

						@Override
						public void onProviderEnabled(String s) {
						}

						@Override
						public void onProviderDisabled(String s) {
						}
					});
		}

		// keyList is null before login or before the first fetch; an empty key list also ends here
		// with the no-permission toast.
		if (keyList!=null&&keyList.getExtra().getResidentsKeyList().size() != 0) {
			onekeyOpenDoor();
		} else {
			Toast.makeText(MainActivity.this, "没有开门权限，请申请授权！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Builds a non-cancelable, full-size dialog from the loading_dialog layout with its animation
	 * already running; the caller shows it, and in this class onPageFinished dismisses it.
	 */
	public Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;

	}

	/**
	 * Exposed to page script under the name "android". Its methods read and write the activity's
	 * fields directly, and they post handler messages for anything that touches views.
	 */
	public class JavaScriptObject {
		Context mContxt;

		public JavaScriptObject(Context c) {
			mContxt = c;
		}

		/**
		 * Called after a web login. It stores the uid and phone in the LOG preferences, the same
		 * ones onCreate reads on the next start, and sets the static id and the app-wide phone.
		 * Message 10 then loads keys and communities and resets the tab bar to the home state.
		 */
		@JavascriptInterface
		public void getUserInfo(int uid, String phone) {
			SharedPreferences mySharedPreferences = getSharedPreferences(
					"LOG", MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putInt("id", uid);
			id = uid;
			Myapplictuon.phone = phone;
			editor.putString("phone", phone);
			editor.commit();
			handler.sendEmptyMessage(10);
			Log.i("tag", "fun1FromAndroid" + phone);
		}

		/**
		 * Logout from the page: with id at -1 and keyList null, door actions load the login page
		 * or report that no keys exist.
		 */
		@JavascriptInterface
		public void editLogin() {
			SharedPreferences mySharedPreferences = getSharedPreferences(
					"LOG", MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.remove("id");
			id = -1;
			keyList = null;
			editor.remove("phone");
			editor.commit();
		}

		/**
		 * Returns null until getPay has completed a successful request.
		 */
		@JavascriptInterface
		public String getOrderNumber() {
			Log.e("tag", ordernumber + "-----------");
			return ordernumber;
		}

		/**
		 * Uses the same login gate as the door tab: a logged-in user gets keyOpenDoor, anyone else
		 * gets message 11, which loads the login page.
		 */
		@JavascriptInterface
		public void oneKeyOpen() {
			if (id != -1) {

				keyOpenDoor();
			} else {
				handler.sendEmptyMessage(11);
			}

		}

		/**
		 * Dials directly with ACTION_CALL only when the call permission is already granted;
		 * otherwise it just requests the permission, and the page has to call again.
		 */
		@JavascriptInterface
		public void phone(String phone) {
			Log.e("tag", phone + "------------");
			if (ContextCompat.checkSelfPermission(MainActivity.this,
					Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(MainActivity.this,
						new String[] { Manifest.permission.CALL_PHONE }, 1);
			} else {

				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ phone));
				startActivity(intent);
			}

		}

		/**
		 * Message 13 shows the bottom bar and restores the WebView's bottom margin; message 12
		 * hides the bar and lets the WebView fill the screen.
		 */
		@JavascriptInterface
		public void showNavigationBar() {
			Log.e("tag", "------------111");
			handler.sendEmptyMessage(13);
		}

		@JavascriptInterface
		public void hideNavigationBar() {
			handler.sendEmptyMessage(12);
		}

		/**
		 * The parameter shadows the static login id; it carries the order id that getPay sends to
		 * the server.
		 */
		@JavascriptInterface
		public void adnroidAppPay(String id) {
			Log.e("tag", id + "-------int-------id");
			getPay(id);
		}

		/**
		 * Both authorization screens require a login and otherwise load the login page, whereas
		 * accessSettings opens without any check.
		 */
		@JavascriptInterface
		public void visitorAuthorization() {
			if (id != -1) {
				Intent intent = new Intent(MainActivity.this,
						visitors_authorization.class);
				startActivity(intent);
			} else {
				handler.sendEmptyMessage(11);
			}

		}

		@JavascriptInterface
		public void accessAuthorization() {
			if (id != -1) {
				Intent intent = new Intent(MainActivity.this,
						door_authorization.class);
				startActivity(intent);
			} else {
				handler.sendEmptyMessage(11);
			}

		}

		@JavascriptInterface
		public void accessSettings() {
			Intent intent = new Intent(MainActivity.this, doorShep.class);
			startActivity(intent);
		}

	}

	private FragmentManager fragmentManager;
	private openDoorFragment open_door;
	private myFragment my;
	private orderFragment serveType;
	private WebView myWebView;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FrameLayout vp;

	/**
	 * Back first walks the WebView history; on the first page it opens a confirmation dialog
	 * instead of closing. Every key returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
			myWebView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			creatAlertDialogFinish();
		}
		return false;
	}

	/**
	 * Calls Display.getRealMetrics through reflection to get the full display height, system bars
	 * included; any failure leaves the result at 0.
	 */
	public int getRealHeight(Context context) {
		int height = 0;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		@SuppressWarnings("rawtypes")
		Class c;
		try {
			c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, displayMetrics);
			height = displayMetrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return height;
	}

	/**
	 * getMetrics reports the usable height, which leaves out the navigation bar.
	 */
	public int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/**
	 * The difference is the navigation bar height; for example, a real height of 2340 and a usable
	 * height of 2214 give 126 px.
	 */
	public int getBottomStatusHeight(Context context) {
		int totalHeight = getRealHeight(context);
		int contentHeight = getScreenHeight(context);
		return totalHeight - contentHeight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "one" flag is written as true on every launch.
		SharedPreferences ONE = getSharedPreferences("ONE", MODE_PRIVATE);
		Log.e("tag", getVersionCode() + "------------");
		SharedPreferences.Editor editor = ONE.edit();
		editor.putBoolean("one", true);
		editor.commit();
		EventBus.getDefault().register(this);

		// Loads the distance and sensitivity settings with defaults of 90, 6 and 10. kmdistance
		// sets the RSSI cutoff for opening a door and kmSensitivity sets the shake threshold.
		SharedPreferences lj = getSharedPreferences("LJ", MODE_PRIVATE);
		Myapplictuon.kmDistance = lj.getInt("kmDistance", 90);
		Myapplictuon.kmSensitivity = lj.getInt("kmSensitivity", 6);
		Myapplictuon.kmdistance = lj.getInt("kmdistance", 10);

		SharedPreferences CheckSwitchButton = getSharedPreferences(
				"CheckSwitchButton", MODE_PRIVATE);
		// The shake switch; getEventListener and doSomethingOnScreenOn read it again later.
		isChecked = CheckSwitchButton.getBoolean("isChecked", true);

		// Forces the close-range auto-open switch off at each launch. Message 4 polls only while
		// Myapplictuon.isChecked is set, and doSomethingOnScreenOn reloads that value from this
		// preference.
		SharedPreferences CloseSwithcButton = getSharedPreferences(
				"mCloseSwithcButton", MODE_PRIVATE);
		SharedPreferences.Editor edit = CloseSwithcButton.edit();
		edit.putBoolean("isChecked", false);
		edit.commit();
		StatusBarUtils.setWindowStatusBarColorred(this, R.color.status_bar);
		setContentView(R.layout.activity_main);
		// Kept in a field so onPageFinished can dismiss it once the first page has loaded.
		loadingDialog = createLoadingDialog(this, "加载中");

		loadingDialog.show();

		mainlin = (LinearLayout) findViewById(R.id.main_lin);
		open_door = new openDoorFragment();

		myWebView = (WebView) findViewById(R.id.wb);
		main_title = (TextView) this.findViewById(R.id.add_address);
		myWebView.setWebViewClient(new WebViewClient());
		base_back_bt = (ImageView) this.findViewById(R.id.base_back_btn);

		base_back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myWebView.goBack();
			}
		});
		SharedPreferences authorization = getSharedPreferences("authorization", MODE_PRIVATE);
		String name = authorization.getString("name", "");
		city_locate_state = (TextView) this
				.findViewById(R.id.xqname);
		l1 = (LinearLayout) this.findViewById(R.id.l1);
		// With no saved community name, both the name label and its row start hidden.
		if (name.equals("")) {
			city_locate_state.setVisibility(View.GONE);
			l1.setVisibility(View.GONE);
		}

		city_locate_state.setText(name);
		city_locate_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MainActivity.this,
						door_authorization.class);
				startActivity(intent);

			}
		});

		// Registered before any page loads so that script on the first page already finds the
		// "android" object.
		myWebView.addJavascriptInterface(new JavaScriptObject(this),
				"android");

		WebViewClient client = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Mail, map, phone and SMS links, and http or https links whose host differs from
				// the portal host, go to the system through ACTION_VIEW; everything else loads in
				// place. For example, "tel:123" opens the dialer, while a portal link stays in the
				// WebView. Returning true means the WebView never loads a URL on its own.
				if (url.startsWith("mailto:")
						|| url.startsWith("geo:")
						|| url.startsWith("tel:")
						|| url.startsWith("smsto:")
						|| (url.startsWith("http") && !"app-portal.example".equals(Uri.parse(url).getHost()))) {

					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					MainActivity.this.startActivity(intent);
				}

				else {
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// Runs on every page finish, not only the first.
				loadingDialog.dismiss();
			}
		};

		myWebView.setWebViewClient(client);
		// A stored id other than -1 marks a logged-in user, so the app-wide phone is restored and
		// keys are requested right away.
		SharedPreferences sharedPreferences = getSharedPreferences("LOG", MODE_PRIVATE);
		id = sharedPreferences.getInt("id", -1);
		String phone = sharedPreferences.getString("phone", "");
		if (id != -1) {
			Myapplictuon.phone = phone;
			getResidentsKey();
		}
		WebSettings s = myWebView.getSettings();
		String agent = s.getUserAgentString();
		// The appended marker lets portal pages tell that they run inside this app.
		s.setUserAgentString(agent + " lezhuapp_android");

		// The first page gets the stored phone as its cellphone parameter, which is empty when
		// logged out.
		myWebView
				.loadUrl("http://app-portal.example/serveType/mobile/appGetServiceType.do?cellphone="
						+ phone);
		s.setBuiltInZoomControls(true);
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setSavePassword(true);
		s.setSaveFormData(true);
		// JavaScript must be on for the bridge to be reachable; DOM storage lets the pages keep
		// local state.
		s.setJavaScriptEnabled(true);

		s.setGeolocationEnabled(true);
		s.setGeolocationDatabasePath(getFilesDir().getPath());

		s.setDomStorageEnabled(true);
		s.setAllowFileAccess(true);
		s.setDomStorageEnabled(true);
		myWebView.requestFocus();

		home_t = (TextView) this.findViewById(R.id.home_t);
		my_t = (TextView) this.findViewById(R.id.my_t);
		LinearLayout one_serveType = (LinearLayout) this
				.findViewById(R.id.order);

		opendoor = (ImageView) this.findViewById(R.id.opendoor);
		LinearLayout two_my = (LinearLayout) this.findViewById(R.id.my);
		home_bg = (ImageView) this.findViewById(R.id.home_bg);
		my_bg = (ImageView) this.findViewById(R.id.my_bg);
		home = (LinearLayout) this.findViewById(R.id.home);

		one_serveType.setOnClickListener(this);
		opendoor.setOnClickListener(this);
		two_my.setOnClickListener(this);
		home.setOnClickListener(this);


		// Starts screen on/off tracking, which drives both the screen-on door scan and the switch
		// reloads.
		listenScreen();

		myWebView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				Log.d("ANDROID_LAB", "TITLE=" + title);
			}

		});

		// The two request codes let the chooser's result come back through onActivityResult; the
		// title callback drives the native title bar.
		myWebView.setWebChromeClient(new CustomWebChromeClient(this,
				FILECHOOSER_RESULTCODE,REQUEST_SELECT_FILE) {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				main_title.setText(title);

				// Under the first rule, the home title shows the community row (unless xqXs is
				// false) and hides the back button, and any other title hides the row and shows
				// back.
				if (!title.equals("首页")) {
					l1.setVisibility(View.GONE);
					base_back_bt.setVisibility(View.VISIBLE);
				} else {
					if (xqXs) {
						l1.setVisibility(View.VISIBLE);
					}

					base_back_bt.setVisibility(View.GONE);
				}

				// This second rule overrides the back button for the home, my and order-list
				// titles; for example, "我的" ends up with the row hidden and the back button
				// hidden.
				if (title.equals("首页") || title.equals("我的")
						|| title.equals("订单列表")) {

					base_back_bt.setVisibility(View.GONE);
				} else
					base_back_bt.setVisibility(View.VISIBLE);
			}

		});
	}

	/**
	 * Handles the result of a screen-on scan. It matches the scanned serials with the stored keys,
	 * picks the strongest matching signal and opens that door through Screencallback.
	 */
	ScanCallback oneScreenScanCallback = new ScanCallback() {
		@Override
		public void onScanResult(ArrayList<String> deviceList,
				ArrayList<Integer> rssi) {

			List<KeyList.ExtraBean.ResidentsKeyListBean> permitedList = new ArrayList<>();
			List<Integer> permitedRssiList = new ArrayList<>();
			try {
				// A null keyList throws here, and the empty catch below absorbs it without any
				// message.
				if (deviceList.size() != 0 && keyList.getExtra().getResidentsKeyList().size() != 0) {
					permitedRssiList.clear();
					permitedList.clear();
					// Builds two parallel lists, so the key at each index pairs with the RSSI at
					// the same index; a serial that appears twice in the keys is added twice with
					// the same RSSI.
					for (int i = 0; i < deviceList.size(); i++) {
						for (int j = 0; j < keyList.getExtra().getResidentsKeyList().size(); j++) {
							if (deviceList
									.get(i)
									.equals(keyList.getExtra()
											.getResidentsKeyList().get(j)
											.getDevsn())) {
								permitedList.add(keyList.getExtra()
										.getResidentsKeyList().get(j));
								permitedRssiList.add(rssi.get(i));
							}

						}
					}

					// Nothing matched, so the gate is released for the next scan.
					if (permitedList.isEmpty()) {
						Next = true;
					} else {
						// Keeps the highest RSSI, the one closest to zero; for example, [-78, -62,
						// -70] picks index 1.
						int maxIndex = 0;
						int max = permitedRssiList.get(0);
						if (permitedRssiList.size() != 0) {
							for (int i = 1; i < permitedRssiList.size(); i++) {
								if (max < permitedRssiList.get(i)) {
									max = permitedRssiList.get(i);
									maxIndex = i;
								}
							}
						}

						Log.e("tag", Myapplictuon.kmDistance + "------------");
						// Read again on every scan, so a changed setting takes effect without a
						// restart.
						Myapplictuon.kmdistance = getSharedPreferences("LJ", MODE_PRIVATE)
								.getInt("kmdistance", 10);
						// The cutoff is -(kmdistance + 80): with the default 10 it is -90, so -85
						// opens the door and -93 does not. In this callback a weak signal leaves
						// Next unchanged.
						if (permitedRssiList.get(maxIndex) > -(Myapplictuon.kmdistance + 80)) {
							KeyList.ExtraBean.ResidentsKeyListBean key = permitedList.get(maxIndex);
							System.out.println(key.getDevsn());

							reid = key.getReid();
							LibDevModel device = new LibDevModel();
							device.devSn = key.getDevsn();
							device.devMac = key.getDevmac();
							// Every key is opened with device type 2.
							device.devType = 2;
							device.eKey = key.getEkey();
							LibDevModel.openDoor(MainActivity.this, device,
									Screencallback);
						}

					}
				} else {
					// Reached when the scan found nothing or the key list is empty; it releases
					// the gate and may scan again.
					Log.e("tag", deviceList.size() + "---------111111111111111111111" + keyList.getExtra().getResidentsKeyList().size());
					Next = true;
						// openDoorNumber starts at 1 and goes to 2 and then 3 with a rescan each
						// time; at 3 it resets to 1, so there are at most three scans in a row.
						// The counter is shared with the other two scan callbacks.
						if (openDoorNumber == 3) {
							openDoorNumber = 1;
						} else {
							openDoorNumber++;
							LibDevModel.scanDevice(MainActivity.this, false, 1, oneScreenScanCallback);
						}


				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onScanResultAtOnce(String devSn, int rssi) {
		}
	};

	/*
	 * 屏幕锁屏解锁打开一键方法
	 */
	final LibInterface.ManagerCallback Screencallback = new LibInterface.ManagerCallback() {
		@Override
		public void setResult(int errCode, Bundle bundle) {
			// On success it reports the attempt as type 14 with status 1 when a key was chosen,
			// and message 15 toasts and vibrates. A failure sends no report and releases Next only
			// when reid is set.
			if (errCode == 0) {
				if (reid != -1) {
					post(14, 1);
				}
				Next = true;
				handler.sendEmptyMessage(15);
			} else {
				if (reid != -1) {
					Next = true;
				}
			}

		}
	};

	/**
	 * Screen-on reloads the auto-open switches and, from the second event on and only if the
	 * brightScreen preference is set, scans for a door. Screen-off turns both switches off.
	 */
	private void listenScreen() {
		mScreenObserver = new ScreenObserver(this);
		mScreenObserver
				.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
					@Override
					public void onScreenOn() {
						doSomethingOnScreenOn();
						if (ScreenOn != 1) {
							boolean brightScreen = getSharedPreferences(
									"brightScreen", MODE_PRIVATE).getBoolean("isChecked",
									false);
							if (brightScreen) {
								int ret1 = LibDevModel.scanDevice(
										MainActivity.this, false, 1,
										oneScreenScanCallback);
								Log.e("tag", ret1 + "----ret1");
							}
						} else {
							ScreenOn++;
						}
					}

					@Override
					public void onScreenOff() {

						doSomethingOnScreenOff();
					}
				});

	}

	/**
	 * Rounds to the nearest pixel; for example, 59 dp at density 2.75 gives 162.25 + 0.5, which
	 * truncates to 162 px.
	 */
	public int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/*
	 * 
	 * 微信支付
	 */
	public void pay() {

		Log.e("tag", "wxpay");
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
		}

		// Builds the payment request from the second data entry of the last getPay response, so
		// getPay must have set api and wxPayResult first. The package value is the fixed
		// "Sign=WXPay"; a false result from sendReq shows a failure toast.
		PayReq request = new PayReq();
		request.appId = wxPayResult.getData().get(1).getAppid();
		request.partnerId = wxPayResult.getData().get(1).getPartnerid();
		request.prepayId = wxPayResult.getData().get(1).getPrepayid();
		request.packageValue = "Sign=WXPay";
		request.nonceStr = wxPayResult.getData().get(1).getNoncestr();
		request.timeStamp = wxPayResult.getData().get(1).getTimestamp();
		request.sign = wxPayResult.getData().get(1).getSign();
		Log.e("tag", "支付");
		boolean b = api.sendReq(request);
		if (!b) {
			Toast.makeText(MainActivity.this, "调起支付失败", Toast.LENGTH_SHORT)
					.show();
		}
		Log.e("tag", b + "支付");

	}

	/*
	 * 判断用户登录是否过期
	 */

	private boolean getLoginState() {
		Log.e("tag", id + "------------id");
		sessionInvalid = 0;
		// Checks the session by sending the stored session id as a cookie. Code 99 means it has
		// expired, which starts getLogin, and the callback records the outcome in sessionInvalid
		// when the response arrives.
		OkHttpUtils
				.get()
				.url(("http://192.168.0.117:8080/LifeService/appCuser/app/sessionInvalid.do"))
				.addHeader("cookie", "JSESSIONID=" + sessionId)
				.build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						System.out.println("---------------------");
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject json = new JSONObject(response.toString());
							int code = json.getInt("code");
							Log.e("tag", code + "------------code");
							if (code == 99) {
								getLogin();
								sessionInvalid = 1;
							} else {
								sessionInvalid = 0;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
		return sessionInvalid == 1;
	}

	/*
	 * 重新登录
	 */

	private boolean getLogin() {
		Log.e("tag", id + "------------id");
		loginSucceeded = 0;
		SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
		// Reads the saved "phone" and "pwa" from the user preferences and URL-encodes both before
		// adding them to the query.
		OkHttpUtils
				.get()
				.url(("http://192.168.0.117:8080/LifeService/appCuser/app/appLogin.do?mobile=" + Uri.encode(user.getString("phone", ""))
						+ "&pwd=" + Uri.encode(user.getString("pwa", ""))))
				.build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						System.out.println("---------------------");
					}

					@Override
					public void onResponse(String response, int id) {
						try {

							JSONObject json = new JSONObject(response.toString());
							int code = json.getInt("errorcode");
							// The data field becomes the new session id before the error code is
							// checked.
							sessionId = json.getString("data");
							Log.e("tag", "------------");
							if (code == 0) {
								loginSucceeded = 1;
							} else {
								loginSucceeded = 0;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		return loginSucceeded == 1;
	}


	private void getPay(String id) {
		Log.e("tag", id + "------------id");
		// Requests payment parameters for the given order id; the response is parsed into a wxpay
		// object.
		OkHttpUtils
				.get()
				.url(("http://app-portal.example/order/app/payOrder.do?id=" + id))
				.build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						System.out.println("---------------------");
					}

					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();
						wxPayResult = gson.fromJson(response.toString(),
								wxpay.class);
						Log.e("tag", wxPayResult.getErrorcode() + "------------id");
						// On error code 0, data entry 0 carries the order number and entry 1 the
						// app id and signing fields; the API object is created and registered with
						// that app id before pay runs.
						if (wxPayResult.getErrorcode() == 0) {
							ordernumber = wxPayResult.getData().get(0)
									.getOrderNumber()
									+ "";
							api = WXAPIFactory.createWXAPI(MainActivity.this,
									wxPayResult.getData().get(1).getAppid());
							api.registerApp(wxPayResult.getData().get(1)
									.getAppid());
							pay();
						} else {
							Toast.makeText(MainActivity.this, "未知错误！",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/*
	 * 获取下坠门
	 */

	public void getPopList() {
		Log.e("tag", Myapplictuon.URL
				+ "/api/v1/cms/findResidentsEntranceGuardXiaoqu?mobile="
				+ Myapplictuon.phone);
		// Fetches the communities tied to the current phone and updates the selector label, the
		// app-wide community fields and the saved choice.
		OkHttpUtils
				.get()
				.url(Myapplictuon.URL
						+ "/api/v1/cms/findResidentsEntranceGuardXiaoqu?mobile="
						+ Myapplictuon.phone)
				.build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						System.out.println("---------------------");
					}

					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();

						xqList xqList = gson.fromJson(response.toString(),
								xqList.class);
						// Code 1 marks success; the list is then kept app-wide for other screens.
						if (xqList.getCode() == 1) {
							Log.e("tag", "跑了1");
							Myapplictuon.XqList = xqList;
							Log.e("tag", xqList.getExtra().size() + "xqListsize");
							// An empty list hides the selector and sets xqXs to false, so later
							// home titles keep it hidden.
							if (xqList.getExtra().size() == 0) {

								Log.e("tag", "跑了2");
								Myapplictuon.IsXiaoqu = false;
								xqXs = false;
								city_locate_state.setVisibility(View.GONE);
								l1.setVisibility(View.GONE);

							} else {
								Log.e("tag", "跑了3");
								SharedPreferences authorization = getSharedPreferences(
										"authorization", MODE_PRIVATE);
								int xqid = authorization.getInt("xqid", -2000);
								String name = authorization.getString("name", "");
								Log.e("tag", xqid + "跑了4" + name);

								TextView city_locate_state = (TextView) MainActivity.this
										.findViewById(R.id.xqname);

								// IsXiaoqu becomes true if any entry has status 1; when none does,
								// it keeps its earlier value.
								for (int i = 0; i < xqList.getExtra().size(); i++) {
									if (xqList.getExtra().get(i).getStatus() == 1) {
										Myapplictuon.IsXiaoqu = true;
									}
								}
								// -2000 means no community has been saved yet. The loop stores
								// every status-1 entry in turn, so with statuses [1, 0, 1] the
								// third entry is the one that remains saved.
								if (xqid == -2000) {
									Log.e("eeeeeeeeeeeeeeee", "eeeeeeeeeeee");
									for (int i = 0; i < xqList.getExtra().size(); i++) {
										if (xqList.getExtra().get(i).getStatus() == 1) {
											l1.setVisibility(View.VISIBLE);
											Log.e("yyyyyyyyyyyyyyyyyyyyy", "1111111111111");
											SharedPreferences.Editor edit = authorization
													.edit();
											edit.putInt("xqid", xqList.getExtra()
													.get(i).getXqid());
											edit.putString("name", xqList.getExtra()
													.get(i).getName());
											edit.putString("address", xqList
													.getExtra().get(i).getDistrict());
											Myapplictuon.xqname = xqList.getExtra().get(i)
													.getName();
											Log.e("3333333", Myapplictuon.xqname + xqid);
											Myapplictuon.IsXiaoqu = true;
											l1 = (LinearLayout) MainActivity.this
													.findViewById(R.id.l1);
											l1.setVisibility(View.VISIBLE);
											city_locate_state.setVisibility(View.VISIBLE);
											city_locate_state.setText(xqList.getExtra()
													.get(i).getName());
											edit.commit();
										}
									}
								} else {

									// A saved choice takes precedence over the list; its name is
									// shown and copied app-wide.
									l1 = (LinearLayout) MainActivity.this
											.findViewById(R.id.l1);
									l1.setVisibility(View.VISIBLE);
									city_locate_state.setVisibility(View.VISIBLE);
									city_locate_state.setText(name);
									Myapplictuon.xqname = name;
								}
							}
						}
					}
				});
	}

	/**
	 * Shake samples closer together than 50 ms are ignored.
	 */
	private final static int UPTATE_INTERVAL_TIME = 50;
	/**
	 * These sensor fields are static, so they are shared across activity instances;
	 * initListnSensor replaces them each time it runs.
	 */
	private static SensorManager sensorManager;
	private static Vibrator vibrator;
	private static SensorEventListener sensorEventListener;
	private static Sensor sensor;
	private static long lastUpdateTime;
	/**
	 * The previous acceleration on each axis; deltas are computed from it, but only the current
	 * absolute values decide a shake.
	 */
	private static float lastX;
	private static float lastY;
	private static float lastZ;
	/**
	 * Gate for the shake and polling paths: it is set to false when a scan starts and back to true
	 * by the scan and open callbacks.
	 */
	private static boolean Next = true;
	/**
	 * Static, so a key list loaded by one instance stays visible to the next until logout sets it
	 * to null.
	 */
	private static KeyList keyList;

	/**
	 * -1 means logged out. It is set from the LOG preferences in onCreate and by the home tab, by
	 * getUserInfo on login, and by editLogin on logout.
	 */
	private static int id;

	private void doSomethingOnScreenOn() {
		// Reloads both switches from preferences, so changes made while the screen was off apply
		// as soon as it comes back.
		Log.i("tag", "Screen is on");
		isChecked = getSharedPreferences("CheckSwitchButton", MODE_PRIVATE)
				.getBoolean("isChecked", true);
		Myapplictuon.isChecked = getSharedPreferences("mCloseSwithcButton", MODE_PRIVATE)
				.getBoolean("isChecked", false);
	}

	/*
	 * 锁屏
	 */

	private void doSomethingOnScreenOff() {
		// Turning both switches off stops shake opening and the polling scans while the screen is
		// off.
		Log.i("tag", "Screen is off");
		isChecked = false;
		Myapplictuon.isChecked = false;
	}

	/*
	 * 一键开门
	 */

	public void onekeyOpenDoor() {
		// Starts one scan for the manual path; a return of 0 is treated as started, which triggers
		// a 200 ms vibration and the animation screen. The vibrator comes from initListnSensor.
		int ret1 = LibDevModel.scanDevice(this, false, 1,
				oneKeyScanCallback);
		if (ret1 == 0) {
			vibrator.vibrate(200);
			Intent intent = new Intent(this, animAc.class);
			startActivity(intent);
		}
		Log.e("tag", ret1 + "-----------返回");
	}

	private int Tag = 1;
	/**
	 * Record id of the key last chosen for opening, -1 until a key is picked; post sends it with
	 * every report.
	 */
	int reid = -1;
	/**
	 * Handles the scans started by the polling loop (message 4). It matches serials the same way
	 * as the other callbacks but shows no toasts, and it releases Next on a weak signal or any
	 * exception.
	 */
	ScanCallback oneKeyScanCallbackClose = new ScanCallback() {
		@Override
		public void onScanResult(ArrayList<String> deviceList,
				ArrayList<Integer> rssi) {

			List<KeyList.ExtraBean.ResidentsKeyListBean> permitedList = new ArrayList<>();
			List<Integer> permitedRssiList = new ArrayList<>();
			try {
				if (deviceList.size() != 0 && keyList.getExtra().getResidentsKeyList().size() != 0) {
					permitedRssiList.clear();
					permitedList.clear();
					for (int i = 0; i < deviceList.size(); i++) {
						for (int j = 0; j < keyList.getExtra().getResidentsKeyList()
								.size(); j++) {
							if (deviceList
									.get(i)
									.equals(keyList.getExtra()
											.getResidentsKeyList().get(j)
											.getDevsn())) {
								permitedList.add(keyList.getExtra()
										.getResidentsKeyList().get(j));
								permitedRssiList.add(rssi.get(i));
							}

						}
					}

					if (permitedList.isEmpty()) {
						Next = true;
					} else {
						int maxIndex = 0;
						int max = permitedRssiList.get(0);
						if (permitedRssiList.size() != 0) {
							for (int i = 1; i < permitedRssiList.size(); i++) {
								if (max < permitedRssiList.get(i)) {
									max = permitedRssiList.get(i);
									maxIndex = i;
								}
							}
						}

						Log.e("tag", Myapplictuon.kmDistance + "------------");
						Myapplictuon.kmdistance = getSharedPreferences("LJ", MODE_PRIVATE)
								.getInt("kmdistance", 10);
						// Uses the same -(kmdistance + 80) cutoff; with kmdistance 10, a signal of
						// -95 only releases the gate.
						if (permitedRssiList.get(maxIndex) > -(Myapplictuon.kmdistance + 80)) {
							KeyList.ExtraBean.ResidentsKeyListBean key =permitedList.get(maxIndex);
							System.out.println(key.getDevsn());

							reid = key.getReid();
							LibDevModel device = new LibDevModel();
							device.devSn = key.getDevsn();
							device.devMac = key.getDevmac();
							device.devType = 2;
							device.eKey = key.getEkey();
							LibDevModel.openDoor(MainActivity.this, device,
									callback);
						} else {
							Next = true;
						}

					}
				} else {
					Log.e("tag", deviceList.size() + "---------111111111111111111111" + keyList.getExtra().getResidentsKeyList().size());
					Next = true;
						if (openDoorNumber == 3) {
							openDoorNumber = 1;
						} else {
							openDoorNumber++;
							LibDevModel.scanDevice(MainActivity.this, false, 1, oneKeyScanCallbackClose);
						}


				}
			} catch (Exception e) {
				Next = true;
			}
		}

		@Override
		public void onScanResultAtOnce(String devSn, int rssi) {
		}
	};
	/**
	 * Retry counter shared by all three scan callbacks, so an unfinished count from one path
	 * carries over to the next.
	 */
	int openDoorNumber =1;
	/**
	 * Handles manual and shake scans, with a toast for every outcome. Unlike the other two
	 * callbacks, it collects matches in the field lists and clears them once a key is chosen or
	 * rejected.
	 */
	ScanCallback oneKeyScanCallback = new ScanCallback() {
		@Override
		public void onScanResult(ArrayList<String> deviceList,
				ArrayList<Integer> rssi) {

			try {
				// The log line already reads keyList, so a null list throws here and the catch
				// below releases the gate.
				Log.e("tag", deviceList.size() + "---------111111111111111111111" + keyList.getExtra().getResidentsKeyList().size() + "---openDoorNumber__" + openDoorNumber);
				if (deviceList.size() != 0 && keyList.getExtra().getResidentsKeyList().size() != 0) {
					for (int i = 0; i < deviceList.size(); i++) {
						for (int j = 0; j < keyList.getExtra().getResidentsKeyList().size(); j++) {
							if (deviceList.get(i).equals(keyList.getExtra().getResidentsKeyList().get(j).getDevsn())) {
								permitedList.add(keyList.getExtra().getResidentsKeyList().get(j));
								permitedRssiList.add(rssi.get(i));
							}

						}
					}
					Log.e("tag", "111111111111111111111");
					if (permitedList.isEmpty()) {
						Toast.makeText(MainActivity.this, "找不到门禁设备，请靠近设备重试！", Toast.LENGTH_SHORT).show();
						Next = true;
					} else {
						int maxIndex = 0;
						int max = permitedRssiList.get(0);
						Log.e("tag", "2222222222222");
						if (permitedRssiList.size() == 0) {
							Log.e("tag", permitedRssiList.size() + "------permitedRssiList");
						} else {
							for (int i = 1; i < permitedRssiList.size(); i++) {
								if (max < permitedRssiList.get(i)) {
									max = permitedRssiList.get(i);
									maxIndex = i;
								}
							}
						}
						Log.e("tag", "33333333333333" + permitedRssiList.get(maxIndex));

						Myapplictuon.kmdistance = getSharedPreferences("LJ", MODE_PRIVATE).getInt("kmdistance", 10);
						if (permitedRssiList.get(maxIndex) > -(Myapplictuon.kmdistance + 80)) {
							KeyList.ExtraBean.ResidentsKeyListBean key = permitedList.get(maxIndex);
							System.out.println(key.getDevsn());

							reid = key.getReid();
							LibDevModel device = new LibDevModel();
							device.devSn = key.getDevsn();
							device.devMac = key.getDevmac();
							device.devType = 2;
							device.eKey = key.getEkey();
							// The lists are cleared before openDoor so that the next scan starts
							// from empty lists.
							permitedRssiList.clear();
							permitedList.clear();
							LibDevModel.openDoor(MainActivity.this, device,
									callback);
						} else {
							Toast.makeText(MainActivity.this, "请靠近设备再试（一米左右的距离）！", Toast.LENGTH_SHORT).show();
							permitedRssiList.clear();
							permitedList.clear();
							Next = true;
						}
					}
				} else {
					// An empty scan rescans until the third try, then shows the not-found toast
					// and resets the counter.
					if (deviceList.size() == 0) {
						if (openDoorNumber == 3) {
							Toast.makeText(MainActivity.this, "找不到门禁设备，请靠近设备重试！", Toast.LENGTH_SHORT).show();
							openDoorNumber = 1;
						} else {
							openDoorNumber++;
							LibDevModel.scanDevice(MainActivity.this, false, 1, oneKeyScanCallback);
						}

					}
					// Devices were seen but the user holds no keys.
					if (deviceList.size() != 0 && keyList.getExtra().getResidentsKeyList().size() == 0) {
						Toast.makeText(MainActivity.this, "没有开门权限，请申请授权！", Toast.LENGTH_SHORT).show();
					}

					Next = true;

				}
			} catch (Exception e) {
				Next = true;
			}
		}

		@Override
		public void onScanResultAtOnce(String devSn, int rssi) {
		}
	};
	/**
	 * Parallel lists used only by oneKeyScanCallback: the key at each index pairs with the RSSI at
	 * the same index.
	 */
	List<KeyList.ExtraBean.ResidentsKeyListBean> permitedList = new ArrayList<>();
	List<Integer> permitedRssiList = new ArrayList<>();

	/**
	 * Message codes used here: 1 and 2 report an open's result, 15 a screen-on success, 3 and 4
	 * start the shake listener and polling, 10 follows login, 11 loads the login page, and 12 and
	 * 13 toggle the bottom bar.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 15) {
				Toast.makeText(MainActivity.this, "开门成功", Toast.LENGTH_SHORT)
						.show();
				vibrator.vibrate(200);
			}
			if (msg.what == 1) {
				Toast.makeText(MainActivity.this, "开门成功", Toast.LENGTH_SHORT)
						.show();

			}
			if (msg.what == 2) {
				Toast.makeText(MainActivity.this, "开门失败", Toast.LENGTH_SHORT)
						.show();
			}
			// Sent after every key fetch, successful or not, so the shake listener is rebuilt and
			// polling starts even when offline.
			if (msg.what == 3) {
				initListnSensor();
				handler.sendEmptyMessage(4);
			}
			// Polls every 5 seconds, scanning only when the close-range switch is on and no scan
			// is pending. Before resending, each delayed run removes any 4 already queued, so
			// stray messages do not pile up.
			if (msg.what == 4) {
				if (Myapplictuon.isChecked && Next) {
					Log.e("tag", "开始");
					Next = false;
					LibDevModel.scanDevice(MainActivity.this, false, 1, oneKeyScanCallbackClose);
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handler.removeMessages(4);
						handler.sendEmptyMessage(4);
					}
				}, 5000);
			}
			// After login, it loads keys and communities and resets the tab bar to the home state.
			if (msg.what == 10) {

				getResidentsKey();
				getPopList();
				home.setVisibility(View.GONE);
				opendoor.setVisibility(View.VISIBLE);

				home_bg.setBackgroundResource(R.drawable.order_top);
				my_bg.setBackgroundResource(R.drawable.my_top);
				home_t.setTextColor(getResources().getColor(R.color.main_text));
				my_t.setTextColor(getResources().getColor(R.color.main_text));
			}
			if (msg.what == 11) {
				myWebView.loadUrl("http://app-portal.example/weixin/login.jsp");
			}
			if (msg.what == 12) {

				mainlin.setVisibility(View.GONE);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				lp.setMargins(0, 0, 0, 0);
				myWebView.setLayoutParams(lp);
			}
			if (msg.what == 13) {
				Log.e("tag", "views");
				mainlin.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);

				// The 59 dp bottom margin leaves room for the bottom bar shown above.
				lp.setMargins(0, 0, 0, dip2px(MainActivity.this, 59));

				myWebView.setLayoutParams(lp);
			}

		}
	};

	/**
	 * Completion handler for manual, shake and polling opens. It reports type 11 with status 1 or
	 * 0 when a key was chosen, always releases Next, and then posts message 1 or 2.
	 */
	final LibInterface.ManagerCallback callback = new LibInterface.ManagerCallback() {
		@Override
		public void setResult(int errCode, Bundle bundle) {
			if (errCode == 0) {
				if (reid != -1) {
					post(11, 1);
				}
				Next = true;
				handler.sendEmptyMessage(1);
			} else {
				if (reid != -1) {
					post(11, 0);
				}
				Next = true;
				handler.sendEmptyMessage(2);
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// On Lollipop and later, the framework parses the chooser result into a Uri array.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (requestCode == REQUEST_SELECT_FILE) {
				if (uploadMessage == null)
					return;
				uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams
						.parseResult(resultCode, intent));
				uploadMessage = null;
			}
		} else if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// A cancel or a missing intent delivers null. Every chooser call must receive a value,
			// null included, before the WebView opens another chooser.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else
			Toast.makeText(getApplicationContext(), "Failed to Upload Image",
					Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		// The order and my tabs load their pages, swap the door icon for the home button and
		// highlight their own tab.
		if (v.getId() == R.id.order) {
			myWebView.loadUrl("http://app-portal.example/order/mobile/findAll.do");

			home.setVisibility(View.VISIBLE);
			opendoor.setVisibility(View.GONE);

			home_bg.setBackgroundResource(R.drawable.order_top_sel);
			my_bg.setBackgroundResource(R.drawable.my_top);
			home_t.setTextColor(getResources().getColor(R.color.status_bar));
			my_t.setTextColor(getResources().getColor(R.color.main_text));

		}
		if (v.getId() == R.id.my) {

			myWebView.loadUrl("http://app-portal.example/cuser/mobile/getMyInfo.do");

			home.setVisibility(View.VISIBLE);
			opendoor.setVisibility(View.GONE);

			home_bg.setBackgroundResource(R.drawable.order_top);
			my_bg.setBackgroundResource(R.drawable.my_top_sele);
			home_t.setTextColor(getResources().getColor(R.color.main_text));
			my_t.setTextColor(getResources().getColor(R.color.status_bar));
		}

		if (v.getId() == R.id.home) {
			// The home tab reloads the login state from preferences before it reloads the home
			// page with the stored phone.
			SharedPreferences sharedPreferences = getSharedPreferences("LOG",
					MODE_PRIVATE);
			id = sharedPreferences.getInt("id", -1);
			String phone = sharedPreferences.getString("phone", "");
			myWebView
					.loadUrl("http://app-portal.example/serveType/mobile/appGetServiceType.do?cellphone="
							+ phone);
			home.setVisibility(View.GONE);
			opendoor.setVisibility(View.VISIBLE);

			home_bg.setBackgroundResource(R.drawable.order_top);
			my_bg.setBackgroundResource(R.drawable.my_top);
			home_t.setTextColor(getResources().getColor(R.color.main_text));
			my_t.setTextColor(getResources().getColor(R.color.main_text));
		}
		// The door tab uses the same login gate as the bridge's oneKeyOpen.
		if (v.getId() == R.id.opendoor) {
			if (id != -1) {
				keyOpenDoor();
			} else {
				handler.sendEmptyMessage(11);
			}

		}
	}

	/*
	 * 开门提交api
	 */

	public void post(int type, int status) {
		// Reports an open attempt with the chosen reid and the account phone. Type is 11 from
		// callback or 14 from Screencallback, status is 1 or 0, and the device model and OS
		// release are added; the response is only printed.
		OkHttpUtils
				.get()
				.url(Myapplictuon.URL + "/api/v1/cms/saveOpenDoor?od.reid="
						+ reid + "&od.account=" + Myapplictuon.phone + "&od.type="
						+ type + "&od.status=" + status
						+ "&od.mobileModels=" + Build.MODEL + " Sv:"
						+ Build.VERSION.RELEASE).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						System.out.println(response.toString()
								+ "---------------------");
					}
				});
	}

	/*
	 * 开门权限api
	 */

	public void getResidentsKey() {
		// Fetches the keys for the current phone. On success the list is parsed, cached by
		// serialize and followed by message 3; on failure the cached copy is restored before
		// message 3.
		OkHttpUtils
				.get()
				.url(Myapplictuon.URL + "/api/v1/cms/getResidentsKey?mobile="
						+ Myapplictuon.phone).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

						// getObject returns null when nothing was ever cached; decoding null then
						// throws, the catch absorbs it, and keyList keeps its earlier value.
						String object = getObject();
						try {
							keyList = deSerialization(object);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// no cached key list on a first offline start
						if (keyList != null) {
							Log.e("tag", keyList.getExtra().getResidentsKeyList().size() + "-----keyList----");
						}
						handler.sendEmptyMessage(3);
					}

					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();
						keyList = gson.fromJson(response.toString(),KeyList.class);

						Log.e("tag",keyList.getExtra().getResidentsKeyList().size()+ "-----keyList----");
						try {
							serialize(keyList);
						} catch (IOException e1) {
							e1.printStackTrace();
						}

						handler.sendEmptyMessage(3);
					}
				});
	}

	/**
	 * saveObject and getObject share a single string stored under "keylist".
	 */
	void saveObject(String strObject) {
		SharedPreferences mySharedPreferences = getSharedPreferences("keylist", MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// 写入
		editor.putString("keylist", strObject);
		editor.commit();
	}

	String getObject() {
		SharedPreferences mySharedPreferences = getSharedPreferences("keylist",
				MODE_PRIVATE);
		return mySharedPreferences.getString("keylist", null);
	}

	/**
	 * Writes the list with Java serialization, which needs KeyList and its nested beans to be
	 * Serializable. ISO-8859-1 maps each byte from 0 to 255 to one character and back, so the
	 * bytes survive as a string, and URL-encoding makes that string storable; for example, byte
	 * 0xAC becomes '¬' and then "%C2%AC".
	 */
	private String serialize(KeyList list) throws IOException {
		Long startTime = System.currentTimeMillis();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(baos);
		out.writeObject(list);
		String serStr = baos.toString("ISO-8859-1");
		serStr = URLEncoder.encode(serStr, "UTF-8");
		out.close();
		baos.close();
		Log.d("serial", "serialize str length =" + serStr.length());
		saveObject(serStr);
		Long endTime = System.currentTimeMillis();
		Log.e("serial", "序列化耗时为:" + (endTime - startTime));
		return serStr;
	}

	/**
	 * Reverses serialize step by step: URL-decode, turn the string back into bytes with
	 * ISO-8859-1, then read the object.
	 */
	private KeyList deSerialization(String str) throws IOException,
			ClassNotFoundException {
		Long startTime = System.currentTimeMillis();
		String redStr = URLDecoder.decode(str, "UTF-8");
		ByteArrayInputStream bais = new ByteArrayInputStream(
				redStr.getBytes("ISO-8859-1"));
		ObjectInputStream in = new ObjectInputStream(bais);
		KeyList list = (KeyList) in.readObject();
		in.close();
		bais.close();
		Long endTime = System.currentTimeMillis();
		Log.d("serial", "反序列化耗时为:" + (endTime - startTime));

		return list;

	}

	@Override
	protected void onDestroy() {

		// Undoes every registration made since onCreate: EventBus, the screen observer, the sensor
		// and GPS listeners.
		super.onDestroy();

		// 界面销毁，反注册
		EventBus.getDefault().unregister(this);
		if (mScreenObserver != null) {
			mScreenObserver.stopScreenStateUpdate();
		}
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
		if (locationListener != null) {
			((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListener);
		}
		// Clearing all handler messages and callbacks also ends the five-second polling loop.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Unregisters the previous listener first, so the repeated calls from message 3 and sensor_eb
	 * events never stack listeners. It also fetches the vibrator that the door paths use.
	 */
	public void initListnSensor() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
		sensorEventListener = getEventListener();
		sensorManager = ((SensorManager) getSystemService(Context.SENSOR_SERVICE));
		vibrator = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
		if (sensorManager != null) {
			sensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			sensorManager.registerListener(sensorEventListener, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * Lets a settings screen rebuild the shake listener after the switch or the sensitivity has
	 * changed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(sensor_eb event) {
		Log.e("tag", "event---->"+event.getFlag());
		initListnSensor();
	}

	/*
	 * 摇动手机开门
	 */

	public SensorEventListener getEventListener() {
		// The switch and the sensitivity are read when the listener is built; the field isChecked
		// is read again on each sample.
		isChecked = getSharedPreferences("CheckSwitchButton", MODE_PRIVATE).getBoolean(
				"isChecked", true);

		Myapplictuon.kmSensitivity = getSharedPreferences("LJ", MODE_PRIVATE).getInt(
				"kmSensitivity", 6);
		Log.e("tag", isChecked + "-----------------ischeck");

		SensorEventListener sensorEventListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				long currentUpdateTime = System.currentTimeMillis();
				long timeInterval = currentUpdateTime - lastUpdateTime;

				if (timeInterval < UPTATE_INTERVAL_TIME) {
					return;
				}
				lastUpdateTime = currentUpdateTime;

				// 传感器信息改变时执行该方法
				float[] values = event.values;
				float x = values[0];
				float y = values[1];
				float z = values[2];
				float deltaX = x - lastX;
				float deltaY = y - lastY;
				float deltaZ = z - lastZ;

				lastX = x;
				lastY = y;
				lastZ = z;
				// The threshold is 16 minus the sensitivity: with the default 6 it is 10 m/s². All
				// three axes must exceed it at once, so (12, -11, 13) triggers and (15, 3, 9) does
				// not; a sensitivity of 10 lowers the threshold to 6.
				int medumValue = 16 - Myapplictuon.kmSensitivity;

				if (Math.abs(x) > medumValue && Math.abs(y) > medumValue
						&& Math.abs(z) > medumValue) {
					if (isChecked) {
						if (Next) {
							vibrator.vibrate(200);
							Next = false;
							int ret1 = LibDevModel.scanDevice(
									MainActivity.this, false, 1,
									oneKeyScanCallback);
							// A non-zero scan result releases the gate at once, since no callback
							// will run for it.
							if (ret1 == 0) {
								// 扫描成功
							} else {
								// 扫描失败
								Toast.makeText(MainActivity.this, "开门失败！",
										Toast.LENGTH_SHORT).show();
								Next = true;
							}

						} else {
							// A shake while a scan is pending releases the gate, so the following
							// shake can start a new scan.
							Next = true;
						}

					}
				}

			}
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}
		};
		return sensorEventListener;
	}

	/**
	 * The custom layout is set after show because AlertDialog installs its own content when first
	 * shown. Cancel only closes the dialog; determine closes it and finishes the activity.
	 */
	public void creatAlertDialogFinish() {
		myDialog1 = new AlertDialog.Builder(this).create();
		myDialog1.show();
		myDialog1.getWindow().setContentView(R.layout.alert_dialog_finish);

		myDialog1.getWindow().findViewById(R.id.cancel)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog1.dismiss();
					}
				});

		myDialog1.getWindow().findViewById(R.id.determine)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog1.dismiss();
						finish();
					}
				});
	}

}
