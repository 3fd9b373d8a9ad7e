/*
 * Same animation as MetaballView in mode 2, so the circles are stroked 4 px wide rather than
 * filled.
 */
package com.welteno.mgnotebook.ui.loading;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same loading animation, drawn in outline.
 */
public class MetaballDebugView extends MetaballView {

    public MetaballDebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaintMode(2);
    }
}
