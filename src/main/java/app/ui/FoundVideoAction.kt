/*
 * Passes each extracted video, with the captured query, to ShareActivity.saveAndOpenVideo for the held
 * activity, and every kind takes this same path.
 */
package app.ui

import com.privavel.reelcast.ShareActivity

class FoundVideoAction(
    private val activity: ShareActivity,
    private val query: String,
    private val kind: Int,
) : (ExtractedVideo) -> Unit {
    override fun invoke(it: ExtractedVideo) {
        when (kind) {
            0 -> {
                ShareActivity.saveAndOpenVideo(activity, it, query)
            }
            else -> {
                ShareActivity.saveAndOpenVideo(activity, it, query)
            }
        }
    }
}
