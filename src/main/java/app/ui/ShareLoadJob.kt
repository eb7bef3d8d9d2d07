/*
 * Turns a shared link into a playable video: a quick extractReelId result with a non-blank video
 * URL goes straight to ShareActivity.saveAndOpenMain.
 */
package app.ui

import com.privavel.reelcast.ShareActivity

class ShareLoadJob(
    private val shareUrl: String,
    private val activity: ShareActivity
) {
    suspend fun run() {
        val extracted = FacebookVideoExtractor.extractReelId(shareUrl)
        if (extracted != null && !extracted.videoUrl.isNullOrBlank()) {
            ShareActivity.saveAndOpenMain(activity, extracted, shareUrl)
        } else {
            // Used when the quick extraction returns null or a blank video URL; results go to a
            // HistoryUpdater.
            FacebookVideoExtractor.extractAsync(
                activity, shareUrl,
                callback = HistoryUpdater(4, activity, shareUrl),
                onCancelled = androidx.lifecycle.p0_2(activity, 1)
            )
        }
    }
}
