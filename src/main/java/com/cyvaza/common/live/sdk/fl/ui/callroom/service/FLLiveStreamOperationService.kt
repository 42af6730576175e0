/*
 * Runs one call room's live session as an Android service. onStartCommand creates the stream and
 * message controllers once room info exists in the CallRoomInfoManager singleton. Two receivers
 * registered in onCreate drive the service: one takes in-process broadcasts (IM messages, room
 * operations sent by the companion's send methods, a remote user joining, countdown start); the
 * other takes countdown ticks that keep callInfo.renewTime and callInfo.endTime current, open
 * renewal screens and ask for the room to end when time runs out. The receivers share
 * countDownBean and isRenewalEnabled with the IM handler. stopStream tears all of this down and
 * resets the shared room info last.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import syvelio.framework.MageApplication
import syvelio.mage.service.MageCountDownService
import syvelio.mage.service.bean.CountDownBean

import com.cyvaza.common.live.protocol.events.LiveEvent
import com.cyvaza.common.live.protocol.events.LiveRoomOverEvent
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent
import com.cyvaza.common.live.protocol.events.fl.FLRoomTalkInfoChangeEvent
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent
import com.cyvaza.common.live.sdk.base.ui.framework.receiver.IMBroadcastReceiver
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.callroom.FLCallRoomPackagingGroup

import live.ui.LiveUiSdk as LiveUISDK
import app.ui.util.ToastUtils
import app.live.room.info.CallRoomInfoManager as FLCallRoomInfoManager
import app.livecall.callroom.tips.CallRoomTipsHelper
import app.live.callroom.stream.CallStreamController
import app.core.log.Logger2
import app.jump.IntentExtras
import app.batch.factory.CmdJump
import app.kv.MmkvStore as KvStore
import app.util.ServiceUtils
import app.util.StringUtils

//直播间Service,控制直播流的订阅和交互
class FLLiveStreamOperationService : FLLiveStreamSrevice<FLLiveStreamOperationService>() {

    //当前倒计时信息
    private var countDownBean: CountDownBean? = null

    /**
     * One-shot gate for the CHAT_CALL renewal panel: the countdown receiver clears it when it
     * opens the panel, and every CHAT_CALL talk-time update (msgType 5203) sets it back to true,
     * so the panel opens at most once per renewal window.
     */
    private var isRenewalEnabled = true

    /**
     * Keeps onCreate from registering the receivers twice on one instance; stopStream sets it back
     * to false after unregistering them.
     */
    var receiverRegistered = false

    /**
     * imReceiver and countDownReceiver are declared further down, but Kotlin runs all property
     * initializers while the object is constructed, before onCreate, so the !! below find them
     * non-null.
     */
    override fun onCreate() {
        super.onCreate()
        if (!receiverRegistered) {
            receiverRegistered = true
            //实例化过滤条件对象
            var filter = IntentFilter()
            filter.addAction("com.cyvaza.common.live.im.msg_custom")
            filter.addAction("com.cyvaza.common.live.im.force_offline")
            filter.addAction(FLLiveStreamOperationService.ACTION_OPTION)
            filter.addAction("agora_user_jioned_action")
            // Sent by sendCountDownStart; the operation and IM actions above all arrive through
            // LocalBroadcastManager, so only senders in this process reach them.
            filter.addAction("com.fl.call.timer.countdown.start")
            // IM接收广播
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(imReceiver!!, filter)
            //实例化过滤条件对象

            var countDowFilter = IntentFilter()
            // Ticks use a separate filter registered on the service context rather than
            // LocalBroadcastManager, so they must arrive as ordinary context broadcasts.
            countDowFilter.addAction("com.fl.call.timer.countdown")
            // 倒计时广播
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 this flag keeps the runtime receiver from getting broadcasts sent by
                // other apps.
                registerReceiver(countDownReceiver!!, countDowFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(countDownReceiver!!, countDowFilter)
            }
        }
    }

    //-------------------------------------------------------------------------------------------------------
    //---------- 交互消息发送 ---------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------

    var messageController: CallRoomTipsHelper? = null
        private set

    /**
     * 创建消息controller
     */
    fun createMessageController(): CallRoomTipsHelper? {
        // Returns a fresh helper on each call; onStartCommand calls it only while
        // messageController is null, so one helper exists per session until stopStream clears it.
        return CallRoomTipsHelper()
    }

    //-------------------------------------------------------------------------------------------------------
    //---------- 直播流操作 -----------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------

    /**
     * 直播室Controller
     */
    var streamController: CallStreamController? = null
        private set

    /**
     * 创建直播controller
     */
    private fun createStreamController(): CallStreamController {
        // The controller is built with this service as its context.
        return CallStreamController(this)
    }

    //-------------------------------------------------------------------------------------------------------
    //------------ 直播房间服务启动 ---------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------

    /**
     * 这个方法是传递过来的一些Live的基本信息，在启动组件中检查过所需信息已补齐，这里不处理了
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // The base class handles the intent first, and its return value is what every path below
        // gives back, including the early returns.
        val result = super.onStartCommand(intent, flags, startId)
        // A null intent (for example a system restart of the service) creates nothing.
        if (intent == null) return result
        // 当前直播间
        if (FLCallRoomInfoManager.getInstance().liveRoomInfo == null) {
            return result
        }

        //--------------------------------------------------
        //- 发送消息创建
        //--------------------------------------------------

        // IM session
        if (messageController == null) {
            // Lazy creation makes repeated start commands reuse the existing controllers;
            // stopStream destroys and nulls both, so only the next session creates new ones.
            messageController = createMessageController()
            messageController?.init()
            messageController?.decreasePoolSize()
        }

        //--------------------------------------------------
        //- 拉流基本操作实例化
        //--------------------------------------------------

        if (streamController == null) {
            // refreshStreams runs only here, right after creation, and not on later start
            // commands.
            streamController = createStreamController()
            streamController?.init()
            //首次拉流
            streamController?.refreshStreams()
        }

        return result
    }


    //-------------------------------------------------------------------------------------------------------
    //------------ 直播房间服务通信 ---------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------

    //-----------------------------------------------------
    //- 接收广播的receiver
    //-----------------------------------------------------

    private var imReceiver: IMBroadcastReceiver? = object : IMBroadcastReceiver() {

        // Routes each in-process broadcast by action; the base onReceive runs first for every
        // action.
        override fun onReceive(context: Context, intent: Intent) {
            super.onReceive(context, intent)

            when (intent.action) {

                "com.cyvaza.common.live.im.force_offline" -> {
                    // A forced offline ends the service for the whole session.
                    stopSelf()
                }

                //房间内操作
                FLLiveStreamOperationService.ACTION_OPTION -> {
                    handleOption(IntentExtras.getInt("option", intent), intent)
                }

                //声网用户加入
                "agora_user_jioned_action" -> {
                    // the engine puts the uid as an int
                    val agoraUid: String? = intent.getIntExtra("agoraUid", 0).toString()
                    // getIntExtra falls back to 0, so a missing extra still yields the string "0"
                    // and a view is created for it.
                    createLocalView(agoraUid)
                    // with the other side in, this side publishes: its push success (onPushSuccess) starts the call
                    createRemoteView(FLCallRoomInfoManager.getInstance().liveRoomInfo?.selfInfo?.agoraTokenInfo?.agoraUid)
                }
                //开始倒计时
                "com.fl.call.timer.countdown.start" -> {
                    // Without room and self info the countdown is not started at all.
                    if (!hasRoomInfo())
                        return

                    // callInfo keeps renewTime and endTime in milliseconds, and the countdown
                    // takes whole seconds: renewTime 120000 and endTime 300000 start a count from
                    // 120 to 300. The tick action given last is the one countDownReceiver listens
                    // for, so every tick returns to this service.
                    streamController?.startCountDown(
                        this@FLLiveStreamOperationService,
                        FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.callInfo!!.renewTime.toInt() / 1000,
                        FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.callInfo!!.endTime.toInt() / 1000,
                        "com.fl.call.timer.countdown"
                    )
                }
            }
        }

        // Accepts only room over (1031) and talk-time change (5203), the two types onImEvent
        // handles itself.
        override fun acceptEvent(event: LiveEvent): Boolean {
            return event.msgType == 1031 || event.msgType == 5203
        }

        override fun onLayerEvent(layerEvent: JYLiveMatchCommonLayerEvent) {

        }

        override fun onCommonEvent(commonEvent: CommonForAllPageEvent) {

        }

        // Handles the IM messages accepted above; the room state read and written here is the same
        // singleton callInfo the countdown receiver updates on every tick.
        override fun onImEvent(event: LiveEvent, json: String) {
            // IM消息处理

            //------- IM 消息接收广播分发 ---------------------------------------------

            when (event.msgType) {

                //直播结束
                1031 -> {
                    var roomOverEvent = event as LiveRoomOverEvent
                    // Any missing piece of room info, or an empty room id on either side, ignores
                    // the message.
                    if (FLCallRoomInfoManager.getInstance().liveRoomInfo == null
                        || FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo == null
                        || StringUtils.isEmptyOrNull(FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.roomId)
                        || StringUtils.isEmptyOrNull(roomOverEvent.roomId)
                    ) {
                        return
                    }
                    // A room-over message for any other room is ignored, so only the current room
                    // is closed.
                    if (FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.roomId != roomOverEvent.roomId) {
                        return
                    }

                    // roomTitle picks which end screen opens; a title other than "CALL" or
                    // "CHAT_CALL" opens none, but the service still stops below.
                    if ("CALL" == FLCallRoomInfoManager.getInstance().liveRoomInfo?.roomInfo?.roomBean?.roomTitle) {
                        CmdJump.createJumpFromCmd("FL_LiveRoom_End")
                            .putString("roomId", roomOverEvent.roomId)
                            .putString("pusherUid", FLCallRoomInfoManager.getInstance().liveRoomInfo!!.pusherInfo!!.userId)
                            .startContext(this@FLLiveStreamOperationService)
                    } else if ("CHAT_CALL" == FLCallRoomInfoManager.getInstance().liveRoomInfo?.roomInfo?.roomBean?.roomTitle) {
                        CmdJump.createJumpFromCmd("FL_LiveRoom_One_To_One_End")
                            .putString("roomId", roomOverEvent.roomId)
                            .putString("pusherUid", FLCallRoomInfoManager.getInstance().liveRoomInfo!!.pusherInfo!!.userId)
                            .startContext(this@FLLiveStreamOperationService)
                    }

                    // Stops the service for every room-over message that got past the room id
                    // checks.
                    stopSelf()
                }

                //通话时长变更
                5203 -> {
                    var talkInfoChangeEvent = event as FLRoomTalkInfoChangeEvent

                    // countDownBean is set only by the countdown receiver, so talk-time changes
                    // that arrive before the first tick are dropped; the new renewTime below is
                    // derived from it.
                    if (countDownBean == null)
                        return

                    // Without callInfo there is no end time to extend, so the message is dropped.
                    val entSettings =
                        FLCallRoomInfoManager.getInstance().liveRoomInfo?.roomInfo?.callInfo
                            ?: return

                    // For "CALL" the talk time only ever extends the call: a talkTime at or below
                    // the current endTime changes nothing.
                    if ("CALL" == FLCallRoomInfoManager.getInstance().liveRoomInfo?.roomInfo?.roomBean?.roomTitle) {
                        // 续费前判断，结束时间会在下方被更新
                        val isRenewed = entSettings.endTime < talkInfoChangeEvent.talkTime
                        if (isRenewed) {
                            if (!StringUtils.isEmptyOrNull(talkInfoChangeEvent.renewMsg)) {
                                ToastUtils.showShortToast(
                                    MageApplication.appContext,
                                    talkInfoChangeEvent.renewMsg
                                )
                            }

                            entSettings.endTime = talkInfoChangeEvent.talkTime
                            // Resumes from the next second, capped at the total: currentCount 59
                            // of 300 gives 60000 ms; currentCount 300 of 300 gives 300000 ms.
                            entSettings.renewTime =
                                if (countDownBean!!.currentCount + 1 > countDownBean!!.totalCount) countDownBean!!.totalCount * 1000L else (countDownBean!!.currentCount + 1) * 1000L

                            // Restarts the countdown from the new renewTime up to the extended
                            // endTime, both in seconds.
                            streamController?.startCountDown(
                                this@FLLiveStreamOperationService,
                                FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.callInfo!!.renewTime.toInt() / 1000,
                                FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.callInfo!!.endTime.toInt() / 1000,
                                "com.fl.call.timer.countdown"
                            )
                        }

                        // Only the user who paid for the renewal gets the panel closed;
                        // Context.sendBroadcast sends it as a normal broadcast, not through
                        // LocalBroadcastManager.
                        if (LiveUISDK.getInstance().userManager.currentUid == talkInfoChangeEvent.renewUid && isRenewed) {
                            sendBroadcast(Intent("com.fl.call.renewal.panel_close"))
                        }
                    } else if ("CHAT_CALL" == FLCallRoomInfoManager.getInstance().liveRoomInfo?.roomInfo?.roomBean?.roomTitle) {


                        // For "CHAT_CALL" a larger talkTime is treated as a renewal.
                        if (entSettings.endTime < talkInfoChangeEvent.talkTime) {

                            entSettings.endTime = talkInfoChangeEvent.talkTime

                            Log.d("DEVUSER", "IM talkTime >>> ${talkInfoChangeEvent.talkTime}")

                            entSettings.renewTime =
                                if (countDownBean!!.currentCount + 1 > countDownBean!!.totalCount) countDownBean!!.totalCount * 1000L else (countDownBean!!.currentCount + 1) * 1000L

                            // Re-arms the one-shot renewal panel for the new end time.
                            isRenewalEnabled = true

                            streamController?.startCountDown(
                                this@FLLiveStreamOperationService,
                                FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.callInfo!!.renewTime.toInt() / 1000,
                                FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.callInfo!!.endTime.toInt() / 1000,
                                "com.fl.call.timer.countdown"
                            )

                            // The toast and the panel close go only to the renewing user; the
                            // other side just gets the restarted countdown.
                            if (LiveUISDK.getInstance().userManager.currentUid == talkInfoChangeEvent.renewUid) {
                                if (!StringUtils.isEmptyOrNull(talkInfoChangeEvent.renewMsg)) {
                                    ToastUtils.showShortToast(
                                        MageApplication.appContext,
                                        talkInfoChangeEvent.renewMsg
                                    )
                                }
                                sendBroadcast(Intent("com.fl.call.renewal.panel_close"))
                            }

                        } else {
                            // A talkTime at or below endTime still overwrites endTime, which can
                            // keep or shorten the call, and restarts the countdown, but no toast
                            // or panel close follows.
                            entSettings.renewTime =
                                if (countDownBean!!.currentCount + 1 > countDownBean!!.totalCount) countDownBean!!.totalCount * 1000L else (countDownBean!!.currentCount + 1) * 1000L

                            entSettings.endTime = talkInfoChangeEvent.talkTime
                            isRenewalEnabled = true
                            streamController?.startCountDown(
                                this@FLLiveStreamOperationService,
                                FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.callInfo!!.renewTime.toInt() / 1000,
                                FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.callInfo!!.endTime.toInt() / 1000,
                                "com.fl.call.timer.countdown"
                            )
                        }


                    }


                }

                else -> {
                    dispatchLiveEvent(event)
                }
            }

        }

    }


    /**
     * 分发Live事件
     */
    private fun dispatchLiveEvent(event: LiveEvent) {

    }


    /**
     * Gets one tick per counted second, as a serialized CountDownBean. It mirrors the count into
     * callInfo.renewTime, ends the room when the count reaches the total, and opens the renewal
     * screen for the room type. The bean is kept for the IM handler.
     */
    private var countDownReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.fl.call.timer.countdown" -> {
                    // The bean read here is stored at the end of this branch, so the IM handler
                    // always works with the latest tick.
                    val countDownBean = intent!!.getSerializableExtra("bean") as CountDownBean

                    val entSettings =
                        FLCallRoomInfoManager.getInstance().liveRoomInfo?.roomInfo?.callInfo
                    // renewTime follows the elapsed count in milliseconds (currentCount 45 gives
                    // 45000); with no callInfo the safe call skips the update.
                    entSettings?.renewTime = countDownBean.currentCount * 1000L

                    if ("CALL" == FLCallRoomInfoManager.getInstance().liveRoomInfo?.roomInfo?.roomBean?.roomTitle) {
                        // When time is up the renewal panel is closed and sendRoomEnd posts
                        // OPTION_END_ROOM with end type "0", which comes back through imReceiver
                        // to handleOption and streamController.endCall.
                        if (countDownBean.currentCount >= countDownBean.totalCount) {
                            sendBroadcast(Intent("com.fl.call.renewal.panel_close"))

                            SENDER.sendRoomEnd(
                                FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.roomId,
                                FLCallRoomInfoManager.getInstance().liveRoomInfo!!.selfInfo!!.userId,
                                "0"
                            )
                        } else {
                            val callInfo =
                                FLCallRoomInfoManager.getInstance().liveRoomInfo?.roomInfo?.callInfo
                            // Fires on a single exact tick: totalCount 300 and lastRenewTime 60000
                            // open the renewal screen only when currentCount is 240; a skipped
                            // tick means no screen.
                            if (callInfo != null && countDownBean.currentCount * 1000L == countDownBean.totalCount * 1000L - callInfo.lastRenewTime) {
                                CmdJump.createJumpFromCmd("FL_LiveRoom_Renewal")
                                    .startContext(this@FLLiveStreamOperationService)
                            }
                        }
                    } else if ("CHAT_CALL" == FLCallRoomInfoManager.getInstance().liveRoomInfo?.roomInfo?.roomBean?.roomTitle) {
                        Log.d("DEVUSER", "CountDown count >>> ${countDownBean.currentCount}")
                        Log.d("DEVUSER", "CountDown maxTime >>> ${countDownBean.totalCount}")

                        // Same time-up path as for "CALL".
                        if (countDownBean.currentCount >= countDownBean.totalCount) {
                            sendBroadcast(Intent("com.fl.call.renewal.panel_close"))

                            SENDER.sendRoomEnd(
                                FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.roomId,
                                FLCallRoomInfoManager.getInstance().liveRoomInfo!!.selfInfo!!.userId,
                                "0"
                            )
                        } else {
                            var EndRate: Long? = null

                            // Only the user whose id equals roomBean.remark can be offered the
                            // one-to-one renewal panel.
                            if (FLCallRoomInfoManager.getInstance().liveRoomInfo?.selfInfo?.userId
                                    .equals(
                                        FLCallRoomInfoManager.getInstance().liveRoomInfo?.roomInfo?.roomBean?.remark
                                    )
                            ) {
                                if (FLCallRoomInfoManager.getInstance().liveRoomInfo != null && FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo != null && FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.callInfo != null) {
                                    if (FLCallRoomInfoManager.getInstance().liveRoomInfo != null && FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo != null && FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.callInfo != null) {
                                        // EndRate is the time left in milliseconds: endTime 300000
                                        // with renewTime 241000 gives 59000.
                                        EndRate =
                                            FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.callInfo!!.endTime - FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.callInfo!!.renewTime
                                    }

                                    // Under one minute left opens the panel once; isRenewalEnabled
                                    // stays false until a talk-time change re-arms it.
                                    if (EndRate != null && EndRate < 60000 && isRenewalEnabled) {

                                        isRenewalEnabled = false

                                        CmdJump.createJumpFromCmd("FLOneToOneCallRenewalPanel")
                                            .startContext(this@FLLiveStreamOperationService)
                                    }
                                }
                            }
                        }
                    }

                    // Saved for the 5203 handler and for removal from MageCountDownService in
                    // stopStream.
                    this@FLLiveStreamOperationService.countDownBean = countDownBean
                }
            }
        }
    }

    /**
     * 停止直播流
     * 直播间结束
     */
    override fun stopStream() {
        // Teardown runs after the base class has stopped its part: controllers, countdown,
        // receivers, then the saved flag and the room info.
        super.stopStream()

        // 停止拉流操作
        if (streamController != null) {
            streamController?.onDestroy()
            streamController = null
        }
        //停止消息发送
        if (messageController != null) {
            messageController?.onDestroy()
            messageController = null
        }

        // The bean is removed and cleared only while MageCountDownService is running; otherwise
        // countDownBean is left as it is.
        if (ServiceUtils.isServiceRunning(
                MageApplication.appContext,
                MageCountDownService::class.java.name
            )
        ) {
            if (countDownBean != null) {
                MageCountDownService.removeCountDownBean(countDownBean)
                countDownBean = null
            }
        }


        //取消 IM注册
        if (imReceiver != null) {
            // Each receiver is nulled after unregistering, so a second stopStream skips both
            // blocks instead of unregistering twice.
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(imReceiver!!)
            imReceiver = null
        }

        if (countDownReceiver != null) {
            unregisterReceiver(countDownReceiver)
            countDownReceiver = null
        }

        // Lets a later onCreate on this instance register again.
        this.receiverRegistered = false

        if (FLCallRoomInfoManager.getInstance().liveRoomInfo != null) {
            var roomGroup: FLCallRoomPackagingGroup =
                FLCallRoomInfoManager.getInstance().liveRoomInfo!!
            // The key is selfId + pusherId + roomId joined with no separator ("u1", "u2", "r9"
            // give "u1u2r9"); a null part turns into the text "null" through Kotlin's nullable
            // string plus.
            KvStore.getInstance().putBoolean(
                roomGroup.selfInfo?.userId + roomGroup.pusherInfo?.userId + roomGroup.roomInfo?.roomId,
                true
            )
        }

        // Reset comes last because the key above is built from the room info it clears.
        FLCallRoomInfoManager.getInstance().reset()
    }

    /**
     * The call starts only after this side's stream is published, and only when room info and a
     * stream controller exist.
     */
    override fun onPushSuccess(streamId: String?) {
        //直播组件有房间信息时 开始拉取直播流
        if (hasRoomInfo() && streamController != null)
            streamController?.startCall(
                this,
                FLCallRoomInfoManager.getInstance().liveRoomInfo!!.roomInfo!!.roomId
            )

    }

    override fun onPushError(streamId: String?) {

    }

    override fun onPlaySuccess(streamId: String?) {

    }

    override fun onPlayError(streamId: String?) {

    }

    /**
     * 是否有直播间信息
     */
    private fun hasRoomInfo(): Boolean {

        // Requires liveRoomInfo with both roomInfo and selfInfo; callInfo and the token are not
        // checked here.
        return FLCallRoomInfoManager.getInstance()
            .liveRoomInfo != null && FLCallRoomInfoManager.getInstance()
            .liveRoomInfo!!.roomInfo != null && FLCallRoomInfoManager.getInstance().liveRoomInfo!!.selfInfo != null
    }

    /**
     * 直播间内操作
     * 1.更新房间信息
     * 2.重新开播
     * 3.结束直播
     * 4.停止推流
     * 5.恢复推流
     * 6.设置拉流地址
     * 7.更新拉流地址
     * 8.闭麦操作
     * 9.发送交互消息
     */
    private fun handleOption(option: Int, intent: Intent) {
        // Option codes come from the companion send methods; a code with no branch here does
        // nothing.
        when (option) {
            //1.更新房间信息
            OPTION_INIT_ROOM -> {
                //roomId
                val roomId = IntentExtras.getString("roomId", intent)

                //房间背景ICON
                val bgIconUrl = IntentExtras.getString("iconUrl", intent)

                // Takes the room id and background icon URL that sendRoomInfo put in the intent.
                updateRoomInfo(roomId, bgIconUrl)
            }

            //2.重新开播
            OPTION_START_LIVE -> {
                restartSession()
            }


            OPTION_END_ROOM -> {

                //roomId
                val roomId = IntentExtras.getString("roomId", intent)

                //end_uid
                val end_uid = IntentExtras.getString("end_uid", intent)

                val end_type = IntentExtras.getString("end_type", intent)
                // end_type is "0" when the countdown receiver asks for the end; the other values
                // come from callers of sendRoomEnd.
                streamController?.endCall(
                    this@FLLiveStreamOperationService,
                    roomId,
                    end_uid,
                    end_type
                )
            }

            //4.停止推流
            OPTION_PAUSE -> {
                streamController?.stopLocalStream()
            }

            //5.恢复推流
            OPTION_RESUME -> {
                streamController?.unpublishSelf()
            }

            //6.设置拉流地址
            OPTION_SET_STREAM_URL -> {

                // 拉流地址
                var streamUrl = IntentExtras.getString("streamUrl", intent)

                streamController?.stopRemoteStream(streamUrl)
            }

            //7.更新拉流地址
            OPTION_CHANGE_STREAM_URL -> {

                var streamUrl = IntentExtras.getString("streamUrl", intent)

                streamController?.unsubscribeStream(streamUrl)
            }

            //8.闭麦操作
            OPTION_MUTE -> {

                //推流流本地 音视频操作
                val muteType: Int = IntentExtras.getInt("muteType", intent)

                // 1 mutes and 2 unmutes local audio; any other value leaves the state unchanged.
                if (muteType == 1) {
                    setAudioMuted(true)
                } else if (muteType == 2) {
                    setAudioMuted(false)
                }
            }

            //9.发送交互消息
            OPTION_SEND_MESSAGE -> {
                //创建消息发送代码
                var msg = IntentExtras.getString("msg", intent)

                var groupId = IntentExtras.getString("groupId", intent)

                // No message is sent while messageController is still null, before onStartCommand
                // has created it.
                messageController?.sendImMessage(msg, groupId)
            }

        }
    }

    /**
     * Entry points for other code: start and stop the service, or post an operation. The send
     * methods go through LocalBroadcastManager with ACTION_OPTION, which only the running
     * service's imReceiver hears, so an operation sent while the service is not registered is
     * lost.
     */
    companion object SENDER {

        const val ACTION_OPTION = "stream_service_fl_action_option"

        // 推流需要执行的操作广播Action标记

        //固定房间登陆
        const val OPTION_INIT_ROOM = 10001

        //重新走开播流程
        const val OPTION_START_LIVE = 10002

        //结束直播
        const val OPTION_END_ROOM = 10003

        //停止推流
        const val OPTION_PAUSE = 10004

        //恢复推流
        const val OPTION_RESUME = 10005

        //设置本地拉流地址
        const val OPTION_SET_STREAM_URL = 10006

        //更新拉流地址
        const val OPTION_CHANGE_STREAM_URL = 10007

        //推流流本地 断开与开启 锁麦操作
        const val OPTION_MUTE = 10008

        //发送消息
        const val OPTION_SEND_MESSAGE = 10009

        const val OPTION_EXTRA = 10010

        /**
         * 发送停止服务广播
         */
        fun stopService() {

            // Calls stopService only when the service is already running.
            if (ServiceUtils.isServiceRunning(
                    MageApplication.appContext,
                    FLLiveStreamOperationService::class.java.name
                )
            ) {
                val intent = Intent(
                    MageApplication.appContext,
                    FLLiveStreamOperationService::class.java
                )

                MageApplication.appContext.stopService(intent)
            }
        }

        /**
         * 启动服务
         */
        fun startService() {
            // Builds the start intent from the shared room info and starts the service.
            val intent = Intent(
                MageApplication.appContext,
                FLLiveStreamOperationService::class.java
            )
            // Refuses to start without room info, self info or the Agora token info that is read
            // below.
            if (FLCallRoomInfoManager.getInstance()
                    .liveRoomInfo == null || FLCallRoomInfoManager.getInstance()
                    .liveRoomInfo!!.roomInfo == null || FLCallRoomInfoManager.getInstance()
                    .liveRoomInfo!!.selfInfo == null || FLCallRoomInfoManager.getInstance()
                    .liveRoomInfo!!.selfInfo!!.agoraTokenInfo == null
            ) {
                Logger2.logError("StreamService start fail: liveRoomInfo is null。")
                return
            }
            val roomGroup = FLCallRoomInfoManager.getInstance().liveRoomInfo!!
            val streamInfo = roomGroup.selfInfo!!

            val agoraTokenInfo = streamInfo.agoraTokenInfo!!

            // livePlat 2 and isAudoLive true are set on every start; the token, channel name and
            // uid come from selfInfo.agoraTokenInfo.
            intent.putExtra("livePlat", 2)
            intent.putExtra("agoraToken", agoraTokenInfo.agoraToken)
            intent.putExtra("channelName", agoraTokenInfo.channelName)
            intent.putExtra("agoraUid", agoraTokenInfo.agoraUid)

            intent.putExtra("room_id", roomGroup.roomInfo!!.roomId)
            intent.putExtra("userId", streamInfo.userId)
            intent.putExtra("isAudoLive", true)

            // From API 26 a background app must use startForegroundService; older versions use a
            // plain start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MageApplication.appContext.startForegroundService(intent)
            } else {
                MageApplication.appContext.startService(intent)
            }
        }

        /**
         * 发送更新房间消息
         */
        fun sendRoomInfo(roomId: String?, iconUrl: String?) {
            // 广播服务内部生命周期
            val intent = Intent(ACTION_OPTION)

            //房间操作标识
            intent.putExtra("option", OPTION_INIT_ROOM)

            intent.putExtra("roomId", roomId)

            intent.putExtra("iconUrl", iconUrl)

            // Handled as OPTION_INIT_ROOM, which calls updateRoomInfo.
            LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent)
        }

        /**
         * 下麦重置服务
         */
        fun sendReset() {
            // 广播服务内部生命周期
            val intent = Intent(ACTION_OPTION)
            //房间操作标识
            intent.putExtra("option", OPTION_START_LIVE)

            // Handled as OPTION_START_LIVE, which calls restartSession.
            LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent)
        }

        /**
         * 发送暂停推流标识
         */
        fun sendPause() {
            // 广播服务内部生命周期
            val intent = Intent(ACTION_OPTION)
            //房间操作标识
            intent.putExtra("option", OPTION_PAUSE)
            LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent)
        }

        /**
         * 发送恢复推流标识
         */
        fun sendResume() {
            // 广播服务内部生命周期
            val intent = Intent(ACTION_OPTION)
            //房间操作标识
            intent.putExtra("option", OPTION_RESUME)

            LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent)
        }

        fun sendStreamUrl(streamUrl: String) {
            // 广播服务内部生命周期
            val intent = Intent(ACTION_OPTION)
            //房间操作标识
            intent.putExtra("option", OPTION_SET_STREAM_URL)
            //拉流地址
            intent.putExtra("streamUrl", streamUrl)
            LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent)
        }

        fun sendChangeStreamUrl(streamUrl: String) {
            // 广播服务内部生命周期
            val intent = Intent(ACTION_OPTION)
            //房间操作标识
            intent.putExtra("option", OPTION_CHANGE_STREAM_URL)
            //拉流地址
            intent.putExtra("streamUrl", streamUrl)
            LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent)
        }

        /**
         * The countdown receiver calls this with the room id, the self user id and "0" when time
         * runs out.
         */
        fun sendRoomEnd(roomId: String, end_uid: String, end_type: String) {
            // 广播服务内部生命周期
            val intent = Intent(ACTION_OPTION)
            //房间操作标识
            intent.putExtra("option", OPTION_END_ROOM)
            intent.putExtra("roomId", roomId)
            intent.putExtra("end_uid", end_uid)
            intent.putExtra("end_type", end_type)
            LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent)
        }


        /**
         * 发送静音标识
         * muteType //禁麦状态 1禁麦2取消禁麦
         */
        fun sendMute(muteType: Int) {
            // 广播服务内部生命周期
            val intent = Intent(ACTION_OPTION)
            //房间操作标识
            intent.putExtra("option", OPTION_MUTE)

            //推流流本地 音视频操作
            intent.putExtra("muteType", muteType)

            // muteType is checked in handleOption: 1 mutes and 2 unmutes.
            LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent)
        }


        /**
         * 发送消息
         */
        fun sendMessage(msg: String?, groupId: String?) {

            // 广播服务内部生命周期
            val intent = Intent(ACTION_OPTION)
            //房间操作标识
            intent.putExtra("option", OPTION_SEND_MESSAGE)

            intent.putExtra("msg", msg)

            intent.putExtra("groupId", groupId)

            LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent)
        }


        /**
         * Carries no extras; the receiver reads renewTime and endTime from the shared callInfo
         * when it gets the broadcast.
         */
        fun sendCountDownStart() {
            // 广播服务内部生命周期
            val intent = Intent("com.fl.call.timer.countdown.start")
            LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent)
        }
    }
}
