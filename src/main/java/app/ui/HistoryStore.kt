/*
 * Keeps the signed-in user's watch history in sync between a local HistoryManager and two
 * Firestore documents, history and archive, kept under the user's id. Writes are read-modify-write
 * transactions, and on success each one forces a server fetch so the local copy matches what was
 * committed. Progress and thumbnail edits are first held in shared fields, and the flush methods
 * write them after cancelling any flush runnable already scheduled on the main handler. A
 * reference-counted snapshot listener keeps history live, and recent in-memory playback progress
 * is laid over server data for 25 seconds.
 */
package app.ui

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import com.privavel.reelcast.ShareRecord
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * A single shared instance holds all buffered state, so every caller sees the same pending writes,
 * listener, ref count and debounce timestamps.
 */
internal object HistoryStore {
    /**
     * Playback position of the URL now playing; applyTitleOverrides uses activeStartMs and
     * activeEndMs only while activeUrlSetMs, a wall-clock time, is less than 25 seconds old.
     */
    @Volatile var activeUrl: String? = null
    @Volatile var activeStartMs: Long = 0L
    @Volatile var activeEndMs: Long = 0L
    @Volatile var activeUrlSetMs: Long = 0L
    /**
     * Maps an originalUrl to a replacement thumbnailUrl; applyTitleOverrides shows entries at
     * once, and flushTitleOverrides writes them to the history document and removes the written ones.
     */
    val titleOverrides = ConcurrentHashMap<String, String>()
    /**
     * Wall-clock start of the latest history write; pendingWriteCount rises before each history
     * transaction and falls after the forced fetch that follows a successful commit, or on failure.
     */
    @JvmField @Volatile var lastLocalWriteMs = 0L
    @JvmField val pendingWriteCount = AtomicInteger(0)
    /**
     * Random id generated once, when the object is first used.
     */
    @JvmField val sourceClientId = UUID.randomUUID().toString()
    /**
     * Run on the next snapshot from the realtime listener; startListening replaces it only when
     * given a non-null callback, and stopListening(clear = true) drops it.
     */
    @JvmField var pendingCallback: (() -> Unit)? = null
    /**
     * Uid the current listener is attached to, and how many startListening calls have not yet been
     * matched by stopListening.
     */
    var listenedUid: String? = null
    var listenerRefCount = 0


    /**
     * Main-thread handler that the pending flush runnables are posted to and removed from.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Buffered progress for the archive document; flushPendingArchive takes the value and nulls
     * the field, so several updates made before a flush become one write.
     */
    @Volatile var pendingArchiveWrite: PendingProgress? = null
    /**
     * Monotonic time from SystemClock.elapsedRealtime of the last archive flush, so wall-clock
     * changes don't affect it, unlike the StartMs fields.
     */
    @Volatile var lastArchiveWriteMs = 0L
    @JvmField var pendingOverrideFlush: Runnable? = null
    /**
     * Buffered progress for the history document, handled by flushPendingHistory the same way as
     * the archive buffer.
     */
    @Volatile var pendingHistoryWrite: PendingProgress? = null
    @Volatile var lastHistoryWriteMs = 0L
    @JvmField var pendingArchiveFlush: Runnable? = null
    @JvmField var pendingHistoryFlush: Runnable? = null

    /**
     * Progress that fetchHistory and applyPendingUrlOverride lay over server records, under the
     * same 25-second freshness rule as the active fields.
     */
    @Volatile var pendingUrl: String? = null
    @Volatile var pendingStartMs: Long = 0L
    @Volatile var pendingEndMs: Long = 0L
    @Volatile var pendingUrlSetMs: Long = 0L

    /**
     * Wall-clock request time of the last fetch whose result fetchHistory applied, used for its
     * 30-second debounce.
     */
    @JvmField @Volatile var lastSyncMs = 0L
    @Volatile var lastMigrationMs = 0L
    /**
     * Set when migrateIfNeeded starts a migration; while it is true, further calls only invoke
     * onComplete.
     */
    @JvmField @Volatile var migrationRunning = false

    /**
     * Firebase instances are created on first use, not when the object is loaded.
     */
    val auth: FirebaseAuth by lazy { FirebaseAuth.getInstance() }
    val firestoreInstance: FirebaseFirestore by lazy { FirebaseFirestore.getInstance() }

