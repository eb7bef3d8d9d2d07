package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Lambda group for the page-load paths. Kind 0: a URL found by the probe is turned into a video by
 * LoadVideoInfoTask, which hands it to the callback on the main thread.
 */
class PageLoadCallbackAdapter(private val callback: PageLoadCallback?, private val kind: Int) : OnFoundCallback {
    override fun invoke(url: String, title: String?) {
        when (kind) {
            0 -> CoroutineScope(Dispatchers.IO).launch {
                LoadVideoInfoTask(url, title) { callback?.onResult(it) }.run()
            }
        }
    }
}
