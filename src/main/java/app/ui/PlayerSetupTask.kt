package app.ui

import android.content.Context
import android.net.Uri
import com.privavel.reelcast.VideoPlayerActivity
import java.io.File
import java.util.Collections
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayerSetupTask(
    private val activity: VideoPlayerActivity,
) {
    suspend fun run() {
        // The URL is resolved on the IO dispatcher; this coroutine suspends until it returns.
        val url: String = withContext(Dispatchers.IO) { ResolveActivityUrlJob(activity).run() }

        val httpDataSourceFactory = m1.o_2()
        httpDataSourceFactory.b = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
        httpDataSourceFactory.c = 15000
        httpDataSourceFactory.d = 30000
        httpDataSourceFactory.e = true
        // "identity" asks the server for an uncompressed body, so byte ranges map directly onto
        // the media file.
        val requestHeaders = mapOf(
            "Accept" to "*/*",
            "Accept-Encoding" to "identity",
            "Connection" to "keep-alive",
        )
        val requestProperties = httpDataSourceFactory.a
        // The old headers are cleared and the new ones added under one lock, so no other thread
        // sees a half-filled map.
        synchronized(requestProperties) {
            requestProperties.c = null
            (requestProperties.b as MutableMap<String, String>).clear()
            (requestProperties.b as MutableMap<String, String>).putAll(requestHeaders)
        }

        // Shared on-disk cache, created on first use
        val context: Context = activity
        // Locking on VideoCacheHolder means at most one cache object is created per process over
        // this folder; later players reuse it.
        val cache: n1.v_2 = synchronized(VideoCacheHolder) {
            var existing = VideoCacheHolder.cache
            if (existing == null) {
                val cacheDir = context.applicationContext.cacheDir
                val cacheFolder = File(cacheDir, "media3_video_cache")
                if (!cacheFolder.exists()) {
                    cacheFolder.mkdirs()
                }
                val evictor = n1.s_2()
                val applicationContext = context.applicationContext.applicationContext
                val databaseProvider = l1.c_2(applicationContext, "exoplayer_internal.db", null, 1)
                existing = n1.v_2(cacheFolder, evictor, databaseProvider)
                VideoCacheHolder.cache = existing
            }
            existing
        }
        val dataSourceFactory = n1.e_2()
        dataSourceFactory.b = m1.t_2()
        dataSourceFactory.a = cache
        dataSourceFactory.c = httpDataSourceFactory
        dataSourceFactory.d = 2
        var targetState = 2

        val extractorsFactory = b2.o_2()
        val extractorProvider = y.h_2(extractorsFactory, 12)
        val drmSessionManagerProvider = androidx.fragment.app.g_2(1)
        val loadErrorHandlingPolicy = y1.h_2(0)

        val uri = Uri.parse(url)
        val clippingBuilder = g1.z_2()
        val drmBuilder = g1.c0_2(0)
        val subtitleConfigurations = t6.w0_2.e
        val requestMetadata = g1.g0_2.d
        androidx.lifecycle.z0_2.k(drmBuilder.e == null || drmBuilder.d != null)
        val localConfiguration = if (uri != null) {
            g1.f0_2(
                uri,
                null,
                if (drmBuilder.d != null) g1.d0_2(drmBuilder) else null,
                null,
                Collections.emptyList(),
                null,
                subtitleConfigurations,
                -9223372036854775807L,
            )
        } else {
            null
        }
        val clippingConfiguration = g1.b0_2(clippingBuilder)
        val liveConfiguration = g1.e0_2(
            -9223372036854775807L,
            -9223372036854775807L,
            -9223372036854775807L,
            -3.4028235E38f,
            -3.4028235E38f,
        )
        val mediaMetadata = g1.n0_2.S
        val mediaItem = g1.k0_2("", clippingConfiguration, localConfiguration, liveConfiguration, mediaMetadata, requestMetadata)

        // Uri.parse returns a non-null Uri, so localConfiguration is always set here and the !!
        // cannot throw.
        val drmConfiguration = localConfiguration!!.c
        val drmSessionManager: s1.r_2 = if (drmConfiguration != null && j1.e0_2.a >= 18) {
            // The provider keeps the last configuration and its result; a new one is built only
            // when the configuration differs from the stored one.
            synchronized(drmSessionManagerProvider.a) {
                if (!j1.e0_2.a(drmConfiguration, drmSessionManagerProvider.b)) {
                    drmSessionManagerProvider.b = drmConfiguration
                    drmSessionManagerProvider.c = drmSessionManagerProvider.a(drmConfiguration)
                }
                drmSessionManagerProvider.c as s1.r_2
            }
        } else {
            s1.r_2.a
        }

        val mediaSource = v1.f0_2(mediaItem, dataSourceFactory, extractorProvider, drmSessionManager, loadErrorHandlingPolicy, 65536)

        val allocator = y1.d_2()
        p1.i_2.a("bufferForPlaybackMs", 2500, 0, "0")
        p1.i_2.a("bufferForPlaybackAfterRebufferMs", 5000, 0, "0")
        p1.i_2.a("minBufferMs", 90000, 2500, "bufferForPlaybackMs")
        p1.i_2.a("minBufferMs", 90000, 5000, "bufferForPlaybackAfterRebufferMs")
        p1.i_2.a("maxBufferMs", 180000, 90000, "minBufferMs")
        p1.i_2.a("backBufferDurationMs", 60000, 0, "0")
        val loadControl = p1.i_2(allocator, 90000, 180000, 2500, 5000, true, 60000, true)
        val audioAttributes = g1.f_2(3, 0, 1, 1, 0)

        val playerBuilder = p1.q_2(activity)
        androidx.lifecycle.z0_2.k(!playerBuilder.w)
        playerBuilder.f = p1.n_2(loadControl, 0)
        androidx.lifecycle.z0_2.k(!playerBuilder.w)
        playerBuilder.j = audioAttributes
        playerBuilder.k = true
        androidx.lifecycle.z0_2.k(!playerBuilder.w)
        playerBuilder.m = true
        androidx.lifecycle.z0_2.k(!playerBuilder.w)
        playerBuilder.l = 2
        androidx.lifecycle.z0_2.k(!playerBuilder.w)
        playerBuilder.q = 10000L
        androidx.lifecycle.z0_2.k(!playerBuilder.w)
        playerBuilder.r = 10000L
        androidx.lifecycle.z0_2.k(!playerBuilder.w)
        playerBuilder.w = true
        val player = p1.e0_2(playerBuilder)

        // Replace the current playlist with the single media source
        player.b0()
        val mediaSources = Collections.singletonList(mediaSource)
        player.b0()
        player.b0()
        player.A(player.f0)
        player.w()
        player.F++
        val holders = player.o
        if (!holders.isEmpty()) {
            val size = holders.size
            // Removing from the end keeps the remaining indices valid while the list shrinks.
            for (index in size - 1 downTo 0) {
                holders.removeAt(index)
            }
            val shuffleOrder = player.K
            val oldIndices = shuffleOrder.b
            // Every holder was removed, so entries in [0, size) are dropped and the rest shift
            // down by size. With size 2, [3, 1, 0, 2] becomes [1, 0].
            val newIndices = IntArray(oldIndices.size - size)
            var removedCount = 0
            for (position in oldIndices.indices) {
                var value = oldIndices[position]
                if (value >= 0 && value < size) {
                    removedCount++
                } else {
                    val target = position - removedCount
                    if (value >= 0) {
                        value -= size
                    }
                    newIndices[target] = value
                }
            }
            // The new order's Random is seeded from the old one, so one seeded run repeats the
            // same shuffles.
            val seed = shuffleOrder.a.nextLong()
            val random = Random(seed)
            player.K = v1.n0_2(newIndices, random)
        }
        val holderList = ArrayList<p1.y0_2>()
        for (index in 0 until mediaSources.size) {
            val source = mediaSources[index]
            val useLazyPreparation = player.p
            val holder = p1.y0_2(source, useLazyPreparation)
            holderList.add(holder)
            val uid = holder.b
            val holderSource = holder.a
            // Inserting at index places the new sources from the front of the list, in their given
            // order.
            holders.add(index, p1.c0_2(uid, holderSource))
        }
        player.K = player.K.a(holderList.size)
        val timeline = p1.e1_2(holders, player.K)
        val timelineEmpty = timeline.r()
        val windowCount = timeline.q
        if (!timelineEmpty && -1 >= windowCount) {
            throw g1.x_2()
        }
        val startWindowIndex = timeline.a(player.E)
        val playbackInfo = player.I(player.f0, timeline, player.J(timeline, startWindowIndex, -9223372036854775807L))
        val currentState = playbackInfo.e
        if (startWindowIndex != -1 && currentState != 1) {
            if (timeline.r() || startWindowIndex >= windowCount) {
                targetState = 4
            }
        } else {
            targetState = currentState
        }
        val newPlaybackInfo = playbackInfo.g(targetState)
        val startPositionUs = j1.e0_2.F(-9223372036854775807L)
        val shuffleOrder = player.K
        player.k.r.a(17, p1.g0_2(holderList, shuffleOrder, startWindowIndex, startPositionUs)).b()
        player.Y(
            newPlaybackInfo,
            0,
            1,
            !player.f0.b.a.equals(newPlaybackInfo.b.a) && !player.f0.a.r(),
            4,
            player.x(newPlaybackInfo),
            -1,
            false,
        )

        player.R(g1.u0_2(activity.playbackSpeed))
        val startPosition = activity.startPositionMs
        // Zero or a negative position skips the seek and keeps the default start.
        if (startPosition > 0L) {
            player.j(5, startPosition)
        }
        player.Q(true)
        player.L()
        val listener = PlayerEventListener(activity, player)
        player.l.a(listener)
        // The player is handed to the activity and view only after it is configured, prepared and
        // has its listener.
        activity.player = player
        activity.playerView.player = player
    }
}
