/*
 * Holds the activity, the dialog, the progress bar and the status text that a running download
 * reports into.
 */
package app.ui

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.progressindicator.LinearProgressIndicator

internal class DownloadProgressCallback(
    private val activity: AppCompatActivity,
    private val dialog: AlertDialog,
    private val progressIndicator: LinearProgressIndicator,
    private val statusText: TextView
)
