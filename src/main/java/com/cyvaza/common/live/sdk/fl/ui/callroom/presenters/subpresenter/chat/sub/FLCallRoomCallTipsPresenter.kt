/*
 * Fetches a list of call hint strings when the room is entered and shows each one as a styled text
 * line inside the chat tips ViewFlipper, which it looks up from the call room fragment's root
 * layout. enterRoom checks for a hosting activity first, then the fetch callback hands the list to
 * showTips. onDestroy stops the flipper. The remaining LiveEventHandler callbacks do nothing, and
 * handleEvent returns false for every event.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.presenters.subpresenter.chat.sub

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper

import app.live.room.presenter.LiveEventHandler
import fl.callroom.presenter.FLCallRoomPresenter
import app.call.social.CallHintApi

import com.cyvaza.common.live.protocol.events.LiveEvent
import com.cyvaza.common.live.sdk.fl.R
import com.cyvaza.common.live.sdk.fl.ui.callroom.activity.FLCallRoomActivity
import com.cyvaza.common.live.sdk.fl.ui.callroom.fragment.FLCallRoomFragment

/**
 *
 *
 * 直播间的文字广播presenter
 *
 *
 */
class FLCallRoomCallTipsPresenter(var callRoomPresenter: FLCallRoomPresenter) : LiveEventHandler {

    /**
     * Returns true only when the presenter's fragment is a non-null FLCallRoomFragment and
     * getCallRoomActivity on it returns a non-null activity.
     */
    private fun hasActivity(): Boolean {
        var activity: FLCallRoomActivity? = null
        if ((callRoomPresenter.fragment as FLCallRoomFragment?) != null) {
            activity = (callRoomPresenter.fragment as FLCallRoomFragment?)?.getCallRoomActivity()
        }
        return activity != null
    }

    override fun init() {

    }

    override fun getPoolSize() {

    }

    override fun enterRoom() {
        // Without a hosting activity no hint request is made, so showTips is never reached.
        if (!hasActivity()) return
        val hintApi = CallHintApi()
        hintApi.fetchCallHints(callRoomPresenter.callFragment!!) { hints ->
            showTips(hints)
        }
    }

    /**
     * 更新广播内容
     */
    private fun showTips(hints: List<String>?) {
        val fragment=callRoomPresenter.fragment as FLCallRoomFragment?
            val rootView = fragment?.getRootLayout()
            if(rootView!=null) {
                val tipsView = rootView?.findViewById<ViewFlipper>(R.id.vfChatTips)
                if (tipsView != null) {
                    // A null list hides the flipper but keeps its layout space; an empty list
                    // leaves it visible with nothing new added.
                    if (hints == null) {
                        tipsView.visibility = View.INVISIBLE
                    } else {
                        try {
                            tipsView.visibility = View.VISIBLE
                            // Each hint becomes a centered 12sp TextView appended after any
                            // children the flipper already holds, so a second call adds to the
                            // earlier lines.
                            for (i in hints) {
                                val textView = TextView((callRoomPresenter.fragment as FLCallRoomFragment?)?.context)
                                textView.text = i
                                textView.setTextColor(Color.parseColor("#FFDA62"))
                                textView.textSize = 12f
                                textView.gravity = Gravity.CENTER
                                tipsView.addView(textView)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
    }

    override fun onDestroy() {
        val rootView = (callRoomPresenter.fragment as FLCallRoomFragment?)?.getRootLayout()
        val tipsView = rootView?.findViewById<ViewFlipper>(R.id.vfChatTips)
        // Stopping is skipped silently when the root layout or flipper cannot be found.
        tipsView?.stopFlipping()
    }

    /**
     *
     *
     * 重置
     *
     *
     */
    override fun reset() {}

    /**
     *
     *
     * 消息处理
     *
     *
     */
    override fun handleEvent(liveEvent: LiveEvent?): Boolean {
        return false
    }
}
