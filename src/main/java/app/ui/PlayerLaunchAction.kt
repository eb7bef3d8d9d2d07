/*
 * Packs the arguments for VideoPlayerActivity.bindSleepTimerGroup into a no-argument function
 * object, so the call can be stored or passed wherever a () -> Unit is expected and run later.
 */
package app.ui

import com.google.android.material.button.MaterialButton
import com.privavel.reelcast.VideoPlayerActivity

class PlayerLaunchAction(
    private val activity: VideoPlayerActivity,
    private val records: List<*>,
    private val button: MaterialButton,
    private val stateMap: LinkedHashMap<*, *>,
    private val initialIndex: Int,
    private val initialPosition: Int,
    private val initialFlags: Int
) : () -> Unit {

    override fun invoke() {
        VideoPlayerActivity.bindSleepTimerGroup(
            activity,
            records,
            button,
            stateMap,
            initialIndex,
            initialPosition,
            initialFlags
        )
    }
}
