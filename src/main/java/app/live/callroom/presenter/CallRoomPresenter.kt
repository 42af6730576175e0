/*
 * Connects a call room to the shared live-room presenter base by passing the given
 * FLCallRoomPresenter to the base constructor. Every lifecycle, event, network, file and pool
 * callback has an empty body, so none of them changes any state.
 */
package app.live.callroom.presenter

import app.live.room.presenter.LiveRoomPresenter
import com.cyvaza.common.live.protocol.events.LiveEvent
import com.cyvaza.common.live.protocol.model.LiveUser
import fl.callroom.presenter.FLCallRoomPresenter
import java.io.File

class CallRoomPresenter(roomPresente: FLCallRoomPresenter) :
    LiveRoomPresenter<FLCallRoomPresenter>(roomPresente) {

    override fun init() {
    }

    override fun reset() {
    }

    /**
     * Returns false for every event, null included, so callers always see the event as not handled
     * here.
     */
    override fun handleEvent(event: LiveEvent?): Boolean {
        return false
    }

    override fun refresh() {
    }

    override fun sendMessage(userId: String?, eventId: String?, eventDesc: String?) {
    }

    override fun onRoomStateChanged(triggerID: Int) {
    }

    override fun onNetworkError() {
    }

    override fun onUserJoined(user: LiveUser?) {
    }

    override fun onUserLeft(user: LiveUser?) {
    }

    override fun onFileReady(file: File?, event: LiveEvent?) {
    }

    override fun onStart() {
    }

    override fun onFinish() {
    }

    override fun onEnterRoom() {
    }

    override fun onExitRoom() {
    }

    override fun getPoolSize() {
    }

    override fun decreasePoolSize() {
    }

    override fun getBufferSize() {
    }
}
