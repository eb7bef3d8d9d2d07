/*
 * Supplies shared callbacks for a ShareRecord and a Long that do nothing; the two companion
 * instances differ only in kind.
 */
package app.ui

/** No-op (ShareRecord, Long) callback. */
class IgnoreRecordLambda(private val kind: Int) :
        (com.privavel.reelcast.ShareRecord, Long) -> Unit {
    override fun invoke(p1: com.privavel.reelcast.ShareRecord, p2: Long) {
        // Intentionally empty
    }

    companion object {
        val IGNORE_FIRST = IgnoreRecordLambda(0)
        val IGNORE_SECOND = IgnoreRecordLambda(1)
    }
}
