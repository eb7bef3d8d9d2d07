package app.ui

import com.privavel.reelcast.VideoPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayerSetupTask(
    private val activity: VideoPlayerActivity,
) {
    suspend fun run() {
        // The URL is resolved on the IO dispatcher; this coroutine suspends until it returns.
        val url: String = withContext(Dispatchers.IO) { ResolveActivityUrlJob(activity).resolve() }

        // The player takes the URL with the request headers of its HTTP source, a Chrome 124 user
        // agent among them.
        // "identity" asks the server for an uncompressed body, so byte ranges map directly onto
        // the media file.
        val requestHeaders = mapOf(
            "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36",
            "Accept" to "*/*",
            "Accept-Encoding" to "identity",
            "Connection" to "keep-alive",
        )
        val player = p1.h0_2(activity)
        // Replace the current playlist with the single media source
        player.setMediaSource(url, requestHeaders)
        player.R(g1.u0_2(activity.playbackSpeed))
        // Rewind and fast-forward step 10 s each.
        player.setSeekBackIncrementMs(10000L)
        player.setSeekForwardIncrementMs(10000L)
        val startPosition = activity.startPositionMs
        // Zero or a negative position skips the seek and keeps the default start.
        if (startPosition > 0L) {
            player.j(5, startPosition)
        }
        player.Q(true)
        player.prepare()
        val listener = PlayerEventListener(activity, player)
        player.addListener(listener)
        // The player is handed to the activity and view only after it is configured, prepared and
        // has its listener.
        activity.player = player
        activity.playerView.player = player
    }
}
