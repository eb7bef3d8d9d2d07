/*
 * Handles taps on the player's option pills. mode picks both the action and which style helper
 * repaints the three pills. Modes 0, 1 and any value of 5 or more set a rotation mode: they save
 * it through historyManager, request the matching screen orientation, and call applyRotationStyles
 * with the same name. Modes 2 to 4 set an aspect ratio and call applyAspectRatioStyles with the
 * same number. The eight style ints and pillSelectedState pass through untouched, so the
 * activity's helpers decide how selected and unselected pills look.
 */
package app.ui;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.VideoPlayerActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class OrientationPillClickListener implements View.OnClickListener {
    public final int mode;
    public final VideoPlayerActivity activity;
    public final MaterialButton firstPill;
    public final MaterialButton secondPill;
    public final MaterialButton thirdPill;
    /**
     * Typed as Map but holds the LinkedHashMap constructor argument itself, which the style
     * helpers receive on every click.
     */
    public final Map pillSelectedState;
    public final int selectedFg;
    public final int selectedStroke;
    public final int selectedIcon;
    public final int selectedBg;
    public final int unselectedFg;
    public final int unselectedStroke;
    public final int unselectedIcon;
    public final int unselectedBg;

    /**
     * Parameter order differs from field order: the eight style ints come first, then mode, the
     * three pills, the activity and the state map.
     */
    public OrientationPillClickListener(int selectedFg, int selectedStroke, int selectedIcon, int selectedBg, int unselectedFg, int unselectedStroke, int unselectedIcon, int unselectedBg, int mode, MaterialButton firstPill, MaterialButton secondPill, MaterialButton thirdPill, VideoPlayerActivity activity, LinkedHashMap pillSelectedState) {
        this.mode = mode;
        this.activity = activity;
        this.firstPill = firstPill;
        this.secondPill = secondPill;
        this.thirdPill = thirdPill;
        this.pillSelectedState = pillSelectedState;
        this.selectedFg = selectedFg;
        this.selectedStroke = selectedStroke;
        this.selectedIcon = selectedIcon;
        this.selectedBg = selectedBg;
        this.unselectedFg = unselectedFg;
        this.unselectedStroke = unselectedStroke;
        this.unselectedIcon = unselectedIcon;
        this.unselectedBg = unselectedBg;
    }

    @Override
    public final void onClick(View it) {
        int mode = this.mode;
        switch (mode) {
            case 0: {
                HistoryManager historyManager = activity.historyManager;
                // An unset late-initialized historyManager throws
                // UninitializedPropertyAccessException before any orientation change is applied.
                if (historyManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("historyManager");
                    throw null;
                }
                historyManager.setPlayerRotationMode("landscape");
                // 6 is ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, so either landscape
                // direction is allowed.
                activity.setRequestedOrientation(6);
                activity.isLandscape = true;
                VideoPlayerActivity.applyRotationStyles(firstPill, secondPill, thirdPill, pillSelectedState, activity, selectedFg, selectedStroke, selectedIcon, selectedBg, unselectedFg, unselectedStroke, unselectedIcon, unselectedBg, "landscape");
                return;
            }
            case 1: {
                HistoryManager historyManager = activity.historyManager;
                if (historyManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("historyManager");
                    throw null;
                }
                historyManager.setPlayerRotationMode("portrait");
                // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
                activity.setRequestedOrientation(1);
                activity.isLandscape = false;
                VideoPlayerActivity.applyRotationStyles(firstPill, secondPill, thirdPill, pillSelectedState, activity, selectedFg, selectedStroke, selectedIcon, selectedBg, unselectedFg, unselectedStroke, unselectedIcon, unselectedBg, "portrait");
                return;
            }
            case 2: {
                // The ratio given to setAspectRatio2 is repeated in applyAspectRatioStyles, so
                // both values must change together to keep the highlighted pill matched to the
                // ratio in use.
                activity.setAspectRatio2(0);
                VideoPlayerActivity.applyAspectRatioStyles(selectedFg, selectedStroke, selectedIcon, selectedBg, unselectedFg, unselectedStroke, unselectedIcon, unselectedBg, 0, firstPill, secondPill, thirdPill, activity, pillSelectedState);
                return;
            }
            case 3: {
                activity.setAspectRatio2(4);
                VideoPlayerActivity.applyAspectRatioStyles(selectedFg, selectedStroke, selectedIcon, selectedBg, unselectedFg, unselectedStroke, unselectedIcon, unselectedBg, 4, firstPill, secondPill, thirdPill, activity, pillSelectedState);
                return;
            }
            case 4: {
                activity.setAspectRatio2(3);
                VideoPlayerActivity.applyAspectRatioStyles(selectedFg, selectedStroke, selectedIcon, selectedBg, unselectedFg, unselectedStroke, unselectedIcon, unselectedBg, 3, firstPill, secondPill, thirdPill, activity, pillSelectedState);
                return;
            }
            // Any mode of 5 or more lands here, not only 5.
            default: {
                HistoryManager historyManager = activity.historyManager;
                if (historyManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("historyManager");
                    throw null;
                }
                historyManager.setPlayerRotationMode("sensor");
                // 4 is ActivityInfo.SCREEN_ORIENTATION_SENSOR. Unlike the other rotation branches,
                // this one leaves isLandscape at whatever value it had.
                activity.setRequestedOrientation(4);
                VideoPlayerActivity.applyRotationStyles(firstPill, secondPill, thirdPill, pillSelectedState, activity, selectedFg, selectedStroke, selectedIcon, selectedBg, unselectedFg, unselectedStroke, unselectedIcon, unselectedBg, "sensor");
                return;
            }
        }
    }
}
