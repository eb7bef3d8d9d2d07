// SCAFFOLD (wave 2 only): stands in for the first commit's app/ui/DownloadCoroutine.kt, still
// excluded until the download chain (VideoDownloadJob, MediaDownloader, ChunkDownloader,
// ProgressTicker, HistoryDetailDialog.downloadVideo) is built; ShareDialogClickListener 9 starts it.
package app.ui

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.progressindicator.LinearProgressIndicator

internal class DownloadCoroutine(
    activity: AppCompatActivity,
    fileName: String,
    details: HistoryDetailDialog,
    dialog: AlertDialog,
    progressIndicator: LinearProgressIndicator,
    statusText: TextView
) {
    suspend fun download() {}
}
