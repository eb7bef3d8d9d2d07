/*
 * A Runnable whose mode picks one action on TvSearchActivity: 0 loads thumbnails for the visible
 * results, 1 hides the keyboard and refocuses the search field, and any other value moves focus.
 */
package app.ui

import androidx.lifecycle.lifecycleScope
import com.privavel.reelcast.TvSearchActivity

class TvSearchTask(private val activity: TvSearchActivity, private val mode: Int) : Runnable {
        override fun run() {
            when (mode) {
                0 -> activity.resultsAdapter.loadVisibleThumbnails(activity.rvResults, activity.lifecycleScope, activity.historyManager)
                1 -> {
                    activity.hideKeyboard(activity.edtSearch)
                    activity.edtSearch.requestFocus()
                }
                else -> {
                    (activity.rvResults.findViewHolderForAdapterPosition(0)?.itemView ?: activity.btnSearchSubmit)
                        .requestFocus()
                }
            }
        }
    }
