/*
 * Writes the results of cloud history operations into historyManager, with kind deciding how the
 * payload is read: a merged pair (kind 0 and unlisted kinds), a plain list (1, 2), a Firestore
 * document (3) or a MigrationResult (4). Each path stamps the shared lastSyncMs and/or
 * lastMigrationMs timestamps, and every path except kinds 1 and 3 decrements pendingWriteCount
 * before saving. onDone always runs last, posted to mainHandler everywhere except kind 3, which
 * calls it directly on the invoking thread.
 */
package app.ui

import android.util.Log
import com.google.firebase.firestore.DocumentSnapshot
import com.privavel.reelcast.ShareRecord

/** Applies cloud history results to [historyManager] according to [kind], then runs [onDone]. */
class HistorySyncCallback(
    private val historyManager: HistoryManager,
    private val onDone: () -> Unit,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val mergedPayload = p1 as Pair<List<ShareRecord>, List<ShareRecord>>
                applyMergedLists(mergedPayload)
            }
            1, 2 -> {
                val serverList = p1 as List<ShareRecord>
                applyFetchedList(serverList)
            }
            3 -> {
                val document = p1 as DocumentSnapshot
                // A missing document skips the archive save, but lastMigrationMs is still stamped
                // and onDone still runs.
                if (document.exists()) {
                    val raw = parseShareRecords(document.get("items"))
                    val merged = applyPendingUrlOverride(r7.m_2.t0(raw, 70))
                    historyManager.saveArchive(merged)
                }
                lastMigrationMs = System.currentTimeMillis()
                onDone()
            }
            4 -> {
                val result = p1 as MigrationResult
                pendingWriteCount.decrementAndGet()
                migrationRunning = false
                // The done flag is written even when result.alreadyDone is true, so the migration
                // counts as complete either way.
                historyManager.prefs.edit().putBoolean("cat_migration_v2_cloud_done", true).apply()
                if (!result.alreadyDone) {
                    historyManager.saveCategories(result.categories, result.defaultCategoryId, true)
                    historyManager.saveShareHistory(applyTitleOverrides(result.historyItems))
                    // lastMigrationMs moves only when the result carries archive items, while
                    // lastSyncMs moves whenever alreadyDone is false.
                    result.archiveItems?.let { archive ->
                        historyManager.saveArchive(applyPendingUrlOverride(archive))
                        lastMigrationMs = System.currentTimeMillis()
                    }
                    lastSyncMs = System.currentTimeMillis()
                    Log.i(
                        "CloudHistorySync",
                        "TuTien V2 cloud migration succeeded: historyUpdated=${result.historyUpdatedCount}/${result.historyItems.size}, archiveUpdated=${result.archiveUpdatedCount}",
                    )
                }
                mainHandler.post { onDone() }
            }
            else -> {
                val mergedPayload = p1 as Pair<List<ShareRecord>, List<ShareRecord>>
                applyMergedLists(mergedPayload)
            }
        }
    }

    private fun applyFetchedList(serverList: List<ShareRecord>) {
        when (kind) {
            // Kind 1 treats the list as the archive and leaves pendingWriteCount untouched; kind 2
            // treats it as share history and decrements the counter.
            1 -> {
                val merged = applyPendingUrlOverride(serverList)
                historyManager.saveArchive(merged)
                lastMigrationMs = System.currentTimeMillis()
                mainHandler.post { onDone() }
            }
            else -> {
                pendingWriteCount.decrementAndGet()
                val merged = applyTitleOverrides(serverList)
                historyManager.saveShareHistory(merged)
                lastSyncMs = System.currentTimeMillis()
                mainHandler.post { onDone() }
            }
        }
    }

    private fun applyMergedLists(mergedPayload: Pair<List<ShareRecord>, List<ShareRecord>>) {
        // The two kinds read the pair in opposite order: kind 0 saves first as share history and
        // second as archive, while other kinds save first as archive and second as share history.
        val (shareItems, archiveItems) = mergedPayload
        when (kind) {
            0 -> {
                pendingWriteCount.decrementAndGet()
                historyManager.saveShareHistory(applyTitleOverrides(shareItems))
                historyManager.saveArchive(applyPendingUrlOverride(archiveItems))
                val now = System.currentTimeMillis()
                lastMigrationMs = now
                lastSyncMs = now
                mainHandler.post { onDone() }
            }
            else -> {
                pendingWriteCount.decrementAndGet()
                historyManager.saveArchive(applyPendingUrlOverride(shareItems))
                historyManager.saveShareHistory(applyTitleOverrides(archiveItems))
                val now = System.currentTimeMillis()
                lastSyncMs = now
                lastMigrationMs = now
                mainHandler.post { onDone() }
            }
        }
    }
}
