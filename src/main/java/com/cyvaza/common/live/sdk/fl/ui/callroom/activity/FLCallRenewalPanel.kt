/*
 * Shows a call-renewal panel where the user can extend a running call with a 10- or 30-minute
 * option, open a wallet page, or close the panel. A non-exported receiver is registered once from
 * initView and removed in onDestroy. It takes countdown broadcasts to update the remaining-seconds
 * text and the circular progress view, and it closes the panel when the count reaches zero or a
 * close broadcast arrives. Renewal goes through RoomRenewer with the current room and pusher ids,
 * and its callback finishes the panel. Back presses are swallowed, so the panel closes only
 * through these paths.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import live.ui.LiveUiSdk as LiveUISDK
import app.live.room.info.CallRoomInfoManager as FLCallRoomInfoManager
import live.room.renew.RoomRenewer
import app.call.social.UserApi
import app.network.ApiClient

import syvelio.mage.service.bean.CountDownBean

import com.cyvaza.common.live.sdk.base.ui.framework.activity.BaseActivity
import com.cyvaza.common.live.sdk.fl.ui.widget.FLCirclePercentView

import app.ui.listener.ClickListener
import app.batch.factory.CmdJump
import syvelio.mage.token.MageTokenStore
import app.util.ActivityUtils

class FLCallRenewalPanel : BaseActivity() {

    /**
     * Total seconds of the countdown, taken from the first countdown broadcast; 0 means no
     * broadcast has arrived yet.
     */
    private var totalCount: Int = 0

    /**
     * Guards registerCountdownReceiver so the receiver is registered at most once per instance;
     * onDestroy clears it.
     */
    var receiverRegistered = false
    private val roomRenewer = RoomRenewer()

    /**
     * Routes the four panel buttons; the two renewal buttons differ only in the key passed to
     * renewalCall.
     */
    private val clickListener = object : ClickListener() {
        override fun onViewClick(v: View?) {
            when (v?.id) {
                R.id.get_available_less_10m -> renewalCall("renew_10_min")
                R.id.get_available_less_30m -> renewalCall("renew_30_min")
                R.id.call_renewal_pay_btn_layout_3 -> {
                    // Opens the web browser command with a wallet URL built from the API base url,
                    // the current short token and the current uid.
                    CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                        .putString("url","${ApiClient.getBaseUrl()}server-center/h5/wallet/vip.html?token=${MageTokenStore.getShortTokenObj().token}&uid=${LiveUISDK.getInstance().userManager.currentUid}")
                        .startActivity(this@FLCallRenewalPanel)
                }
                R.id.call_close -> this@FLCallRenewalPanel.finish()
            }
        }
    }

    /**
     * Registers countdownReceiver for the countdown and close actions as not exported, so
     * broadcasts from other apps do not reach it.
     */
    private fun registerCountdownReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true
            val filter = IntentFilter().apply {
                addAction("com.fl.call.timer.countdown")
                addAction("com.fl.call.renewal.panel_close")
            }
            registerReceiver(countdownReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        }
    }

    private val countdownReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without an action are ignored.
            val action = intent.action ?: return

            //当前操作的页面销毁
            if (ActivityUtils.isActivityInvalid(activity) == true) {
                return
            }

            when (action) {
                "com.fl.call.timer.countdown" -> {

                    // Drops the broadcast when the "bean" extra is missing or is not a
                    // CountDownBean.
                    val countDownBean = intent.getSerializableExtra("bean") as? CountDownBean ?: return
                    // 首次收到倒计时时记录总时长
                    if (this@FLCallRenewalPanel.totalCount == 0) {
                        this@FLCallRenewalPanel.totalCount = countDownBean.totalCount
                    }
                    // 剩余秒数
                    val countNumber = this@FLCallRenewalPanel.totalCount - countDownBean.currentCount

                    // For example, with totalCount 600 and currentCount 100 the text shows 500.
                    findViewById<TextView>(R.id.call_renewal_time_tv).text = countNumber.toString()

                    // The ring shows progress within one renewal period: with lastRenewTime
                    // 300000, reMainCount is 300, and for countNumber 500 this gives 500 % 300 =
                    // 200, then 200 / 300 * 100 ≈ 66.7 percent.
                    FLCallRoomInfoManager.getInstance()?.roomGroup?.roomInfo?.callInfo?.let {
                        val reMainCount = it.lastRenewTime.toInt() / 1000
                        findViewById<FLCirclePercentView>(R.id.call_circle_percent_view)
                            .setPercentage(countNumber % reMainCount.toFloat() / reMainCount.toFloat() * 100)
                    }

                    // Finishes only when the remaining count equals exactly zero.
                    if (countNumber == 0) {
                        this@FLCallRenewalPanel.finish()
                    }
                }
                "com.fl.call.renewal.panel_close" -> {//延费面板关闭
                    this@FLCallRenewalPanel.finish()
                }
            }
        }
    }

    /**
     * 续费
     */
    private fun renewalCall(key: String) {
        // Does nothing when there is no roomGroup; otherwise renews with the room id, the chosen
        // key and the pusher's user id, and the callback closes the panel.
        FLCallRoomInfoManager.getInstance().roomGroup?.let { roomGroup ->
            roomRenewer.renewRoom(this, roomGroup.roomInfo.roomId, key, roomGroup.pusherInfo.userId) {
                this@FLCallRenewalPanel.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fl_call_renewal_panel)
        // initView looks up views, so it must run after setContentView.
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver together with the activity and resets the flag to match.
        unregisterReceiver(countdownReceiver)
        receiverRegistered = false
    }
    /**
     * 拦截系统按钮
     */
    override fun onBackPressed() {}

    fun initView() {

        registerCountdownReceiver()
        findViewById<View>(R.id.get_available_less_10m).setOnClickListener(clickListener)
        findViewById<View>(R.id.get_available_less_30m).setOnClickListener(clickListener)
        findViewById<View>(R.id.call_renewal_pay_btn_layout_3).setOnClickListener(clickListener)
        findViewById<View>(R.id.call_close).setOnClickListener(clickListener)

        val api = UserApi()
        // Hides the wallet button only when both amount and status equal 1; any other reply keeps
        // it visible.
        api.fetchExclusiveLogosForActivity(this, LiveUISDK.getInstance().userManager.currentUid, "1") { uid, status, amount ->
            if (1 == amount && status == 1) {
                findViewById<ConstraintLayout>(R.id.call_renewal_pay_btn_layout_3).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.call_renewal_pay_btn_layout_3).visibility = View.VISIBLE
            }
        }
    }
}
