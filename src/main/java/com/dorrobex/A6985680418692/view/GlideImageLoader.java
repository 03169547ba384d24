/*
 * Banner image loader that hands each image to Glide.
 */
package com.dorrobex.A6985680418692.view;

import android.content.Context;
import android.widget.ImageView;

import com.dorrobex.A6985680418692.Application.Myapplictuon;
import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/***
 * glide图片加载类
 */
public class GlideImageLoader extends ImageLoader {

    /**
     * Loads through the application context, not the passed one; path must be a String or the cast
     * throws.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        Glide.with(Myapplictuon.context).load((String) path).into(imageView);
    }
}
