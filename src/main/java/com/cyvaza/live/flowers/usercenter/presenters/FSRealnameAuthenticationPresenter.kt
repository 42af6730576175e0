/*
 * Drives a real-name verification screen. start() binds the back button, submit button, title and
 * two input fields from the activity's window, then registers a local broadcast receiver for the
 * completion action. On submit, both fields must be non-empty before the name and ID number go out
 * as a local broadcast with the open action. The verification happens wherever that broadcast is
 * handled, and its result returns through the completion broadcast. The receiver maps the integer
 * result to a message and shows it in a single-button dialog. Each start() needs a matching stop()
 * to unregister the receiver.
 */
package com.cyvaza.live.flowers.usercenter.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.core.click.ClickListener
import app.ui.util.ToastUtils
import app.util.StringUtils
import syvelio.framework.MageApplication
import com.cyvaza.live.flowers.R
import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog
import com.cyvaza.live.flowers.framework.dialog.common.FlowersCommonSingleBtnDialog
import com.cyvaza.live.flowers.usercenter.activity.FSRealnameAuthenticationActivity
import flower.dialog.options.ExtraSettingsBuilder

class FSRealnameAuthenticationPresenter(val mActivity: FSRealnameAuthenticationActivity) : ClickListener() {
    private val decorView: View? = mActivity.window.decorView

    private var nameInput: EditText? = null
    private var idCardInput: EditText? = null

    // Shows the verification result reported back by the browser module
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            // A missing result extra defaults to 0, which falls to the else branch and is reported
            // as not passed.
            val certified = intent.getIntExtra("result", 0)
            var msg = intent.getStringExtra("msg")
            // Only -1 keeps the sender's own msg text, so a result of 1, for example, shows the
            // fixed pass message whatever msg held.
            msg = when (certified) {
                -401 -> "请登录后重试"
                -2 -> "未认证"
                -1 -> msg
                1 -> "认证通过"
                else -> "认证未通过"
            }
            val extra = ExtraSettingsBuilder()
            extra.setEnabled(true).setVisible(true).setLabel("温馨提示").setHint(msg).setExtra("确认")
                .setTag("#333333")
            // DismissListener only closes the dialog, so the activity stays open after any result.
            FlowersCommonSingleBtnDialog(mActivity, extra, DismissListener).show()
        }
    }

    private fun initViews() {
        // Without a decor view nothing is bound, so these buttons never reach onClick and both
        // inputs stay null.
        if (decorView == null) {
            return
        }

        decorView!!.findViewById<View>(R.id.fs_realname_authentication_back).setOnClickListener(this)
        val tv = decorView!!.findViewById<TextView>(R.id.fs_frame_title)
        tv.text = "实名认证"

        decorView!!.findViewById<View>(R.id.fs_realname_authentication_submit).setOnClickListener(this)

        nameInput = decorView!!.findViewById(R.id.fs_realname_authentication_name)

        idCardInput = decorView!!.findViewById(R.id.fs_realname_authentication_idcard)
    }

    override fun onClick(view: View?) {
        val id = view?.id
        when(id) {
            R.id.fs_realname_authentication_back -> {
                mActivity.finish()
            }
            R.id.fs_realname_authentication_submit -> {
                // Both checks run before any broadcast, so an empty field only shows a toast and
                // sends nothing.
                if (StringUtils.isEmptyOrNull(nameInput?.text.toString())) {
                    ToastUtils.showShortToast(MageApplication.appContext, "请输入姓名")
                    return
                }
                if (StringUtils.isEmptyOrNull(idCardInput?.text.toString())) {
                    ToastUtils.showShortToast(MageApplication.appContext, "请输入身份证号")
                    return
                }

                val intent = Intent()
                intent.putExtra("relName", nameInput?.text.toString())
                intent.putExtra("IDCard", idCardInput?.text.toString())
                // The result of this request arrives only through the completion action registered
                // in start().
                intent.action = "live.sdk.browser.ali.rp.open"
                LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent)
            }
        }
    }

    object DismissListener : FlowersCommonSingleBtnDialog.SingleBtnClickListener {
        override fun onButtonClick(dialog: FlowersBaseDialog?) {
            dialog?.dismiss()
        }
    }

    fun start() {
        initViews()

        // LocalBroadcastManager holds this receiver, and through it this presenter and activity,
        // until stop() unregisters it.
        LocalBroadcastManager.getInstance(MageApplication.appContext).registerReceiver(receiver, IntentFilter("live.sdk.browser.ali.rp.complete"))
    }

    fun stop() {
        LocalBroadcastManager.getInstance(MageApplication.appContext).unregisterReceiver(receiver)
    }
}
