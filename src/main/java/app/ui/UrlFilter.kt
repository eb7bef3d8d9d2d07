/*
 * Kind 0 tests whether a record's originalUrl equals prefix exactly. Any other kind returns prefix
 * joined to the given string.
 */
package app.ui

import com.privavel.reelcast.ShareRecord

internal class UrlFilter(private val prefix: String, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val record = p1 as ShareRecord
                return record.originalUrl == prefix
            }
            else -> {
                val sub = p1 as String
                return prefix + sub
            }
        }
    }
}
