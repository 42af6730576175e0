/*
 * Handles a call's server requests and drives the media stream service. startCall posts the start
 * request. When room info comes back, its callback copies the call info into CallRoomInfoManager's
 * room group, stamps the remaining time, and sends a countdown start followed by a reset. If the
 * request fails, it broadcasts a finish action inside the app. endCall posts the end request and
 * ignores the result. The stream methods delegate to the held service and do nothing while it is
 * null. startCountDown restarts a count-up timer in MageCountDownService.
 */
package app.live.callroom.stream

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.live.net.LiveHttpRequest
import app.live.net.LiveResponseHandler2
import app.live.net.RequestFactory
import app.live.room.info.CallRoomInfoManager
import app.live.room.presenter.LiveEventHandler
import app.live.sdk.ui.kit.fl.callroom.request.loader.CallRoomDataLoader
import syvelio.mage.service.MageCountDownService
import syvelio.mage.service.bean.CountDownBean
import com.cyvaza.common.live.protocol.events.LiveEvent
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.callroom.FLCallRoomPackagingGroup
import com.cyvaza.common.live.sdk.fl.ui.callroom.service.FLLiveStreamOperationService
import live.ui.LiveUiSdk
import org.json.JSONObject

class CallStreamController(service: FLLiveStreamOperationService?) : LiveEventHandler {
    /**
     * Can be replaced through setService; each stream method checks it with a safe call at the
     * moment it runs.
     */
    private var streamService: FLLiveStreamOperationService? = service
    //开始通话
    fun startCall(context: Context, roomId: String?) {
        val request: LiveHttpRequest = RequestFactory.newPostAt("server-center/base-room/api/room/start_call")
            .withContext(context)
            .addParam("room_id", roomId)
            .setDescription("通话-开启计时")
        request.execute(StartCallCallback(context))
    }

    class StartCallCallback(private val context: Context): CallRoomDataLoader() {
        override fun onError(code: Int, msg: String?) {
            super.onError(code, msg)
            if(context != null){
                // Sent through LocalBroadcastManager, so only receivers registered inside this app
                // process get the finish action.
                val intent = Intent("com.fl.call.live.activity.finish")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        }
        /**
         * Each step uses safe calls, so a missing room group, room info or call info skips that
         * step without failing.
         */
        override fun onRoomInfo(roomInfo: FLCallRoomPackagingGroup?, originalData: JSONObject?) {
            //新增CallInfo
            CallRoomInfoManager.getInstance().roomGroup
                ?.callRoomInfo
                ?.setCallInfo(roomInfo?.callRoomInfo?.callInfo)
            //设置剩余时间戳
            CallRoomInfoManager.getInstance().roomGroup
                ?.callRoomInfo?.callInfo?.setRemainTime(System.currentTimeMillis())
            // These calls go to the class-level FLLiveStreamOperationService receiver, not to the
            // controller's streamService, which this nested class cannot reach; the countdown
            // start is sent before the reset.
            FLLiveStreamOperationService.run {
                sendCountDownStart()
                sendReset()
            }
        }
    }

    // 结束通话
    fun endCall(context: Context, roomId: String, end_uid: String, end_type: String) {
        val request: LiveHttpRequest = RequestFactory.newPostAt("server-center/base-room/api/room/end_call/auth_token")
            .withContext(context)
            .addParam("room_id", roomId)
            .addParam("end_type",end_type)
            .addParam("end_uid",end_uid)
            .setDescription("结束通话")
        request.execute(EndCallCallback())
    }
    /**
     * On success it does nothing, and on error it does only the base handling, so ending a call
     * has no local follow-up here.
     */
    class EndCallCallback: LiveResponseHandler2() {
        override fun onSuccess(liveRequest: LiveHttpRequest?, data: JSONObject?) {

        }

        override fun onError(code: Int, msg: String?) {
            super.onError(code, msg)
        }
    }
    /**
     * The LiveEventHandler members are empty, and handleEvent returns false for every event.
     */
    override fun init() { }
    override fun reset() { }
    override fun handleEvent(event: LiveEvent): Boolean { return false }
    override fun getPoolSize() { }
    override fun decreasePoolSize() { }
    override fun onDestroy() { }

    /**
     * 停止房间内所有用户的流
     */
    fun refreshStreams(){
        // Matches each user against the current uid. For example, a list holding you and two
        // others leads to one stopLocalStream call and two stopRemoteStream calls keyed by agora
        // uid.
        CallRoomInfoManager.getInstance().roomGroup.callRoomInfo.userList.forEach {
            if (it.userId == LiveUiSdk.getInstance().userManager.currentUid) {
                stopLocalStream()
            } else {
                stopRemoteStream(it.agoraTokenInfo.agoraUid)
            }
        }
    }

    fun getService(): FLLiveStreamOperationService? {
        return streamService
    }

    fun setService(service: FLLiveStreamOperationService?) {
        streamService = service
    }

    /**
     * Synchronized on this controller, so concurrent calls build and restart their timers one at a
     * time.
     */
    @Synchronized
    fun startCountDown(context: Context,count:Int,maxTime:Int,filter:String):CountDownBean?{
        // Counts up from count toward maxTime and is removed when done; for example, count 30 with
        // maxTime 600 starts at 30.
        val countDownBean = CountDownBean.Builder(filter)
            .setRemoveWhenDone(true)
            .setCountType(CountDownBean.CountType.COUNT_UP)
            .setCurrentCount(count)
            .setTotalCount(maxTime)
            .build()
        // The matching bean is removed before the start intent is sent, so any earlier entry is
        // cleared first.
        MageCountDownService.removeCountDownBean(countDownBean)
        MageCountDownService.sendStartIntent(context,countDownBean, false)
        return countDownBean
    }

    fun stopRemoteStream(streamId: String) {
        streamService?.let {
            it.removeRemoteView(streamId)
            // The view is removed before the stream parameter is set to false.
            it.setStreamParam(streamId, false)
        }
    }

    fun stopLocalStream() {
        streamService?.let {
            // Uses the caller's agora uid from the room group, not the current user's.
            it.removeLocalView(CallRoomInfoManager.getInstance().roomGroup.caller.agoraTokenInfo.agoraUid)
            it.setAudioMuted(false)
        }
    }

    fun unsubscribeStream(streamId: String) {
        // Passes streamId to the service's joinChannel.
        streamService?.joinChannel(streamId)
    }

    fun unpublishSelf() {
        // Passes the caller's agora uid to renewChannel.
        streamService?.renewChannel(CallRoomInfoManager.getInstance().roomGroup.caller.agoraTokenInfo.agoraUid)
    }
}