    fun firestore(): FirebaseFirestore = firestoreInstance

    fun requireUserId(): String? = auth.currentUser?.uid

    fun isSignedIn(): Boolean = auth.currentUser != null

    /**
     * Document named history in a per-user subcollection under users/{uid}; the record list is in
     * its items field, beside categories, the default category id and the migration flag.
     */
    fun historyDocument(uid: String)
        = firestore()
            .collection("users")
            .document(uid)
            .collection("reelcast")
            .document("history")

    /**
     * Reads the history list inside a Firestore transaction, passes it through updateDoc and
     * merges the result back with updatedAt set to the start time; the merge leaves the other
     * fields as they are. Firestore may rerun the transaction body on contention, so updateDoc
     * must not have side effects. With no signed-in user, onComplete runs at once and nothing is
     * counted.
     */
    fun runHistoryTransaction(historyManager: HistoryManager, onComplete: (() -> Unit)?, updateDoc: (MutableList<ShareRecord>) -> Unit) {
        val uid = requireUserId() ?: run { onComplete?.invoke(); return }
        val history = historyDocument(uid)
        val writeStartMs = System.currentTimeMillis()
        lastLocalWriteMs = writeStartMs
        // Counted before the transaction starts; the matching decrement is in the fetch callback
        // of the success path, or in FailureListener.
        pendingWriteCount.incrementAndGet()
        firestore().runTransaction { transaction ->
            val records = parseShareRecords(transaction.get(history).get("items")).toMutableList().also(updateDoc)
            transaction.set(history, mapOf("items" to records.map { it.toFirestoreMap() }, "updatedAt" to writeStartMs, "sourceClientId" to sourceClientId), SetOptions.merge())
            records
        }
            .addOnSuccessListener {
                // Refresh local state from the server copy before releasing the write counter
                fetchHistory(
                    uid = uid,
                    historyManager = historyManager,
                    forceRefresh = true,
                    onComplete = {
                        pendingWriteCount.decrementAndGet()
                        onComplete?.invoke()
                    }
                )
            }
            .addOnFailureListener(FailureListener(onComplete, 2))
    }

    /**
     * Same read-modify-write as runHistoryTransaction but on the archive document, without
     * touching lastLocalWriteMs or pendingWriteCount; on success it refreshes through
     * fetchArchive, which then fetches history as well.
     */
    fun runArchiveTransaction(historyManager: HistoryManager, onComplete: (() -> Unit)?, updateDoc: (MutableList<ShareRecord>) -> Unit) {
        val uid = requireUserId() ?: run { onComplete?.invoke(); return }
        val archive = archiveDocument(uid)
        val writeStartMs = System.currentTimeMillis()
        firestore().runTransaction { transaction ->
            val records = parseShareRecords(transaction.get(archive).get("items")).toMutableList().also(updateDoc)
            transaction.set(archive, mapOf("items" to records.map { it.toFirestoreMap() }, "updatedAt" to writeStartMs, "sourceClientId" to sourceClientId), SetOptions.merge())
            records
        }
            .addOnSuccessListener {
                fetchArchive(historyManager, uid, onComplete)
            }
            .addOnFailureListener(FailureListener(onComplete, 3))
    }

    /**
     * Cancels any scheduled archive flush and writes the buffered progress now; with nothing
     * buffered it only runs onComplete. Clearing pendingArchiveWrite before the transaction means
     * progress recorded while the write runs waits for the next flush instead of being
     * overwritten.
     */
    @JvmStatic fun flushPendingArchive(historyManager: HistoryManager, onComplete: (() -> Unit)?) {
        pendingArchiveFlush?.let { mainHandler.removeCallbacks(it) }
        pendingArchiveFlush = null
        val pending = pendingArchiveWrite
        if (pending == null) {
            onComplete?.invoke()
            return
        }
        pendingArchiveWrite = null
        lastArchiveWriteMs = SystemClock.elapsedRealtime()
        runArchiveTransaction(historyManager, onComplete) { records -> pending.applyTo(records) }
    }

