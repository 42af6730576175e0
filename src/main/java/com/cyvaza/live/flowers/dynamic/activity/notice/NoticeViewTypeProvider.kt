/*
 * Gives every list position view type 1, so all notice rows share one holder.
 */
package com.cyvaza.live.flowers.dynamic.activity.notice

import app.recycler.source.ItemProvider

class NoticeViewTypeProvider : ItemProvider() {

    override fun getItemType(position: Int): Int {
        return 1
    }


}
