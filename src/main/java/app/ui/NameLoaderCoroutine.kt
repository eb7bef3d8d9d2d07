/*
 * Reads the stream URL from the shared ref when load starts and returns whether that link is still
 * valid (VideoUrlExtractor.isExtractedVideoUrlStillValid).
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
        return withContext(Dispatchers.IO) { VideoUrlExtractor.isExtractedVideoUrlStillValid(title) }
    }
}
