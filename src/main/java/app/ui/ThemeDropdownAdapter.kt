/*
 * An ArrayAdapter for the theme dropdown that takes the row TextView built by the base class and
 * sets its color and style.
 */
package app.ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.privavel.reelcast.R

class ThemeDropdownAdapter(activity: Activity, list: List<Any?>, private val textColor: Int, private val mode: Int) : ArrayAdapter<Any?>(activity, R.layout.item_dropdown_theme, list) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val textView = super.getView(position, convertView, parent) as TextView
            when (mode) {
                0 -> {
                    // In mode 0, the row at position 1 gets a fixed color instead of textColor;
                    // every other row, and every row in other modes, uses textColor.
                    textView.setTextColor(if (position == 1) Color.parseColor("#EF4444") else textColor)
                    // Style 0 is Typeface.NORMAL, and it is set on every call because rows may
                    // come from a reused convertView.
                    textView.setTypeface(null, 0)
                }
                else -> {
                    textView.setTextColor(textColor)
                    textView.setTypeface(null, 0)
                }
            }
            return textView
        }
    }
