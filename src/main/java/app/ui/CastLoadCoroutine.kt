/*
 * Starts playback of a video on a Cast receiver and then updates the activity to match. The URL
 * may first be resolved off the main thread, then media info and load options are built from the
 * saved speed and position and sent through the session's remote media client. After that, the
 * activity's current record, now-playing view and remote listeners are set, and a toast confirms
 * the cast.
 */
package app.ui

import android.widget.Toast
import app.firestore.proto.RecordListHelper
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastSession
import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun castLoadCoroutine(
    url: String,
    activity: MainActivity,
    positionMs: Long,
    session: CastSession,
    title: String,
    originalUrl: String,
) {
    var videoUrl = url
    // fbcdn links outside video.xx.fbcdn.net are resolved on the IO dispatcher first
    if (videoUrl.contains("fbcdn.net") && !videoUrl.contains("video.xx.fbcdn.net")) {
        // If resolution throws, runCatching falls back to the unresolved URL, so the load still
        // goes ahead.
        videoUrl = withContext(Dispatchers.IO) { runCatching { FacebookShortsHelper.fetchDirectUrl(videoUrl) }.getOrDefault(videoUrl) }
    }

    val contentType = "video/mp4"
    val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
        putString(MediaMetadata.KEY_TITLE, title)
    }
    val mediaInfo = MediaInfo.Builder(videoUrl)
        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
        .setContentType(contentType)
        .setMetadata(metadata)
        .build()

    // Example: a stored speed of 3.0 sets activity.savedSpeed to 3.0 and the load rate to 2.0. A
    // speed of 1.5 leaves savedSpeed null with rate 1.5, and 0.25 loads at 0.5.
    val savedSpeed = activity.historyManager.getPreferredSpeed()
    // Speeds above 2x are kept aside; the receiver rate is clamped to 0.5..2.0
    activity.savedSpeed = if (savedSpeed > 2.0f) savedSpeed.toDouble() else null

    val loadOptions = MediaLoadOptions.Builder()
        .setAutoplay(true)
        .setPlayPosition(positionMs)
        .setPlaybackRate(savedSpeed.toDouble().coerceIn(0.5, 2.0))
        .build()

    // With no remote media client, nothing is loaded, but the activity state below is still
    // updated.
    session.getRemoteMediaClient()?.load(mediaInfo, loadOptions)

    // Repeat mode is requested separately from the load and is sent only when the preference is
    // enabled.
    if (activity.historyManager.isRepeatEnabled()) {
        session.getRemoteMediaClient()?.queueSetRepeatMode(MediaStatus.REPEAT_MODE_REPEAT_SINGLE, null)
    }

    // The record keeps the resolved videoUrl, not the URL passed in.
    activity.currentRecord = ShareRecord(title = title, originalUrl = originalUrl, videoUrl = videoUrl, lastPlaybackPositionMs = positionMs)
    activity.showNowPlaying(title, savedSpeed)
    activity.attachRemoteListeners(session)

    // Only positions over 5000 ms mention resuming; 4000 ms shows the plain casting message. Both
    // messages show the unclamped speed, such as 3.0x.
    val resumeMsg = if (positionMs > 5000) {
        "Resuming from ${RecordListHelper.formatDuration(positionMs)} at ${savedSpeed}x"
    } else {
        "Casting to TV at ${savedSpeed}x"
    }
    Toast.makeText(activity, resumeMsg, Toast.LENGTH_SHORT).show()
}
