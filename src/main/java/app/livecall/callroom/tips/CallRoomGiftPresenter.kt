/*
 * Shows gift events as a vertical list inside the call room fragment's layout container. Events of
 * type 1004 are consumed here. If a gift has no print text, it is rebuilt into one message per
 * receiver and each is kept only if the rebuilt text is non-empty; otherwise the event is added
 * unchanged. A tips presenter is created at construction and receives the pool-size, reset and
 * destroy calls that arrive here. The adapter takes each row's view type from the event's msgType.
 */
package app.livecall.callroom.tips

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.live.message.LiveMessages
import fl.callroom.presenter.FLCallRoomPresenter
import app.live.sdk.core.room.ui.event.LiveEventPresenter
import app.live.sdk.core.room.ui.event.adapter.LiveEventAdapter

import syvelio.framework.adapter.template.AdapterForFragment

import com.cyvaza.common.live.protocol.events.GiftEvent
import com.cyvaza.common.live.protocol.events.LiveEvent
import com.cyvaza.common.live.protocol.model.LiveUser
import com.cyvaza.common.live.sdk.fl.ui.callroom.fragment.FLCallRoomFragment
import com.cyvaza.common.live.sdk.fl.ui.callroom.presenters.subpresenter.chat.sub.FLCallRoomCallTipsPresenter
import com.cyvaza.common.live.sdk.fl.ui.callroom.viewholder.message.sub.FLLiveChatGiftMessageHolder

import org.json.JSONObject

import app.util.StringUtils
import app.adapter.AdapterFactory
import app.recycler.source.ItemProvider

class CallRoomGiftPresenter(callRoomPresenter: FLCallRoomPresenter) : LiveEventPresenter<FLCallRoomPresenter>(callRoomPresenter) {

    /**
     * 获取语聊房的presenter
     */
    var callRoomPresenter: FLCallRoomPresenter
    /**
     * Created in init from the same room presenter; decreasePoolSize, reset and onDestroy are
     * forwarded to it after null checks.
     */
    private var tipsPresenter: FLCallRoomCallTipsPresenter? = null

    init {
        this.callRoomPresenter = callRoomPresenter
        this.tipsPresenter = FLCallRoomCallTipsPresenter(callRoomPresenter)
    }

    /**
     * 检测房间是否激活
     */
    private fun isRoomActive(): Boolean {
        // Returns true only when the room fragment exists and already has its live room activity;
        // createDefaultConfig needs that activity to get its inflater.
        val fragment = callRoomPresenter.liveRoomFragment as FLCallRoomFragment?
        return if (fragment == null) {
            false
        } else (callRoomPresenter.liveRoomFragment as FLCallRoomFragment?)?.liveRoomActivity != null
    }

    override fun getView(): FLCallRoomPresenter? {
        return callRoomPresenter
    }

    override fun createContainer(): FrameLayout? {
        return null
    }

    override fun initViews() {
        // If there is no fragment, the content view is never attached.
        val fragment = getView()?.liveRoomFragment as FLCallRoomFragment?
        if (fragment != null) {
            fragment.layoutContainer?.addView(contentView)
        }
    }

    override fun decreasePoolSize() {
        if (tipsPresenter != null) {
            tipsPresenter!!.decreasePoolSize()
        }
    }

    override fun handleEvent(customMessage: LiveEvent): Boolean {
        // 1004 is the one type registered with the gift holder in createAdapter, so only events
        // handled here get a gift row.
        if (customMessage.msgType == 1004) {
            //如果打印文本为空的话，需要将其拆分成单独的礼物消息
            val event = customMessage as GiftEvent
            // For example, a gift with empty print text and three receivers becomes up to three
            // messages, each naming one receiver.
            if (StringUtils.isEmptyOrNull(event.printText)) {
                var i = 0
                val total = event.receivers.size

                while (i < total) {
                    val param = event.giftInfo
                    val sender = event.sender
                    // A fresh list on each pass keeps every rebuilt message down to a single
                    // receiver.
                    val receivers = ArrayList<LiveUser>()
                    receivers.add(event.receivers.get(i))
                    val fromApp = event.fromApp

                    // A build or parse failure drops only this receiver's message, and the loop
                    // goes on to the next one.
                    try {
                        val message = LiveMessages.buildGiftMessageWithGender(param, sender, receivers, fromApp)
                        val realEvent = GiftEvent(JSONObject(message))
                        // Rebuilt events that still have no print text are dropped.
                        if (!StringUtils.isEmptyOrNull(realEvent.printText)) {
                            addMessage(realEvent)
                        }
                    } catch (e: Exception) {
                    }

                    i++
                }
            } else {
                //如果打印文本不为空的话，礼物不用拆开
                addMessage(customMessage)
            }

            // Gift events return true even if no message was added, so they never reach the base
            // handler.
            return true
        }
        // All non-gift types are left to the base presenter.
        return super.handleEvent(customMessage)
    }

    override fun setup() {

    }


    override fun reset() {
        super.reset()
        if (tipsPresenter != null) {
            tipsPresenter!!.reset()
        }
        // The pool returns to its defaults and the list is redrawn only when both adapters exist,
        // so a reset before the adapter is built does nothing here.
        if (eventAdapter != null && adapter != null) {
            eventAdapter!!.restoreDefaults()
            adapter!!.notifyDataSetChanged()
        }
    }


    override fun createAdapter(): AdapterForFragment {
        // Requires getView to be non-null. Each position's view type is read from the event stored
        // in eventAdapter.
        return AdapterFactory.createFragmentAdapter(getView()!!.liveRoomFragment, object : ItemProvider() {
            override fun getItemType(position: Int): Int {
                // Every item in the pool must be a LiveEvent, or this cast throws.
                val message = eventAdapter!!.get(position) as LiveEvent
                return message.msgType
            }
        }).registerSimpleItemType(1004, FLLiveChatGiftMessageHolder::class.java)
                .setItemListener(eventAdapter)
                .build()
    }

    /**
     * 创建默认的pool
     */
    override fun createEventAdapter(): LiveEventAdapter {
        return LiveEventAdapter()
    }


    override fun getPoolSize() {

    }

    override fun createDefaultConfig(): View? {

        //如果房间未激活的话，需要返回空
        if (!isRoomActive()) {
            return null
        }

        val fragment = callRoomPresenter.liveRoomFragment as FLCallRoomFragment?
        if (fragment != null) {
            val layout = fragment.layoutContainer
            if (layout != null) {
                // The parent is passed with attachToRoot false, so the inflated view gets layout
                // params from the container but is not added to it here.
                return LayoutInflater.from((callRoomPresenter.liveRoomFragment as FLCallRoomFragment?)?.liveRoomActivity)
                        .inflate(R.layout.layout_fl_live_room_gift_config, layout, false)
            }
        }

        return null
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Needs a non-null FLCallRoomFragment; any other fragment type throws at this cast.
        val manager = getView()!!.liveRoomFragment as FLCallRoomFragment
        return LinearLayoutManager(manager.liveRoomActivity, LinearLayoutManager.VERTICAL, false)
    }

    override fun getContentView(): View? {
        // onDestroy clears rootView, so after destroy this returns null and getRecyclerView
        // returns null as well.
        return rootView
    }

    override fun getRecyclerView(): RecyclerView? {
        return if (contentView != null) contentView!!.findViewById<View>(R.id.rv_fl_room_gift_container) as RecyclerView? else null
    }

    override fun onDestroy() {
        super.onDestroy()
        if (tipsPresenter != null) {
            tipsPresenter!!.onDestroy()
        }
        rootView = null
    }
}
