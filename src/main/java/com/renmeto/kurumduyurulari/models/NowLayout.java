/*
 * Forces vertical orientation in both constructors, so code and XML inflation alike get a vertical
 * stack.
 */
package com.renmeto.kurumduyurulari.models;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout that holds the rows of the old screens.
 */
public class NowLayout extends LinearLayout {

    public NowLayout(Context context) {
        // Delegates so that the orientation is set in one place.
        this(context, null);
    }

    public NowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
