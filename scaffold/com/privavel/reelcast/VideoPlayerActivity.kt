// SCAFFOLD (wave 2 only, never merged to main): stands in for the first commit's
// VideoPlayerActivity.kt (still excluded) so that the back dispatcher compiles.
package com.privavel.reelcast

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.ui.PlayerView

class VideoPlayerActivity : AppCompatActivity() {
    @JvmField var isTvDevice = false
    lateinit var playerView: PlayerView
    lateinit var layoutError: View

    fun closePlayer() {}
}
