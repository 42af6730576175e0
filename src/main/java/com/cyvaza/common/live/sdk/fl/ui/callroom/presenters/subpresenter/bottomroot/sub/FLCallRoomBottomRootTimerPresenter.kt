/*
 * Shows the call's elapsed time in a TextView of the room's bottom layout, updated from app-wide
 * broadcasts. init finds the view and registers the receiver on the application context. Each
 * matching broadcast carrying a CountDownBean sets the text through formatTime. reset shows zero,
 * and onDestroy unregisters the receiver and drops the view. The pool methods do nothing, and
 * handleEvent lets every event pass by returning false.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.presenters.subpresenter.bottomroot.sub

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.widget.TextView
import app.live.room.presenter.LiveEventHandler
import com.cyvaza.common.live.protocol.events.LiveEvent
import com.cyvaza.common.live.sdk.fl.R
import fl.callroom.presenter.FLCallRoomPresenter
import syvelio.framework.MageApplication
import syvelio.mage.service.bean.CountDownBean

/**
 * The call's running time in the room's bottom bar: each "com.fl.call.timer.countdown" tick (the
 * count-up the stream service starts) shows the elapsed seconds as mm:ss, or HH:mm:ss from an
 * hour on.
 */
class FLCallRoomBottomRootTimerPresenter(var callRoomPresenter: FLCallRoomPresenter) : LiveEventHandler {

    private var timerView: TextView? = null
    /**
     * This flag keeps registration and unregistration paired, so calling init twice registers only
     * once.
     */
    private var registered = false

    private val countDownReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.fl.call.timer.countdown" != intent.action) return
            // A broadcast without a CountDownBean under "bean" is ignored.
            val bean = intent.getSerializableExtra("bean") as? CountDownBean ?: return
            timerView?.text = formatTime(bean.currentCount.toLong())
        }
    }

    override fun init() {
        // If the bottom layout or the view is missing, timerView stays null and ticks change
        // nothing.
        timerView = callRoomPresenter.callFragment.getBottomLayout()?.findViewById(R.id.tv_room_bottom_timer)
        if (!registered) {
            registered = true
            val filter = IntentFilter("com.fl.call.timer.countdown")
            // From API 33 on, a receiver registered at runtime must state whether it is exported;
            // this one is not.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                MageApplication.appContext?.registerReceiver(countDownReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                MageApplication.appContext?.registerReceiver(countDownReceiver, filter)
            }
        }
    }

    override fun getPoolSize() {
    }

    override fun decreasePoolSize() {
    }

    override fun handleEvent(event: LiveEvent?): Boolean {
        return false
    }

    /** A new call starts from zero. */
    override fun reset() {
        timerView?.text = formatTime(0)
    }

    override fun onDestroy() {
        if (registered) {
            registered = false
            MageApplication.appContext?.unregisterReceiver(countDownReceiver)
        }
        timerView = null
    }

    companion object {
        /** Seconds as mm:ss, or HH:mm:ss from an hour on (e.g. 75 -> "01:15", 3725 -> "01:02:05"). */
        fun formatTime(seconds: Long): String {
            // Negative counts show as zero.
            val s = if (seconds < 0) 0 else seconds
            val h = s / 3600
            val m = s % 3600 / 60
            val sec = s % 60
            // 59 gives "00:59" and 3600 gives "01:00:00"; past 99 hours the hour field simply
            // grows, e.g. 360000 gives "100:00:00".
            return if (h > 0) String.format("%02d:%02d:%02d", h, m, sec) else String.format("%02d:%02d", m, sec)
        }
    }
}
