/*
 * Provides the bottom toolbar of a call room. It inflates the follow and mute buttons into the
 * fragment's bottom layout and forwards every LiveEventHandler call to a timer presenter it owns.
 * Click handling reads and changes the shared CallRoomInfoManager state: follow sends a room-end
 * message naming the caller, and mute switches the room status between 1 and 2, sends the count
 * through the stream service and swaps the icon. init must run first, because it creates the
 * buttons and attaches the listener. decreasePoolSize re-sends the current count and brings the
 * icon back in line with it.
 */
package app.live.callroom.enter.toolbar

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.live.room.info.CallRoomInfoManager
import app.live.room.presenter.LiveEventHandler
import com.cyvaza.common.live.protocol.events.LiveEvent
import com.cyvaza.common.live.sdk.fl.ui.callroom.fragment.FLCallRoomFragment
import com.cyvaza.common.live.sdk.fl.ui.callroom.presenters.subpresenter.bottomroot.sub.FLCallRoomBottomRootTimerPresenter
import com.cyvaza.common.live.sdk.fl.ui.callroom.service.FLLiveStreamOperationService
import app.ui.listener.ClickListener
import fl.callroom.presenter.FLCallRoomPresenter

class CallRoomToolbar(var presenter: FLCallRoomPresenter) : LiveEventHandler {

    private var followButton: ImageView? = null
    private var modeButton: ImageView? = null
    /**
     * Built from the same presenter; getPoolSize, init, decreasePoolSize, handleEvent, reset and
     * onDestroy all delegate to it.
     */
    private var timerPresenter: FLCallRoomBottomRootTimerPresenter? = FLCallRoomBottomRootTimerPresenter(presenter)
    private val clickListener = object : ClickListener() {
        override fun onViewClick(view: View?) {
            when (view?.id) {
                R.id.llay_room_bottom_follow -> {
                    // Each link in this chain may be null; without a caller user id, no room-end
                    // message is sent.
                    val taskFromUserid = CallRoomInfoManager.getInstance()?.roomGroup?.caller?.userId
                    if (taskFromUserid != null) {
                        FLLiveStreamOperationService.SENDER.sendRoomEnd(
                            CallRoomInfoManager.getInstance().roomGroup.callRoomInfo.roomId,
                            taskFromUserid,
                            "1"
                        )
                    }
                }
                // Counts other than 1 and 2 leave the status, the service and the icon unchanged.
                R.id.llay_room_bottom_mute -> {
                    // 在状态 1 和 2 之间切换，并同步按钮图标
                    if (CallRoomInfoManager.getInstance().roomUserCount == 1) {
                        CallRoomInfoManager.getInstance()
                            .updateRoomStatus(2)
                        // The count is read again after updateRoomStatus, so the manager's
                        // post-update value is sent, not necessarily the 1 tested above.
                        FLLiveStreamOperationService.SENDER.sendMute(
                            CallRoomInfoManager.getInstance().roomUserCount
                        )
                        modeButton?.setImageResource(R.mipmap.icon_unmute)

                    } else if (CallRoomInfoManager.getInstance().roomUserCount == 2) {
                        CallRoomInfoManager.getInstance()
                            .updateRoomStatus(1)
                        FLLiveStreamOperationService.SENDER.sendMute(
                            CallRoomInfoManager.getInstance().roomUserCount
                        )
                        modeButton?.setImageResource(R.mipmap.icon_mute)
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun hasActivity(): Boolean {
        // Both the fragment and its activity must exist, because the inflater below uses that
        // activity as context. A fragment of another type would throw ClassCastException at the
        // cast.
        return if (presenter.fragment == null || (presenter.fragment as FLCallRoomFragment).callRoomActivity == null) {
            false
        } else true
    }

    override fun getPoolSize() {
        timerPresenter?.getPoolSize()
    }

    override fun init() {
        if (!hasActivity()) return
        presenter.fragment?.let { bottom ->
            val bottomLayout = bottom.bottomLayout ?: return@let
            // With attachToRoot set to true, inflate returns bottomLayout itself, so the button
            // lookups search the whole bottom layout.
            val toolbar =
                LayoutInflater.from((presenter.fragment as FLCallRoomFragment).callRoomActivity)
                    .inflate(R.layout.fl_callroom_bottom_layout, bottomLayout, true)
            if (toolbar != null) {
                followButton = toolbar.findViewById(R.id.llay_room_bottom_follow)
                modeButton = toolbar.findViewById(R.id.llay_room_bottom_mute)
                followButton?.setOnClickListener(clickListener)
                modeButton?.setOnClickListener(clickListener)
            }
        }
        // This still runs when bottomLayout is null, but not when hasActivity fails.
        timerPresenter?.init()
    }

    /**
     * Leaves the room status unchanged and only re-sends the count and syncs the icon: 1 shows the
     * mute icon and 2 shows the unmute icon.
     */
    override fun decreasePoolSize() {
        timerPresenter?.decreasePoolSize()
        if (CallRoomInfoManager.getInstance().roomUserCount == 1) {
            FLLiveStreamOperationService.SENDER.sendMute(
                CallRoomInfoManager.getInstance().roomUserCount
            )
            modeButton?.setImageResource(R.mipmap.icon_mute)
        } else if (CallRoomInfoManager.getInstance().roomUserCount == 2) {
            FLLiveStreamOperationService.SENDER.sendMute(
                CallRoomInfoManager.getInstance().roomUserCount
            )
            modeButton?.setImageResource(R.mipmap.icon_unmute)
        }
    }

    /**
     * The timer's result is discarded, and false is always returned.
     */
    override fun handleEvent(event: LiveEvent?): Boolean {
        timerPresenter?.handleEvent(event)
        return false
    }

    /**
     * Only the timer is reset; the buttons and their listener stay attached.
     */
    override fun reset() {
        timerPresenter?.reset()
    }

    override fun onDestroy() {
        timerPresenter?.onDestroy()
    }
}
