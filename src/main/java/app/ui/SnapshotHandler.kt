/*
 * Decides whether a fetched history document may replace local history, then finishes through
 * callback.
 */
package app.ui

import com.google.firebase.firestore.DocumentSnapshot

internal class SnapshotHandler(
    private val forceRefresh: Boolean,
    private val cutoffTime: Long,
    private val callback: () -> Unit,
    private val historyManager: HistoryManager,
) : Function1<DocumentSnapshot, Unit> {

    override fun invoke(snapshot: DocumentSnapshot) {
        // Unless forced, the snapshot is used only when no writes are pending and no local write
        // came after cutoffTime; with lastWriteTimeMs 1000 and cutoff 900, only callback runs.
        val skipOverwrite = forceRefresh || (AuthManager.pendingWriteCount.get() <= 0 && AuthManager.lastWriteTimeMs <= cutoffTime)
        if (!skipOverwrite) {
            callback()
        } else {
            if (snapshot.exists()) {
                val serverUpdatedAt = (snapshot.get("updatedAt") as? Number)?.toLong() ?: 0L
                // A missing updatedAt reads as 0, so it loses to any later local write; accepted
                // items are sorted newest first and capped at 50.
                if (forceRefresh || serverUpdatedAt >= AuthManager.lastWriteTimeMs) {
                    val mappedItems = AuthManager
                        .parseRecords(snapshot.get("items"))
                        .sortedByDescending { it.timestamp }
                        .take(50)
                    historyManager.setRecords(AuthManager.applyOverrides(mappedItems))
                    AuthManager.lastLoadTimeMs = System.currentTimeMillis()
                }
                callback()
            } else {
                // With no server document, up to 50 local records go to runHistoryTransaction.
                val localHistory = historyManager.getRecords().take(50)
                if (localHistory.isNotEmpty()) {
                    AuthManager.runHistoryTransaction(historyManager, callback) { localHistory }
                } else {
                    AuthManager.lastLoadTimeMs = System.currentTimeMillis()
                    callback()
                }
            }
        }
    }
}
