/*
 * Applies pending playback progress to a list of share records and acts as a function that accepts
 * the server list. Each invocation passes the list, together with the PendingProgress URL or
 * title, position, duration, fallback URL and fallback title, to RecordListHelper.updatePlayback.
 */
package app.ui

import app.firestore.proto.RecordListHelper
import com.privavel.reelcast.ShareRecord

class ServerListHandler2 : (List<ShareRecord>) -> Unit {

    private val kind: Int
    /**
     * Supplies every argument after the list for the updatePlayback call.
     */
    private val config: PendingProgress

    constructor(config: PendingProgress, kind: Int) {
        this.kind = kind
        this.config = config
    }

    fun handleServerList(serverList: List<ShareRecord>) {
        // Every kind value, including 0, makes the same updatePlayback call with the same
        // arguments.
        when (kind) {
            0 -> RecordListHelper.updatePlayback(
                serverList,
                config.urlOrTitle,
                config.positionMs,
                config.durationMs,
                config.fallbackUrl,
                config.fallbackTitle
            )

            else -> RecordListHelper.updatePlayback(
                serverList,
                config.urlOrTitle,
                config.positionMs,
                config.durationMs,
                config.fallbackUrl,
                config.fallbackTitle
            )
        }
    }

    /**
     * Lets the handler be passed wherever a (List<ShareRecord>) -> Unit callback is expected.
     */
    override fun invoke(serverList: List<ShareRecord>) {
        handleServerList(serverList)
    }
}
