// Stand-in for the youth banner library's ImageLoader (com.youth.banner, not served): what the
// app implements to load one banner image into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
