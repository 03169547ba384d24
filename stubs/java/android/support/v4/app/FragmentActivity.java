// Stand-in for the Android support library's FragmentActivity (appcompat/support-v4 with the
// members this app needs is not served): here simply a framework Activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
