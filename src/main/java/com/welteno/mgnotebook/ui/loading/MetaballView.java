/*
 * Loading animation that redraws itself every frame while visible. Four dots sit evenly across the
 * width, and a smaller ball slides from the first dot to the last over 1600 ms, then jumps back.
 * Each dot swells as the ball passes it.
 */
package com.welteno.mgnotebook.ui.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading animation: a ball that travels between fixed dots and swells as it passes them.
 */
public class MetaballView extends View {
    private static final int DOTS = 4;
    private static final long PERIOD = 1600;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MetaballView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(25, 118, 210));
        paint.setStrokeWidth(4);
    }

    /**
     * 1 fills the balls, 2 draws their outlines.
     */
    public void setPaintMode(int mode) {
        paint.setStyle(mode == 2 ? Paint.Style.STROKE : Paint.Style.FILL);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius fits both ways: at most a quarter of the height, or a sixteenth of the width
        // so the four dots do not touch.
        float radius = Math.min(getHeight() / 4f, getWidth() / (DOTS * 4f));
        float gap = getWidth() / (float) (DOTS + 1);
        float cy = getHeight() / 2f;
        float phase = (SystemClock.uptimeMillis() % PERIOD) / (float) PERIOD;
        // At 400 ms into the period, phase is 0.25, so with gap 100 the ball is at 175, between
        // dots 1 and 2.
        float ballX = gap * (1 + phase * (DOTS - 1));
        for (int i = 1; i <= DOTS; i++) {
            float distance = Math.abs(gap * i - ballX) / gap;
            // The scale runs from 1.0 with the ball on the dot down to 0.6 once it is a gap or
            // more away; with the ball at 175, the dot at 200 is 0.25 gaps off and gets 0.9 of the
            // radius.
            canvas.drawCircle(gap * i, cy, radius * (0.6f + 0.4f * Math.max(0, 1 - distance)), paint);
        }
        canvas.drawCircle(ballX, cy, radius * 0.8f, paint);
        // Requesting the next frame only while visible stops the loop when the view is hidden.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
