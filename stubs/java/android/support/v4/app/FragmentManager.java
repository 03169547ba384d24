// Stand-in for the Android support library's FragmentManager (not served): the app only declares
// fields of this type, so it is a type with no members.
package android.support.v4.app;

public abstract class FragmentManager {
}
