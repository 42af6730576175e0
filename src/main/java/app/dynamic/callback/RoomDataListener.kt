/*
 * Callback for reply-list loads: it reports an empty result, a list of DynamicReplyBean2 items, or
 * completion.
 */
package app.dynamic.callback

import app.dynamic.bean.DynamicReplyBean2
import java.util.ArrayList

interface RoomDataListener {
    fun onDataEmpty()
    fun onDataReceived(dataList: ArrayList<DynamicReplyBean2>)
    fun onFinish()
}
