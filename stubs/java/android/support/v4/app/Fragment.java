// Stand-in for the Android support library's Fragment (not served with the members this app
// needs): the framework's android.app.Fragment under the support name.
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {
}
