/*
 * When invoked, it refreshes the category button through MainActivity and then redraws the history
 * list.
 */
package app.ui

import com.google.android.material.button.MaterialButton
import com.privavel.reelcast.MainActivity

class MainButtonAction(private val activity: MainActivity, private val button: MaterialButton) : () -> Unit {
        override fun invoke() {
            MainActivity.updateCategoryButton(activity, button)
            activity.refreshHistoryList()
        }
    }
