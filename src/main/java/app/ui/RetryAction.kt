/*
 * Wraps a retry as a () -> Unit. In mode 0 it calls AuthManager.fetchFromServer with the tag, the
 * target, true and the block. In mode 1 it calls AuthManager.flushPendingTitles with the target
 * and a new mode-0 RetryAction built from the same tag, target and block.
 */
package app.ui

class RetryAction private constructor(
    private val mode: Int,
    private val target: HistoryManager,
    private val tag: String,
    private val block: () -> Unit
) : () -> Unit {

    constructor(tag: String, target: HistoryManager, block: () -> Unit) :
        this(0, target, tag, block)

    constructor(
        target: HistoryManager,
        tag: String,
        block: FetchCallback
    ) : this(1, target, tag, block)

    override fun invoke() {
        if (mode == 0) {
            AuthManager.fetchFromServer(tag, target, true, block)
        } else {
            AuthManager.flushPendingTitles(
                target,
                RetryAction(tag, target, block)
            )
        }
    }
}
