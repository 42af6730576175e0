/*
 * Holds the preference keys for room settings and the float-window flag.
 */
package app.call.events

/**
 * 缓存数据使用的key值
 */
class PrefKeys {

    companion object {
        const val ROOM_SETTING_PREF = "FLRoomSetting"
        const val FLOAT_WINDOW_KEY = "isOperationFloatWindow" //悬浮窗
    }

}
