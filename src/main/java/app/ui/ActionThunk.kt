/*
 * Wraps one of three HistoryStore operations on a URL as a no-argument function, choosing the
 * operation with a kind code that is fixed at construction.
 */
package app.ui

class ActionThunk : () -> Unit {

    private val kind: Int
    private val url: String
    private val historyStore: HistoryStore2
    private val callback: () -> Unit

    /**
     * Builds kind 2, whose invocation passes flushTitleOverrides a new kind 1 thunk for the same
     * URL and callback.
     */
    constructor(historyStore: HistoryStore2, url: String, callback: () -> Unit) {
        kind = 2
        this.url = url
        this.historyStore = historyStore
        this.callback = callback
    }

    constructor(url: String, historyStore: HistoryStore2, callback: () -> Unit, kind: Int) {
        this.kind = kind
        this.url = url
        this.historyStore = historyStore
        this.callback = callback
    }

    override fun invoke() {
        // Kind 0 fetches the archive and 1 fetches history with the flag set to true. Any other
        // value, including 2, flushes title overrides.
        when (kind) {
            0 -> HistoryStore.fetchArchive(historyStore, url, callback)
            1 -> HistoryStore.fetchHistory(url, historyStore, true, callback)
            else -> HistoryStore.flushTitleOverrides(
                historyStore,
                ActionThunk(url, historyStore, callback, 1)
            )
        }
    }
}
