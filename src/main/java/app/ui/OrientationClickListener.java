/*
 * Serves as the click listener for a video player's rotation and aspect-ratio pill buttons, with
 * the action picked by the mode given at construction. The rotation modes (0 portrait, 4 sensor,
 * any other value outside 0–4 landscape) save the choice through the activity's history manager,
 * request the matching screen orientation and rebind the rotation button group. Modes 1–3 set an
 * aspect-ratio value on the activity and rebind the aspect-ratio group. Every instance carries the
 * same three buttons, three indices and selection-state map, and passes them unchanged to the
 * activity's static bind helpers, so all listeners built with one map update a single shared
 * selection state.
 */
package app.ui;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.VideoPlayerActivity;

import runtime.KotlinIntrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OrientationClickListener implements View.OnClickListener {
    /**
     * The three index fields are only forwarded to the bind helpers together with the buttons;
     * this class never reads them itself.
     */
    public final int aspectIndex;
    public final VideoPlayerActivity activity;
    /**
     * Selects the onClick branch: 0 portrait, 1 to 3 aspect-ratio values 0, 4 and 3, 4 sensor, and
     * anything else landscape.
     */
    public final int mode;
    public final MaterialButton landscapeButton;
    public final int landscapeIndex;
    /**
     * Holds the same map object the caller passed, not a copy, so changes made by the bind helpers
     * are seen by the caller and by every other listener holding it.
     */
    public final Map pillSelectedState;
    public final MaterialButton portraitButton;
    public final int portraitIndex;
    public final MaterialButton sensorButton;

    /**
     * The parameter order differs from the field order: the three indices and the mode come first,
     * then the three buttons, the activity and the map, so callers must follow this order.
     */
    public OrientationClickListener(int portraitIndex, int landscapeIndex, int aspectIndex, int mode, MaterialButton portraitButton,
                                    MaterialButton landscapeButton, MaterialButton sensorButton, VideoPlayerActivity activity, LinkedHashMap pillSelectedState) {
        this.mode = mode;
        this.activity = activity;
        this.portraitButton = portraitButton;
        this.landscapeButton = landscapeButton;
        this.sensorButton = sensorButton;
        this.pillSelectedState = pillSelectedState;
        this.portraitIndex = portraitIndex;
        this.landscapeIndex = landscapeIndex;
        this.aspectIndex = aspectIndex;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Map map = this.pillSelectedState;
        VideoPlayerActivity videoplayeractivity = this.activity;
        // Every branch copies the fields to locals and null-checks the activity and the map before
        // using them, so a null fails at once with the parameter named.
        switch (i) {
            case 0:
                MaterialButton materialButton = this.portraitButton;
                MaterialButton materialButton2 = this.landscapeButton;
                MaterialButton materialButton3 = this.sensorButton;
                int i2 = this.portraitIndex;
                int i3 = this.landscapeIndex;
                int i4 = this.aspectIndex;
                int i5 = VideoPlayerActivity.INITIAL_STATE;
                KotlinIntrinsics.checkNotNullParameter(videoplayeractivity, "this$0");
                KotlinIntrinsics.checkNotNullParameter(map, "$pillSelectedState");
                // historyManager is a late-initialized property of the activity; while it is still
                // null, the rotation branches throw instead of changing the orientation, so these
                // clicks must come after the activity has set it.
                ShareHistoryStore shareHistoryStore = videoplayeractivity.historyManager;
                if (shareHistoryStore != null) {
                    shareHistoryStore.setRotationMode("portrait");
                    // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; isLandscape is cleared before
                    // the group is rebound, so the activity's flag matches the locked orientation.
                    videoplayeractivity.setRequestedOrientation(1);
                    videoplayeractivity.isLandscape = false;
                    VideoPlayerActivity.bindRotationGroup(materialButton, materialButton2, materialButton3, map, videoplayeractivity, i2, i3, i4, "portrait");
                    return;
                }
                KotlinIntrinsics.throwUninitializedProperty("historyManager");
                throw null;
            case 1:
                final MaterialButton portraitButton = this.portraitButton;
                final MaterialButton landscapeButton = this.landscapeButton;
                final MaterialButton sensorButton = this.sensorButton;
                final int portraitIndex = this.portraitIndex;
                final int landscapeIndex = this.landscapeIndex;
                final int aspectIndex = this.aspectIndex;
                final int g0 = VideoPlayerActivity.INITIAL_STATE;
                KotlinIntrinsics.checkNotNullParameter(videoplayeractivity, "this$0");
                KotlinIntrinsics.checkNotNullParameter(map, "$pillSelectedState");
                // The same value, 0 here, goes to both setAspectRatio2 and bindAspectRatioGroup,
                // so the applied ratio and the highlighted pill agree; cases 2 and 3 do the same
                // with 4 and 3.
                videoplayeractivity.setAspectRatio2(0);
                VideoPlayerActivity.bindAspectRatioGroup(portraitIndex, landscapeIndex, aspectIndex, 0, portraitButton, landscapeButton, sensorButton, videoplayeractivity, map);
                return;
            case 2:
                final MaterialButton portraitButton2 = this.portraitButton;
                final MaterialButton landscapeButton2 = this.landscapeButton;
                final MaterialButton sensorButton2 = this.sensorButton;
                final int portraitIndex2 = this.portraitIndex;
                final int landscapeIndex2 = this.landscapeIndex;
                final int aspectIndex2 = this.aspectIndex;
                final int g1 = VideoPlayerActivity.INITIAL_STATE;
                KotlinIntrinsics.checkNotNullParameter(videoplayeractivity, "this$0");
                KotlinIntrinsics.checkNotNullParameter(map, "$pillSelectedState");
                videoplayeractivity.setAspectRatio2(4);
                VideoPlayerActivity.bindAspectRatioGroup(portraitIndex2, landscapeIndex2, aspectIndex2, 4, portraitButton2, landscapeButton2, sensorButton2, videoplayeractivity, map);
                return;
            case 3:
                final MaterialButton portraitButton3 = this.portraitButton;
                final MaterialButton landscapeButton3 = this.landscapeButton;
                final MaterialButton sensorButton3 = this.sensorButton;
                final int portraitIndex3 = this.portraitIndex;
                final int landscapeIndex3 = this.landscapeIndex;
                final int aspectIndex3 = this.aspectIndex;
                final int g2 = VideoPlayerActivity.INITIAL_STATE;
                KotlinIntrinsics.checkNotNullParameter(videoplayeractivity, "this$0");
                KotlinIntrinsics.checkNotNullParameter(map, "$pillSelectedState");
                videoplayeractivity.setAspectRatio2(3);
                VideoPlayerActivity.bindAspectRatioGroup(portraitIndex3, landscapeIndex3, aspectIndex3, 3, portraitButton3, landscapeButton3, sensorButton3, videoplayeractivity, map);
                return;
            case 4:
                MaterialButton materialButton4 = this.portraitButton;
                MaterialButton materialButton5 = this.landscapeButton;
                MaterialButton materialButton6 = this.sensorButton;
                int i7 = this.portraitIndex;
                int i8 = this.landscapeIndex;
                int i9 = this.aspectIndex;
                int i10 = VideoPlayerActivity.INITIAL_STATE;
                KotlinIntrinsics.checkNotNullParameter(videoplayeractivity, "this$0");
                KotlinIntrinsics.checkNotNullParameter(map, "$pillSelectedState");
                ShareHistoryStore shareHistoryStore2 = videoplayeractivity.historyManager;
                if (shareHistoryStore2 != null) {
                    shareHistoryStore2.setRotationMode("sensor");
                    // 4 is ActivityInfo.SCREEN_ORIENTATION_SENSOR, which lets the device sensor
                    // choose; isLandscape is not touched in this branch, so it keeps whatever the
                    // last fixed choice set.
                    videoplayeractivity.setRequestedOrientation(4);
                    VideoPlayerActivity.bindRotationGroup(materialButton4, materialButton5, materialButton6, map, videoplayeractivity, i7, i8, i9, "sensor");
                    return;
                }
                KotlinIntrinsics.throwUninitializedProperty("historyManager");
                throw null;
            // Any mode outside 0–4 lands here and selects landscape, for example mode 5.
            default:
                MaterialButton materialButton7 = this.portraitButton;
                MaterialButton materialButton8 = this.landscapeButton;
                MaterialButton materialButton9 = this.sensorButton;
                int i11 = this.portraitIndex;
                int i12 = this.landscapeIndex;
                int i13 = this.aspectIndex;
                int i14 = VideoPlayerActivity.INITIAL_STATE;
                KotlinIntrinsics.checkNotNullParameter(videoplayeractivity, "this$0");
                KotlinIntrinsics.checkNotNullParameter(map, "$pillSelectedState");
                ShareHistoryStore shareHistoryStore3 = videoplayeractivity.historyManager;
                if (shareHistoryStore3 != null) {
                    shareHistoryStore3.setRotationMode("landscape");
                    // 6 is ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, landscape in either
                    // direction by sensor; isLandscape is set to true to match.
                    videoplayeractivity.setRequestedOrientation(6);
                    videoplayeractivity.isLandscape = true;
                    VideoPlayerActivity.bindRotationGroup(materialButton7, materialButton8, materialButton9, map, videoplayeractivity, i11, i12, i13, "landscape");
                    return;
                }
                KotlinIntrinsics.throwUninitializedProperty("historyManager");
                throw null;
        }
    }
}
