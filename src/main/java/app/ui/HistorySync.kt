/*
 * Keeps a signed-in user's watch history in one Firestore document and keeps a HistoryManager in
 * step with it. A snapshot listener on that document is reference-counted, so the first start
 * attaches it and the last stop removes it. Every write goes through runHistoryTransaction, which
 * edits the stored list and passes the parsed result to the manager. Progress and title updates
 * wait in shared fields until the flush methods drain them into one transaction each.
 * applyOverrides lays short-lived local values over records so the UI shows them before the server
 * echoes them back.
 */
package app.ui

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Source
import com.privavel.reelcast.ShareRecord
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object HistorySync {

    /**
     * getInstance is deferred until auth or Firestore is first accessed, not run when the object
     * initialises.
     */
    private val authLazy = lazy { FirebaseAuth.getInstance() }
    private val firestoreLazy = lazy { FirebaseFirestore.getInstance() }
    /**
     * Used here only to cancel scheduled pending tasks before an explicit flush.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Unique ID for this app session instance. */
    val sessionId: String = UUID.randomUUID().toString()

    // ── Listener ──────────────────────────────────────────────────────────

    @Volatile var lastWriteTimeMs = 0L
    /**
     * Counts startListening calls not yet matched by stopListening; the listener is removed only
     * when this returns to zero.
     */
    var listenerRefCount = 0
    @Volatile var lastLoadTimeMs = 0L
    /**
     * User whose document the current listener watches, so a repeat start for the same user is
     * skipped and a start after an account switch re-attaches.
     */
    var listenedUserId: String? = null
    var historyListener: ListenerRegistration? = null
    var listenerCallback: (() -> Unit)? = null

    fun startListening(mgr: HistoryManager, callback: (() -> Unit)? = null) {
        // A null callback keeps the one already stored, so later callers do not clear it.
        if (callback != null) listenerCallback = callback
        // The count rises before the sign-in check, so even a call that returns early needs a
        // matching stopListening.
        listenerRefCount++
        val userId = getCurrentUserId() ?: return
        if (historyListener != null && listenedUserId == userId) return

        // Any listener for another user is removed first, so at most one registration is held at a
        // time.
        historyListener?.remove()
        historyListener = null
        listenedUserId = userId

        val docRef = historyDocument(userId)
        historyListener = docRef.addSnapshotListener(
            HistoryListener(mgr)
        )
    }

    fun stopListening(clearCallback: Boolean = false) {
        if (clearCallback) listenerCallback = null
        // Clamped so unmatched stop calls never make the count negative; e.g. two starts then one
        // stop leave 1 and the listener attached, and the second stop removes it.
        listenerRefCount = maxOf(0, listenerRefCount - 1)
        if (listenerRefCount == 0) {
            historyListener?.remove()
            historyListener = null
            listenedUserId = null
        }
    }

    fun getCurrentUserId(): String? {
        val user = authLazy.value.currentUser ?: return null
        return user.uid
    }

    /**
     * Holds a single record, so only the latest one set before a flush is written.
     */
    @Volatile var pendingSaveRecord: PendingProgress? = null
    var pendingClearTask: HistoryClearTask? = null
    var pendingSaveTask: HistoryClearTask? = null
    @Volatile var lastSaveElapsedMs = 0L
    /**
     * Keyed by originalUrl; the values are written into each entry's thumbnailUrl by upsertTitles
     * and overlaid the same way by applyOverrides.
     */
    val pendingTitles = ConcurrentHashMap<String, String>()

    // ── Optimistic URL-to-position override ───────────────────────────────
    // Keeps lastPositionMs/durationMs for one originalUrl in the UI for
    // 25 seconds after the override is set.
    @Volatile var overrideOriginalUrl: String? = null
    /**
     * Applied as lastPositionMs; 0 disables the position override.
     */
    @Volatile var overrideStartMs: Long = 0L
    /**
     * Applied as durationMs only when above 0.
     */
    @Volatile var overrideEndMs: Long = 0L
    /**
     * Wall-clock time the override was set; the override stops applying 25 s later.
     */
    @Volatile var overrideSetTimeMs: Long = 0L

    /**
     * Incremented once for every transaction runHistoryTransaction starts.
     */
    val pendingWriteCount = AtomicInteger(0)

    // ── Transactional writes ──────────────────────────────────────────────

    /** Writes the pending progress record now via a transaction. */
    fun flushPendingSave(mgr: HistoryManager, callback: (() -> Unit)? = null) {
        // Removes any scheduled clear task so it does not run after this explicit flush.
        pendingClearTask?.let { mainHandler.removeCallbacks(it) }
        pendingClearTask = null
        // The field is read and cleared before the async write, so a record set while the
        // transaction runs stays pending for the next flush.
        val rec = pendingSaveRecord
        // With nothing pending the callback still runs, so callers can always chain on it.
        if (rec == null) { callback?.invoke(); return }
        pendingSaveRecord = null
        // Monotonic clock, unaffected by changes to the wall clock.
        lastSaveElapsedMs = SystemClock.elapsedRealtime()
        runHistoryTransaction(mgr, callback) { history ->
            upsertProgress(history, rec)
        }
    }

    /** Flushes the values in [pendingTitles] via a single transaction. */
    fun flushPendingTitles(mgr: HistoryManager, callback: (() -> Unit)? = null) {
        pendingSaveTask?.let { mainHandler.removeCallbacks(it) }
        pendingSaveTask = null
        if (pendingTitles.isEmpty()) { callback?.invoke(); return }
        // Snapshot first, then remove(k, v) drops an entry only if its value is unchanged, so a
        // value replaced for the same URL meanwhile stays pending.
        val titlesCopy = HashMap(pendingTitles)
        titlesCopy.forEach { (k, v) -> pendingTitles.remove(k, v) }
        runHistoryTransaction(mgr, callback) { history ->
            upsertTitles(history, titlesCopy)
        }
    }

    /**
     * Core transactional write. Runs [modifier] on the history list inside a
     * Firestore transaction on the user's history document.
     */
    fun runHistoryTransaction(
        mgr: HistoryManager,
        callback: (() -> Unit)?,
        modifier: (MutableList<MutableMap<String, Any?>>) -> Unit
    ) {
        val userId = getCurrentUserId()
        // Without a signed-in user nothing is written, but the callback still runs.
        if (userId == null) { callback?.invoke(); return }

        val docRef = historyDocument(userId)
        val nowMs = System.currentTimeMillis()

        // Recorded in wall-clock time before the transaction starts.
        lastWriteTimeMs = nowMs
        pendingWriteCount.incrementAndGet()

        // Firestore may rerun the transaction function on contention, so modifier can run more
        // than once; the transaction's result is parsed and handed to the manager on success.
        firestoreLazy.value.runTransaction(
            ResultHandler(docRef, nowMs, modifier)
        ).addOnSuccessListener { result ->
            mgr.setHistory(parseRecords(result))
            // Runs only after the manager holds the new list; on failure the callback goes to
            // FailureLogger instead.
            callback?.invoke()
        }.addOnFailureListener(
            FailureLogger(callback)
        )
    }

    // ── Reads ─────────────────────────────────────────────────────────────

    /** Reference to the user's reelcast history document. */
    fun historyDocument(userId: String): DocumentReference {
        // Path users/{userId}/reelcast/history: the whole list lives in one document per user.
        return firestoreLazy.value.collection("users").document(userId)
            .collection("reelcast").document("history")
    }

    fun isSignedIn(): Boolean = authLazy.value.currentUser != null

    fun applyOverrides(records: List<ShareRecord>): List<ShareRecord> {
        var result = records
        // Apply optimistic position override (expires after 25s)
        overrideOriginalUrl?.let { url ->
            if (url.isNotBlank() && System.currentTimeMillis() - overrideSetTimeMs < 25_000) {
                val s = overrideStartMs
                val e = overrideEndMs
                result = result.map { r ->
                    if (url == r.originalUrl && s > 0) {
                        // When the end value is 0 or below, the record keeps its own duration.
                        r.copy(lastPositionMs = s, durationMs = if (e > 0) e else r.durationMs)
                    } else r
                }
            }
        }
        // Apply pending values from pendingTitles as the thumbnail URL
        if (pendingTitles.isNotEmpty()) {
            // Runs after the position override, so one record can receive both; blank pending
            // values leave it unchanged.
            result = result.map { r ->
                val pendingTitle = pendingTitles[r.originalUrl]
                if (pendingTitle != null && pendingTitle.isNotBlank()) {
                    r.copy(thumbnailUrl = pendingTitle)
                } else r
            }
        }
        return result
    }

    /**
     * Converts a raw list of maps into records. Anything that is not a list
     * yields an empty list; entries that are not maps are skipped.
     */
    fun parseRecords(raw: Any?): List<ShareRecord> {
        val records = raw as? List<*> ?: return emptyList()
        return records.mapNotNull { item ->
            val map = item as? Map<*, *> ?: return@mapNotNull null
            val rawId = map["id"] as? String
            ShareRecord(
                id = rawId.takeUnless { it.isNullOrBlank() } ?: UUID.randomUUID().toString(),
                title = map["title"] as? String ?: "Facebook Video",
                originalUrl = map["originalUrl"] as? String ?: "",
                extractedUrl = map["extractedUrl"] as? String ?: "",
                quality = map["quality"] as? String ?: "HD",
                timestamp = (map["timestamp"] as? Number)?.toLong() ?: System.currentTimeMillis(),
                lastPositionMs = (map["lastPositionMs"] as? Number)?.toLong() ?: 0,
                durationMs = (map["durationMs"] as? Number)?.toLong() ?: 0,
                isPinned = map["isPinned"] as? Boolean ?: false,
                availableQualitiesJson = map["availableQualitiesJson"] as? String ?: "",
                thumbnailUrl = map["thumbnailUrl"] as? String ?: ""
            )
        }
    }

    /**
     * Force a fresh server read. Calls [callback] when done (success or failure).
     */
    fun fetchFromServer(
        userId: String,
        mgr: HistoryManager,
        notifyUi: Boolean,
        callback: (() -> Unit)?
    ) {
        val loadStartMs = System.currentTimeMillis()
        // Source.SERVER skips the local cache, so an offline device reaches the failure listener
        // rather than getting cached data.
        historyDocument(userId).get(Source.SERVER)
            .addOnSuccessListener(
                ServerHandler(notifyUi, loadStartMs, callback, mgr)
            )
            .addOnFailureListener(
                FailureLogger(callback)
            )
    }

    private fun upsertProgress(
        history: MutableList<MutableMap<String, Any?>>,
        rec: PendingProgress
    ) {
        val now = System.currentTimeMillis()
        // Matches by id when it is non-blank, otherwise by originalUrl; e.g. a record with a blank
        // id updates the existing entry with the same URL.
        val idx = history.indexOfFirst { m ->
            if (rec.id.isNotBlank()) m["id"] == rec.id else m["originalUrl"] == rec.originalUrl
        }
        if (idx >= 0) {
            // A copy replaces the entry at the same index rather than editing the stored map.
            val existing = history[idx].toMutableMap()
            existing["lastPositionMs"] = rec.positionMs
            // A duration of 0 or less keeps the stored duration.
            if (rec.durationMs > 0) existing["durationMs"] = rec.durationMs
            existing["timestamp"] = now
            // Overwritten even when the match was made by id.
            existing["originalUrl"] = rec.originalUrl
            if (rec.availableQualitiesJson.isNotBlank()) {
                existing["availableQualitiesJson"] = rec.availableQualitiesJson
            }
            if (rec.thumbnailUrl.isNotBlank()) {
                existing["thumbnailUrl"] = rec.thumbnailUrl
            }
            history[idx] = existing
        } else {
            // New entries go to the front of the list and start unpinned.
            history.add(0, mutableMapOf<String, Any?>(
                "id" to rec.id,
                "title" to rec.title,
                "originalUrl" to rec.originalUrl,
                "extractedUrl" to rec.extractedUrl,
                "quality" to rec.quality,
                "timestamp" to now,
                "lastPositionMs" to rec.positionMs,
                "durationMs" to rec.durationMs,
                "isPinned" to false,
                "availableQualitiesJson" to rec.availableQualitiesJson,
                "thumbnailUrl" to rec.thumbnailUrl,
            ))
        }
    }

    private fun upsertTitles(
        history: MutableList<MutableMap<String, Any?>>,
        titles: Map<String, String>
    ) {
        // Edits entries in place; entries with no pending value for their URL are left as they
        // are.
        for (m in history) {
            val url = m["originalUrl"] as? String ?: ""
            titles[url]?.let { m["thumbnailUrl"] = it }
        }
    }
}
