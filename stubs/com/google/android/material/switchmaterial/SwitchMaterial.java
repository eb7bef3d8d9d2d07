/*
 * Stand-in for com.google.android.material.switchmaterial.SwitchMaterial: the framework Switch.
 */
package com.google.android.material.switchmaterial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Extends the framework Switch, where the library's class extends SwitchCompat.
 */
public class SwitchMaterial extends Switch {
    public SwitchMaterial(Context context) {
        this(context, null);
    }

    public SwitchMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
