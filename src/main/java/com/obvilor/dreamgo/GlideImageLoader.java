package com.obvilor.dreamgo;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

import java.io.File;

/**
 * One Glide-backed loader for both the home Banner and the ImagePicker.
 */
public class GlideImageLoader extends ImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideApp.with(context).load(path).into(imageView);
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        GlideApp.with(activity).load(toModel(path)).placeholder(R.mipmap.ic_launcher).into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        GlideApp.with(activity).load(toModel(path)).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(AppApplication.getInstance()).clearMemory();
    }

    private Object toModel(String path) {
        return path != null && path.startsWith("/") ? new File(path) : path;
    }
}
