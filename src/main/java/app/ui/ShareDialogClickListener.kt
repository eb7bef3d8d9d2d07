/*
 * Turns a tap on one row of a history detail dialog into an action on that dialog's record, with
 * the row chosen by the integer action set at construction. Most branches first dismiss the dialog
 * and then hand the record to one of its callbacks (onPlay, onCategory, onCopy, onShare, onDelete,
 * onOpenOriginal), passing the sheet's play Bundle where playback is involved (null: the saved
 * position; SHOULD_RESTART: from the start). Other branches keep the
 * dialog open while they build the resolution picker, open or share the source link, or copy a
 * URL. Action 9 replaces the dialog with a progress dialog for a background download. All record
 * data is read from dialog.record when the click happens.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.privavel.reelcast.VideoQualityOption
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One instance is made per row, and instances for the same dialog differ only in action. Any
 * action outside 0–15 falls to the hidePin branch at the end.
 */
class ShareDialogClickListener(
    val dialog: HistoryDetailDialog,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            // Passes a null Bundle (the saved position) to onCategory. If onCategory is null, the dialog is still
            // dismissed and nothing else runs.
            0 -> {
                dialog.dismiss()
                dialog.onCategory?.invoke(dialog.record, null)
            }
            1 -> {
                // Resolution Selection
                val options = dialog.record.getQualityOptions()
                val labelList = mutableListOf<String>()
                val optionList = mutableListOf<VideoQualityOption?>()
                
                for (opt in options) {
                    // An option counts as current when its label matches the stored quality or its
                    // URL matches the extracted URL, so either field alone is enough.
                    val isActive = opt.label == dialog.record.quality || opt.url == dialog.record.extractedUrl
                    val prefix = if (isActive) "✓ " else "   "
                    // The first matching substring wins, so a label holding both "1080p" and
                    // "720p" gets the 1080p text. isHd is checked only when no known resolution
                    // appears. For example, an inactive option labelled "720p" becomes "   720p ·
                    // HD 720p (Best for TV Casting)".
                    val resDesc = when {
                        opt.label.contains("1080p") -> "Full HD 1080p (Highest Quality)"
                        opt.label.contains("720p") -> "HD 720p (Best for TV Casting)"
                        opt.label.contains("480p") -> "SD 480p (Standard Definition)"
                        opt.label.contains("360p") -> "360p (Data Saver)"
                        opt.isHd -> "HD High Definition"
                        else -> "Standard Definition"
                    }
                    labelList.add("$prefix${opt.label} · $resDesc")
                    // optionList stays index-aligned with labelList, so a picked position maps
                    // straight back to its option. The extra last entry is the regenerate row.
                    optionList.add(opt)
                }
                
                // Add Regenerate Option
                labelList.add("Regenerate & Fetch Fresh HD Stream")
                optionList.add(null) // null marks regeneration action

                // Find selected index to set checked state
                val selectedIndex = options.indexOfFirst { it.label == dialog.record.quality || it.url == dialog.record.extractedUrl }.takeIf { it >= 0 } ?: 0

                // selectedIndex applies the isActive test over options, whose indices equal the
                // label indices. With no match it falls back to 0, and with no options at all 0
                // lands on the regenerate row. DialogClickListener2 receives optionList together
                // with the dialog to resolve the pick.
                x5.b_2(dialog.requireContext())
                    .h("Video Resolution & Stream")
                    .g(labelList.toTypedArray(), selectedIndex, DialogClickListener2(3, optionList, dialog))
                    .e(null)
                    .create()
                    .show()
            }
            2 -> {
                dialog.dismiss()
                dialog.onCopy(dialog.record)
            }
            3 -> {
                // Open in Facebook App
                val url = dialog.record.originalUrl
                // A blank link stops here with a toast and leaves the dialog open.
                if (url.isBlank()) {
                    android.widget.Toast.makeText(dialog.requireContext(), "Original URL is missing", android.widget.Toast.LENGTH_SHORT).show()
                    return
                }
                val finalUrl = if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"
                val context = dialog.requireContext()
                val pm = context.packageManager
                var opened = false

                for (pkg in listOf("com.facebook.katana", "com.facebook.lite", "com.facebook.wakizashi")) {
                    try {
                        // Try 1: Standard Deep Link
                        var intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(finalUrl))
                        intent.setPackage(pkg)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        if (intent.resolveActivity(pm) != null) {
                            dialog.startActivity(intent)
                            opened = true
                            break
                        }

                        // Try 2: fb:// Scheme Deep Link for Facebook
                        val fbScheme = "fb://facewebmodal/f?href=${Uri.encode(finalUrl)}"
                        intent = Intent(Intent.ACTION_VIEW, Uri.parse(fbScheme))
                        intent.setPackage(pkg)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        if (intent.resolveActivity(pm) != null) {
                            dialog.startActivity(intent)
                            opened = true
                            break
                        }
                    } catch (e: Exception) {
                        // Continue checking other Facebook packages
                    }
                }

                if (!opened) {
                    try {
                        // Fallback 1: fb:// scheme without a target package
                        val fbScheme = "fb://facewebmodal/f?href=${Uri.encode(finalUrl)}"
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fbScheme))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        dialog.startActivity(intent)
                    } catch (e: Exception) {
                        try {
                            // Fallback 2: Open in Default Browser / Generic Handler
                            val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(finalUrl))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            dialog.startActivity(intent)
                        } catch (e2: Exception) {
                            android.widget.Toast.makeText(context, "Unable to open Facebook link", android.widget.Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            // Sends the original link as plain text through the system chooser, with the title as
            // subject; the dialog stays open.
            4 -> {
                // Share Facebook Link
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, dialog.record.title)
                    putExtra(Intent.EXTRA_TEXT, dialog.record.originalUrl)
                }
                dialog.startActivity(Intent.createChooser(intent, "Share Facebook Link"))
            }
            5 -> {
                // Copy Facebook Link
                dialog.copyToClipboard("Facebook Link", dialog.record.originalUrl)
            }
            6 -> {
                // Copy Extracted URL
                dialog.copyToClipboard("Extracted Stream URL", dialog.record.extractedUrl)
            }
            // Same as action 4, but shares the extracted stream URL instead of the original link.
            7 -> {
                // Share Extracted URL
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, dialog.record.title)
                    putExtra(Intent.EXTRA_TEXT, dialog.record.extractedUrl)
                }
                dialog.startActivity(Intent.createChooser(intent, "Share Extracted Stream URL (.mp4)"))
            }
            // Like action 0, but always asks for the start (SHOULD_RESTART).
            8 -> {
                dialog.dismiss()
                dialog.onCategory?.invoke(dialog.record, Bundle().apply { putBoolean("SHOULD_RESTART", true) })
            }
            9 -> {
                // Video Download with a progress dialog
                val activity = dialog.activity as? AppCompatActivity
                // Nothing happens unless the host activity is an AppCompatActivity, since its
                // lifecycleScope runs the download.
                if (activity != null) {
                    val streamUrl = dialog.record.extractedUrl
                    // A blank stream URL is caught before the detail dialog is dismissed, so the
                    // user stays on it.
                    if (streamUrl.isBlank()) {
                        android.widget.Toast.makeText(activity, "No stream URL available to download", android.widget.Toast.LENGTH_SHORT).show()
                        return
                    }
                    
                    // Paddings are given in dp and scaled by density. At density 2.0 the sides get
                    // 48 px, the top 32 px and the bottom 16 px, which is half the vertical value.
                    val padding = (24 * activity.resources.displayMetrics.density).toInt()
                    val paddingVertical = (16 * activity.resources.displayMetrics.density).toInt()
                    
                    val layout = android.widget.LinearLayout(activity).apply {
                        orientation = android.widget.LinearLayout.VERTICAL
                        setPadding(padding, paddingVertical, padding, paddingVertical / 2)
                    }
                    
                    // The bar starts indeterminate with a 0–100 range. It and tvStatus are handed
                    // to DownloadCoroutine below.
                    val progressBar = com.google.android.material.progressindicator.LinearProgressIndicator(activity, null).apply {
                        isIndeterminate = true
                        max = 100
                    }
                    
                    val tvStatus = android.widget.TextView(activity).apply {
                        text = "Preparing multi-thread download..."
                        textSize = 13f
                        setPadding(0, (12 * activity.resources.displayMetrics.density).toInt(), 0, 0)
                    }
                    
                    layout.addView(progressBar)
                    layout.addView(tvStatus)
                    
                    // The holder exists before the job does, so DialogClickListener on the
                    // progress dialog can reach the job through it once the launch below stores
                    // it.
                    val bgJobRef = Ref.ObjectRef<Job?>()
                    
                    val progressDialog = x5.b_2(activity)
                        .h("Downloading Video...")
                        .i(layout)
                        .also { it.a.m = false }
                        .e(DialogClickListener(bgJobRef, 2))
                        .create()
                        
                    // The detail dialog goes away before the progress dialog appears, so only one
                    // is on screen.
                    dialog.dismiss()
                    progressDialog.show()
                    
                    // Launching in lifecycleScope ties the download to the activity: destroying
                    // the activity cancels the coroutine.
                    bgJobRef.element = activity.lifecycleScope.launch { DownloadCoroutine(activity, streamUrl, dialog, progressDialog, progressBar, tvStatus).download() }
                }
            }
            10 -> {
                dialog.dismiss()
                dialog.onCategory?.invoke(dialog.record, Bundle().apply { putBoolean("SHOULD_RESTART", true) })
            }
            // Passes a null Bundle to onCategory. Without a handler, it starts the player
            // directly through ServerListHelper, resuming from resumePositionForPlayback().
            11 -> {
                dialog.dismiss()
                val handler = dialog.onCategory
                if (handler != null) {
                    handler.invoke(dialog.record, null)
                } else {
                    val context = dialog.requireContext()
                    dialog.startActivity(app.firestore.proto.RecordListHelper.createPlayerIntent(context, dialog.record.extractedUrl, dialog.record.title, dialog.record.originalUrl, dialog.record.resumePositionForPlayback()))
                }
            }
            12 -> {
                // Resume Playing
                dialog.dismiss()
                // Resumes from the saved position, while actions 13 and 14 both ask for the start.
                dialog.onPlay(dialog.record, null)
            }
            13 -> {
                // Start From Beginning
                dialog.dismiss()
                dialog.onPlay(dialog.record, Bundle().apply { putBoolean("SHOULD_RESTART", true) })
            }
            14 -> {
                // Play Video (fresh start)
                dialog.dismiss()
                dialog.onPlay(dialog.record, Bundle().apply { putBoolean("SHOULD_RESTART", true) })
            }
            15 -> {
                // Share
                dialog.dismiss()
                dialog.onShare(dialog.record)
            }
            else -> {
                // Any other action dismisses and then opens the original when hidePin is set, or
                // deletes the record otherwise. A null callback leaves only the dismissal.
                dialog.dismiss()
                if (dialog.hidePin) {
                    dialog.onOpenOriginal?.invoke(dialog.record)
                } else {
                    dialog.onDelete?.invoke(dialog.record)
                }
            }
        }
    }
}
