/*
 * Static helpers that decode pictures from a content URI or a drawable resource, resize them and
 * free their pixel memory. Null input or a size of 0 or less is passed straight through rather
 * than failing.
 */
package com.welteno.mgnotebook.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Loading, scaling and releasing bitmaps of picked pictures and resources.
 */
public class BitmapUtils {

    /**
     * Null entries and bitmaps that are already recycled are skipped, so passing the same bitmap
     * twice, or no bitmap at all, does nothing.
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * The picture behind a content or file URI, or null when it can't be read.
     */
    public static Bitmap getImageByUri(Context context, Uri uri) {
        // Try-with-resources closes the stream on every path, and any exception while opening or
        // decoding becomes the null result.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scales the bitmap to fit inside width x height, keeping its proportions. A size of 0 or less
     * leaves it as it is.
     */
    public static Bitmap zoomImage(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // The smaller ratio makes the whole picture fit: 400x200 into 100x100 gives min(0.25, 0.5)
        // = 0.25, so the result is 100x50.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // The floor of 1 keeps a thin side from rounding to zero, which createScaledBitmap
        // rejects: 1000x1 into 100x100 gives round(0.1) = 0 for the height, which is raised to 1.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * The resource's picture scaled to exactly width x height.
     */
    public static Bitmap loadFromPath(Context context, int resId, int width, int height) {
        // Decodes the drawable resource resId, not a file path, and stretches each side on its
        // own, so 200x100 into 50x50 is distorted.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