    /**
     * Same steps as flushPendingArchive, applied to the history document through
     * runHistoryTransaction.
     */
    @JvmStatic fun flushPendingHistory(historyManager: HistoryManager, onComplete: (() -> Unit)?) {
        pendingHistoryFlush?.let { mainHandler.removeCallbacks(it) }
        pendingHistoryFlush = null
        val pending = pendingHistoryWrite
        if (pending == null) {
            onComplete?.invoke()
            return
        }
        pendingHistoryWrite = null
        lastHistoryWriteMs = SystemClock.elapsedRealtime()
        runHistoryTransaction(historyManager, onComplete) { records -> pending.applyTo(records) }
    }

    /**
     * Writes every queued thumbnail override into the history document by matching originalUrl;
     * records with no entry pass through unchanged.
     */
    @JvmStatic fun flushTitleOverrides(historyManager: HistoryManager, onComplete: (() -> Unit)?) {
        pendingOverrideFlush?.let { mainHandler.removeCallbacks(it) }
        pendingOverrideFlush = null
        if (titleOverrides.isEmpty()) {
            onComplete?.invoke()
            return
        }
        // Snapshot the overrides so new ones can queue up while this write runs
        val overrides = HashMap(titleOverrides)
        overrides.forEach { (k, v) -> titleOverrides.remove(k, v) }
        runHistoryTransaction(historyManager, onComplete) { records ->
            records.replaceAll { record -> overrides[record.originalUrl]?.let { record.copy(thumbnailUrl = it) } ?: record }
        }
    }

    /**
     * Reads the archive from the server only and saves it locally when the document exists, then
     * runs a non-forced fetchHistory, so that history refresh is subject to its 30-second
     * debounce; on failure onComplete runs with no history fetch.
     */
    fun fetchArchive(historyManager: HistoryManager, uid: String, onComplete: (() -> Unit)? = null) {
        archiveDocument(uid)
            .get(Source.SERVER)
            .addOnSuccessListener { snapshot ->
                if (snapshot.exists()) {
                    historyManager.saveArchiveHistory(applyPendingUrlOverride(parseShareRecords(snapshot.get("items")).take(70)))
                }
                fetchHistory(uid, historyManager, onComplete = {
                    onComplete?.invoke()
                })
            }
            .addOnFailureListener(FailureListener(onComplete ?: {}, 0))
    }

    /**
     * Ends the two-document transaction of HistoryManager.saveRecord/archiveAndSync: on success it
     * releases the write counter and refreshes archive and history from the server; a failure goes
     * to FailureListener, which releases the counter and reports it.
     */
    fun onSyncWindowComplete(historyManager: HistoryManager?, error: Exception?) {
        if (historyManager == null || error != null) {
            FailureListener(null, 4).onFailure(error ?: IllegalStateException("archive transaction failed"))
            return
        }
        pendingWriteCount.decrementAndGet()
        val uid = requireUserId() ?: return
        fetchArchive(historyManager, uid) { fetchHistory(uid, historyManager, forceRefresh = true) }
    }

    fun archiveDocument(uid: String)
        = firestore()
            .collection("users")
            .document(uid)
            .collection("reelcast")
            .document("archive")

    /**
     * Realtime listener on the history document, shared by all startListening callers.
     */
    var historyListener: ListenerRegistration? = null

    /**
     * Attaches at most one snapshot listener, for the current uid. Every call increments
     * listenerRefCount, even with no signed-in user or when a listener already exists, so each
     * call needs one stopListening. A listener for a different uid is removed before the new one
     * is added.
     */
    fun startListening(
        historyManager: HistoryManager,
        onReady: (() -> Unit)? = null
    ) {
        // If a new caller provides a callback, use it for the next snapshot.
        // Otherwise reuse the pending one.
        if (onReady != null) pendingCallback = onReady
        listenerRefCount++
        val uid = requireUserId() ?: return
        // Already listening for this user, so the existing listener and the pending callback stay.
        if (historyListener != null && listenedUid == uid) {
            return
        }
        historyListener?.remove()
        historyListener = null
        listenedUid = uid
        historyListener = historyDocument(uid)
            .addSnapshotListener(HistoryRealtimeListener(historyManager) as EventListener<DocumentSnapshot>)
    }

    /**
     * Releases one reference; the count never goes below zero, and the listener is removed only
     * when it reaches zero. Example: two startListening calls and one stopListening leave the
     * listener attached.
     */
    fun stopListening(clear: Boolean = false) {
        if (clear) {
            pendingCallback = null
        }
        listenerRefCount = (listenerRefCount - 1).coerceAtLeast(0)
        if (listenerRefCount == 0) {
            historyListener?.remove()
            historyListener = null
            listenedUid = null
        }
    }

