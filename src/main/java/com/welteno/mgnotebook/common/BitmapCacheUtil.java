/*
 * Keeps decoded bitmaps by string key in one static map shared by every caller, recycling a bitmap
 * when it is replaced under its key or when the cache is cleared.
 */
package com.welteno.mgnotebook.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.welteno.mgnotebook.db.DBManager;
import com.welteno.mgnotebook.util.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

public class BitmapCacheUtil {
    private static Map<String, Bitmap> bitmapMap;
    private static BitmapCacheUtil mInstance;
    private Context context;

    public static BitmapCacheUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new BitmapCacheUtil(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Each construction replaces the static map, dropping earlier entries without recycling them.
     */
    public BitmapCacheUtil(Context context) {
        this.context = context;
        bitmapMap = new HashMap<>();
    }

    public void addBitmap(String key, Bitmap bitmap) {
        Bitmap bt = bitmapMap.get(key);
        // A different bitmap already under the key is recycled first, so addBitmap(key, null) acts
        // as removal; re-adding the same bitmap keeps it alive.
        if (bt != null && bt != bitmap) {
            BitmapUtils.recycleBitmap(bt);
            bitmapMap.remove(key);
        }
        if (key != null && bitmap != null) {
            bitmapMap.put(key, bitmap);
        }
    }

    public Bitmap getBitmap(String key) {
        return bitmapMap.get(key);
    }

    public void clearBitmaps() {
        for (String key : bitmapMap.keySet()) {
            BitmapUtils.recycleBitmap(bitmapMap.get(key));
        }
        bitmapMap.clear();
    }
}
