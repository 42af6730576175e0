/*
 * Lists the two ways a message list can load data: load more or refresh.
 */
package com.cyvaza.courtship.message.enum_

enum class LoadDataType {
    /** 上拉加载更多  */
    LOADMORE,

    /** 下拉刷新  */
    REFRESH
}