    // === SYNC: Firestore -> localHistory ===
    fun fetchHistory(uid: String, historyManager: HistoryManager, forceRefresh: Boolean = false, onComplete: (() -> Unit)? = null) {
        // Reads history from the server only and replaces the local list. nowMs is taken before
        // the request, so the debounce compares request times. Example: with lastSyncMs at
        // 100_000, a non-forced call at 120_000 only runs onComplete, while one at 131_000 saves.
        val nowMs = System.currentTimeMillis()
        historyDocument(uid)
            .get(Source.SERVER)
            .addOnSuccessListener { snapshot: DocumentSnapshot ->
                // No cloud document yet (first sign-in): upload the local history instead of
                // replacing it with an empty list.
                if (!snapshot.exists()) {
                    val local = historyManager.getShareHistory()
                    runHistoryTransaction(historyManager, onComplete) { it.addAll(local) }
                    return@addOnSuccessListener
                }
                // Debounce: don't sync more than once per 30 seconds
                if (!forceRefresh && nowMs - lastSyncMs < 30_000) {
                    onComplete?.invoke()
                    return@addOnSuccessListener
                }
                lastSyncMs = nowMs

                val shares = parseShareRecords(snapshot.get("items"))
                // Apply pending URL progress before saving to local
                val localUrl = pendingUrl
                // Progress set less than 25 seconds ago replaces the server's position for that
                // URL, so a position not yet written is not overwritten by an older one; only a
                // positive position is used, and an end of zero keeps the stored duration.
                if (localUrl != null && !localUrl.isBlank() && System.currentTimeMillis() - pendingUrlSetMs < 25000) {
                    val pos = pendingStartMs
                    val dur = pendingEndMs
                    val matched = shares.map { ss ->
                        if (ss.originalUrl == localUrl && pos > 0) {
                            ShareRecord(
                                id = ss.id,
                                title = ss.title,
                                originalUrl = ss.originalUrl,
                                extractedUrl = ss.extractedUrl,
                                quality = ss.quality,
                                timestamp = ss.timestamp,
                                lastPositionMs = pos,
                                durationMs = if (dur > 0) dur else ss.durationMs,
                                isPinned = ss.isPinned,
                                availableQualitiesJson = ss.availableQualitiesJson,
                                thumbnailUrl = ss.thumbnailUrl,
                                notes = ss.notes,
                                categoryId = ss.categoryId
                            )
                        } else ss
                    }
                    historyManager.saveShareHistory(matched)
                } else {
                    historyManager.saveShareHistory(shares)
                }
                // Categories come from the same snapshot and are applied after the records are
                // saved.
                applySnapshot(snapshot, historyManager)
                onComplete?.invoke()
            }
            .addOnFailureListener(FailureListener(onComplete ?: {}, 5))
    }

    /**
     * One-time migration that fills a blank categoryId with the stored defaultCategoryId in both
     * history and archive, in one transaction that reads both documents before writing, as
     * Firestore requires. The categoryMigrationV2Done flag makes later runs no-ops, and the
     * archive is written only if it exists. With no user, or while a migration is marked running,
     * onComplete runs immediately.
     */
    @JvmStatic fun migrateIfNeeded(historyManager: HistoryManager, onComplete: (() -> Unit)?) {
        val uid = requireUserId()
        if (uid != null && !migrationRunning) {
            migrationRunning = true
            val history = historyDocument(uid)
            val archive = archiveDocument(uid)
            val writeStartMs = System.currentTimeMillis()
            lastLocalWriteMs = writeStartMs
            pendingWriteCount.incrementAndGet()
            firestore().runTransaction<Any?> { transaction ->
                val historySnapshot = transaction.get(history)
                val archiveSnapshot = transaction.get(archive)
                if (historySnapshot.getBoolean("categoryMigrationV2Done") != true) {
                    // With no stored default id, blank categories are set to an empty string and
                    // so stay blank.
                    val defaultCategoryId = historySnapshot.getString("defaultCategoryId") ?: ""
                    // Records without a category go to the default one
                    val withCategory = { records: List<ShareRecord> ->
                        records.map { if (it.categoryId.isBlank()) it.copy(categoryId = defaultCategoryId) else it }
                    }
                    transaction.set(
                        history,
                        mapOf(
                            "items" to withCategory(parseShareRecords(historySnapshot.get("items"))).map { it.toFirestoreMap() },
                            "categoryMigrationV2Done" to true,
                            "updatedAt" to writeStartMs
                        ),
                        SetOptions.merge()
                    )
                    if (archiveSnapshot.exists()) {
                        transaction.set(
                            archive,
                            mapOf("items" to withCategory(parseShareRecords(archiveSnapshot.get("items"))).map { it.toFirestoreMap() }),
                            SetOptions.merge()
                        )
                    }
                }
                null
            }
                .addOnSuccessListener {
                    fetchHistory(
                        uid = uid,
                        historyManager = historyManager,
                        forceRefresh = true,
                        onComplete = {
                            pendingWriteCount.decrementAndGet()
                            migrationRunning = false
                            onComplete?.invoke()
                        }
                    )
                }
                .addOnFailureListener(FailureListener(onComplete ?: {}, 6))
            return
        }
        onComplete?.invoke()
    }

