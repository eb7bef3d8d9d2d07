/*
 * Stand-in for material's BottomSheetBehavior: the sheet's state and flags, kept per view (from()).
 * Obfuscated members: I = setState, J = skipCollapsed, K = draggable, k = peek height.
 */
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.WeakHashMap;

public class BottomSheetBehavior {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    private static final WeakHashMap<View, BottomSheetBehavior> BEHAVIORS = new WeakHashMap<>();

    public int state = STATE_COLLAPSED;
    public boolean J;
    public boolean K = true;
    public int k;

    public static BottomSheetBehavior from(View view) {
        BottomSheetBehavior behavior = BEHAVIORS.get(view);
        if (behavior == null) {
            behavior = new BottomSheetBehavior();
            BEHAVIORS.put(view, behavior);
        }
        return behavior;
    }

    public void I(int state) {
        this.state = state;
    }
}
