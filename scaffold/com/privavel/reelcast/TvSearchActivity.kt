// SCAFFOLD (wave 2 only, never merged to main): stands in for the first commit's
// TvSearchActivity.kt (still excluded) so that the back dispatcher compiles.
package com.privavel.reelcast

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity

class TvSearchActivity : AppCompatActivity() {
    lateinit var edtSearch: EditText
    @JvmField var searchQuery = ""

    fun hideKeyboard(view: View) {}
}
