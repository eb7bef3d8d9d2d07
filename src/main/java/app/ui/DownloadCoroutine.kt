/*
 * Runs one video download on the IO dispatcher, with a progress callback bound to a dialog, then
 * closes the dialog and reports the outcome in a toast.
 */
package app.ui

import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal class DownloadCoroutine(
    private val activity: AppCompatActivity,
    private val fileName: String,
    private val details: HistoryDetailDialog,
    private val dialog: AlertDialog,
    private val progressIndicator: LinearProgressIndicator,
    private val statusText: TextView
) {
    suspend fun download() {
        try {
            // The blocking download runs off the main thread, and its result is the saved file
            // name used in the success message.
            val savedName = withContext(Dispatchers.IO) {
                HistoryDetailDialog.downloadVideo(
                    activity,
                    fileName,
                    details.record.originalUrl,
                    details.record.title,
                    DownloadProgressCallback(activity, dialog, progressIndicator, statusText)
                )
            }
            // Every exit path checks `isShowing` first, so the dialog is not dismissed twice if it
            // was already closed.
            if (dialog.isShowing) dialog.dismiss()
            Toast.makeText(
                activity,
                "Saved to Downloads/ReelCast/$savedName",
                Toast.LENGTH_LONG
            ).show()
        } catch (e: CancellationException) {
            if (dialog.isShowing) dialog.dismiss()
            Toast.makeText(activity, "Download cancelled", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            if (dialog.isShowing) dialog.dismiss()
            Toast.makeText(
                activity,
                "Download failed: ${e.localizedMessage ?: "Unknown error"}",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
