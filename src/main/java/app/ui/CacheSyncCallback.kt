/*
 * Handles a Firestore history snapshot by deciding whether it replaces local history, whether
 * local history is uploaded instead, or whether nothing changes. The decision reads the shared
 * CloudHistorySync state: pendingWrites, lastLocalChangeAt and lastSyncAt. Every path either calls
 * onComplete directly or passes it on to uploadHistory.
 */
package app.ui

import com.google.firebase.firestore.DocumentSnapshot

internal class CacheSyncCallback(
    val forceRefresh: Boolean,
    val cutoffTime: Long,
    val onComplete: () -> Unit,
    val history: HistoryStore2
) : (DocumentSnapshot) -> Unit {
    override fun invoke(snapshot: DocumentSnapshot) {
        // Unless forced, only apply the remote copy when no local writes are pending or newer than the cutoff
        if (forceRefresh || CloudHistorySync.pendingWrites.get() <= 0 && CloudHistorySync.lastLocalChangeAt <= cutoffTime) {
            if (snapshot.exists()) {
                // A missing or non-numeric updatedAt counts as 0, so without forceRefresh such a
                // document loses to any local change made after time 0.
                val updatedAt = (snapshot.get("updatedAt") as? Number)?.toLong() ?: 0L
                // Even after passing the outer check, a remote copy older than the latest local
                // change is skipped. For example, updatedAt 1000 against lastLocalChangeAt 1500
                // only calls onComplete.
                if (!forceRefresh && updatedAt < CloudHistorySync.lastLocalChangeAt) {
                    onComplete()
                } else {
                    val items = CloudHistorySync.parseItems(snapshot.get("items"))
                    // Items are sorted newest first and cut to 50 before normalizing, so 80 remote
                    // items keep the 50 with the largest timestamps.
                    val records = CloudHistorySync.normalizeRecords(items.sortedByDescending { it.timestamp }.take(50))
                    history.replaceAll(records)
                    CloudHistorySync.applySettings(snapshot, history)
                    // When the migration flag is not true, the history that was just replaced is
                    // uploaded back rather than being marked as synced.
                    if (snapshot.getBoolean("categoryMigrationV2Done") == true) {
                        CloudHistorySync.lastSyncAt = System.currentTimeMillis()
                        onComplete()
                    } else {
                        CloudHistorySync.uploadHistory(history, onComplete)
                    }
                }
            } else if (history.loadAll().take(50).isEmpty()) {
                CloudHistorySync.lastSyncAt = System.currentTimeMillis()
                onComplete()
            } else {
                CloudHistorySync.uploadHistory(history, onComplete)
            }
        } else {
            onComplete()
        }
    }
}
