// Stand-in for the Android support library's PagerAdapter (not served with these members): the
// source of a ViewPager's pages. A subclass makes each page (adding its view to the container)
// and says which view belongs to which page object.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem not implemented by this adapter");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem not implemented by this adapter");
    }
}
