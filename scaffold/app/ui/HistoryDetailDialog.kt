// SCAFFOLD (wave 2 only): stands in for the first commit's HistoryDetailDialog.kt (still
// excluded) with the two members MultiCallback's kind 2 reads.
package app.ui

import com.privavel.reelcast.ShareRecord

class HistoryDetailDialog {
    lateinit var historyManager: HistoryManager
    lateinit var record: ShareRecord
}
