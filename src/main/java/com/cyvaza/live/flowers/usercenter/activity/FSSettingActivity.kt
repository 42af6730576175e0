/*
 * Builds the settings hub. initContentLayout inflates the settings list, and bindViews makes the
 * activity the click listener for the rows, the logout button and the notification row;
 * initTitleLayout does the same for the back arrow. onClick dispatches by view id. Three rows open
 * other screens by command name through CmdJump, and help opens a browser screen at the help page
 * with the short token appended. The notification row opens system notification settings, and
 * logout calls logOut. onResume refreshes a checkbox icon from the current notification state.
 */
package com.cyvaza.live.flowers.usercenter.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.network.ApiClient
import app.network.callback.JsonResponseHandler
import app.util.PermissionUtil
import app.live.util2.ToastUtils
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTitleContent
import app.batch.factory.CmdJump
import app.token.TokenStore
import org.json.JSONObject

class FSSettingActivity : FlowersActivityTitleContent(), View.OnClickListener {

    /**
     * At click time the current short token is appended to this prefix as the token query value.
     */
    private val helpUrl =
        "https://api.host.example/server-center/_2022/help/lyhelp.html?token="

    /**
     * Shows whether notifications are enabled. It is assigned in bindViews, updated in onResume,
     * and stays null if the view is missing.
     */
    private var loginStateIcon: ImageView? = null



    override fun initContentLayout(contenContainer: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.activity_setting, contenContainer, true)
        // Binding right after inflation lets the lookups find the settings rows.
        bindViews()
    }

    override fun initTitleLayout(titleContainer: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.view_fs_title, titleContainer, true)
        setupTitleBar()
    }

    private fun bindViews() {
        findViewById<TextView>(R.id.tv_account_and_safe)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_private_setting)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_feedback)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_about_us)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_log_out)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_help)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_open_notify)?.setOnClickListener(this)

        loginStateIcon = findViewById(R.id.iv_login_state_icon)
    }

    private fun setupTitleBar() {
        // 返回键
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)

        // 标题
        findViewById<TextView>(R.id.tv_title)?.text = "设置"

    }

    /**
     * Posts the logout request. Only a success response closes the screen and sends the broadcast;
     * every other outcome shows the same failure toast and leaves the user on this page.
     */
    private fun logOut(){
        ApiClient.postRequest(
            "server-center/base-user/sign/app/logOut"
        ).bind(this).setRequestDesc("退出登录接口").build().send(object : JsonResponseHandler() {
            override fun onSuccess(
                retCode: Int,
                dataMsg: String?,
                dataJson: JSONObject?,
                originJson: JSONObject?
            ) {
                // If activity is null, nothing happens even on success.
                activity?.apply {
                    finish()
                    // Sends a local broadcast with action hw_log_out, after finish, using the
                    // activity as the context.
                    LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(Intent("hw_log_out"))
                }
            }

            override fun onRequestError(errorMsg: String?) {
                ToastUtils.showToastTextSafe(activity,"退出登录失败！")
            }

            override fun onUnknownError(errorMsg: String?) {
                ToastUtils.showToastTextSafe(activity,"退出登录失败！")
            }

            override fun onNetworkError(msg: String?) {
                ToastUtils.showToastTextSafe(activity,"退出登录失败！")
            }

            override fun onOtherResponse(
                retCode: Int,
                dataMsg: String?,
                originJson: JSONObject?
            ) {
                ToastUtils.showToastTextSafe(activity,"退出登录失败！")
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                activity?.finish()
            }
            R.id.tv_account_and_safe -> {
                // 跳转到账号与安全页
                CmdJump.createJumpFromCmd("FSAccountAndSafeActivity").go(this)

            }
            R.id.tv_feedback -> {
                // 跳转到意见反馈页
                CmdJump.createJumpFromCmd("FSFeedBackActivity").go(this)

            }
            R.id.tv_about_us -> {
                // 跳转到关于我们页
                CmdJump.createJumpFromCmd("FSAboutUsActivity").go(this)

            }
            R.id.btn_log_out -> {
                logOut()
            }
            R.id.tv_help -> {
                // The token is read when the row is clicked, so the URL carries whatever short
                // token is current then.
                CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                    .putString("url", helpUrl + TokenStore.getShortToken().getToken()).go(this)
            }
            R.id.rl_open_notify->{
                //从系统设置中打开通知
                PermissionUtil.openNotificationSettings(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableImmersiveStatusBar()
        setImmersiveStatusBarColor(Color.WHITE)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume so the icon reflects changes the user made in system settings
        // while this screen was in the background.
        if(PermissionUtil.isNotificationEnabled(this)){
            loginStateIcon?.setImageResource(R.drawable.icon_checkbox_login)
        }else{
            loginStateIcon?.setImageResource(R.drawable.icon_uncheck_box)
        }
    }
}
