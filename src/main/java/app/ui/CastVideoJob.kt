/*
 * Starts playback of one stream on a Cast session and records it as the activity's now-playing
 * item. For some Facebook CDN hosts the stream URL first goes through VideoUrlExtractor on the IO
 * dispatcher, and the result feeds both the MediaInfo and the saved ShareRecord. The stored speed
 * preference sets the requested playback rate, the activity's savedSpeed field and the on-screen
 * text. The history manager's repeat setting decides whether single-item repeat is requested after
 * the load.
 */
package app.ui

import android.widget.Toast
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastSession
import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord
import app.firestore.proto.RecordListHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ═══════════════════════════════════════════════════════════════════════
// Cast a video to the connected Cast device.
// Resolves Facebook CDN redirects, loads the media at the saved speed
// (with repeat mode if enabled) and shows a toast, mentioning the resume
// position if it is past 5s.
// ═══════════════════════════════════════════════════════════════════════

class CastVideoJob(
        private val streamUrl: String,
        private val activity: MainActivity,
        private val resumePosition: Long,
        private val castSession: com.google.android.gms.cast.framework.CastSession,
        private val title: String,
        private val pageUrl: String
) {
        suspend fun cast() {
                var resolved = streamUrl
                // Only URLs containing fbcdn.net but not video.xx.fbcdn.net are resolved; any
                // other URL, including video.xx.fbcdn.net ones, is cast as given.
                if (resolved.contains("fbcdn.net") && !resolved.contains("video.xx.fbcdn.net")) {
                        resolved = withContext(Dispatchers.IO) { VideoUrlExtractor.resolveDirectUrl(resolved) }
                }
                val movieMetadata =
                        MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
                                putString(MediaMetadata.KEY_TITLE, title)
                        }
                val mediaInfo =
                        MediaInfo.Builder(resolved)
                                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                                .setContentType("video/mp4")
                                .setMetadata(movieMetadata)
                                .build()
                val prefs = activity.historyManager.prefs
                val savedSpeed = prefs.getFloat("preferred_speed", 2.0f)
                // Speeds up to 2.0 set the field to null and only larger values are kept, so a
                // saved 3.0 stores 3.0 while 1.5 stores null.
                activity.savedSpeed = if (savedSpeed > 2.0f) savedSpeed.toDouble() else null

                val loadOptions =
                        MediaLoadOptions.Builder()
                                .setAutoplay(true)
                                .setPlayPosition(resumePosition)
                                .setPlaybackRate(savedSpeed.toDouble().coerceIn(0.5, 2.0))
                                .build()
                // With no remoteMediaClient, both the load and the repeat request are skipped, yet
                // the record, listeners and toast below are still set up.
                castSession.remoteMediaClient?.load(mediaInfo, loadOptions)
                if (activity.historyManager.isRepeatEnabled()) {
                        castSession.remoteMediaClient?.queueSetRepeatMode(
                                MediaStatus.REPEAT_MODE_REPEAT_SINGLE,
                                null
                        )
                }
                val record =
                        ShareRecord(
                                title = title,
                                originalUrl = pageUrl,
                                extractedUrl = resolved,
                                lastPositionMs = resumePosition
                        )
                activity.nowPlayingRecord = record
                activity.showNowPlaying(title, savedSpeed)
                activity.attachRemoteListeners(castSession)
                // Only positions above 5000 ms mention the resume point; for example, 4000 ms with
                // the default speed gives "Casting to TV at 2.0x".
                Toast.makeText(
                                activity,
                                if (resumePosition > 5000) "Resuming from ${RecordListHelper.formatDuration(resumePosition)} at ${savedSpeed}x"
                                else "Casting to TV at ${savedSpeed}x",
                                Toast.LENGTH_SHORT
                        )
                        .show()
        }
}
