/*
 * A LinearLayout that inflates R.layout.common_navi into itself and, in onDraw, draws a styled
 * text centred in its padded content area with an optional drawable over it. Each constructor
 * first reads the styled attributes into the four example fields through init, then inflates the
 * children. init also builds the TextPaint shared by every draw. The string, colour and size
 * setters re-run invalidateTextPaintAndMeasurements, so the cached width and height always match
 * the paint that onDraw uses.
 */
package com.welteno.mgnotebook.ui.comonUI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.welteno.mgnotebook.R;

public class PasswordAlertView extends LinearLayout {
    /**
     * Text drawn by onDraw; init replaces a missing attribute with an empty string so measureText
     * is never given null from the layout.
     */
    private String mExampleString;
    private int mExampleColor = Color.RED;
    private float mExampleDimension = 0;
    private Drawable mExampleDrawable;

    /**
     * Paint plus cached measurements: mTextWidth centres the text horizontally, and mTextHeight
     * (the font's bottom metric) shifts the baseline in onDraw.
     */
    private TextPaint mTextPaint;
    private float mTextWidth;
    private float mTextHeight;

    public PasswordAlertView(Context context) {
        super(context);
        init(null, 0);
        initViews(context);
    }




    public PasswordAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
		initViews(context);
    }

    public PasswordAlertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
		initViews(context);
    }

    /**
     * Reads exampleString, exampleColor, exampleDimension and exampleDrawable from attrs and
     * defStyle, falling back to the field defaults (red, 0) for colour and size. The TypedArray is
     * recycled once read, and the paint is then built and measured.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PasswordAlertView, defStyle, 0);

        mExampleString = a.getString(
                R.styleable.PasswordAlertView_exampleString);
        if (mExampleString == null) {
            mExampleString = "";
        }
        mExampleColor = a.getColor(
                R.styleable.PasswordAlertView_exampleColor,
                mExampleColor);
        mExampleDimension = a.getDimension(
                R.styleable.PasswordAlertView_exampleDimension,
                mExampleDimension);

        if (a.hasValue(R.styleable.PasswordAlertView_exampleDrawable)) {
            mExampleDrawable = a.getDrawable(
                    R.styleable.PasswordAlertView_exampleDrawable);
            // Registering this view as the drawable's callback lets the drawable ask this view to
            // redraw.
            mExampleDrawable.setCallback(this);
        }

        a.recycle();

        // Set up a default TextPaint object
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        // Update TextPaint and text measurements from attributes
        invalidateTextPaintAndMeasurements();

    }

	private void initViews(Context context){
		LayoutInflater.from(context)
                .inflate(R.layout.common_navi, this);

	}

    /**
     * Pushes size and colour into the paint, then caches the text width and the font's bottom
     * metric; it must run after any of those three values changes, because onDraw uses only the
     * cached numbers.
     */
    private void invalidateTextPaintAndMeasurements() {
        mTextPaint.setTextSize(mExampleDimension);
        mTextPaint.setColor(mExampleColor);
        mTextWidth = mTextPaint.measureText(mExampleString);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = fontMetrics.bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the text.
        int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		int contentWidth = getWidth() - paddingLeft - paddingRight;
		int contentHeight = getHeight() - paddingTop - paddingBottom;


        // x centres the measured text in the content box, for example width 200, padding 10 on
        // each side and text 80 wide gives 10 + (180 - 80) / 2 = 60. y puts the baseline half of
        // mTextHeight below the vertical centre.
        canvas.drawText(mExampleString, paddingLeft +(contentWidth - mTextWidth) / 2,paddingTop +
				(contentHeight + mTextHeight) / 2,
				mTextPaint);

        // Draw the example drawable on top of the text.
        if (mExampleDrawable != null) {
            // The drawable is stretched over the whole padded content area.
            mExampleDrawable.setBounds(paddingLeft, paddingTop,
					contentWidth+paddingLeft, contentHeight+paddingTop);
            mExampleDrawable.draw(canvas);
        }
    }

    public String getExampleString() {
        return mExampleString;
    }

    public void setExampleString(String exampleString) {
        mExampleString = exampleString;
        invalidateTextPaintAndMeasurements();
    }

    public int getExampleColor() {
        return mExampleColor;
    }

    public void setExampleColor(int exampleColor) {
        mExampleColor = exampleColor;
        invalidateTextPaintAndMeasurements();
    }

    public float getExampleDimension() {
        return mExampleDimension;
    }

    public void setExampleDimension(float exampleDimension) {
        mExampleDimension = exampleDimension;
        invalidateTextPaintAndMeasurements();
    }

    public Drawable getExampleDrawable() {
        return mExampleDrawable;
    }

    /**
     * Unlike the other setters, this neither registers a callback nor re-measures anything.
     */
    public void setExampleDrawable(Drawable exampleDrawable) {
        mExampleDrawable = exampleDrawable;
    }
}
