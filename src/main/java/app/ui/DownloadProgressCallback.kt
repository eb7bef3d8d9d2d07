/*
 * Holds the activity, the dialog, the progress bar and the status text that a running download
 * reports into.
 */
package app.ui

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.progressindicator.LinearProgressIndicator

class DownloadProgressCallback(
    val activity: AppCompatActivity,
    val dialog: AlertDialog,
    val progressIndicator: LinearProgressIndicator,
    val statusText: TextView
)
