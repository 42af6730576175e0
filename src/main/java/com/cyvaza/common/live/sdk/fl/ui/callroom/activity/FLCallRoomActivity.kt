/*
 * Base activity for call rooms, built on LiveRoomActivity with an FLCallRoomFragment. On create it
 * sets the current module, keeps the screen on, blocks screenshots and registers a local broadcast
 * receiver. That receiver finishes the room on logout, log-off, token-invalid or explicit finish
 * broadcasts, and onDestroy removes it. A new intent replaces the stored one and asks the
 * fragment's presenter to resume its components. Back presses are ignored, so leaving depends on
 * these broadcasts or other finish calls.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.WindowManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import syvelio.framework.MageApplication

import com.cyvaza.common.live.protocol.events.LiveEvent
import com.cyvaza.common.live.sdk.base.ui.liveroom.activity.LiveRoomActivity
import com.cyvaza.common.live.sdk.fl.ui.callroom.fragment.FLCallRoomFragment
import com.cyvaza.common.live.sdk.fl.ui.callroom.service.FLLiveStreamOperationService

import fl.callroom.presenter.FLCallRoomPresenter
import live.ui.LiveUiSdk as LiveUISDK

abstract class FLCallRoomActivity : LiveRoomActivity<FLCallRoomFragment>() {

    override fun getPrimaryViewId() = resolveColor(R.color.fl_call_color_1A1A1A)

    /**
     * 通话广播
     *
     */
    var callBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.cyvaza.common.live.im.force_offline",
                "hw_log_out",
                "logoff" -> {
                    this@FLCallRoomActivity.finish()
                }
                "com.fl.call.live.activity.finish" -> {
                    this@FLCallRoomActivity.finish()
                    //服务通知关闭
                    FLLiveStreamOperationService.SENDER.stopService()
                }
                "action_longTokenInvalid.logout" -> {
                        this@FLCallRoomActivity.finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LiveUISDK.setCurrentModule("my")
        initWindowStyle()
        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        //禁止截屏
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        //公共广播
        val intentFilter = IntentFilter().apply {
            addAction("hw_log_out")
            addAction("com.fl.call.live.activity.finish")
            addAction("logoff")
            addAction("action_longTokenInvalid.logout")
        }
        // Registered on the application context's LocalBroadcastManager, so only in-process
        // broadcasts reach it; onDestroy pairs this with unregisterReceiver.
        LocalBroadcastManager.getInstance(MageApplication.appContext).registerReceiver(callBroadcastReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(MageApplication.appContext).unregisterReceiver(callBroadcastReceiver)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this new intent instead of the launching
        // one.
        setIntent(intent)
        (getLiveRoomFragment()?.presenter as FLCallRoomPresenter?)?.resumeComponents()
    }

    override fun onResume() {
        super.onResume()
        // Sets the module to "my" again each time the room returns to the foreground, not only on
        // create.
        LiveUISDK.setCurrentModule("my")
    }

    /**
     * Returns 0 for the secondary view id.
     */
    override fun getSecondaryViewId() = 0

    override fun dispatchEvent(event: LiveEvent?, intentParam: String?) {
        super.dispatchEvent(event, intentParam)
    }

    override fun onIntentResult(action: String?, result: Intent?) {
        super.onIntentResult(action, result)
        // A force_offline result closes the room after the base class has handled it.
        if ("com.cyvaza.common.live.im.force_offline" == action) {
            this@FLCallRoomActivity.finish()
        }
    }

    /**
     * 拦截系统按钮
     */
    override fun onBackPressed() {}
}
