/*
 * Acts as a one-argument function whose behaviour and argument type are chosen by kind. Kinds 0, 3
 * and 4 edit a record list in place. Kinds 1 and 5 test whether a field equals categoryId.
 */
package app.ui

import app.firestore.proto.RecordListHelper
import com.privavel.reelcast.ShareRecord

class ServerListHandler(
     val categoryId: String,
     val kind: Int
) : Function1<Any?, Any?> {



    /**
     * Kind 0 hands the list to RecordListHelper. Kind 3 and every other kind make the records
     * whose categoryId matches uncategorized.
     */
    fun processServerList(serverList: MutableList<ShareRecord>) {
        when (kind) {
            0 -> {
                RecordListHelper.removeByUrl(categoryId, serverList)
            }

            3 -> {
                for (k in serverList.indices) if (serverList[k].categoryId == categoryId) serverList[k] = serverList[k].copy(categoryId = "")
            }

            else -> {
                for (i in serverList.indices) if (serverList[i].categoryId == categoryId) serverList[i] = serverList[i].copy(categoryId = "")
            }
        }
    }


    /**
     * An argument of the wrong type for the kind makes the cast throw. The list-editing kinds
     * return Unit.
     */
    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0, 4, 3 -> processServerList(it as MutableList<ShareRecord>)
            1 -> (it as ShareRecord).originalUrl == categoryId
            2 -> j8.j_2.n0(it as String, categoryId)
            5 -> (it as VideoCategory).categoryId == categoryId
            else -> (categoryId + it as String)
        }
    }
}
