/*
 * Pairs each photo menu action with a code and a label.
 */
package com.cyvaza.live.flowers.framework.widget.photoview.bean

enum class FSUserPhotoOptionEnum(val value: String, val content: String) {
    AVATAR("4","设置为头像"),
    DELETE("3","删除")
}
