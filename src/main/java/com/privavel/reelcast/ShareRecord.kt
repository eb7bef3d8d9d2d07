/*
 * Models a shared video entry with saved playback progress, pin state, notes and category. It
 * parses the stored quality list, decides where playback should resume, and serializes to either a
 * Firestore map or a JSONObject. Both serializers write the same thirteen keys, so a new field
 * must be added to each. resumePositionForPlayback relies on isWatchedToEnd, so changing the
 * end-of-video rule also changes where playback restarts.
 */
package com.privavel.reelcast

import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

data class ShareRecord(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val originalUrl: String,
    val extractedUrl: String,
    val quality: String = "HD",
    val timestamp: Long = System.currentTimeMillis(),
    /** Saved watch position in milliseconds. */
    val lastPositionMs: Long = 0L,
    /** Last known media duration when available (0 if unknown). */
    val durationMs: Long = 0L,
    val isPinned: Boolean = false,
    /** JSON array of [VideoQualityOption] entries. */
    val availableQualitiesJson: String = "",
    /** Optional cover URL. */
    val thumbnailUrl: String = "",
    /** Free-text notes. */
    val notes: String = "",
    /** Assigned category ID (empty by default). */
    val categoryId: String = ""
) {
    /**
     * Blank JSON returns an empty list. On a parse error the exception is printed and any entries
     * parsed before the error are still returned, so a partly bad array yields a partial list.
     */
    fun getQualityOptions(): List<VideoQualityOption> {
        if (availableQualitiesJson.isBlank()) return emptyList()
        val list = mutableListOf<VideoQualityOption>()
        try {
            val arr = JSONArray(availableQualitiesJson)
            for (i in 0 until arr.length()) {
                list.add(VideoQualityOption.parseVideoQualityOption(arr.getJSONObject(i)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    fun toFirestoreMap(): Map<String, Any> = mapOf(
        "id" to id,
        "title" to title,
        "originalUrl" to originalUrl,
        "extractedUrl" to extractedUrl,
        "quality" to quality,
        "timestamp" to timestamp,
        "lastPositionMs" to lastPositionMs,
        "durationMs" to durationMs,
        "isPinned" to isPinned,
        "availableQualitiesJson" to availableQualitiesJson,
        "thumbnailUrl" to thumbnailUrl,
        "notes" to notes,
        "categoryId" to categoryId
    )

    /**
     * An unknown duration (0 or less) never counts as finished. Above 5000 ms, the last 1500 ms
     * count as the end: with durationMs 60000, position 58500 is true and 58499 is false. Shorter
     * clips need position >= duration.
     */
    fun isWatchedToEnd(): Boolean {
        if (durationMs <= 0L) return false
        if (lastPositionMs >= durationMs) return true
        val tail = 1500L
        return durationMs > 5000L && lastPositionMs >= durationMs - tail
    }

    /**
     * A finished record restarts at 0. Otherwise playback resumes at the saved position.
     */
    fun resumePositionForPlayback(): Long {
        if (isWatchedToEnd()) return 0L
        return lastPositionMs
    }

    /**
     * The key names match toFirestoreMap. availableQualitiesJson is written as a plain string, not
     * a nested array.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("id", id)
            put("title", title)
            put("originalUrl", originalUrl)
            put("extractedUrl", extractedUrl)
            put("quality", quality)
            put("timestamp", timestamp)
            put("lastPositionMs", lastPositionMs)
            put("durationMs", durationMs)
            put("isPinned", isPinned)
            put("availableQualitiesJson", availableQualitiesJson)
            put("thumbnailUrl", thumbnailUrl)
            put("notes", notes)
            put("categoryId", categoryId)
        }
    }
}
