// Stand-in for ImagePicker's ImageGridActivity (com.lzy.imagepicker): picks one image through the system (a chooser of
// ACTION_GET_CONTENT image/* and, when the camera is on, the camera), centre-crops and scales it to the configured
// output size, saves it as a JPEG in the app's cache dir and returns it as the single ImageItem. Cancel: no result.
// A "<picked file>.txt" beside a file:// pick is copied beside the output (the OCR stand-in reads it).
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    private static final String KEY_CAMERA_URI = "camera_uri";
    private Uri mCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCameraUri = savedInstanceState.getParcelable(KEY_CAMERA_URI);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(pick, "选择图片");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (ImagePicker.getInstance().isShowCamera() && camera.resolveActivity(getPackageManager()) != null) {
            try {
                mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                camera.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (RuntimeException e) {
                mCameraUri = null; // no storage access: the camera returns its thumbnail instead
            }
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        try {
            startActivityForResult(chooser, 1);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CAMERA_URI, mCameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File out = null;
        if (resultCode == RESULT_OK) {
            Uri uri = data != null && data.getData() != null ? data.getData() : mCameraUri;
            Bitmap thumb = uri == null && data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
            try {
                out = save(uri, thumb);
            } catch (IOException | RuntimeException e) {
                out = null;
            }
            if (out == null) Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
        }
        try {
            if (mCameraUri != null) getContentResolver().delete(mCameraUri, null, null); // our copy is saved
        } catch (RuntimeException ignored) {
        }
        if (out != null) {
            ImageItem item = new ImageItem();
            item.path = out.getAbsolutePath();
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(item);
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }

    private File save(Uri uri, Bitmap bitmap) throws IOException {
        ImagePicker picker = ImagePicker.getInstance();
        int outX = picker.getOutPutX() > 0 ? picker.getOutPutX() : picker.getFocusWidth();
        int outY = picker.getOutPutY() > 0 ? picker.getOutPutY() : picker.getFocusHeight();
        if (bitmap == null) bitmap = decode(uri, outX > 0 ? outX : 1280, outY > 0 ? outY : 1280);
        if (bitmap == null) return null;
        if (picker.isCrop() && outX > 0 && outY > 0) {
            // centred crop to the output ratio, then scale to the output size
            int w = bitmap.getWidth(), h = bitmap.getHeight(), cw = w, ch = h;
            if ((long) w * outY > (long) h * outX) {
                cw = Math.max(1, (int) ((long) h * outX / outY));
            } else {
                ch = Math.max(1, (int) ((long) w * outY / outX));
            }
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
            bitmap = Bitmap.createScaledBitmap(bitmap, outX, outY, true);
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File out = new File(dir, "imagepicker_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            os.close();
        }
        File words = uri != null && "file".equals(uri.getScheme()) ? new File(uri.getPath() + ".txt") : null;
        if (words != null && words.isFile()) copy(new FileInputStream(words), new FileOutputStream(out.getPath() + ".txt"));
        return out;
    }

    /** Decodes at a power-of-two sample size no smaller than the output, turned upright by its EXIF orientation. */
    private Bitmap decode(Uri uri, int reqWidth, int reqHeight) throws IOException {
        if (uri == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        close(in);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        close(in);
        if (bitmap == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return bitmap;
        in = getContentResolver().openInputStream(uri);
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, orientation);
        } catch (IOException ignored) {
        }
        close(in);
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static void copy(InputStream in, OutputStream os) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) os.write(buffer, 0, n);
        } finally {
            close(in);
            close(os);
        }
    }

    private static void close(Closeable closeable) throws IOException {
        if (closeable != null) closeable.close();
    }
}
