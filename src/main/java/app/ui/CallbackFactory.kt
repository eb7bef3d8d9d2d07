/*
 * Builds small callbacks, each picked by an integer kind and shared as a companion instance.
 */
package app.ui

import app.firestore.proto.RecordListHelper
import com.privavel.reelcast.ShareRecord
import migration.MigrationTask

class CallbackFactory(private val kind: Int) : (Any?) -> Any? {
    private fun handleList(serverList: MutableList<Any?>) {
        when (kind) {
            // Kind 4 hands the list to `RecordListHelper.copyEach`, and kinds 5 and 6 empty it in
            // place.
            4 -> RecordListHelper.copyEach(serverList as MutableList<ShareRecord>)
            else -> serverList.clear()
        }
    }

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            Unit
        }

        1 -> {
            Unit
        }

        2 -> {
            // Each finished transaction lowers the pending write count, records the time of the
            // sync and posts a migration step to the main handler.
            HistoryStore.pendingWriteCount.decrementAndGet(); HistoryStore.lastSyncMs = System.currentTimeMillis()
            HistoryStore.mainHandler.post(
                MigrationTask(2)
            )
            Unit
        }

        3 -> {
            // Keeps only the simple class name, so `com.a.Bar`, `run`, 42 becomes "Bar.run:42".
            val st = p1 as StackTraceElement
            "${st.className.substringAfterLast('.')}.${st.methodName}:${st.lineNumber}"
        }

        4 -> handleList(p1 as MutableList<Any?>)

        5 -> handleList(p1 as MutableList<Any?>)
        6 -> handleList(p1 as MutableList<Any?>)
        // Only the low byte is kept: 300 becomes 44, which prints "2c", and 255 becomes -1, which
        // prints "ff".
        7 -> "%02x".format((p1 as Number).toByte())
        else -> (p1 as Throwable).cause
    }

    companion object {
        @JvmStatic val ignoreRecord = CallbackFactory(0)

        @JvmStatic val ignoreRecordAgain = CallbackFactory(1)

        @JvmStatic val transactionDone = CallbackFactory(2)

        @JvmStatic val stackFrameFormatter = CallbackFactory(3)

        @JvmField val serverListPopulator = CallbackFactory(4)

        @JvmStatic val listClearer = CallbackFactory(5)

        @JvmStatic val listClearerAlt = CallbackFactory(6)

        @JvmField val hexByteFormatter = CallbackFactory(7)

        @JvmStatic val causeExtractor = CallbackFactory(8)
    }
}
