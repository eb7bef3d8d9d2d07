/*
 * Routes a tap on one control of the history detail sheet to the action picked by the integer code
 * given at construction. Each branch reads the fragment's record and does one of these: passes it
 * to a fragment callback, starts an activity or chooser, copies it to the clipboard, or opens a
 * dialog. Codes 0, 2, 5 to 9, and 3 when a URL exists, dismiss the sheet first, and the other
 * codes leave it open. The download branch runs on the activity's lifecycle scope, so the work
 * outlives the dismissed sheet.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.privavel.reelcast.VideoPlayerActivity
import com.privavel.reelcast.VideoQualityOption
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The action is matched against 0 to 12, and any other value falls through to the last branch,
 * which copies the extracted stream URL.
 */
internal class DetailSheetClickListener(
    private val fragment: HistoryDetailDialog,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val b = fragment
        when (action) {
            0 -> {
                b.dismiss()
                b.onOpen(b.record)
            }
            1 -> {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, b.record.title)
                    // Shares the extracted stream link, while code 11 shares the original page
                    // link.
                    putExtra(Intent.EXTRA_TEXT, b.record.extractedUrl)
                }
                b.startActivity(Intent.createChooser(shareIntent, "Share Extracted Stream URL (.mp4)"))
            }
            2 -> {
                b.dismiss()
                val ctx = b.requireContext()
                // The start position comes from resumePositionForPlayback, unlike codes 5, 7 and
                // 8, which pass 0L to callback.
                val player = VideoPlayerActivity.createPlayerIntent(
                    context = ctx,
                    videoUrl = b.record.extractedUrl,
                    title = b.record.title,
                    originalUrl = b.record.originalUrl,
                    startPositionMs = b.record.resumePositionForPlayback(),
                )
                b.startActivity(player)
            }
            // Runs only when the host activity is an AppCompatActivity, because its lifecycleScope
            // owns the download; otherwise the tap does nothing.
            3 -> (b.activity as? AppCompatActivity)?.let { activity ->
                val urlStr = b.record.extractedUrl
                if (urlStr.isNullOrBlank()) {
                    Toast.makeText(activity, "No stream URL available to download", Toast.LENGTH_SHORT).show()
                } else {
                    val density = activity.resources.displayMetrics.density
                    // Padding is converted from dp to pixels: at density 2.0, hPad is 48 px and
                    // vPad is 32 px, with 16 px at the bottom.
                    val hPad = (24 * density).toInt()
                    val vPad = (16 * density).toInt()
                    val parent = LinearLayout(activity).apply {
                        orientation = LinearLayout.VERTICAL
                        setPadding(hPad, vPad, hPad, vPad / 2)
                    }
                    val progressBar = LinearProgressIndicator(activity, null).apply {
                        isIndeterminate = true
                        max = 100
                    }
                    val statusText = TextView(activity).apply {
                        text = "Preparing multi-thread download..."
                        textSize = 13f
                        setPadding(0, (12 * activity.resources.displayMetrics.density).toInt(), 0, 0)
                    }
                    parent.addView(progressBar)
                    parent.addView(statusText)

                    // Declared before the dialog so the listener below can capture it; that
                    // listener reads the variable when clicked, so it sees the job assigned after
                    // show(), and a click before launch cancels nothing.
                    var downloadJob: Job? = null
                    val builder = y5.b_2(activity).h("Downloading Video...").i(parent)
                    builder.a.k = false
                    builder.e { _, _ -> downloadJob?.cancel() }
                    val progressDialog = builder.create()
                    // The sheet closes before the progress dialog shows; since the job runs in the
                    // activity's scope, dismissing the sheet does not cancel it, but destroying
                    // the activity does.
                    b.dismiss()
                    progressDialog.show()

                    downloadJob = activity.lifecycleScope.launch {
                        // Passes the URL, the fragment, the dialog and both views built above.
                        StreamDownloadTask(activity, urlStr, b, progressDialog, progressBar, statusText)()
                    }
                }
            }
            4 -> {
                val qualities = b.record.qualityOptions
                val optionsList = mutableListOf<String>()
                // Kept index-aligned with optionsList so a chosen row maps back to its option; the
                // trailing null stands for the regenerate row.
                val linksList = mutableListOf<VideoQualityOption?>()

                qualities.forEach {
                    // A check marks the option that matches the record's current label or URL;
                    // three spaces keep unmarked labels aligned.
                    val badge = if (it.label == b.record.quality || it.url == b.record.extractedUrl) "✓ " else "   "
                    // The checks run top-down, so a label naming both 1080p and 720p reads as
                    // 1080p; labels with none of these fall back to the isHd flag.
                    val desc = when {
                        it.label.contains("1080p") -> "Full HD 1080p (Highest Quality)"
                        it.label.contains("720p") -> "HD 720p (Best for TV Casting)"
                        it.label.contains("480p") -> "SD 480p (Standard Definition)"
                        it.label.contains("360p") -> "360p (Data Saver)"
                        it.isHd -> "HD High Definition"
                        else -> "Standard Definition"
                    }
                    // For example, the current "720p" option becomes "✓ 720p · HD 720p (Best for
                    // TV Casting)".
                    optionsList.add("$badge${it.label} · $desc")
                    linksList.add(it)
                }

                optionsList.add("🔄 Regenerate & Fetch Fresh HD Stream")
                linksList.add(null)

                // Uses the same match as the badge; with no match, index 0 is preselected, which
                // for an empty list is the regenerate row.
                val currentIndex = qualities.indexOfFirst { it.label == b.record.quality || it.url == b.record.extractedUrl }.let {
                    if (it < 0) 0 else it
                }

                val builder = y5.b_2(b.requireContext()).h("Video Resolution & Stream")
                builder.g(optionsList.toTypedArray(), currentIndex, DialogClickListener(0, linksList, b))
                builder.e(null)
                builder.create().show()
            }
            // Codes 5, 7 and 8 hand the record back with start 0L, while code 6 passes
            // lastPositionMs to resume.
            5 -> {
                b.dismiss()
                b.callback(b.record, 0L)
            }
            6 -> {
                b.dismiss()
                b.callback(b.record, b.record.lastPositionMs)
            }
            7 -> {
                b.dismiss()
                b.callback(b.record, 0L)
            }
            8 -> {
                b.dismiss()
                b.callback(b.record, 0L)
            }
            9 -> {
                b.dismiss()
                b.onDelete(b.record)
            }
            10 -> {
                val rawUrl = b.record.originalUrl
                if (rawUrl.isNullOrBlank()) {
                    Toast.makeText(b.requireContext(), "Original URL is missing", Toast.LENGTH_SHORT).show()
                } else {
                    var url = rawUrl
                    if (!url.startsWith("http://") && !url.startsWith("https://")) url = "https://$url"
                    val ctx = b.requireContext()
                    val pm = ctx.packageManager
                    var launched = false
                    for (pkg in listOf("com.facebook.katana", "com.facebook.lite", "com.facebook.wakizashi")) {
                        // Any exception is swallowed, and the loop moves on to the next package.
                        try {
                            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                                setPackage(pkg)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }

                            if (intent.resolveActivity(pm) == null) {
                                // Uri.encode percent-escapes the whole URL, including : and /, so
                                // it fits as the href query value.
                                val fbUrl = "fb://facewebmodal/f?href=" + Uri.encode(url)
                                intent = Intent(Intent.ACTION_VIEW, Uri.parse(fbUrl)).apply {
                                    setPackage(pkg)
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                if (intent.resolveActivity(pm) == null) {
                                    continue
                                }
                            }
                            b.startActivity(intent)
                            launched = true
                            break
                        } catch (e: Exception) {}
                    }

                    if (!launched) {
                        try {
                            val fallback = Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + Uri.encode(url))).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            b.startActivity(fallback)
                            launched = true
                        } catch (e: Exception) {}

                        if (!launched) {
                            try {
                                // Last resort: sends the plain URL to whatever app handles it, and
                                // shows a toast only if this also fails.
                                b.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                })
                            } catch (e: Exception) {
                                Toast.makeText(ctx, "Unable to open Facebook link", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
            11 -> {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, b.record.title)
                    putExtra(Intent.EXTRA_TEXT, b.record.originalUrl)
                }
                b.startActivity(Intent.createChooser(shareIntent, "Share Facebook Link"))
            }
            // Code 12 copies the original link, and every unlisted code copies the extracted
            // stream URL.
            12 -> b.copyToClipboard("Facebook Link", b.record.originalUrl)
            else -> b.copyToClipboard("Extracted Stream URL", b.record.extractedUrl)
        }
    }
}
