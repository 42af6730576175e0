/*
 * Adapts CallRoomGiftModule to the LiveEventHandler interface: init creates and starts the inner
 * module, and the other calls forward to it, doing nothing until init has run.
 */
package app.live.callroom.gift

import app.live.room.presenter.LiveEventHandler
import com.cyvaza.common.live.protocol.events.LiveEvent
import fl.callroom.presenter.FLCallRoomPresenter

/**
 * 礼物模块;
 */
class GiftModule(roomPresenter: FLCallRoomPresenter?) : LiveEventHandler {
    private var giftModule: CallRoomGiftModule? = null

    var presenter: FLCallRoomPresenter? = roomPresenter

    init {
        this.presenter = roomPresenter
    }

    override fun init() {
        giftModule = CallRoomGiftModule(presenter)
        giftModule!!.init()
    }

    override fun getPoolSize() {
    }


    override fun decreasePoolSize() {
        giftModule?.decreasePoolSize()
    }

    override fun handleEvent(event: LiveEvent): Boolean {
        // Only message type 1004 reaches the gift module. The result is false whatever the inner
        // module returns, so this handler never claims an event.
        when (event.msgType) {
            1004 -> {
                giftModule?.handleEvent(event)
            }
        }
        return false
    }

    override fun reset() {
        giftModule?.reset()
    }

    override fun onDestroy() {
        giftModule?.onDestroy()
    }

}
