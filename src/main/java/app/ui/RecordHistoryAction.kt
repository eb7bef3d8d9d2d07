/*
 * A one-argument callback bound to one ShareRecord: kinds 0 to 2 return whether the argument has
 * the same originalUrl, and any other kind stores the argument as that URL's server list and
 * returns Unit.
 */
package app.ui

import com.privavel.reelcast.ShareRecord

class RecordHistoryAction(
    private val record: ShareRecord,
    private val kind: Int,
) : (Any?) -> Any? {
    fun saveServers(serverList: List<TvServer>) {
        HistoryManager.saveServerList(record.originalUrl, serverList)
    }

    fun matchesUrl(it: ShareRecord): Boolean =
        it.originalUrl == record.originalUrl

    /**
     * The argument is cast to the type its kind expects, so a mismatch throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                return matchesUrl(p1 as ShareRecord)
            }
            1 -> {
                return matchesUrl(p1 as ShareRecord)
            }
            2 -> {
                return matchesUrl(p1 as ShareRecord)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                saveServers(p1 as List<TvServer>)
                return Unit
            }
        }
    }
}
