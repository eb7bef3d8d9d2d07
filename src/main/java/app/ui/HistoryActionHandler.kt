/*
 * A two-argument callback whose mode decides how a ShareRecord is handled in MainActivity.
 */
package app.ui

import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord

class HistoryActionHandler(
    private val activity: MainActivity,
    private val mode: Int
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 records a view and refreshes the list before casting; here the quality
                // must be a non-null Long, or the cast throws.
                val record = p1 as ShareRecord
                val quality = p2 as Long
                activity.historyManager.addViewRecord(record)
                activity.refreshHistoryList()
                activity.castRecord(record, quality)
            }
            1 -> {
                val record = p1 as ShareRecord
                // Unlike mode 0, mode 1 accepts a null quality.
                val quality = p2 as Long?
                activity.playRecord(record, quality)
            }
            else -> {
                activity.refreshHistoryList()
            }
        }
    }
}
