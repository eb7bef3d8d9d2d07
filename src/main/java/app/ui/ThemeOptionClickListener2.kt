/*
 * Handles a tap on a theme list dialog by mapping the tapped index to a theme name, then passing
 * that name to MainActivity.applyThemeSelection together with all the views and state the listener
 * was built with.
 */
package app.ui

import android.app.Dialog
import android.content.DialogInterface
import android.widget.AutoCompleteTextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.privavel.reelcast.MainActivity

class ThemeOptionClickListener2(private val dialog: Dialog, private val themeInput: AutoCompleteTextView, private val applyButton: MaterialButton, private val themeCardOne: MaterialCardView, private val themeCardTwo: MaterialCardView, private val activity: MainActivity, private val currentTheme: String, private val themeOptions: List<Pair<String, String>>, private val pendingCustomRecreate: kotlin.jvm.internal.Ref.BooleanRef) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
           // getOrNull makes an index outside themeOptions give null, and then nothing is applied,
           // though the dialog is still dismissed.
           val selectedName = themeOptions.getOrNull(i)?.first
            di.dismiss()
           selectedName?.let { MainActivity.applyThemeSelection(activity, themeInput, applyButton, currentTheme, pendingCustomRecreate, dialog, themeOptions, themeCardOne, themeCardTwo, it) }
        }
    }
