/*
 * Shows a one-time intimacy prompt in the call room, driven by countdown broadcasts. init()
 * registers a receiver on the application context, and decreasePoolSize() builds the controller
 * for the current call activity and asks it for info. On each countdown tick, the receiver checks
 * that the activity is still usable and that the controller exists. It then offers the controller
 * the current count and stores a persisted flag once the prompt appears, so the same call does not
 * show it again. onDestroy() unregisters the receiver and clears the controller's countdown.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.presenters.subpresenter.screen.sub

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import app.newuser.redpacket.MatchGiftController
import app.live.room.presenter.LiveEventHandler
import app.live.room.info.CallRoomInfoManager as FLCallRoomInfoManager
import fl.callroom.presenter.FLCallRoomPresenter
import app.kv.MmkvStore
import app.util.ActivityUtils

import syvelio.framework.MageApplication
import syvelio.mage.service.bean.CountDownBean

import com.cyvaza.common.live.protocol.events.LiveEvent

class FLCallRoomIntimacyHeartPresenter(var callRoomPresenter: FLCallRoomPresenter) :
  LiveEventHandler {
  /**
   * Stays null until decreasePoolSize() finds an activity, and until then countdown broadcasts do
   * nothing.
   */
  private var timer: MatchGiftController? =
      null
  var registered = false
  private fun hasRoomActivity(): Boolean {
    return callRoomPresenter?.liveRoomFragment?.getCallRoomActivity() != null
  }

  private val mCountDownReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      var action = intent.action ?: return
      if (!hasRoomActivity()) {
        return
      }
      val activity = callRoomPresenter.liveRoomFragment.getCallRoomActivity()
      if (ActivityUtils.isActivityUnavailable(activity)) {
        return
      }
      if (action.equals("com.fl.call.timer.countdown")) {
        // A missing extra or one of another type ends handling here.
        val countDownBean = intent.getSerializableExtra("bean") as? CountDownBean ?: return
        timer?.apply {
          // The key joins caller id, callee id and room id with no separator, and a null part
          // becomes the text "null"; for example "12", "34" and "56" give "123456".
          val group = FLCallRoomInfoManager.getInstance().liveRoomInfo ?: return
          // 以主叫、被叫和房间号为键，记录是否已展示过
          if (MmkvStore.getInstance()
                  .getBoolean("${group.caller?.userId}${group.callee?.userId}${group.roomInfo?.roomId}")) {
            return
          }
          if (!isShown()) {
            showIfReady(countDownBean.currentCount)
            if (isShown()) {
              // Room info is read again, and if it has become null the flag is not stored.
              val group = FLCallRoomInfoManager.getInstance().liveRoomInfo ?: return
              MmkvStore.getInstance()
                  .putBoolean("${group.caller?.userId}${group.callee?.userId}${group.roomInfo?.roomId}",
                      true)
            }
          }
        }
      }
    }
  }

  private fun registerCountDownReceiver() {
    if (!registered) {
      // The flag is set before registering, so repeated init() calls register only once.
      registered = true
      var filter = IntentFilter()
      filter.addAction("com.fl.call.timer.countdown")
      // From API 33 the receiver is registered as not exported, so only this app can deliver the
      // action.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        MageApplication.appContext?.registerReceiver(mCountDownReceiver, filter,
            Context.RECEIVER_NOT_EXPORTED)
      } else {
        MageApplication.appContext?.registerReceiver(mCountDownReceiver, filter)
      }
    }
  }

  override fun init() {
    registerCountDownReceiver()
  }

  override fun decreasePoolSize() {
    // Each call replaces any earlier controller, and nothing is created when there is no activity.
    callRoomPresenter?.callFragment?.getCallRoomActivity()?.let {
      timer = MatchGiftController(it)
      timer?.requestInfo()
    }
  }

  override fun getPoolSize() {
  }

  override fun reset() {
  }

  override fun onDestroy() {
    // The flag is reset first, and an exception from unregistering a receiver that was never
    // registered is swallowed.
    try {
      registered = false
      MageApplication.appContext?.unregisterReceiver(mCountDownReceiver)
    } catch (e: Exception) {
    }
    timer?.clearCountDown()
  }

  override fun handleEvent(event: LiveEvent?): Boolean {
    return false
  }
}
