/*
 * Forwards a received ShareRecord list, together with the four strings captured at construction,
 * to RecordListHelper.updateSource; both kind branches make the identical call, so kind does not
 * change the outcome.
 */
package app.ui

import app.firestore.proto.RecordListHelper
import com.privavel.reelcast.ShareRecord

/** Passes a received server list together with four string values to [RecordListHelper.updateSource]. */
class ServerListCallback(
    private val baseUrl: String,
    private val userId: String,
    private val sessionToken: String,
    private val cacheKey: String,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // The cast checks only that p1 is a List; the element type is not verified here.
        handleServerList(p1 as List<ShareRecord>)
    }

    private fun handleServerList(serverList: List<ShareRecord>) {
        when (kind) {
            0 -> {
                RecordListHelper.updateSource(baseUrl, userId, sessionToken, cacheKey, serverList)
            }
            else -> {
                RecordListHelper.updateSource(baseUrl, userId, sessionToken, cacheKey, serverList)
            }
        }
    }
}
