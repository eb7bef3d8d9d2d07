/*
 * Function object that saves a given server list to history with the source URL, quality, title
 * and thumbnail fixed at construction.
 */
package app.ui

class ServerListSaver(
    private val sourceUrl: String,
    private val currentQuality: String,
    private val title: String,
    private val thumbnail: String
) : (List<*>) -> Unit {
    override fun invoke(serverList: List<*>) {
        HistoryManager.saveServerList(sourceUrl, currentQuality, title, thumbnail, serverList)
    }
}
