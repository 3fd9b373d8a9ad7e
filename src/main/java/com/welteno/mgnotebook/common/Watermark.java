/*
 * Draws repeated, tilted text over an activity or a view as a watermark. One shared Watermark
 * holds the text, color, size in sp and rotation, and the chained setters change those values.
 * Each show call copies the current values into a new WatermarkDrawable, so later setter calls do
 * not alter a drawable that is already shown. The Activity variants add a full-size FrameLayout to
 * the content root with the drawable as its background. show(View) instead replaces that view's
 * background. The drawable tiles the text across its bounds when it draws.
 */
package com.welteno.mgnotebook.common;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 水印
 */
public class Watermark {

    /**
     * Shared by every caller, so values set through the setters stay in place for all later show
     * calls.
     */
    private static Watermark sInstance;
    private String mText = "";
    private int mTextColor = 0xaeaeaeae;
    /**
     * Stored in sp and converted to pixels only in draw, through ConvertUtils.spToPx.
     */
    private float mTextSize = 18; // unit sp
    private float mRotation = -25;

    private Watermark() {
    }

    public static Watermark getInstance() {
        if (sInstance == null) {
            synchronized (Watermark.class) {
                sInstance = new Watermark();
            }
        }
        return sInstance;
    }

    public Watermark setText(String text) {
        mText = text;
        return sInstance;
    }

    public Watermark setTextColor(int textColor) {
        mTextColor = textColor;
        return sInstance;
    }

    public Watermark setTextSize(float textSize) {
        mTextSize = textSize;
        return sInstance;
    }

    public Watermark setRotation(float rotation) {
        mRotation = rotation;
        return sInstance;
    }

    public void show(Activity activity) {
        show(activity, mText);
    }

    public void showTwo(Activity activity) {
        showTwo(activity, mText);
    }

    /**
     * Each call adds one more overlay layer on top of the existing children of the content root.
     * The parameter shadows the field, so the text passed here is used instead of the text from
     * setText.
     */
    public void show(Activity activity, String mText) {
        WatermarkDrawable drawable = new WatermarkDrawable();
        drawable.mText = mText;
        drawable.mTextColor = mTextColor;
        drawable.mTextSize = mTextSize;
        drawable.mRotation = mRotation;

        WindowManager window = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        window.getDefaultDisplay().getMetrics(metrics);
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout frameLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CLIP_VERTICAL);
        params.setMargins(0, 0, 0, 0);
        frameLayout.setLayoutParams(params);
        frameLayout.setBackground(drawable);
        rootView.addView(frameLayout);
    }

    public void show(View view) {
        WatermarkDrawable drawable = new WatermarkDrawable();
        drawable.mText = mText;
        drawable.mTextColor = mTextColor;
        drawable.mTextSize = mTextSize;
        drawable.mRotation = mRotation;

        // Replaces any existing background of the view, so the text is drawn behind the view's own
        // content.
        view.setBackground(drawable);
    }

    public void showTwo(Activity activity, String mText) {
        WatermarkDrawable drawable = new WatermarkDrawable();
        drawable.mText = mText;
        drawable.mTextColor = mTextColor;
        drawable.mTextSize = mTextSize;
        drawable.mRotation = mRotation;

        WindowManager window = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        window.getDefaultDisplay().getMetrics(metrics);
        // The overlay starts this far below the top of the content root, which leaves that band
        // without a watermark. Everything else matches show(Activity, String).
        int marTop = DensityUtil.dp2px(80);

        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout frameLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CLIP_VERTICAL);
        params.setMargins(0, marTop, 0, 0);

        frameLayout.setLayoutParams(params);
        frameLayout.setBackground(drawable);
        rootView.addView(frameLayout);
    }

    public static class WatermarkDrawable extends Drawable {

        private String mText;
        private int mTextColor;
        private float mTextSize;
        private float mRotation;
        private Paint mPaint = new Paint();

        private WatermarkDrawable() {
        }

        @Override
        public void draw(Canvas canvas) {
            int w = getBounds().right;
            int h = getBounds().bottom;
            // Rows run out to the diagonal so the rotated grid still reaches the corners. For
            // 1080x1920 bounds, max is 2202, which gives ySpace 220 and ten rows.
            int max = (int) Math.sqrt(w * w + h * h);

            mPaint.setColor(mTextColor);
            mPaint.setTextSize(ConvertUtils.spToPx(mTextSize));
            mPaint.setAntiAlias(true);
            mPaint.setTextAlign(Paint.Align.CENTER);

            //文字宽度
            float textWidth = mPaint.measureText(mText);
            //清空画布
            canvas.drawColor(Color.TRANSPARENT);
            //旋转画布
            canvas.save();
            canvas.rotate(mRotation);

            int index = 0;
            // 每行之间的间距
            int ySpace = max / 10;
            // 每列之间的间距
            float xSpace = 3 * textWidth;

            // 间距为0时不平铺，避免死循环
            if (ySpace > 0 && xSpace > 0) {
                for (int positionY = ySpace; positionY <= max; positionY += ySpace) {
                    // Every other row is shifted right by one text width, so the columns stagger.
                    // Starting at -w extends the tiles to the left, so the area stays covered
                    // after rotation. An empty string measures 0 wide, which makes xSpace 0, and
                    // the guard then skips drawing.
                    for (float positionX = -w + index++ % 2 * textWidth; positionX < w; positionX += xSpace) {
                        canvas.drawText(mText, positionX, positionY, mPaint);
                    }
                }
            }

            // Undoes the rotation so later drawing on this canvas is not tilted.
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            // Reports transparent areas, so content behind the overlay is still drawn.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
