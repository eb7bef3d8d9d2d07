/*
 * The search fields' text watcher, a merged lambda group: kind 4 (TvSearchActivity) shows the
 * clear-input button only while the field holds text.
 */
package app.widget

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.privavel.reelcast.TvSearchActivity

class SearchTextWatcher(private val owner: Any, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        val host = owner as TvSearchActivity
        host.btnClearInput.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
