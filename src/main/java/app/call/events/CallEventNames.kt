/*
 * Holds call-related event name strings as compile-time constants in a companion object, used
 * without an instance.
 */
package app.call.events

/**
 * 通话相关的自定义Activity事件名称字符串
 */
class CallEventNames {
    companion object {
        /**
         * 计时器倒计时
         */
        const val TIMER_COUNTDOWN = "com.fl.call.timer.countdown"

        /**
         * 开始倒计时
         */
        const val TIMER_COUNTDOWN_START = "com.fl.call.timer.countdown.start"
        const val SEAT_UPDATE_UI = "com.fl.call.action.seat_updata_ui" //刷新麦序UI

        const val RENEWAL_PANEL_CLOSE = "com.fl.call.renewal.panel_close" //关闭续费面板


        /**
         * The sender and the receiver of an event must use exactly the same string.
         */
        const val LIVE_ACTIVITY_FINISH = "com.fl.call.live.activity.finish"
        //继续匹配
        const val LIVE_END_CONTINUE_MATCH = "com.fl.call.live.end.continue.match"
    }
}
