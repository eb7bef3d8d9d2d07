/*
 * A Runnable bound to an ArchiveActivity, where type picks the action. Types 0 and 1 both load
 * thumbnails for the archive list's visible rows, using the activity's lifecycleScope and
 * historyManager. Any other value requests focus on the item view of what F returns for 0.
 */
package app.ui

import androidx.lifecycle.lifecycleScope
import com.privavel.reelcast.ArchiveActivity

class ArchiveTask(private val activity: ArchiveActivity, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                activity.archiveAdapter.loadVisibleThumbnails(
                    activity.rvArchive,
                    activity.lifecycleScope,
                    activity.historyManager
                )
            }
            1 -> {
                activity.archiveAdapter.loadVisibleThumbnails(
                    activity.rvArchive,
                    activity.lifecycleScope,
                    activity.historyManager
                )
            }
            else -> {
                // When F(0) yields null, the safe calls skip the focus request entirely.
                val vh = activity.rvArchive.F(0)
                vh?.itemView?.requestFocus()
            }
        }
    }
}
