// Stand-in for the Android support library's ActivityCompat (the served support-v4 19.1.0 lacks
// requestPermissions): hands on to the framework's Activity.requestPermissions.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Needs API 23 here, unlike the support library's fallback for earlier levels.
        activity.requestPermissions(permissions, requestCode);
    }
}
