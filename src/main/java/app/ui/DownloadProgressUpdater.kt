/*
 * Writes one download progress update into the views, showing the percent on the bar and label and
 * the downloaded and total sizes in megabytes.
 */
package app.ui

import android.widget.ProgressBar
import android.widget.TextView
import kotlin.jvm.internal.Ref

internal fun downloadProgressUpdater(
    progressBar: ProgressBar,
    percent: Int,
    percentView: TextView,
    downloadedBytes: Ref.LongRef,
    totalBytes: Long,
    sizeView: TextView,
) {
    progressBar.progress = percent
    percentView.text = "$percent%"
    // The Ref is read at call time, and 5,242,880 bytes shows as 5.0 in the default locale's
    // number format.
    val downloadedMb = "%.1f".format(downloadedBytes.element / (1024f * 1024f))
    val totalMb = "%.1f".format(totalBytes / (1024f * 1024f))
    sizeView.text = "$downloadedMb MB / $totalMb MB"
}
