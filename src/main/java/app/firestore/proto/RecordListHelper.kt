/*
 * Keeps an ordered list of ShareRecord entries, keyed mainly by original URL, and builds the
 * intents that open the player and lock screens. The editing methods keep pinned records ahead of
 * unpinned ones: pinned entries go to index 0, and others go right after the pinned block. Most
 * insertions first remove any entry with the same original URL, so each URL appears once. The
 * instance side only serves the interfaces it implements: the constructors fix an integer kind,
 * and the a and toString methods branch on it.
 */
package app.firestore.proto

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.VideoPlayerActivity
import app.ui.VideoCategory
import g7.q4_2
import j8.j_2
import j8.k_2
import java.nio.ByteBuffer
import java.util.Locale
import org.json.JSONObject

/**
 * Helpers for editing lists of [ShareRecord] and for opening the player and lock screens.
 * An instance reads from a buffer into the target selected by [kind].
 */
class RecordListHelper(@JvmField val kind: Int, unusedMarker: Int) :
    com.google.protobuf.t0_2,
    e7.w1_2,
    g7.p0_2 {

    /**
     * Passes a null marker, which picks the ConstructorMarker overload and so fixes the kind at
     * 19.
     */
    constructor() : this(null as ConstructorMarker?)
    constructor(marker: j3.c_2?) : this(24, 0)
    constructor(source: Any?) : this(22, 0)
    constructor(marker: ConstructorMarker?) : this(19, 0)

    // Kinds outside 9..18 fall back to 8.
    constructor(requestedKind: Int) : this(
        when (requestedKind) {
            in 9..18 -> requestedKind
            else -> 8
        },
        0,
    )

    /**
     * Each kind has its own handling of tag and capacity. Kind 28 treats reader as a byte array
     * and returns capacity + tag. The default branch treats reader as a ByteBuffer and returns 0.
     */
    override fun a(q4: q4_2, tag: Int, reader: Any?, capacity: Int): Int {
        return when (kind) {
            26 -> q4.s()
            27 -> {
                q4.e(tag)
                0
            }
            28 -> {
                val content = reader as ByteArray
                q4.b0(content, capacity, tag)
                capacity + tag
            }
            else -> {
                // The cast throws ClassCastException if reader is not a ByteBuffer, for any kind
                // not matched above.
                val buf = reader as ByteBuffer
                val limit = buf.limit()
                // Only let the read fill the next `tag` bytes of the target buffer.
                buf.limit(buf.position() + tag)
                q4.W(buf)
                // Putting the original limit back leaves the caller's buffer as it was apart from
                // its position. For example, with position 10 and tag 4 the read sees limit 14,
                // then the old limit returns.
                buf.limit(limit)
                0
            }
        }
    }

    override fun toString(): String {
        // Only kind 20 has its own text. Every other kind uses the default object string.
        if (kind != 20) return super.toString()
        return "service config is unused"
    }

    companion object {
        /**
         * Both mergeRecord and addWithTimestamp trim to this size. prependRecord uses its own
         * bound of 70.
         */
        private const val RECORDS_MAX_LIMIT = 50

        @JvmStatic fun createPlayerIntent(
            context: Context,
            videoUrl: String,
            title: String,
            originalUrl: String = "",
            startPositionMs: Long = 0L,
            forceStartPosition: Boolean = false,
            isArchived: Boolean = false,
        ): Intent {
            // The extra keys are plain string literals, so any code that reads this intent must
            // use the same spelling. Defaults give an empty original URL, a start position of 0
            // and both flags false.
            return Intent(
                context,
                VideoPlayerActivity::class.java,
            ).apply {
                putExtra("extra_video_url", videoUrl)
                putExtra("extra_video_title", title)
                putExtra("extra_original_url", originalUrl)
                putExtra("extra_start_pos_ms", startPositionMs)
                putExtra("extra_force_start_pos", forceStartPosition)
                putExtra("extra_is_archived", isArchived)
            }
        }

        @JvmStatic fun matchesRecord(record: ShareRecord, query: String): Boolean {
            // Returning false on an empty query stops records whose URL fields are empty from
            // matching by accident.
            if (query.isEmpty()) return false
            return record.originalUrl == query
                || record.extractedUrl == query
                // fbcdn links are compared up to their query string.
                || (query.contains("fbcdn.net")
                    && record.extractedUrl.contains("fbcdn.net")
                    && k_2.O0(j_2.K0(query, "?"))
                        == k_2.O0(j_2.K0(record.extractedUrl, "?")))
        }

        @JvmStatic fun removeByUrl(originalUrl: String, list: MutableList<ShareRecord>) {
            // Removes every entry with that URL, not just the first.
            list.removeAll { it.originalUrl == originalUrl }
        }

        @JvmStatic fun mergeRecord(list: MutableList<ShareRecord>, record: ShareRecord) {
            val existing = list.find { it.originalUrl == record.originalUrl }
            // Blank fields of the incoming record are filled from the stored entry with the same original URL.
            val merged = if (existing != null) {
                record.copy(
                    title = when {
                        !j_2.u0(record.title) && record.title != "Loading video..." -> record.title
                        !j_2.u0(existing.title) && existing.title != "Loading video..." -> existing.title
                        else -> record.title
                    },
                    extractedUrl = when {
                        !j_2.u0(record.extractedUrl) -> record.extractedUrl
                        else -> existing.extractedUrl
                    },
                    quality = when {
                        !j_2.u0(record.extractedUrl) -> record.quality
                        !j_2.u0(existing.quality) -> existing.quality
                        else -> record.quality
                    },
                    lastPositionMs = when {
                        // A zero position in the incoming record never overwrites a saved positive
                        // one. For example, incoming 0 with stored 42000 keeps 42000, and incoming
                        // 5000 wins.
                        record.lastPositionMs == 0L && existing.lastPositionMs > 0L -> existing.lastPositionMs
                        else -> record.lastPositionMs
                    },
                    durationMs = when {
                        record.durationMs == 0L && existing.durationMs > 0L -> existing.durationMs
                        else -> record.durationMs
                    },
                    isPinned = existing.isPinned,
                    availableQualitiesJson = when {
                        !j_2.u0(record.availableQualitiesJson) -> record.availableQualitiesJson
                        else -> existing.availableQualitiesJson
                    },
                    thumbnailUrl = when {
                        !j_2.u0(record.thumbnailUrl) -> record.thumbnailUrl
                        else -> existing.thumbnailUrl
                    },
                    notes = when {
                        !j_2.u0(record.notes) -> record.notes
                        else -> existing.notes
                    },
                    categoryId = when {
                        j_2.u0(record.categoryId) && !j_2.u0(existing.categoryId) -> existing.categoryId
                        else -> record.categoryId
                    },
                )
            } else {
                record
            }
            list.removeAll { it.originalUrl == record.originalUrl }
            // Counting pinned entries works as an index only because pinned entries sit at the
            // front. With 3 pinned entries, an unpinned merge lands at index 3.
            val insertAt = if (merged.isPinned) 0 else list.count { it.isPinned }
            list.add(insertAt, merged)
            // take keeps the first 50 entries, so the entries at the tail are the ones dropped.
            if (list.size > RECORDS_MAX_LIMIT) {
                val capped = list.take(RECORDS_MAX_LIMIT)
                list.clear()
                list.addAll(capped)
            }
        }

        @JvmStatic fun addWithTimestamp(list: MutableList<ShareRecord>, record: ShareRecord) {
            list.removeAll { it.originalUrl == record.originalUrl }
            val insertAt = if (list.isEmpty()) 0 else list.count { it.isPinned }
            // The record is always stored unpinned, with the current wall-clock time as its
            // timestamp. This replaces any timestamp it came with.
            list.add(insertAt, record.copy(timestamp = System.currentTimeMillis(), isPinned = false))
            if (list.size > RECORDS_MAX_LIMIT) {
                val capped = list.take(RECORDS_MAX_LIMIT)
                list.clear()
                list.addAll(capped)
            }
        }

        @JvmStatic fun touchRecord(list: MutableList<ShareRecord>, record: ShareRecord, playedAt: Long) {
            // Matches by original URL first. It then tries the extracted URL or the title, but
            // only when the incoming field passes the j_2.u0 check. Only the first matching entry
            // is used.
            val existingPos = list.indexOfFirst {
                it.originalUrl == record.originalUrl
                    || (!j_2.u0(record.extractedUrl) && it.extractedUrl == record.extractedUrl)
                    || (!j_2.u0(record.title) && j_2.n0(it.title, record.title))
            }
            if (existingPos != -1) {
                // The stored entry is moved, not the incoming record, so only its timestamp
                // changes. If nothing matches, the list is left as it is.
                val entry = list.removeAt(existingPos).copy(timestamp = playedAt)
                val insertAt = if (entry.isPinned) 0 else list.count { it.isPinned }
                list.add(insertAt, entry)
            }
        }

        @JvmStatic fun updatePlayback(
            list: MutableList<ShareRecord>,
            urlOrTitle: String,
            positionMs: Long,
            durationMs: Long,
            fallbackUrl: String,
            fallbackTitle: String,
        ): ShareRecord? {
            val urlQuery = j_2.L0(urlOrTitle).toString()
            val fallbackWebQuery = j_2.L0(fallbackUrl).toString()
            val fallbackTitleQuery = j_2.L0(fallbackTitle).toString()

            // Four lookups run in order until one finds an index: the trimmed URL query, then the
            // fallback URL, then a title match on the query, then the fallback title.
            var idx = list.indexOfFirst { matchesRecord(it, urlQuery) }
            if (idx == -1 && fallbackWebQuery.isNotEmpty()) {
                idx = list.indexOfFirst { matchesRecord(it, fallbackWebQuery) }
            }
            if (idx == -1 && !j_2.u0(urlQuery)) {
                idx = list.indexOfFirst { j_2.n0(it.title, urlQuery) }
            }
            if (idx == -1 && fallbackTitleQuery.isNotEmpty()) {
                idx = list.indexOfFirst { j_2.n0(it.title, fallbackTitleQuery) }
            }

            if (idx != -1) {
                val old = list[idx]
                // The entry stays at its index. A duration of zero or less keeps the stored
                // duration, while the position is always replaced, even when it is zero.
                val updated = old.copy(
                    lastPositionMs = positionMs,
                    durationMs = if (durationMs > 0) durationMs else old.durationMs,
                )
                list[idx] = updated
                return updated
            }
            return null
        }

        @JvmStatic fun updateSource(
            originalUrl: String,
            newUrl: String,
            newQuality: String,
            qualitiesJson: String,
            list: MutableList<ShareRecord>,
        ) {
            // Does nothing when no entry has this original URL. The URL and quality are always
            // replaced. The qualities JSON is replaced only when the new value passes the j_2.u0
            // check.
            list.indexOfFirst { it.originalUrl == originalUrl }.takeIf { it != -1 }?.let { idx ->
                val old = list[idx]
                list[idx] = old.copy(
                    extractedUrl = newUrl,
                    quality = newQuality,
                    availableQualitiesJson = if (!j_2.u0(qualitiesJson)) {
                        qualitiesJson
                    } else {
                        old.availableQualitiesJson
                    },
                )
            }
        }

        @JvmStatic fun formatDuration(ms: Long): String {
            // Zero and negative input give "0:00". Under one second, for example 999 ms, also
            // gives "0:00" because of integer division.
            if (ms <= 0L) return "0:00"
            val totalSec = ms / 1000L
            val hours = totalSec / 3600L
            val minutes = (totalSec % 3600L) / 60L
            val seconds = totalSec % 60L
            // For example, 3,725,000 ms gives 3725 s, shown as "1:02:05", and 65,000 ms gives
            // "1:05". Minutes and seconds are zero-padded, and hours are not.
            return if (hours > 0) String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds) else String.format(Locale.getDefault(), "%d:%02d", minutes, seconds)
        }

        @JvmStatic fun parseEntry(obj: JSONObject): VideoCategory? {
            // optString with a default of empty string means a missing key goes through the same
            // j_2.u0 check as a present value.
            val id = j_2.L0(obj.optString("id", "")).toString()
            val name = j_2.L0(obj.optString("name", "")).toString()
            if (j_2.u0(id) || j_2.u0(name)) return null
            return VideoCategory(id, name)
        }

        @JvmStatic fun launchLockScreen(activity: Activity) {
            val intent = Intent().setClassName(activity, "com.privavel.reelcast.LockActivity")
            // By the standard Android flag rules, an existing LockActivity in the task is reused
            // and the activities above it are closed, instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }

        /** 특정 레코드의 핀 상태를 설정하고, 고정 여부에 맞는 위치로 옮깁니다. */
        @JvmStatic fun setPinned(list: MutableList<ShareRecord>, originalUrl: String, pinned: Boolean) {
            val idx = list.indexOfFirst { it.originalUrl == originalUrl }
            if (idx == -1) return
            val updated = list[idx].copy(isPinned = pinned)
            list.removeAt(idx)
            // An unpinned record goes to the head of the unpinned block. For example, in [P, P, U]
            // it lands at index 2. When every other entry is pinned it goes to the end.
            val insertAt = if (pinned) 0 else list.indexOfFirst { !it.isPinned }.takeIf { it != -1 } ?: list.size
            list.add(insertAt, updated)
        }

        @JvmStatic fun updateExtractedUrl(originalUrl: String, freshExtractedUrl: String, list: MutableList<ShareRecord>) {
            // Like setNotes and setCategory, this changes only the first entry with this URL and
            // does nothing when there is none.
            val idx = list.indexOfFirst { it.originalUrl == originalUrl }
            if (idx == -1) return
            list[idx] = list[idx].copy(extractedUrl = freshExtractedUrl)
        }

        @JvmStatic fun setNotes(originalUrl: String, notes: String?, list: MutableList<ShareRecord>) {
            val idx = list.indexOfFirst { it.originalUrl == originalUrl }
            if (idx == -1) return
            list[idx] = list[idx].copy(notes = notes ?: "")
        }

        @JvmStatic fun setCategory(originalUrl: String, categoryId: String, list: MutableList<ShareRecord>) {
            val idx = list.indexOfFirst { it.originalUrl == originalUrl }
            if (idx == -1) return
            list[idx] = list[idx].copy(categoryId = categoryId)
        }

        @JvmStatic fun applyThumbnails(list: MutableList<ShareRecord>, thumbMap: Map<String, String>) {
            for (i in list.indices) {
                val entry = list[i]
                val thumb = thumbMap[entry.originalUrl]
                // Null or blank thumbnails are skipped, and so are thumbnails equal to the current
                // value. Entries with nothing to change keep their existing object.
                if (!thumb.isNullOrBlank() && entry.thumbnailUrl != thumb) {
                    list[i] = entry.copy(thumbnailUrl = thumb)
                }
            }
        }

        /** Resets the saved playback position of every record in place. */
        @JvmStatic fun copyEach(list: MutableList<ShareRecord>) {
            // Every element is swapped for a copy, so references held elsewhere to the old
            // elements keep their old position.
            for (i in list.indices) {
                list[i] = list[i].copy(lastPositionMs = 0L)
            }
        }

        @JvmStatic fun prependRecord(list: MutableList<ShareRecord>, record: ShareRecord) {
            list.removeAll { it.originalUrl == record.originalUrl }
            // Always goes to index 0, even ahead of pinned entries, and is always stored unpinned.
            list.add(0, record.copy(isPinned = false))
            // Keeps the first 70 entries and drops the rest from the tail.
            if (list.size > 70) {
                val capped = list.take(70)
                list.clear()
                list.addAll(capped)
            }
        }
    }

}
