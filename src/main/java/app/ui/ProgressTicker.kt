/*
 * A callable that forwards the shared read and total byte counters, with a fixed offset and
 * length, to the download job's progress reporter.
 */
package app.ui

import java.util.concurrent.atomic.AtomicLong

internal class ProgressTicker(
    private val bytesRead: AtomicLong,
    private val bytesTotal: AtomicLong,
    private val offset: Long,
    private val length: Long,
    private val progressCallback: DownloadProgressCallback,
    private val kind: Int
) : () -> Unit {
    /**
     * Lets the ticker be passed as a plain `() -> Unit`.
     */
    override fun invoke() { report() }

    fun report() {
        if (kind == 0) {
            VideoDownloadJob.reportProgress(bytesRead, bytesTotal, offset, length, progressCallback, false)
        } else {
            // Both kinds pass the same arguments, including `false` as the last one.
            VideoDownloadJob.reportProgress(bytesRead, bytesTotal, offset, length, progressCallback, false)
        }
    }
}
