/*
 * Makes sure the activity has a usable stream URL, then builds and starts an ExoPlayer for it. If
 * there is no stream URL yet but an original URL exists, it extracts one. Otherwise it refreshes
 * the link when the current URL needs it and the original URL allows it. After each suspension it
 * stops if the activity is finishing or destroyed. If no URL remains, it shows the error layout.
 * Otherwise it resolves the final playback URL and chains an HTTP source, optionally through a
 * process-wide disk cache, into a progressive media source. The player's buffer limits depend on
 * orientationLocked, and the player is attached to the activity's fields and view.
 */
package app.ui

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultAllocator
import com.privavel.reelcast.R
import com.privavel.reelcast.VideoPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class VideoPlaybackSetup(private val activity: VideoPlayerActivity) {
    suspend fun run() {
        // Extraction and refresh cannot both happen in one run, because the refresh is only an
        // else-branch.
        if (activity.streamUrl.isBlank() && !activity.originalUrl.isBlank()) {
            activity.tvLoadingStatus.text = "Extracting video stream..."
            val extracted = withContext(Dispatchers.IO) {
                ExtractStreamTask(activity).run()
            }
            if (extracted != null && !extracted.url.isBlank()) {
                activity.streamUrl = extracted.url
                // The extracted title replaces only the placeholder title, so a title that is
                // already known is kept.
                if (activity.videoTitle == "Loading video..." && !extracted.title.isBlank()) {
                    activity.videoTitle = extracted.title
                    activity.tvTitle.text = activity.videoTitle
                    activity.tvLoadingTitle.text = activity.videoTitle
                }
                activity.onStreamUrlUpdated(extracted.url)
            }
        } else if (VideoUrlExtractor.needsRefresh(activity.streamUrl) &&
            activity.canRefreshLink(activity.originalUrl)
        ) {
            activity.tvLoadingStatus.text = "Refreshing video link..."
            val refreshed = withContext(Dispatchers.IO) {
                RefreshStreamTask(activity).run()
            }
            if (refreshed != null && !refreshed.url.isBlank()) {
                activity.streamUrl = refreshed.url
                activity.onStreamUrlUpdated(refreshed.url)
            }
        }

        // The activity may have closed during the IO work, so no views are touched after that.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        if (activity.streamUrl.isBlank()) {
            activity.hideLoadingOverlay()
            activity.pbBuffering.visibility = View.GONE
            activity.layoutError.visibility = View.VISIBLE
            activity.tvError.text = activity.getString(R.string.player_error_load)
            // When orientationLocked is set, a retry is posted to the UI queue rather than called
            // directly, so startPlayback runs after this call returns.
            if (activity.orientationLocked) {
                activity.btnRetry.post { activity.startPlayback() }
            }
            return
        }

        activity.tvLoadingStatus.text = "Buffering stream..."

        // The media item uses this resolved URL, not streamUrl itself.
        val playbackUrl = withContext(Dispatchers.IO) {
            ResolvePlaybackUrlTask(activity).run()
        }

        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        // Connecting times out after 20 s and each read after 45 s. Redirects between http and
        // https are followed.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
            )
            .setConnectTimeoutMs(20000)
            .setReadTimeoutMs(45000)
            .setAllowCrossProtocolRedirects(true)
            .setDefaultRequestProperties(
                mapOf(
                    "Accept" to "*/*",
                    "Accept-Encoding" to "identity",
                    "Connection" to "keep-alive"
                )
            )

        // When cacheDisabled is set, every read goes straight to the network.
        val dataSourceFactory: DataSource.Factory = if (activity.cacheDisabled) {
            httpDataSourceFactory
        } else {
            // The disk cache is shared and created only once per process
            val cache = synchronized(VideoCache.lock) {
                // The check and the creation happen inside the lock, so concurrent setups never
                // build two SimpleCache instances on the same directory.
                var sharedCache = VideoCache.cache
                if (sharedCache == null) {
                    val cacheDir = File(activity.applicationContext.cacheDir, "media3_video_cache")
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs()
                    }
                    val uiModeManager = activity.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
                    // The device counts as a TV if the UI mode says so or if either the leanback
                    // or the television feature is present.
                    val isTv = uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
                        activity.packageManager.let {
                            it.hasSystemFeature("android.software.leanback") ||
                                it.hasSystemFeature("android.hardware.type.television")
                        }
                    // Smaller disk cache on TV devices
                    val maxCacheBytes = if (isTv) 83886080L else 314572800L
                    // The LRU evictor drops the least recently used data once the total passes
                    // maxCacheBytes, which is 80 MiB on a TV and 300 MiB otherwise. This size is
                    // fixed by whichever setup creates the cache first.
                    sharedCache = SimpleCache(
                        cacheDir,
                        LeastRecentlyUsedCacheEvictor(maxCacheBytes),
                        StandaloneDatabaseProvider(activity.applicationContext)
                    )
                    VideoCache.cache = sharedCache
                }
                sharedCache
            }
            // If reading from the cache fails, the data is fetched from the network instead.
            CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(httpDataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }

        // The load control is asked whether to keep loading after every 64 KiB that is read.
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .setContinueLoadingCheckIntervalBytes(65536)
            .createMediaSource(MediaItem.fromUri(playbackUrl))

        val loadControlBuilder = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
        // With prioritizeTimeOverSizeThresholds false, loading stops once the byte target is
        // reached, even below the minimum duration. Locked orientation uses 20 MiB and 15 to 35 s
        // of buffer. Otherwise it uses 48 MiB and 25 to 90 s.
        if (activity.orientationLocked) {
            loadControlBuilder
                .setTargetBufferBytes(20971520)
                .setPrioritizeTimeOverSizeThresholds(false)
                .setBufferDurationsMs(
                    15000,
                    35000,
                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
                )
        } else {
            loadControlBuilder
                .setTargetBufferBytes(50331648)
                .setPrioritizeTimeOverSizeThresholds(false)
                .setBufferDurationsMs(
                    25000,
                    90000,
                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
                )
        }
        // 30 s of already played media is kept, counted from a keyframe, so short seeks back can
        // be served without reloading.
        val loadControl = loadControlBuilder
            .setBackBuffer(30000, true)
            .build()

        val renderersFactory = DefaultRenderersFactory(activity)
            .setEnableDecoderFallback(true)

        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .build()

        // The player manages audio focus, pauses when audio becomes noisy, and holds a network
        // wake lock while it plays.
        val player = ExoPlayer.Builder(activity, renderersFactory)
            .setLoadControl(loadControl)
            .setAudioAttributes(audioAttributes, true)
            .setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .setSeekBackIncrementMs(10000L)
            .setSeekForwardIncrementMs(10000L)
            .build()

        // Seeks snap to the nearest sync frame, which trades exact position for faster seeking.
        player.setSeekParameters(SeekParameters.CLOSEST_SYNC)
        player.setMediaSource(mediaSource)
        player.setPlaybackParameters(PlaybackParameters(activity.playbackSpeed))
        val resumePositionMs = activity.resumePositionMs
        // The seek is set before prepare so loading begins at the resume point. A value of 0 or
        // less starts from the beginning.
        if (resumePositionMs > 0L) {
            player.seekTo(resumePositionMs)
        }
        player.playWhenReady = true
        player.prepare()

        player.addListener(PlaybackListener(activity, player))

        // The player is stored on the activity and bound to its view, and binding it to the view
        // is what makes the video appear.
        activity.player = player
        activity.playerView.player = player
    }
}
