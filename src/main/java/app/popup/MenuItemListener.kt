/*
 * The speed menus' item listener, a merged group built as (kind, speeds, owner). Kind 16 is the
 * main screen's now-playing speed menu (ActionClickListener): the item id indexes the speeds; the
 * pick is stored as the preferred speed and sent to the Cast receiver.
 */
package app.popup

import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.Toast
import com.privavel.reelcast.MainActivity

class MenuItemListener(
    private val kind: Int,
    private val speeds: List<Pair<Float, String>>,
    private val owner: Any
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val (speed, label) = speeds.getOrNull(item.itemId) ?: return false
        when (kind) {
            16 -> {
                val activity = owner as MainActivity
                activity.historyManager.prefs.edit().putFloat("preferred_speed", speed).apply()
                activity.castContext?.sessionManager?.currentCastSession?.remoteMediaClient
                    ?.setPlaybackRate(speed.toDouble())
                Toast.makeText(activity, "Speed: $label", Toast.LENGTH_SHORT).show()
            }
            else -> return false
        }
        return true
    }
}
