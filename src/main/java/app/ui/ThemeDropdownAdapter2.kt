/*
 * Renders theme dropdown rows. The row at selectedIndex is shown in bold light blue, and the other
 * rows use the theme's primary text color.
 */
package app.ui

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.R

class ThemeDropdownAdapter2(
    private val activity: MainActivity,
    list: ArrayList<String>,
    private val selectedIndex: Int
) : ArrayAdapter<String>(activity, R.layout.item_dropdown_theme, list) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        // Both branches set the color and typeface because super.getView may return a recycled row
        // that still carries the other style.
        if (position == selectedIndex) {
            view.setTextColor(Color.parseColor("#38BDF8"))
            view.setTypeface(null, Typeface.BOLD)
        } else {
            val tv = TypedValue()
            // If appTextPrimary does not resolve in the activity theme, white is used instead.
            val color = if (activity.theme.resolveAttribute(R.attr.appTextPrimary, tv, true)) tv.data else Color.WHITE
            view.setTextColor(color)
            view.setTypeface(null, Typeface.NORMAL)
        }
        return view
    }
}
