package com.obvilor.dreamgo;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * One Glide-backed loader for both the home Banner and the ImagePicker.
 */
public class GlideImageLoader extends ImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path goes to Glide as given, so any model Glide can load works here, such as a URL
        // string, File or Uri.
        GlideApp.with(context).load(path).into(imageView);
    }
}
