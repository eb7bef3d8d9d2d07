/*
 * Checks on the IO dispatcher whether the held record's extracted URL passes isValidVideoUrl, and
 * returns that result.
 */
package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ResolveExtractedUrlJob(
    private val holder: RecordHolder
) {
    suspend fun run(): Boolean {
        val url = holder.record.extractedUrl
        return withContext(Dispatchers.IO) {
            url.isValidVideoUrl()
        }
    }
}
