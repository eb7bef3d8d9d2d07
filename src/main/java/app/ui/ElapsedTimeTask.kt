/*
 * Deferred progress report: invoking it passes the captured elapsed and last-byte counters, chunk
 * size, start time and listener to VideoDownloader.publishProgress with false, whatever the type
 * value.
 */
package app.ui

import java.util.concurrent.atomic.AtomicLong

// Action that publishes download progress when invoked
class ElapsedTimeTask(
    private val elapsed: AtomicLong,
    private val lastBytes: AtomicLong,
    private val chunk: Long,
    private val startTime: Long,
    private val callback: ProgressListener,
    private val type: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> VideoDownloader.publishProgress(elapsed, lastBytes, chunk, startTime, callback, false)
            else -> VideoDownloader.publishProgress(elapsed, lastBytes, chunk, startTime, callback, false)
        }
        return kotlin.Unit
    }
}
