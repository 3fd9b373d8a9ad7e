/*
 * Custom view that draws a light grey disc filling the smaller side and centres up to two
 * characters of text on it in red; setText trims the text and redraws.
 */
package com.welteno.mgnotebook.ui.contact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round avatar showing the first two characters of its text.
 */
public class CharAvatarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public CharAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * null shows nothing, and longer text keeps only its first two chars, so "Alice" shows "Al".
     */
    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        this.text = text.length() > 2 ? text.substring(0, 2) : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        paint.setColor(Color.rgb(243, 243, 243));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
        paint.setColor(Color.rgb(203, 90, 76));
        // Text size is a third of the disc, so a 90 px view gets 30 px text.
        paint.setTextSize(size / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the glyphs vertically: ascent is negative, so with ascent -30 and descent 8 the
        // baseline sits 11 px below the centre.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f, paint);
    }
}
