/*
 * Reads the string currently held by the shared reference and returns what UrlExpiryChecker's
 * check produces for it, with that check run on the IO dispatcher.
 */
package app.ui

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ═══════════════════════════════════════════════════════════════════════
// Resolve the referenced URL on the IO dispatcher.
// ═══════════════════════════════════════════════════════════════════════

class ResolveCdnUrlJob(
        private val urlRef: Ref.ObjectRef<String>
) {
        suspend fun resolve(): String {
                val url = urlRef.element
                return withContext(Dispatchers.IO) { UrlExpiryChecker(url).check() }
        }
}
