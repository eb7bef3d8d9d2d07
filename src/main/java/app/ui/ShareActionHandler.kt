/*
 * Carries out one of several follow-up actions chosen by kind, where owner and extra are cast to
 * the types that kind expects. Kind 0 stores a fresh thumbnail URL, kind 1 archives and casts an
 * extracted video, kind 2 refreshes a category button, and any other kind cancels a pending
 * Runnable. A mismatched owner, extra or result type throws ClassCastException on the cast.
 */
package app.ui

import com.google.android.material.button.MaterialButton
import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.VideoQualityOption

/**
 * kind must be set together with matching owner and extra types, because nothing checks them
 * before the casts.
 */
internal class ShareActionHandler(
    private val kind: Int,
    private val owner: Any,
    private val extra: Any,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            // Kinds 0 and 2 both expect the result to be a String, but each uses it differently.
            0, 2 -> handleFreshUrl(result as String)
            1 -> {
                val v = result as ExtractedVideo
                val act = owner as MainActivity
                MainActivity.refreshOnMainThread(act)
                val url = v.videoUrl
                val title = v.title
                val thumb = v.thumbnailUrl
                val originalUrl = extra as String
                // The record stores the original shared URL from extra next to the extracted
                // stream, audio and encoded quality options.
                val record2 = ShareRecord(
                    title = title,
                    originalUrl = originalUrl,
                    extractedUrl = url,
                    thumbnailUrl = thumb,
                    availableQualitiesJson = VideoQualityOption.encodeVideoQualityOptions(v.availableQualities),
                )
                act.historyManager.upsertArchive(record2)
                act.refreshHistoryList()
                // Casting starts at position 0 only after the archive and list are updated.
                act.castVideo(url, title, 0L, originalUrl)
            }
            else -> {
                // Here extra must be the Runnable that was posted to this context's handler, so
                // removing it cancels that pending post.
                (owner as android.os.Handler).removeCallbacks(extra as Runnable)
            }
        }
    }
    /**
     * Only kind 0 uses freshUrl, as a thumbnail keyed by the record's originalUrl; kind 2 ignores
     * it.
     */
    private fun handleFreshUrl(freshUrl: String) {
        if (kind == 0) {
            val store = owner as HistoryManager
            val originalUrl = (extra as ShareRecord).originalUrl
            store.setThumbnailUrl(originalUrl, freshUrl)
        } else {
            val activity = owner as MainActivity
            activity.updateCategoryButton(extra as MaterialButton)
            activity.refreshHistoryList()
        }
    }
}
