/*
 * Base service for call-room streaming that ties a StreamHelper, a heartbeat thread and video
 * views to the room info held in CallRoomInfoManager. onCreate() builds the helper. The helper's
 * start callback opens the live-room screen and its stop callback reports the room's end, and both
 * first require room info with a non-empty roomId. onStartCommand() releases the helper, starts a
 * muted stream from intent extras and keeps the intent. restartSession() later reads that intent
 * to replace the heartbeat. stopStream(), which also runs from onDestroy(), tears everything down.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.service

import android.content.Intent
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.live.sdk.core.room.call.ui.floating.stream.StreamHelper
import app.live.sdk.core.room.call.ui.floating.stream.StreamHelperCallback
import app.live.room.heartbeat.HeartBeatThread
import app.live.room.info.CallRoomInfoManager as FLCallRoomInfoManager
import app.jump.IntentExtras
import app.batch.factory.CmdJump
import app.core.log.Logger2
import app.util.StringUtils

import com.cyvaza.common.live.sdk.base.service.stream.LiveStreamService

abstract class FLLiveStreamSrevice<T : LiveStreamService<*>> : LiveStreamService<T>() {
  private var streamHelper: StreamHelper? = null
  var intent: Intent? = null
  private var roomSession: HeartBeatThread? = null
  /**
   * This value is returned as the notification channel id.
   */
  val platform: String = "hw_live"
  val className = FLLiveStreamSrevice::class.java.name

  override fun getNotificationChannelId(): String {
    return platform
  }

  override fun stopStream() {
    // The stream is released first, then the heartbeat is stopped and cleared, and the helper is
    // released last.
    releaseStream()
    if (roomSession != null) {
      roomSession?.stopHeartbeat()
    }
    roomSession = null
    streamHelper?.release()
  }

  override fun onCreate() {
    super.onCreate()
    streamHelper = StreamHelper(this, 1, 500, object : StreamHelperCallback.Listener {
      override fun onStart() {
        if (FLCallRoomInfoManager.getInstance().liveRoomInfo == null) {
          Logger2.log("房间信息丢失！！！")
          return
        }
        if (FLCallRoomInfoManager.getInstance().liveRoomInfo.roomInfo == null || StringUtils.isEmptyOrNull(
                FLCallRoomInfoManager.getInstance().liveRoomInfo.roomInfo.roomId)) {
          Logger2.log("房间信息丢失！！！")
          return
        }
        // The room screen is launched with this service as its context.
        CmdJump.createJumpFromCmd("FL_LiveRoom").putString("roomId",
            FLCallRoomInfoManager.getInstance().liveRoomInfo.roomInfo.roomId).startContext(
            this@FLLiveStreamSrevice)
      }

      override fun onStop() {
        // The helper is released before any checks, so it is released even when room info is
        // missing.
        streamHelper?.release()
        if (FLCallRoomInfoManager.getInstance().liveRoomInfo == null) {
          Logger2.log("房间信息丢失！！！")
          stopSelf()
          return
        }
        if (FLCallRoomInfoManager.getInstance().liveRoomInfo.roomInfo == null || StringUtils.isEmptyOrNull(
                FLCallRoomInfoManager.getInstance().liveRoomInfo.roomInfo.roomId)) {
          Logger2.log("房间信息丢失！！！")
          stopSelf()
          return
        }
        // If the caller id is null, no end is sent and the service is not stopped.
        val uid = FLCallRoomInfoManager.getInstance()?.liveRoomInfo?.caller?.userId
        if (uid != null) {
          FLLiveStreamOperationService.SENDER.sendRoomEnd(
              FLCallRoomInfoManager.getInstance().liveRoomInfo.roomInfo.roomId,
              uid,
              "1")
        }
      }

      override fun onPause() {
      }

      override fun onDismiss() {
      }

      override fun onClose() {
      }
    })
  }

  override fun onDestroy() {
    stopStream()
    super.onDestroy()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    val id = super.onStartCommand(intent, flags, startId)
    // A null intent returns the id from super without touching the stream.
    if (intent == null) {
      return id
    }
    streamHelper?.release()
    // Missing extras default to livePlat 2 and isAudoLive true.
    val livePlat = IntentExtras.getInt("livePlat", intent, 2)
    val agoraToken = IntentExtras.getString("agoraToken", intent)
    val channelName = IntentExtras.getString("channelName", intent)
    val agoraUid = IntentExtras.getString("agoraUid", intent)
    initStreamMuted(IntentExtras.getBoolean("isAudoLive", intent, true), livePlat, agoraToken,
        channelName, agoraUid)
    // Stored after setup so that restartSession() reads room_id and userId from the latest intent.
    this.intent = intent

    return id
  }

  fun updateRoomInfo(roomId: String?, iconUrl: String?) {
    streamHelper?.apply {
      this.setRoomInfo(roomId, iconUrl)
      refreshStream()
    }
  }

  fun restartSession() {
    // Does nothing until onStartCommand() has stored an intent.
    if (intent == null) {
      return
    }
    val roomId = IntentExtras.getString("room_id", intent)
    val userId = IntentExtras.getString("userId", intent)
    // The old heartbeat is stopped before a new one starts, so only one thread sends heartbeats.
    roomSession?.stopHeartbeat()
    roomSession = null
    roomSession = HeartBeatThread(roomId, userId)
    roomSession?.startHeartbeat()
  }

  open fun createLocalView(streamUrl: String?): View? {
    if (liveEngine == null) {
      return null
    }
    // createVideoView(false) is used for the local view, which is tagged with the callee when one
    // is known.
    return liveEngine?.createVideoView(false)?.also {
      if (FLCallRoomInfoManager.getInstance().liveRoomInfo != null && FLCallRoomInfoManager.getInstance().liveRoomInfo?.callee != null) {
        it.tag = FLCallRoomInfoManager.getInstance().liveRoomInfo?.callee
      }
      setLocalView(it, streamUrl)
    }
  }

  open fun createRemoteView(streamUrl: String?): View?{
    if (liveEngine == null) {
      return null
    }
    // createVideoView(true) is used for the remote view, which is tagged with the caller, and
    // mirroring is turned on after the view is set.
    return liveEngine?.createVideoView(true)?.also {
      if (FLCallRoomInfoManager.getInstance().liveRoomInfo != null && FLCallRoomInfoManager.getInstance().liveRoomInfo?.caller != null) {
        it.tag = FLCallRoomInfoManager.getInstance().liveRoomInfo?.caller
      }
      this.setRemoteView(it, streamUrl)
      liveEngine?.setMirror2(true)
    }
  }

  // 被叫方的音量变化时，通知座位 UI 更新
  override fun onStreamInfo(db: Double, userId: String?) {
    var intent = Intent("com.fl.call.action.seat_updata_ui")
    // Updates for users other than the callee are ignored.
    if (userId == null) return
    if (userId == FLCallRoomInfoManager.getInstance().liveRoomInfo?.callee?.userId) {
      // Any positive level sends operation 2, and zero or a negative level sends operation 3; for
      // example 12.5 gives 2 and 0.0 gives 3.
      if (db > 0) {
        intent.putExtra("seatUIOperation", 2)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
      } else {
        intent.putExtra("seatUIOperation", 3)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
      }
    }
  }
}