    /**
     * Merges the categories as id/name maps, together with the default id, into the history
     * document and leaves the record list alone; the outcome is not reported to the caller.
     */
    fun saveCategories(historyManager: HistoryManager, categories: List<VideoCategory>, defaultCategoryId: String) {
        val uid = requireUserId() ?: return
        val history = historyDocument(uid)
        val writeStartMs = System.currentTimeMillis()
        lastLocalWriteMs = writeStartMs
        pendingWriteCount.incrementAndGet()
        // Only the first 30 categories are stored; for example, 35 given means 30 written.
        val limited = categories.take(30)
        firestore().runTransaction<Any?> { transaction ->
            transaction.set(
                history,
                mapOf(
                    "categories" to limited.map { mapOf("id" to it.categoryId, "name" to it.categoryName) },
                    "defaultCategoryId" to defaultCategoryId,
                    "updatedAt" to writeStartMs
                ),
                SetOptions.merge()
            )
            null
        }
            .addOnSuccessListener { pendingWriteCount.decrementAndGet() }
            .addOnFailureListener { pendingWriteCount.decrementAndGet() }
    }

    /**
     * Turns the raw Firestore list into records and skips any entry that is not a map. Missing or
     * mistyped fields get defaults: a new random id for a blank id, the current time for
     * timestamp, zero for positions, fixed fallback title and quality, and empty strings for the
     * rest.
     */
    @JvmStatic fun parseShareRecords(raw: Any?): List<ShareRecord> {
        val list = raw as? List<*> ?: return emptyList()
        return list.mapNotNull { item ->
            val map = item as? Map<String, Any?> ?: return@mapNotNull null
            ShareRecord(
                id = (map["id"] as? String)?.takeIf { !it.isBlank() } ?: UUID.randomUUID().toString(),
                title = map["title"] as? String ?: "Facebook Video",
                originalUrl = map["originalUrl"] as? String ?: "",
                extractedUrl = map["extractedUrl"] as? String ?: "",
                quality = map["quality"] as? String ?: "HD",
                timestamp = (map["timestamp"] as? Number)?.toLong() ?: System.currentTimeMillis(),
                lastPositionMs = (map["lastPositionMs"] as? Number)?.toLong() ?: 0L,
                durationMs = (map["durationMs"] as? Number)?.toLong() ?: 0L,
                isPinned = map["isPinned"] as? Boolean ?: false,
                availableQualitiesJson = map["availableQualitiesJson"] as? String ?: "",
                thumbnailUrl = map["thumbnailUrl"] as? String ?: "",
                notes = map["notes"] as? String ?: "",
                categoryId = map["categoryId"] as? String ?: ""
            )
        }
    }
    // ===== categories handling =====
    fun parseCategories(raw: Any?): List<VideoCategory> {
        // Trims id and name and drops an entry if either is missing or blank, so an entry with id
        // " a " and an empty name is skipped.
        val list = raw as? List<*> ?: return emptyList()
        return list.mapNotNull { item ->
            val map = item as? Map<String, Any?> ?: return@mapNotNull null
            val id = (map["id"] as? String)?.trim() ?: ""
            val name = (map["name"] as? String)?.trim() ?: ""
            if (id.isBlank() || name.isBlank()) null else VideoCategory(id, name)
        }
    }

