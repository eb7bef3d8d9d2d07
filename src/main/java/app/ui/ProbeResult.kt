/*
 * What MediaDownloader.fetchFileInfo learns from its one-byte probe: the final URL after
 * redirects, the total size (-1 when unknown), whether ranges are served, and the status code.
 */
package app.ui

class ProbeResult(
    @JvmField val finalUrl: String,
    @JvmField val totalBytes: Long,
    @JvmField val supportsRange: Boolean,
    @JvmField val httpCode: Int
)
