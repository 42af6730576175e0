/*
 * Builds the bottom button panel of the call room tab and reacts to its three buttons. init
 * inflates the panel into the live room fragment's toolbar container and wires each button to one
 * shared click listener. That listener opens the matching-rules dialog, opens a report session, or
 * hides the panel. The class handles no live events.
 */
package app.live.callroom.toolbar

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.live.room.info.CallRoomInfoManager as FLCallRoomInfoManager
import app.live.room.presenter.LiveEventHandler
import app.ui.listener.ClickListener
import com.cyvaza.common.live.protocol.events.LiveEvent
import com.cyvaza.common.live.sdk.fl.ui.dialog.FLDescriptionOfMatchingRulesDialog
import fl.callroom.presenter.FLCallRoomPresenter
import live.ui.LiveUiSdk as LiveUISDK

/**
 * 房间 tab 底部功能按钮区域
 */
class CallRoomToolbar(callRoomPresenter: FLCallRoomPresenter) : LiveEventHandler {
    var callRoomPresenter = callRoomPresenter

    var toolbarView: View? = null

    /**
     * Shared by all three buttons. Clicks are ignored once the fragment or its host context is
     * gone, and ids other than the three do nothing.
     */
    var clickListener = object : ClickListener() {
        override fun onClick(v: View?) {
            if (!hasLiveFragment()) {
                return
            }

            v?.let {
                when (it.id) {
                    R.id.share_btn -> {
                        FLDescriptionOfMatchingRulesDialog(it.context).show()
                    }
                    R.id.report_btn -> {
                        // Reporting needs a page listener from the SDK; without one the click does
                        // nothing. The current user id, callee id and room id may each be null if
                        // room info is not loaded, and are passed as they are.
                        var listener = LiveUISDK.getInstance().pageListener
                        if (listener != null) {
                            var activity = this@CallRoomToolbar.callRoomPresenter?.callFragment?.context
                            var uid = LiveUISDK.getInstance().userManager?.currentUid
                            var peerUid = FLCallRoomInfoManager.getInstance()?.roomGroup?.callee?.userId
                            var rid = FLCallRoomInfoManager.getInstance()?.roomGroup?.callRoomInfo?.roomId

                            listener.openLiveSession(activity, uid, peerUid, rid,
                                "3157", "live_report_017")
                        }

                    }
                    R.id.close_btn -> {
                        this@CallRoomToolbar.callRoomPresenter.setPanelVisible(false)
                    }
                }
            }
        }
    }

    private fun hasLiveFragment(): Boolean {
        val fragment = callRoomPresenter.liveRoomFragment
        // Both the fragment and its host context must be non-null before views are inflated or
        // clicks handled.
        return fragment != null && fragment.hostContext != null
    }

    /**
     * 加载按钮布局并设置监听
     */
    private fun bindButtons() {
        if (!hasLiveFragment()) {
            return
        }

        var fragment = callRoomPresenter.liveRoomFragment
        var container = fragment?.getToolbarContainer()
        var view: View? = null

        if (fragment != null && container != null) {
            var inflater = LayoutInflater.from(fragment.hostContext);

            // With attachToRoot true, inflate returns the container, not the panel root, so
            // toolbarView holds the container and the button lookups search it. Each call appends
            // another panel, so init should run once per container.
            view = inflater.inflate(R.layout.callroom_bottom_panel_normal, container, true);

            view?.let {
                var shareButton = it.findViewById<ImageView>(R.id.share_btn)
                shareButton?.setOnClickListener(clickListener)

                var reportButton = it.findViewById<ImageView>(R.id.report_btn)
                reportButton?.setOnClickListener(clickListener)

                var closeButton = it.findViewById<ImageView>(R.id.close_btn)
                closeButton?.setOnClickListener(clickListener)
            }
        }

        toolbarView = view
    }

    override fun init() {
        bindButtons()
    }

    override fun getPoolSize() {
    }

    override fun decreasePoolSize() {
    }

    override fun handleEvent(event: LiveEvent?): Boolean {
        return false
    }

    override fun reset() {
    }

    override fun onDestroy() {
    }
}
