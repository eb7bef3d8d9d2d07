/*
 * A merged scroll-listener group (owner, kind). Kind 2 (TvSearchActivity's result grid): a scroll
 * brings new rows into view, so their thumbnails are loaded (TvSearchTask 0).
 */
package androidx.recyclerview.widget

import app.ui.TvSearchTask
import com.privavel.reelcast.TvSearchActivity

class s_2(private val owner: Any, private val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        recyclerView.post(TvSearchTask(owner as TvSearchActivity, 0))
    }
}