    // Only touches the local categories when the snapshot carries any category field
    @JvmStatic fun applySnapshot(snapshot: DocumentSnapshot, historyManager: HistoryManager) {
        // contains separates an absent categories field from an empty list; when the field is
        // absent, the local categories are passed back so only the default id or the flag changes.
        val hasCategories = snapshot.contains("categories")
        val defaultCategoryId = snapshot.getString("defaultCategoryId")
        val migrationDone = snapshot.getBoolean("categoryMigrationV2Done")
        if (hasCategories || defaultCategoryId != null || migrationDone != null) {
            historyManager.saveCategories(
                if (hasCategories) parseCategories(snapshot.get("categories")) else historyManager.getCategories(),
                defaultCategoryId,
                migrationDone
            )
        }
    }

    /**
     * Builds the list shown to the user. It first lays fresh active playback over the matching
     * record, then replaces thumbnailUrl wherever a non-blank override is queued. Example: with
     * activeUrl set 10 seconds ago, start 42_000 and end 0, that record gets lastPositionMs 42_000
     * and keeps its duration.
     */
    @JvmStatic fun applyTitleOverrides(list: List<ShareRecord>): List<ShareRecord> {
        var out = list
        val url = activeUrl
        // Apply active session progress if it is recent
        if (url != null && !url.isBlank() && System.currentTimeMillis() - activeUrlSetMs < 25_000) {
            val start = activeStartMs
            val end = activeEndMs
            out = out.map { ss ->
                if (ss.originalUrl == url && start > 0) {
                    ShareRecord(
                        id = ss.id,
                        title = ss.title,
                        originalUrl = ss.originalUrl,
                        extractedUrl = ss.extractedUrl,
                        quality = ss.quality,
                        timestamp = ss.timestamp,
                        lastPositionMs = start,
                        durationMs = if (end > 0) end else ss.durationMs,
                        isPinned = ss.isPinned,
                        availableQualitiesJson = ss.availableQualitiesJson,
                        thumbnailUrl = ss.thumbnailUrl,
                        notes = ss.notes,
                        categoryId = ss.categoryId
                    )
                } else ss
            }
        }
        // Apply title overrides for new thumbnails
        if (titleOverrides.isNotEmpty()) {
            return out.map { ss ->
                val u = ss.originalUrl
                val over = titleOverrides[u]
                if (over != null && !over.isBlank()) {
                    ShareRecord(
                        id = ss.id,
                        title = ss.title,
                        originalUrl = ss.originalUrl,
                        extractedUrl = ss.extractedUrl,
                        quality = ss.quality,
                        timestamp = ss.timestamp,
                        lastPositionMs = ss.lastPositionMs,
                        durationMs = ss.durationMs,
                        isPinned = ss.isPinned,
                        availableQualitiesJson = ss.availableQualitiesJson,
                        thumbnailUrl = over,
                        notes = ss.notes,
                        categoryId = ss.categoryId
                    )
                } else ss
            }
        }
        return out
    }

    /**
     * Same overlay as in fetchHistory, using the pending fields; returns the input list itself
     * when there is no fresh pending URL, and once the URL is 25_000 ms old the override no longer
     * applies.
     */
    fun applyPendingUrlOverride(list: List<ShareRecord>): List<ShareRecord> {
        val url = pendingUrl
        if (url == null || url.isBlank() || System.currentTimeMillis() - pendingUrlSetMs >= 25_000) return list
        val start = pendingStartMs
        val end = pendingEndMs
        return list.map { ss ->
            if (ss.originalUrl == url && start > 0) {
                ShareRecord(
                    id = ss.id,
                    title = ss.title,
                    originalUrl = ss.originalUrl,
                    extractedUrl = ss.extractedUrl,
                    quality = ss.quality,
                    timestamp = ss.timestamp,
                    lastPositionMs = start,
                    durationMs = if (end > 0) end else ss.durationMs,
                    isPinned = ss.isPinned,
                    availableQualitiesJson = ss.availableQualitiesJson,
                    thumbnailUrl = ss.thumbnailUrl,
                    notes = ss.notes,
                    categoryId = ss.categoryId
                )
            } else ss
        }
    }
}
