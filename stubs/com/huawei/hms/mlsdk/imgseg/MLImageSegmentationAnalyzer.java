/*
 * Stand-in (stubs/) for HMS ML Kit's image segmentation, which the registry does not serve. No served
 * package cuts a person out, so it stays plain: the foreground is the picture with the pixels that
 * match its border colour made transparent.
 */
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;
import java.util.concurrent.Callable;

public class MLImageSegmentationAnalyzer {
    /** How far, per channel, a pixel may be from the border colour and still count as background. */
    private static final int TOLERANCE = 40;

    /**
     * The setting is ignored here, whereas HMS uses its analyzer type, scene and exact flag to
     * choose what the analyzer computes.
     */
    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
    }

    public Task<MLImageSegmentation> asyncAnalyseFrame(final MLFrame frame) {
        return Task.call(new Callable<MLImageSegmentation>() {
            @Override
            public MLImageSegmentation call() throws Exception {
                if (frame == null || frame.readBitmap() == null) {
                    throw new MLException("没有图片", MLException.FAILED);
                }
                return new MLImageSegmentation(cutBorderColour(frame.readBitmap()));
            }
        });
    }

    private static Bitmap cutBorderColour(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0, n = 0;
        for (int i = 0; i < pixels.length; i++) {
            int x = i % w, y = i / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                r += Color.red(pixels[i]);
                g += Color.green(pixels[i]);
                b += Color.blue(pixels[i]);
                n++;
            }
        }
        int br = (int) (r / n), bg = (int) (g / n), bb = (int) (b / n);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            if (Math.abs(Color.red(p) - br) <= TOLERANCE && Math.abs(Color.green(p) - bg) <= TOLERANCE
                    && Math.abs(Color.blue(p) - bb) <= TOLERANCE) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        Bitmap foreground = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        foreground.setPixels(pixels, 0, w, 0, 0, w, h);
        return foreground;
    }

    /**
     * This stop does nothing, while the HMS analyzer's stop releases its resources.
     */
    public void stop() throws IOException {
    }
}
