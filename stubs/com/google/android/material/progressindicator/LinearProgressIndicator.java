/*
 * Stand-in for com.google.android.material.progressindicator.LinearProgressIndicator: the
 * horizontal bar of d6.d_2 (BaseProgressIndicator).
 */
package com.google.android.material.progressindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Drawn as a framework horizontal ProgressBar, unlike Material's.
 */
public class LinearProgressIndicator extends d6.d_2 {
    public LinearProgressIndicator(Context context) {
        this(context, null);
    }

    public LinearProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
