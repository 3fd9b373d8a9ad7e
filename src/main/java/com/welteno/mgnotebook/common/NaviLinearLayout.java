/*
 * A title bar view that inflates the common_navi layout into itself and styles it from XML
 * attributes for title, subtitle and background color. Every constructor first stores those
 * attribute values in fields and only then calls initViews, which reads the fields, so the values
 * must be set before inflation. The inner back button, title texts and two right image buttons are
 * exposed as public fields for the hosting screen to wire up.
 */
package com.welteno.mgnotebook.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteno.mgnotebook.R;

public class NaviLinearLayout extends LinearLayout {
    private String title;
    public TextView titleText;

    /**
     * Without attributes, title and subtitle are empty strings, which clear any text in the
     * layout, and bgColor stays 0, a fully transparent color.
     */
    public NaviLinearLayout(Context context) {
        super(context);
        this.title = "";
        this.subtitle = "";
        initViews(context);
    }

    public NaviLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.title = "";
        this.subtitle = "";
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NaviLinearLayout);
        // getString returns null when the attribute is absent, so initViews then leaves the
        // layout's own text in place.
        this.title = ta.getString(R.styleable.NaviLinearLayout_naviTitle);
        this.subtitle = ta.getString(R.styleable.NaviLinearLayout_naviSubtitle);
        this.bgColor = ta.getColor(R.styleable.NaviLinearLayout_naviBackground, Color.WHITE);
        ta.recycle();
        initViews(context);
    }

    public NaviLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.title = "";
        this.subtitle = "";
        // defStyleAttr lets a theme attribute supply default values for these attributes.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NaviLinearLayout, defStyleAttr, 0);
        this.title = ta.getString(R.styleable.NaviLinearLayout_naviTitle);
        this.subtitle = ta.getString(R.styleable.NaviLinearLayout_naviSubtitle);
        this.bgColor = ta.getColor(R.styleable.NaviLinearLayout_naviBackground, Color.WHITE);
        ta.recycle();
        initViews(context);
    }

    public NaviLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.title = "";
        this.subtitle = "";
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NaviLinearLayout, defStyleAttr, defStyleRes);
        this.title = ta.getString(R.styleable.NaviLinearLayout_naviTitle);
        this.subtitle = ta.getString(R.styleable.NaviLinearLayout_naviSubtitle);
        this.bgColor = ta.getColor(R.styleable.NaviLinearLayout_naviBackground, Color.WHITE);
        ta.recycle();
        initViews(context);
    }

    /**
     * These fields are declared after the constructors but, having no initializers, already hold
     * their defaults when the constructors run.
     */
    public LinearLayout backBtn;
    private LinearLayout baseLine;
    private View bottomLine;
    private String subtitle;
    public TextView subTitle;
    private int bgColor;
    public ImageButton right1;
    public ImageButton right2;

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_navi, this);
        // Top padding equal to the status bar height keeps the bar's content below the status bar
        // area.
        int statusBarHeight = AndroidUtils.getStatusBarHeight(context);
        this.backBtn = (LinearLayout) findViewById(R.id.back_btn);
        this.baseLine = (LinearLayout) findViewById(R.id.base_ll);
        this.titleText = (TextView) findViewById(R.id.title_tv);
        this.subTitle = (TextView) findViewById(R.id.sub_title_tv);
        this.bottomLine = findViewById(R.id.bottom_line);
        this.right1 = (ImageButton) findViewById(R.id.right_1);
        this.right2 = (ImageButton) findViewById(R.id.right_2);
        // The bottom divider is hidden for every instance.
        this.bottomLine.setVisibility(View.GONE);
        this.baseLine.setPadding(0, statusBarHeight, 0, 0);
        this.baseLine.setBackgroundColor(this.bgColor);
        if (this.title != null) {
            this.titleText.setText(this.title);
        }
        if (this.subtitle != null) {
            this.subTitle.setText(this.subtitle);
        }
    }
}
