/*
 * Screen layer of the call room: it inflates the screen layout into the fragment's screen
 * container and forwards each lifecycle and event callback to two child presenters, one for
 * intimacy hearts and one for user info. Both children are built in the init block from the same
 * room presenter, so they exist before any callback arrives. A child added later needs its own
 * call in every forwarding method.
 */
package callroom.screen.presenter

import android.view.LayoutInflater
import android.widget.FrameLayout
import app.live.room.presenter.LiveEventHandler
import fl.callroom.presenter.FLCallRoomPresenter
import com.cyvaza.common.live.protocol.events.LiveEvent
import com.cyvaza.common.live.sdk.fl.ui.callroom.fragment.FLCallRoomFragment
import com.cyvaza.common.live.sdk.fl.ui.callroom.presenters.subpresenter.screen.sub.FLCallRoomIntimacyHeartPresenter
import com.cyvaza.common.live.sdk.fl.ui.callroom.presenters.subpresenter.screen.sub.FLCallRoomScreenUserinfoPresenter

class CallRoomScreenPresenter(callRoomPresenter: FLCallRoomPresenter) : LiveEventHandler {

    var roomPresenter: FLCallRoomPresenter = callRoomPresenter

    private var intimacyHeartPresenter: FLCallRoomIntimacyHeartPresenter? = null
    private var userinfoPresenter: FLCallRoomScreenUserinfoPresenter? = null
    override fun getPoolSize() {
        //注意：添加了presenter要在对应的方法中加上对应presenter的回调
        intimacyHeartPresenter?.getPoolSize()
        userinfoPresenter?.getPoolSize()

    }

    override fun init() {
        // Without a reachable activity this returns early, so neither the layout nor either child
        // is initialised.
        if (!isFragmentReady()) return
        // The cast assumes the fragment is an FLCallRoomFragment; any other type throws
        // ClassCastException.
        var callRoomFragment: FLCallRoomFragment = roomPresenter.fragment as FLCallRoomFragment

        var parent: FrameLayout? = callRoomFragment.getScreenLayout()
        if (parent != null) {
            // attachToRoot is true, so the inflated views join parent directly; when parent is
            // null, inflation is skipped but the children still init.
            LayoutInflater.from(callRoomFragment.getCallRoomActivity()).inflate(R.layout.fl_fragment_callroom_screen, parent, true)
        }
        intimacyHeartPresenter?.init()
        userinfoPresenter?.init()

    }

    override fun decreasePoolSize() {
        //注意：添加了presenter要在对应的方法中加上对应presenter的回调
        intimacyHeartPresenter?.decreasePoolSize()
        userinfoPresenter?.decreasePoolSize()
    }

    override fun handleEvent(event: LiveEvent?): Boolean {
        //传递事件分发
        intimacyHeartPresenter?.handleEvent(event)
        userinfoPresenter?.handleEvent(event)
        // Both children see every event whatever they return, and false is returned either way, so
        // this presenter never reports an event as handled.
        return false
    }

    override fun reset() {
        //注意：添加了presenter要在对应的方法中加上对应presenter的回调
        intimacyHeartPresenter?.reset()
        userinfoPresenter?.reset()
    }

    override fun onDestroy() {
        //注意：添加了presenter要在对应的方法中加上对应presenter的回调
        intimacyHeartPresenter?.onDestroy()
        userinfoPresenter?.onDestroy()
    }

    private fun isFragmentReady(): Boolean {
        return roomPresenter != null && roomPresenter?.fragment != null
                && roomPresenter?.fragment?.getCallRoomActivity() != null
    }

    /**
     * Runs during construction after the roomPresenter initializer, so both children get the same
     * presenter; these fields are set only here and never cleared.
     */
    init{
        intimacyHeartPresenter = FLCallRoomIntimacyHeartPresenter(callRoomPresenter)
        userinfoPresenter = FLCallRoomScreenUserinfoPresenter(roomPresenter)
    }

}
