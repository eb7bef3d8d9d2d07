/*
 * Keeps the app's local lists and settings in one private SharedPreferences file: recent searches,
 * categories, share history, archive history, and a few player and theme values. Lists are stored
 * as JSON arrays. Categories, share history and archive are parsed once into process-wide caches
 * in the companion object. Each save method replaces its cache before writing prefs, so later
 * reads see the new list without parsing again. Most mutators follow one order: take the cached
 * list, copy it, change it through RecordListHelper, save it locally, then hand the same change to
 * HistoryStore so the cloud copy gets it inside a transaction. Playback and thumbnail cloud writes
 * are deferred through delayed HistoryResetTask runs on HistoryStore.mainHandler.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import app.firestore.proto.RecordListHelper
import com.privavel.reelcast.ShareRecord
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class HistoryManager(context: Context) {
    /**
     * Public, so HistoryStore and other helpers can read and write the same file that this class
     * uses.
     */
    @JvmField val prefs: SharedPreferences = context.getSharedPreferences("reelcast_history", Context.MODE_PRIVATE)

    // --- Recent searches ---

    fun getRecentSearches(): List<String> {
        // A missing key gives an empty list. Malformed JSON is swallowed by the catch below,
        // keeping whatever was parsed before the error.
        val json = prefs.getString("recent_searches", null) ?: return emptyList()
        val queries = mutableListOf<String>()
        try {
            val arr = JSONArray(json)
            for (i in 0 until arr.length()) {
                val q = arr.optString(i, "").trim()
                // Blank entries are dropped, and duplicates are removed ignoring case, keeping the
                // first occurrence. For example, ["Cats", " cats", "Dogs"] becomes ["Cats",
                // "Dogs"].
                if (q.isNotEmpty() && queries.none { it.equals(q, ignoreCase = true) }) {
                    queries.add(q)
                }
            }
        } catch (_: Exception) {}
        // At most 10 searches are returned, even if the stored array is longer.
        return queries.take(10)
    }

    fun addRecentSearch(query: String) {
        val q = query.trim()
        if (q.isEmpty()) return
        val list = getRecentSearches().toMutableList()
        // Removing any case-insensitive match before inserting at index 0 moves a repeated query
        // to the front instead of duplicating it. For example, ["dogs", "cats"] plus "Cats"
        // becomes ["Cats", "dogs"].
        list.removeAll { it.equals(q, ignoreCase = true) }
        list.add(0, q)
        // Keeps the newest 10. The oldest entry falls off once the list is full.
        val trimmed = list.take(10)
        val arr = JSONArray().apply { trimmed.forEach { put(it) } }
        prefs.edit().putString("recent_searches", arr.toString()).apply()
    }

    // --- Categories ---

    fun getCategories(): List<VideoCategory> {
        // Double-checked read of a volatile field. The unlocked check serves cached calls cheaply.
        // The second check inside the lock stops two threads from both parsing prefs on first use.
        categoryCache?.let { return it }
        synchronized(lock) {
            categoryCache?.let { return it }
            val json = prefs.getString("video_categories", null)
            if (json == null) {
                val empty = emptyList<VideoCategory>()
                // An absent key is cached as an empty list, so prefs are not read again until
                // saveCategories replaces the cache.
                categoryCache = empty
                return empty
            }
            val cats = ArrayList<VideoCategory>()
            try {
                val arr = JSONArray(json)
                for (i in 0 until arr.length()) {
                    // Entries for which parseCategory returns null are skipped rather than failing
                    // the whole list.
                    val cat = RecordListHelper.parseEntry(arr.getJSONObject(i))
                    if (cat != null) {
                        cats.add(cat)
                    }
                }
            } catch (e: Exception) {
                // A parse error only logs. The categories read so far are still cached and
                // returned.
                e.printStackTrace()
            }
            // The same 30-item cap is enforced in addCategory and saveCategories.
            val limited = cats.take(30)
            categoryCache = limited
            return limited
        }
    }

    /**
     * Returns null without saving when the name is blank, when 30 categories already exist, or
     * when a category with the same name (ignoring case) exists. Otherwise it returns the new
     * category.
     */
    fun addCategory(name: String): VideoCategory? {
        val trimmed = name.trim()
        if (trimmed.isBlank()) return null
        val current = getCategories().toMutableList()
        if (current.size >= 30) return null
        if (current.any { it.categoryName.equals(trimmed, ignoreCase = true) }) return null
        // The id is a random UUID string, independent of the name.
        val cat = VideoCategory(UUID.randomUUID().toString(), trimmed)
        current.add(cat)
        saveCategories(current)
        // After the local save, the full list and the current default id are passed to
        // HistoryStore, so the cloud copy receives the complete category set, not just the new
        // entry.
        HistoryStore.saveCategories(this, current, getDefaultCategoryId())
        return cat
    }

    /**
     * A blank id returns null without scanning. An id with no matching category also returns null.
     */
    fun getCategoryName(categoryId: String): String? {
        if (categoryId.isBlank()) return null
        return getCategories().find { it.categoryId == categoryId }?.categoryName
    }

    /**
     * An unset default reads as "". upsertArchive treats a blank value as having no default
     * folder.
     */
    fun getDefaultCategoryId(): String =
        prefs.getString("default_category_id", "") ?: ""

    // --- Player ---

    fun getPreferredSpeed(): Float = prefs.getFloat("preferred_speed", 2.0f)

    // --- Repeat mode ---

    fun isRepeatEnabled(): Boolean = prefs.getBoolean("repeat_enabled", true)

    // --- App theme ---

    fun getAppTheme(): String = prefs.getString("app_theme", "light") ?: "light"

    // --- History (Share) ---

    fun getShareHistory(): List<ShareRecord> {
        // Uses the same double-checked cache pattern as getCategories.
        shareHistoryCache?.let { return it }
        synchronized(lock) {
            shareHistoryCache?.let { return it }
            val json = prefs.getString("share_history", null)
            if (json == null) {
                val empty = emptyList<ShareRecord>()
                shareHistoryCache = empty
                return empty
            }
            val records = ArrayList<ShareRecord>()
            try {
                val arr = JSONArray(json)
                for (i in 0 until arr.length()) {
                    records.add(ShareRecordParser.parseShareRecord(arr.getJSONObject(i)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Pinned records come first, then newer timestamps, capped at 50. Because the sort
            // also runs on load, stored data in any order comes back normalised. For example, an
            // old pinned record sorts ahead of a newer unpinned one.
            val limited = records
                .sortedWith(compareByDescending<ShareRecord> { it.isPinned }.thenByDescending { it.timestamp })
                .take(50)
            shareHistoryCache = limited
            return limited
        }
    }

    /**
     * Applies the same sort and 50-item cap as loading, so the cache and prefs always agree. Once
     * 50 are held, the oldest unpinned record is the one dropped. The cache is swapped under the
     * lock, and the JSON write via apply() happens outside it.
     */
    fun saveShareHistory(list: List<ShareRecord>) {
        val limited = list
            .sortedWith(compareByDescending<ShareRecord> { it.isPinned }.thenByDescending { it.timestamp })
            .take(50)
        synchronized(lock) {
            shareHistoryCache = limited
        }
        val arr = JSONArray().also { a -> limited.forEach { a.put(it.toJson()) } }
        prefs.edit().putString("share_history", arr.toString()).apply()
    }

    fun addViewRecord(record: ShareRecord) {
        // One timestamp is captured and reused in the cloud lambda, so the local and cloud copies
        // record the same view time.
        val now = System.currentTimeMillis()
        val list = getShareHistory().toMutableList()
        RecordListHelper.touchRecord(list, record, now)
        saveShareHistory(list)
        // The transaction body repeats the local change on the cloud list rather than uploading
        // the local list.
        HistoryStore.runHistoryTransaction(this, null) { cloudList ->
            RecordListHelper.touchRecord(cloudList, record, now)
        }
    }

    // --- Archive ---

    fun getArchiveHistory(): List<ShareRecord> {
        // Unlike share history, the archive is not re-sorted. It keeps its stored order and is cut
        // to the first 70 entries.
        archiveCache?.let { return it }
        synchronized(lock) {
            archiveCache?.let { return it }
            val json = prefs.getString("archive_history", null)
            if (json == null) {
                val empty = emptyList<ShareRecord>()
                archiveCache = empty
                return empty
            }
            val records = ArrayList<ShareRecord>()
            try {
                val arr = JSONArray(json)
                for (i in 0 until arr.length()) {
                    records.add(ShareRecordParser.parseShareRecord(arr.getJSONObject(i)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val limited = records.take(70)
            archiveCache = limited
            return limited
        }
    }

    fun saveArchiveHistory(list: List<ShareRecord>) {
        // Keeps the first 70 entries in the given order, so anything beyond the cap is dropped
        // from the end.
        val limited = list.take(70)
        synchronized(lock) {
            archiveCache = limited
        }
        val arr = JSONArray().also { a -> limited.forEach { a.put(it.toJson()) } }
        prefs.edit().putString("archive_history", arr.toString()).apply()
    }

    fun setThumbnailUrl(originalUrl: String, thumbnailUrl: String) {
        // Both values must be non-blank. The early return below also skips all work when the first
        // record with this originalUrl already has this thumbnail.
        if (originalUrl.isBlank() || thumbnailUrl.isBlank()) return
        val list = getShareHistory().toMutableList()
        val existing = list.firstOrNull { it.originalUrl == originalUrl }
        if (existing != null && existing.thumbnailUrl == thumbnailUrl) return
        RecordListHelper.applyThumbnails(list, mapOf(originalUrl to thumbnailUrl))
        saveShareHistory(list)
        // Thumbnail changes are batched and flushed to the cloud after a delay
        if (HistoryStore.requireUserId() != null && originalUrl.isNotBlank() && thumbnailUrl.isNotBlank()) {
            // Pending thumbnails are keyed by originalUrl, so a later thumbnail for the same URL
            // replaces an earlier one before the flush.
            HistoryStore.titleOverrides[originalUrl] = thumbnailUrl
            // Only the first change schedules a flush, 10 s later. Changes arriving before it runs
            // just join the map, so many updates become one cloud write.
            if (HistoryStore.pendingOverrideFlush == null) {
                val r = HistoryResetTask(this, 2)
                HistoryStore.pendingOverrideFlush = r
                HistoryStore.mainHandler.postDelayed(r, 10000L)
            }
        }
    }

    /**
     * Matches the trimmed URL against originalUrl or extractedUrl. The third case applies only
     * when both URLs contain the fixed host substring: it compares j8.k_2.O0 of each URL's part
     * before "?". Because records come from getShareHistory, a pinned or newer record wins when
     * several match.
     */
    fun findShared(url: String): ShareRecord? {
        val q = url.trim()
        return getShareHistory().firstOrNull { rec ->
            rec.originalUrl == q
                || rec.extractedUrl == q
                || (q.contains("fbcdn.net") && rec.extractedUrl.contains("fbcdn.net")
                    && j8.k_2.O0(q.substringBefore("?")) == j8.k_2.O0(rec.extractedUrl.substringBefore("?")))
        }
    }

    fun findArchived(url: String): ShareRecord? {
        val q = url.trim()
        // An empty query returns null before the archive is scanned. Matching is delegated to
        // RecordListHelper.matchesRecord.
        if (q.isEmpty()) return null
        return getArchiveHistory().firstOrNull { RecordListHelper.matchesRecord(it, q) }
    }

    /**
     * Moves a record from share history into the archive, then syncs both documents in one transaction.
     */
    fun saveRecord(record: ShareRecord) {
        val history = getShareHistory().toMutableList()
        // Local history and archive are both updated first, so the UI changes even when no user is
        // signed in and the method returns before the cloud step.
        RecordListHelper.removeByUrl(record.originalUrl, history)
        saveShareHistory(history)

        val archive = getArchiveHistory().toMutableList()
        RecordListHelper.prependRecord(archive, record)
        saveArchiveHistory(archive)

        val uid = HistoryStore.requireUserId() ?: return
        val historyRef = HistoryStore.historyDocument(uid)
        val archiveRef = HistoryStore.archiveDocument(uid)
        val startMs = System.currentTimeMillis()
        // The sync start time and active-sync counter are set before the transaction starts. Both
        // listeners report to onSyncWindowComplete: success passes this manager, failure passes
        // the exception.
        HistoryStore.lastLocalWriteMs = startMs
        HistoryStore.pendingWriteCount.incrementAndGet()
        HistoryStore.firestore().runTransaction(HistoryMergeTransaction(historyRef, archiveRef, record, this, startMs, 1))
            .addOnSuccessListener { HistoryStore.onSyncWindowComplete(this, null) }
            .addOnFailureListener { e -> HistoryStore.onSyncWindowComplete(null, e) }
    }

    /**
     * Adds or merges a record into share history and syncs it to the cloud.
     * 1) If the record is archived, it inherits the archived settings and leaves the archive.
     * 2) If it is in neither archive nor history, it gets the "Default folder" from preferences.
     */
    fun upsertArchive(record: ShareRecord) {
        // Starts from the incoming record. Fields are only filled in from stored copies, never
        // replaced.
        var recToSave = record

        val existingArchive = findArchived(record.originalUrl)
        if (existingArchive != null) {
            // Already in archive. Use saved settings by inheriting them.
            recToSave = recToSave.copy(
                categoryId = if (recToSave.categoryId.isNotBlank()) recToSave.categoryId else existingArchive.categoryId,
                thumbnailUrl = if (recToSave.thumbnailUrl.isNotBlank()) recToSave.thumbnailUrl else existingArchive.thumbnailUrl,
                notes = if (recToSave.notes.isNotBlank()) recToSave.notes else existingArchive.notes,
                availableQualitiesJson = if (recToSave.availableQualitiesJson.isNotBlank()) recToSave.availableQualitiesJson else existingArchive.availableQualitiesJson,
                lastPositionMs = if (recToSave.lastPositionMs > 0) recToSave.lastPositionMs else existingArchive.lastPositionMs,
                durationMs = if (recToSave.durationMs > 0) recToSave.durationMs else existingArchive.durationMs
            )

            // Remove the old matched entry completely (using its canonical originalUrl)
            val archive = getArchiveHistory().toMutableList()
            RecordListHelper.removeByUrl(existingArchive.originalUrl, archive)
            saveArchiveHistory(archive)
            // Copied into a local val so the cloud lambda removes the same URL that was removed
            // locally.
            val archivedUrl = existingArchive.originalUrl
            if (HistoryStore.requireUserId() != null && archivedUrl.isNotBlank()) {
                HistoryStore.runArchiveTransaction(this, null) { cloudList ->
                    RecordListHelper.removeByUrl(archivedUrl, cloudList)
                }
            }
        } else {
            // Not in archive yet. Check if in history. Respect the history' categoryId if it exists.
            val existingHistory = getShareHistory().find { it.originalUrl == record.originalUrl }
            // The default category applies only when the record is in neither archive nor history,
            // its own categoryId is blank, and a non-blank default is set.
            if (existingHistory == null) {
                // Truly brand-new, apply the "Default folder" for this new item
                if (recToSave.categoryId.isBlank()) {
                    val defaultCat = getDefaultCategoryId()
                    if (defaultCat.isNotBlank()) {
                        recToSave = recToSave.copy(categoryId = defaultCat)
                    }
                }
            }
        }

        // Merge into share history locally and in the cloud.
        val history = getShareHistory().toMutableList()
        // The local merge and the cloud merge use the same recToSave, so both copies receive
        // identical inherited fields.
        RecordListHelper.mergeRecord(history, recToSave)
        saveShareHistory(history)
        HistoryStore.runHistoryTransaction(this, null) { cloudList ->
            RecordListHelper.mergeRecord(cloudList, recToSave)
        }
    }

    fun updateArchiveTitle(originalUrl: String, newTitle: String?) {
        // Titles are stored through setNotes. A blank originalUrl is a no-op, and a null title is
        // passed through unchanged.
        if (originalUrl.isBlank()) return
        val list = getArchiveHistory().toMutableList()
        RecordListHelper.setNotes(originalUrl, newTitle, list)
        saveArchiveHistory(list)
        HistoryStore.runArchiveTransaction(this, null) { cloudList ->
            RecordListHelper.setNotes(originalUrl, newTitle, cloudList)
        }
    }

    fun updateHistoryTitle(originalUrl: String, newTitle: String?) {
        // Mirrors updateArchiveTitle for share history, with the same blank-URL guard.
        if (originalUrl.isBlank()) return
        val list = getShareHistory().toMutableList()
        RecordListHelper.setNotes(originalUrl, newTitle, list)
        saveShareHistory(list)
        HistoryStore.runHistoryTransaction(this, null) { cloudList ->
            RecordListHelper.setNotes(originalUrl, newTitle, cloudList)
        }
    }

    fun updateArchiveExtractedUrl(originalUrl: String, freshExtractedUrl: String) {
        // Only a blank new URL is rejected here. The originalUrl itself is not checked.
        if (freshExtractedUrl.isBlank()) return
        val list = getArchiveHistory().toMutableList()
        RecordListHelper.updateExtractedUrl(originalUrl, freshExtractedUrl, list)
        saveArchiveHistory(list)
        HistoryStore.runArchiveTransaction(this, null) { cloudList ->
            RecordListHelper.updateExtractedUrl(originalUrl, freshExtractedUrl, cloudList)
        }
    }

    fun updateHistoryExtractedUrl(originalUrl: String, freshExtractedUrl: String) {
        // The same guard and local-then-cloud order as the archive variant, applied to share
        // history.
        if (freshExtractedUrl.isBlank()) return
        val list = getShareHistory().toMutableList()
        RecordListHelper.updateExtractedUrl(originalUrl, freshExtractedUrl, list)
        saveShareHistory(list)
        HistoryStore.runHistoryTransaction(this, null) { cloudList ->
            RecordListHelper.updateExtractedUrl(originalUrl, freshExtractedUrl, cloudList)
        }
    }

    fun updateArchiveQualities(originalUrl: String, newUrl: String, newQuality: String, qualitiesJson: String) {
        // A blank newUrl stops the update. newQuality and qualitiesJson are forwarded as given.
        if (newUrl.isBlank()) return
        val list = getArchiveHistory().toMutableList()
        RecordListHelper.updateSource(originalUrl, newUrl, newQuality, qualitiesJson, list)
        saveArchiveHistory(list)
        HistoryStore.runArchiveTransaction(this, null) { cloudList ->
            RecordListHelper.updateSource(originalUrl, newUrl, newQuality, qualitiesJson, cloudList)
        }
    }

    fun updateHistoryQualities(originalUrl: String, newUrl: String, newQuality: String, qualitiesJson: String) {
        // Share-history twin of updateArchiveQualities, with identical arguments sent to both the
        // local and cloud lists.
        if (newUrl.isBlank()) return
        val list = getShareHistory().toMutableList()
        RecordListHelper.updateSource(originalUrl, newUrl, newQuality, qualitiesJson, list)
        saveShareHistory(list)
        HistoryStore.runHistoryTransaction(this, null) { cloudList ->
            RecordListHelper.updateSource(originalUrl, newUrl, newQuality, qualitiesJson, cloudList)
        }
    }

    /**
     * Logs playback progress to share history, then queues it for the cloud.
     * Debounces cloud history writes to at most once per 15s unless forceSave.
     */
    fun logPlayback(posMs: Long, durMs: Long, urlOrTitle: String, fallbackUrl: String = "", fallbackTitle: String = "", forceSave: Boolean = false) {
        // Returns only when both values are unusable. For example, pos -1 with dur 0 returns, but
        // pos -1 with dur 5000 continues.
        if (posMs < 0 && durMs <= 0) return

        val list = getShareHistory().toMutableList()
        val updated = RecordListHelper.updatePlayback(
            list, urlOrTitle, posMs, durMs, fallbackUrl, fallbackTitle
        )
        // A null result means no record matched, so nothing is saved locally. The cloud step below
        // still runs for signed-in users.
        if (updated != null) {
            val originalUrl = updated.originalUrl
            val durationMs = updated.durationMs
            if (originalUrl.isNotBlank()) {
                HistoryStore.pendingUrl = originalUrl
                HistoryStore.pendingStartMs = posMs
                // The matched record's own duration, which already keeps its earlier good value on
                // a zero report.
                HistoryStore.pendingEndMs = durationMs
                HistoryStore.pendingUrlSetMs = System.currentTimeMillis()
            }
            saveShareHistory(list)
        }

        if (HistoryStore.requireUserId() == null) return
        // Each call overwrites the single pending entry, so only the latest position reaches the
        // cloud when the flush runs.
        HistoryStore.pendingHistoryWrite = PendingProgress(urlOrTitle, posMs, durMs, fallbackUrl, fallbackTitle)

        // Debounce: avoid rapid cloud batch commits during fast scrubbing
        if (!forceSave) {
            // elapsedRealtime is monotonic, so wall-clock changes do not affect the debounce. A
            // lastHistoryWriteMs of 0 means no write has happened yet, so the write goes straight
            // through.
            val sinceLast = SystemClock.elapsedRealtime() - HistoryStore.lastHistoryWriteMs
            if (HistoryStore.lastHistoryWriteMs != 0L && sinceLast < 15000L) {
                if (HistoryStore.pendingHistoryFlush == null) {
                    // Waits out the rest of the 15 s window, with a minimum of 1 s. For example,
                    // 4000 ms since the last write gives 11000 ms, and 14500 ms gives 1000 ms
                    // rather than 500 ms.
                    val before = (15000L - sinceLast).coerceAtLeast(1000L)
                    val r = HistoryResetTask(this, 1)
                    HistoryStore.pendingHistoryFlush = r
                    HistoryStore.mainHandler.postDelayed(r, before)
                }
                return
            }
        }
        // Reached for forceSave, for the first write, or once 15 s have passed since the last
        // write.
        HistoryStore.flushPendingHistory(this, null)
    }

    fun togglePinned(record: ShareRecord): Boolean {
        val current = getShareHistory().toMutableList()
        // The new state comes from the stored record's isPinned, not from the argument's, so a
        // stale record passed in still toggles correctly.
        val idx = current.indexOfFirst { it.originalUrl == record.originalUrl }
        if (idx != -1) {
            val rec = current[idx]
            val newPinned = !rec.isPinned

            // Update local
            RecordListHelper.setPinned(current, record.originalUrl, newPinned)
            saveShareHistory(current)
            // Sync to cloud
            HistoryStore.runHistoryTransaction(this, null) { cloudList ->
                RecordListHelper.setPinned(cloudList, record.originalUrl, newPinned)
            }

            return newPinned
        }
        // A record not found in history returns false, the same value as a successful unpin.
        return false
    }

    // --- Categories ---

    fun saveCategories(categories: List<VideoCategory>, defaultCategoryId: String? = null, migrationDone: Boolean? = null) {
        // Trims to 30 and swaps the cache under the lock. Categories are written as {"id", "name"}
        // objects.
        val limited = categories.take(30)
        synchronized(lock) {
            categoryCache = limited
        }
        val arr = JSONArray().also { a -> limited.forEach { c ->
            a.put(JSONObject().apply { put("id", c.categoryId); put("name", c.categoryName) })
        }}
        // One editor commits the list, plus the default id and migration flag when they are
        // non-null, in a single apply(). Null leaves those keys untouched.
        prefs.edit().apply {
            putString("video_categories", arr.toString())
            defaultCategoryId?.let { putString("default_category_id", it) }
            migrationDone?.let { putBoolean("cat_migration_v2_cloud_done", it) }
        }.apply()
    }

    // --- Player ---

    fun setPlayerRotationMode(mode: String) {
        // The mode string is stored as given, with no validation.
        prefs.edit().putString("player_rotation_mode", mode).apply()
    }

    // --- App theme ---

    fun setAppTheme(theme: String) {
        prefs.edit().putString("app_theme", theme).apply()
    }

    fun removeRecord(record: ShareRecord) {
        // Remove from history (share) so it disappears from home.
        val list = getShareHistory().toMutableList()
        // Only share history is changed. Any archived copy of the record stays in the archive.
        RecordListHelper.removeByUrl(record.originalUrl, list)
        saveShareHistory(list)
        HistoryStore.runHistoryTransaction(this, null) { cloudList ->
            RecordListHelper.removeByUrl(record.originalUrl, cloudList)
        }
    }

    /** Moves an archived record back into share history and syncs both documents in one transaction. */
    fun archiveAndSync(record: ShareRecord) {
        // Removes the record from the archive and adds it to share history with addWithTimestamp.
        // Local saves happen before the signed-in check, as in saveRecord.
        val archive = getArchiveHistory().toMutableList()
        RecordListHelper.removeByUrl(record.originalUrl, archive)
        saveArchiveHistory(archive)

        val history = getShareHistory().toMutableList()
        RecordListHelper.addWithTimestamp(history, record)
        saveShareHistory(history)

        val uid = HistoryStore.requireUserId() ?: return
        val archiveRef = HistoryStore.archiveDocument(uid)
        val historyRef = HistoryStore.historyDocument(uid)
        val startMs = System.currentTimeMillis()
        HistoryStore.lastLocalWriteMs = startMs
        HistoryStore.pendingWriteCount.incrementAndGet()
        // One transaction covers both cloud documents, so the cloud archive and history are
        // changed together or not at all. The sync counter and listeners follow saveRecord's
        // pattern.
        HistoryStore.firestore().runTransaction(HistoryMergeTransaction(archiveRef, historyRef, record, this, startMs, 0))
            .addOnSuccessListener { HistoryStore.onSyncWindowComplete(this, null) }
            .addOnFailureListener { e -> HistoryStore.onSyncWindowComplete(null, e) }
    }

    companion object {
        /**
         * The caches are static, so every HistoryManager instance shares them. Null means not yet
         * loaded from prefs. They are volatile for the unlocked fast-path reads.
         */
        @JvmField @Volatile var shareHistoryCache: List<ShareRecord>? = null
        @JvmField @Volatile var archiveCache: List<ShareRecord>? = null
        @JvmField @Volatile var categoryCache: List<VideoCategory>? = null
        /**
         * Guards cache loading and cache replacement. JSON parsing for a load happens while it is
         * held.
         */
        @JvmField val lock = Any()

        /**
         * Sentinel filter ids: "__all__" matches every record, and "__uncategorized__" matches
         * records with a blank categoryId. Any other value must equal categoryId exactly, so a
         * filter of "" also selects uncategorized records.
         */
        @JvmStatic
        fun matchesFilter(record: ShareRecord, filterId: String): Boolean =
            when (filterId) {
                "__all__" -> true
                "__uncategorized__" -> record.categoryId.isBlank()
                else -> record.categoryId == filterId
            }
    }
}
