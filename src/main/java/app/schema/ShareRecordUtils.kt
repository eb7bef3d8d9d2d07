/*
 * Keeps a capped list of ShareRecord entries in order, with pinned records ahead of unpinned ones,
 * and supplies helpers for playback formatting, intents and a backoff policy. Records are matched
 * by originalUrl, extractedUrl or title, then replaced with immutable copies at the same or a new
 * index. The mutators assume the list already has its pinned block first. insertRecord, bumpRecord
 * and setPinned rely on that block to choose where to insert, and each keeps it in place. The
 * instance side uses kind to decide which executor k() builds, what E() shuts down and what
 * toString() returns.
 */
package app.schema

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.protobuf.u0_2
import com.privavel.reelcast.LockActivity
import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.VideoPlayerActivity
import f7.w1_2
import h7.k1_2
import h7.n3_2
import h7.u1_2
import h7.v5_2
import java.util.Locale
import java.util.Random
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

// kind selects which shared resource an instance stands for
class ShareRecordUtils(@JvmField var kind: Int, @Suppress("UNUSED_PARAMETER") marker: Int) :
        u0_2, w1_2, v5_2<Any>, n3_2 {

    /**
     * Uses kind 13, and the one-argument form uses 16. Neither is 26, so both fall to the
     * scheduled-timer branches of E and k.
     */
    constructor() : this(13, 0)

    constructor(@Suppress("UNUSED_PARAMETER") owner: Any?) : this(16, 0)

    /**
     * The cast depends on kind, so o must be the executor that k() built for the same kind. A
     * cached pool handed to an instance whose kind is not 26 fails the ScheduledExecutorService
     * cast.
     */
    override fun E(o: Any) {
        when (kind) {
            26 -> (o as ExecutorService).shutdown()
            else -> (o as ScheduledExecutorService).shutdown()
        }
    }

    override fun b(): Int = 443

    /**
     * Kind 26 gives an unbounded cached pool. Every other kind gives a one-thread scheduled pool,
     * wrapped so callers cannot cast it back and reconfigure it.
     */
    override fun k(): ExecutorService {
        return when (kind) {
            26 -> Executors.newCachedThreadPool(u1_2.e("grpc-default-executor-%d"))
            else -> {
                val service = Executors.newScheduledThreadPool(1, u1_2.e("grpc-timer-%d"))
                try {
                    // Calls setRemoveOnCancelPolicy(true) by reflection, so cancelled timer tasks
                    // leave the queue at once. A runtime that lacks the method just keeps the
                    // default policy.
                    service.javaClass
                            .getMethod("setRemoveOnCancelPolicy", Boolean::class.javaPrimitiveType)
                            .invoke(service, true)
                } catch (e: NoSuchMethodException) {
                    // the policy setter is optional on this runtime
                } catch (e: RuntimeException) {
                    throw e
                } catch (e: Exception) {
                    // Checked reflection failures, such as access or invocation errors, are
                    // rethrown unchecked because k() declares none.
                    throw RuntimeException(e)
                }
                Executors.unconfigurableScheduledExecutorService(service)
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            14 -> "service config is unused"
            26 -> "grpc-default-executor"
            else -> super.toString()
        }
    }

    companion object {

        /**
         * Merges record with any entry that has the same originalUrl and keeps a zero field from
         * wiping out a stored one. For example, a new lastPositionMs of 0 with an existing 5000
         * keeps 5000. isPinned always comes from the existing entry, so re-sharing never changes
         * pin state.
         */
        fun insertRecord(list: MutableList<ShareRecord>, record: ShareRecord) {
            val existing = list.find { it.originalUrl == record.originalUrl }
            val mergedRecord =
                    if (existing != null) {
                        record.copy(
                                lastPositionMs =
                                        if (record.lastPositionMs == 0L && existing.lastPositionMs > 0)
                                                existing.lastPositionMs
                                        else record.lastPositionMs,
                                durationMs =
                                        if (record.durationMs == 0L && existing.durationMs > 0)
                                                existing.durationMs
                                        else record.durationMs,
                                isPinned = existing.isPinned,
                                availableQualitiesJson =
                                        if (record.availableQualitiesJson.isNotBlank())
                                                record.availableQualitiesJson
                                        else existing.availableQualitiesJson,
                                thumbnailUrl =
                                        if (record.thumbnailUrl.isNotBlank()) record.thumbnailUrl
                                        else existing.thumbnailUrl
                        )
                    } else record

            // The old copy is removed before the pinned count is taken, so it cannot shift the
            // insert position.
            list.removeAll { it.originalUrl == record.originalUrl }

            // unpinned records go right after all pinned ones
            val insertIndex =
                    if (mergedRecord.isPinned) 0 else list.count { it.isPinned }

            list.add(insertIndex, mergedRecord)

            // The list is cut to its first 50 entries. Since pinned entries lead, unpinned entries
            // at the tail are dropped first.
            if (list.size > 50) {
                val trimmedList = list.take(50)
                list.clear()
                list.addAll(trimmedList)
            }
        }

        /**
         * Clears only the resume positions; durations and all other fields stay.
         */
        fun resetPlaybackState(list: MutableList<ShareRecord>) {
            for (i in list.indices) {
                list[i] = list[i].copy(lastPositionMs = 0L)
            }
        }

        /**
         * Finds the first entry matching by originalUrl, by a non-blank extractedUrl, or by a
         * title that contains record.title ignoring case. It then moves that entry to the front of
         * its pin group with the new timestamp. The blank checks stop an empty extractedUrl or
         * title from matching every record.
         */
        fun bumpRecord(list: MutableList<ShareRecord>, record: ShareRecord, timestamp: Long) {
            val index = list.indexOfFirst {
                it.originalUrl == record.originalUrl ||
                (record.extractedUrl.isNotBlank() && it.extractedUrl == record.extractedUrl) ||
                (record.title.isNotBlank() && it.title.contains(record.title, ignoreCase = true))
            }
            if (index != -1) {
                val item = list.removeAt(index)
                val bumpedItem = item.copy(timestamp = timestamp)
                if (bumpedItem.isPinned) {
                    list.add(0, bumpedItem)
                } else {
                    val insertIndex = list.count { it.isPinned }
                    list.add(insertIndex, bumpedItem)
                }
            }
        }

        /**
         * The item is removed before the target is computed, so it never counts itself. Unpinning
         * places it just after the last pinned entry, or at the end if every other entry is
         * pinned.
         */
        fun setPinned(list: MutableList<ShareRecord>, originalUrl: String, isPinned: Boolean) {
            val index = list.indexOfFirst { it.originalUrl == originalUrl }
            if (index != -1) {
                val item = list[index]
                val updatedItem = item.copy(isPinned = isPinned)
                list.removeAt(index)
                val targetIndex =
                        if (isPinned) 0
                        else list.indexOfFirst { !it.isPinned }.let { if (it == -1) list.size else it }
                list.add(targetIndex, updatedItem)
            }
        }

        /**
         * Tries four lookups in turn and stops at the first hit: urlOrTitle as a URL, fallbackUrl
         * as a URL, then title containment for each. The position is always stored, even 0. A
         * duration of 0 or less keeps the old one. It returns null when nothing matches, and the
         * list is then left unchanged.
         */
        fun updatePlayback(
                list: MutableList<ShareRecord>,
                urlOrTitle: String,
                position: Long,
                duration: Long,
                fallbackUrl: String,
                fallbackTitle: String
        ): ShareRecord? {
            val normUrlOrTitle = urlOrTitle.trim()
            val normFallbackUrl = fallbackUrl.trim()
            val normFallbackTitle = fallbackTitle.trim()
            var index = list.indexOfFirst { it.matchesUrl(normUrlOrTitle) }
            // Empty strings are skipped because matchesUrl rejects them anyway, and an empty title
            // test would match every record.
            if (index == -1 && normFallbackUrl.isNotEmpty()) index = list.indexOfFirst { it.matchesUrl(normFallbackUrl) }
            if (index == -1 && normUrlOrTitle.isNotBlank()) index = list.indexOfFirst { it.title.contains(normUrlOrTitle, ignoreCase = true) }
            if (index == -1 && normFallbackTitle.isNotEmpty()) index = list.indexOfFirst { it.title.contains(normFallbackTitle, ignoreCase = true) }
            if (index != -1) {
                val item = list[index]
                val updatedItem = item.copy(lastPositionMs = position, durationMs = if (duration > 0) duration else item.durationMs)
                list[index] = updatedItem
                return updatedItem
            }
            return null
        }

        /**
         * Does nothing if no entry has this originalUrl; it never adds a record.
         */
        fun updateExtractedUrl(originalUrl: String, freshExtractedUrl: String, list: MutableList<ShareRecord>) {
            val index = list.indexOfFirst { it.originalUrl == originalUrl }
            if (index != -1) {
                list[index] = list[index].copy(extractedUrl = freshExtractedUrl)
            }
        }

        fun updateUrlAndQuality(originalUrl: String, newUrl: String, newQuality: String, qualitiesJson: String, list: MutableList<ShareRecord>) {
            val index = list.indexOfFirst { it.originalUrl == originalUrl }
            if (index != -1) {
                val item = list[index]
                list[index] = item.copy(
                        extractedUrl = newUrl,
                        quality = newQuality,
                        availableQualitiesJson = qualitiesJson.ifBlank { item.availableQualitiesJson }
                )
            }
        }

        fun applyThumbnails(list: MutableList<ShareRecord>, thumbMap: Map<String, String>) {
            for (i in list.indices) {
                val record = list[i]
                val thumb = thumbMap[record.originalUrl]
                // A record is only copied when the map has a non-blank, different thumbnail, so
                // existing thumbnails are never cleared.
                if (!thumb.isNullOrBlank() && record.thumbnailUrl != thumb) {
                    list[i] = record.copy(thumbnailUrl = thumb)
                }
            }
        }

        /**
         * For example, 3725000 ms gives 3725 s, which is 1 h, 2 min, 5 s, formatted as "01:02:05".
         * 65000 ms gives "01:05". Zero or negative gives "00:00".
         */
        fun formatPosition(ms: Long): String {
            if (ms <= 0L) return "00:00"
            val totalSec = ms / 1000
            val hours = totalSec / 3600
            val minutes = (totalSec % 3600) / 60
            val seconds = totalSec % 60
            return if (hours > 0) {
                String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
            }
        }

        fun createBackoffPolicy(): k1_2 {
            // Sets field e to one second, which is 1,000,000,000 ns, and b to two minutes, which
            // is 120,000,000,000 ns. It also sets c to 1.6, d to 0.2 and a to a new unseeded
            // Random.
            val policy = k1_2()
            policy.a = Random()
            val initialBackoffNanos = TimeUnit.SECONDS.toNanos(1L)
            policy.b = TimeUnit.MINUTES.toNanos(2L)
            policy.c = 1.6
            policy.d = 0.2
            policy.e = initialBackoffNanos
            return policy
        }

        fun createPlayerIntent(context: Context, videoUrl: String, title: String, originalUrl: String, startPos: Long): Intent {
            return Intent(context, VideoPlayerActivity::class.java).apply {
                putExtra("extra_video_url", videoUrl)
                putExtra("extra_video_title", title)
                putExtra("extra_original_url", originalUrl)
                // startPos goes in as a Long extra, so it has to be read back as a long.
                putExtra("extra_start_pos_ms", startPos)
            }
        }

        fun launchLockScreen(activity: Activity) {
            val intent = Intent(activity, LockActivity::class.java).apply {
                // If LockActivity is already in the task, CLEAR_TOP removes the activities above
                // it, and SINGLE_TOP hands the intent to that existing instance instead of
                // creating another.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            activity.startActivity(intent)
        }

        /**
         * An exact match on either stored URL wins. Otherwise, when both the target and
         * extractedUrl contain the host substring, they are compared after dropping the query and
         * trailing slashes. So "…/a.mp4?x=1" matches "…/a.mp4/?x=2". originalUrl is not used in
         * that second test.
         */
        fun ShareRecord.matchesUrl(targetUrl: String): Boolean {
            if (targetUrl.isEmpty()) return false
            if (originalUrl == targetUrl || extractedUrl == targetUrl) return true
            if (targetUrl.contains("fbcdn.net") && extractedUrl.contains("fbcdn.net")) {
                val targetClean = targetUrl.substringBefore("?").trimEnd('/')
                val existingClean = extractedUrl.substringBefore("?").trimEnd('/')
                return targetClean == existingClean
            }
            return false
        }
    }
}
