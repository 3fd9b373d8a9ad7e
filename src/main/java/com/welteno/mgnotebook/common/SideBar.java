/*
 * A plain View that has only the constructor used by layout inflation, so it can be declared in
 * XML; it adds no drawing or touch handling of its own.
 */
package com.welteno.mgnotebook.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The letter index beside the contact list; the list keeps it hidden.
 */
public class SideBar extends View {

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
