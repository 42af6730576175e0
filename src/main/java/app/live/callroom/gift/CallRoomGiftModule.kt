/*
 * Plays gift animations in a call room on top of EffectPresenter. Gifts enter through handleEvent,
 * which splits a gift for several receivers into one event per receiver. handleEffect then maps
 * each gift's animation URL to a cache file: a cached file is queued at once, otherwise a download
 * is started and the file later arrives in onFileReady. Queued effects are drawn in the
 * LiveGiftShow view found through the room presenter, while release and playNext keep the shared
 * effect queue moving or empty it.
 */
package app.live.callroom.gift

import app.live.sdk.core.room.ui.effect.EffectPresenter
import app.live.gift.callback.GiftEffectView
import app.live.message.LiveMessages
import app.live.room.info.CallRoomInfoManager as FLCallRoomInfoManager
import app.ui.util.LiveDownloader
import app.ui.util.Md5Util
import app.util.FileUtils
import app.util.StringUtils
import com.cyvaza.common.live.protocol.events.EffectEvent
import com.cyvaza.common.live.protocol.events.GiftEvent
import com.cyvaza.common.live.protocol.events.LiveEvent
import com.cyvaza.common.live.protocol.model.LiveUser
import com.cyvaza.common.live.sdk.fl.ui.widget.giftshow.LiveGiftShow
import fl.callroom.presenter.FLCallRoomPresenter
import org.json.JSONObject
import java.io.File
import java.util.ArrayList

class CallRoomGiftModule(val roomPresenter: FLCallRoomPresenter?) : EffectPresenter<FLCallRoomPresenter>(roomPresenter) {

    /**
     * Closes the current panel, then, when more effects are queued, posts playNextRunnable 100 ms
     * later so playback carries on.
     */
    override fun release() {
        svgaPanel?.let {
            it.dismiss2()
            svgaPanel = null
        }

        if (handler != null && effectQueue != null && effectQueue.size > 0) {
            handler.postDelayed(playNextRunnable, 100)
        }
    }

    /**
     * The event must be a GiftEvent, since the cast throws otherwise; the file's absolute path
     * becomes effectId before the event is queued, and a missing file drops the event.
     */
    override fun onFileReady(file: File, event: LiveEvent) {
        if (FileUtils.isFileExist(file)) {
            val regEvent = event as GiftEvent
            regEvent.effectId = file.absolutePath
            addEffect(regEvent)
        }
    }

    override fun init() {
        super.init()
    }

    override fun onPause() {
    }

    override fun handleEvent(event: LiveEvent): Boolean {
        return if (event is GiftEvent) {
            // A gift sent to all mics, or to at most one receiver, goes to the parent unchanged.
            // Otherwise a gift with three receivers yields three GiftEvents with one receiver
            // each, each rebuilt from a fresh gift message and passed straight to handleEffect. A
            // receiver whose message fails to build or parse is skipped, and true is returned
            // either way.
            if (event.allMicSend == 1 || event.receivers.size <= 1) {
                super.handleEvent(event)
            } else {
                // 多个接收者时，按接收者拆分成单独的礼物事件播放
                for (i in 0 until event.receivers.size) {
                    val list = ArrayList<LiveUser>()
                    list.add(event.receivers[i])
                    try {
                        val eventJson = JSONObject(
                            LiveMessages.buildGiftMessageWithGender(
                                event.giftInfo, event.sender, list, event.getFromApp()))
                        val giftEvent = GiftEvent(eventJson)
                        handleEffect(giftEvent)
                    } catch (e: Exception) {
                    }
                }
                true
            }
        } else {
            super.handleEvent(event)
        }
    }

    override fun reset() {
        super.reset()
    }

    @Synchronized
    override fun playNext() {
        if (!isUserReady()) {
            if (effectQueue != null && effectQueue.size > 0) {
                effectQueue.clear()
            }
        } else {
            super.playNext()
        }
    }

    override fun onHide() {
    }

    override fun onFinish() {
    }

    override fun onStep(i: Int, x: Double) {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getEmbedLevel(): Int {
        return 1200
    }

    override fun onStart() {
    }

    override fun onCancel() {
    }

    override fun getGiftView(): GiftEffectView {
        if (giftEffectView == null && roomPresenter != null) {
            if (roomPresenter?.giftPresenter != null) {
                if (roomPresenter?.giftPresenter?.contentView != null) {
                    // Looked up once and cached in giftEffectView; stays unset until the gift
                    // presenter has a content view.
                    giftEffectView = roomPresenter?.giftPresenter?.contentView?.findViewById<LiveGiftShow>(R.id.gift_show_view)
                }
            }
        }
        return giftEffectView
    }

    override fun handleEffect(event: LiveEvent): Boolean {
        val userReady = isUserReady()
        if (event is GiftEvent && userReady) {
            // Prefers giftAeUrl and falls back to propVga when it is empty; a gift with neither is
            // rejected with false.
            val url = if (StringUtils.isEmptyOrNull(event.giftInfo.giftAeUrl))
                event.giftInfo.propVga
            else
                event.giftInfo.giftAeUrl
            if (StringUtils.isEmptyOrNull(url)) {
                return false
            }

            // Both names come from the URL's MD5, so one URL always maps to the same cache entry.
            // While the suffixed file exists, no second download starts and the event is not
            // queued here.
            var file = File(LiveDownloader.getCachePath(Md5Util.md5(url)))
            var tmpFile = File(LiveDownloader.getCachePath(Md5Util.md5(url) + LiveDownloader.fileSuffix))

            if (FileUtils.isFileExist(file)) {
                (event as GiftEvent).effectId = file.absolutePath
                addEffect(event)
            } else if (!FileUtils.isFileExist(tmpFile)) {
                ensureDownloader().downloadForFragment(url,
                    roomPresenter?.liveRoomFragment,
                    event)
            }
            // True for every gift with a URL, whether it was queued, sent to download, or left
            // while the suffixed file exists.
            return true
        } else {
            return false
        }
    }

    /**
     * Returns true whether or not room and self info are present; the user id read is not compared
     * with anything.
     */
    fun isUserReady(): Boolean {
        // 只读取自己的用户 id，目前总是视为就绪
        if (FLCallRoomInfoManager.getInstance().roomGroup != null
            && FLCallRoomInfoManager.getInstance().roomGroup.selfInfo != null) {
            val selfUserId: String = FLCallRoomInfoManager.getInstance().roomGroup.selfInfo.userId
        }
        return true
    }

}
