package com.dorrobex.A6985680418692;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dorrobex.A6985680418692.activity.agreement;
import com.dorrobex.A6985680418692.view.GlideImageLoader;

import org.junit.Test;

public class LibraryCallsTest extends AppTestBase {

    /** The banner loader puts the image the backend serves (16x8, one colour) into the view. */
    @Test
    public void glideLoaderShowsServedImage() {
        agreement activity = launch(agreement.class, null);
        ImageView view = new ImageView(activity);
        // Glide waits for the view to have a size before it loads. Laying it out at 16x8 lets the
        // request start and matches the size the backend serves.
        view.layout(0, 0, 16, 8);
        new GlideImageLoader().displayImage(activity, "http://backend.example/app/img/banner1.png", view);
        waitFor("image", () -> view.getDrawable() != null);
        Bitmap bitmap = ((GlideBitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(16, bitmap.getWidth());
        assertEquals(8, bitmap.getHeight());
        // the stand-in colours each image from its name
        assertEquals(0xFF000000 | "banner1".hashCode() | 0x404040, bitmap.getPixel(3, 3));
    }
}
