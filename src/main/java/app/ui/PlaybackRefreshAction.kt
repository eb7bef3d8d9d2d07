/*
 * Captures the player screen's current selections and focus position as a no-argument callback.
 * Each call passes every captured value unchanged to VideoPlayerActivity.applySleepTimerStyles, so
 * the styling uses the values from when this object was built, not values current at the time of
 * the call.
 */
package app.ui

import com.google.android.material.button.MaterialButton
import com.privavel.reelcast.VideoPlayerActivity

class PlaybackRefreshAction(
    private val activity: VideoPlayerActivity,
    private val options: List<Pair<Int, MaterialButton>>,
    private val btnQuality: MaterialButton,
    private val qualities: MutableMap<MaterialButton, Boolean>,
    private val selQuality: Int,
    private val selSpeed: Int,
    private val selOrient: Int,
    private val selScale: Int,
    private val selTheme: Int,
    private val focusedIndexS: Int,
    private val qualityStartVal: Int,
    private val speedStartVal: Int
) : () -> Unit {
    override fun invoke() {
        VideoPlayerActivity.applySleepTimerStyles(
            activity,
            options,
            btnQuality,
            qualities,
            selQuality,
            selSpeed,
            selOrient,
            selScale,
            selTheme,
            focusedIndexS,
            qualityStartVal,
            speedStartVal
        )
    }
}
