/*
 * Turns bitmaps into PNG bytes and loads thumbnails from files. A thumbnail is first decoded at a
 * reduced power-of-two sample size, and the final scaling is left to util.BitmapUtils.zoomImage.
 */
package com.welteno.mgnotebook.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The picture at path, decoded no larger than it needs to be and scaled to fit width x height;
     * null when it can't be read.
     */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample only while the halved size still covers the target. For a 4000x3000
        // file at 500x500: sample goes 1 to 2 to 4, then 3000/8=375 is below 500, so the picture
        // is decoded at 1000x750.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return com.welteno.mgnotebook.util.BitmapUtils.zoomImage(BitmapFactory.decodeFile(path, options), width, height);
    }
}
