/*
 * Reads the title from the shared ref when load starts and returns fetchName's result for it.
 */
package app.ui

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NameLoaderCoroutine(
     val nameRef: Ref.ObjectRef<String>,

    ) {
    suspend fun load(): Any {
        val title = nameRef.element

        // Runs on the IO dispatcher
        return withContext(Dispatchers.IO) { fetchName(title) }
    }
}
