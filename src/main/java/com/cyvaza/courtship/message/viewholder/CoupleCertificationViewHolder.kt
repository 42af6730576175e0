/*
 * Binds one couple-certification request message into a list row and lets the user accept or
 * refuse it. findViews looks up the views and wires the clicks, and loadData fills in the name,
 * time, first text entry, avatar and button state from data. A button click opens a confirmation
 * dialog. Confirming posts the choice to the server through isBecomeLovers, and becomeLoverResult
 * turns the outcome into a toast and a local broadcast carrying the new button status and row
 * position.
 */
package com.cyvaza.courtship.message.viewholder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import syvelio.framework.view.image.CircleImageView
import syvelio.framework.viewholder.MageViewHolderForActivity
import syvelio.mage.jump.router.MageJump
import syvelio.mage.net.request.HttpRequest
import syvelio.mage.utils.JsonUtil
import syvelio.mage.utils.StringUtils

import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback
import com.cyvaza.courtship.lib.framework.net.ApiClient
import com.cyvaza.courtship.lib.framework.net.ApiPath
import com.cyvaza.courtship.lib.framework.utils.ImageLoader
import com.cyvaza.courtship.lib.framework.utils.ToastUtil
import com.cyvaza.courtship.message.R
import com.cyvaza.courtship.message.activity.MsgListActivity
import com.cyvaza.courtship.message.bean.CoupleCertificationMessage

import org.json.JSONArray
import org.json.JSONObject

/**
 * Describe:情侣认证
 */
class CoupleCertificationViewHolder(private val mActivity: Activity, itemView: View) :
    MageViewHolderForActivity<MsgListActivity, CoupleCertificationMessage>(mActivity, itemView) {
    /**
     * These view references stay null until findViews assigns them; the safe calls in loadData and
     * makeButton skip any view that was not found.
     */
    private var ivHeader: CircleImageView? = null
    private var tvName: TextView? = null
    private var tvContent: TextView? = null
    private var tvTime: TextView? = null
    private var btnAllow: Button? = null
    private var btnRefuse: Button? = null

    override fun loadData() {
        tvName?.run {
            text = data.userInfo?.userName
        }
        tvTime?.run {
            text = data.time
        }
        // content is expected to be a JSON array string. Only the first object's "text" field is
        // shown, an empty array leaves tvContent untouched, and a non-array string makes JSONArray
        // throw JSONException.
        val content = data.content
        if (!StringUtils.isEmpty(content)) {
            val json = JSONArray(content)
            if (json.length() > 0) {
                val item = json.getJSONObject(0)
                val text = JsonUtil.getString("text", item)
                tvContent?.run {
                    this.text = text
                }
            }
        }

        ImageLoader.getInstance().loadImager(mActivity, data.userInfo?.avatar, R.mipmap.lib_framework_default_avatar, ivHeader)
        makeButton(data.buttonSatus)
    }


    override fun findViews() {
        ivHeader = itemView.findViewById(R.id.iv_header_couple_certification_lib_message)
        tvName = itemView.findViewById(R.id.tv_name_couple_certification_lib_message)
        tvContent = itemView.findViewById(R.id.tv_content_couple_certification_lib_message)
        tvTime = itemView.findViewById(R.id.tv_time_couple_certification_lib_message)
        btnAllow = itemView.findViewById(R.id.btn_allow_couple_certification_lib_message)
        btnRefuse = itemView.findViewById(R.id.btn_refuse_couple_certification_lib_message)

        // "0" means allow and "1" means refuse. The same code is passed to the dialog, then sent
        // as the request's type parameter, and then selects the branch in becomeLoverResult.
        btnAllow?.setOnClickListener { showDialog("0") }

        btnRefuse?.setOnClickListener { showDialog("1") }

        // Tapping the row opens the routed page only when userInfo is present. It forwards the
        // user's uid and name, the message type, button status, ext, change flag and the current
        // adapter position as extras.
        itemView.setOnClickListener {
            data.userInfo?.run {
                MageJump.create("match_1004").apply {
                    put("forUid", this@run.uid)
                    put("userName", this@run.userName)
                    put("msgType", data.msgType)
                    put("buttonStatus", data.buttonSatus)
                    put("position", adapterPosition)
                    put("ext", data.ext)
                    put("hasChangeSomeOne", data.isHasChangeSomeOne)
                    go(mActivity)
                }
            }
        }
    }


    /**
     * 点击允许或者拒绝按钮时调用
     * type 为 "0" 或 "1"，允许是0，拒绝是1
     */
    private fun isBecomeLovers(type: String) {
        // reId and roomId are read from the ext JSON object. An empty ext sends both as empty
        // strings, while a non-empty ext that is not a JSON object makes JSONObject throw.
        var reId = ""
        var roomId = ""
        if (!StringUtils.isEmpty(data.ext)) {
            reId = JsonUtil.getString("reId", JSONObject(data.ext))
            roomId = JsonUtil.getString("roomId", JSONObject(data.ext))
        }
        // Sends type, uid, reId and roomId along with the common and login params. onSuccess
        // reports true, and onFailure, onNetworkError and onError all report false, so every kind
        // of failure ends in the same feedback.
        ApiClient.create(mActivity, ApiPath.BECOME_LOVERS)
                .withCommonParams()
                .withLoginParams()
                .addParam("type", type)
                .addParam("uid", data.userInfo?.uid)
                .addParam("reId", reId)
                .addParam("roomId", roomId)
                .request(object : ApiCallback() {

                    override fun onSuccess(request: HttpRequest<*>?, result: String?) {
                        becomeLoverResult(type, true)
                    }

                    override fun onFailure(tag: String?) {
                        becomeLoverResult(type, false)
                    }

                    override fun onNetworkError(tag: String?) {
                        becomeLoverResult(type, false)
                    }

                    override fun onError(code: Int, errorMsg: String?) {
                        becomeLoverResult(type, false)
                    }
                })


    }

    /**
     * Maps the request outcome to feedback. A successful allow shows a congratulation toast and
     * broadcasts status "1", and a successful refuse broadcasts "2" with no toast. Any failure
     * shows the same expired-request toast, and a type other than "0" or "1" does nothing.
     */
    private fun becomeLoverResult(type: String, success: Boolean) {
        when (type) {
            "0" -> if (success) {//允许
                ToastUtil.showToast(mActivity, "恭喜您与${data.userInfo.userName}结为情侣")
                sendButtonStatusBroadcast("1")
            } else {
                ToastUtil.showToast(mActivity, "处理失败，申请消息已失效")
            }

            "1" -> if (success) { //拒绝
                sendButtonStatusBroadcast("2")
            } else {
                ToastUtil.showToast(mActivity, "处理失败，申请消息已失效")
            }
        }
    }

    /**
     * 发送按钮状态改变的广播
     */
    private fun sendButtonStatusBroadcast(status: String) {
        // Sent through LocalBroadcastManager, so only receivers in this process registered for
        // "msg.status.change" get it. The extras carry the new buttonStatus and this holder's
        // adapterPosition so the receiver can tell which row changed.
        Intent().apply {
            action = "msg.status.change"
            putExtra("buttonStatus", status)
            putExtra("position", adapterPosition)
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(this)
        }
    }

    /**
     * status uses the codes "0" pending, "1" allowed and "2" refused, the same values
     * sendButtonStatusBroadcast emits.
     */
    private fun makeButton(status: String) {
        // When isHasChangeSomeOne is set, both buttons are disabled and given the refuse shape
        // whatever the status. A status of "1" or "2" then puts the outcome text on the allow
        // button and hides refuse, and any other value shows both disabled buttons with their
        // default labels.
        if (data.isHasChangeSomeOne) {
            btnAllow?.background = ContextCompat.getDrawable(mActivity, R.drawable.lib_message_couple_certification_refuse_shape)
            btnAllow?.isEnabled = false
            btnRefuse?.background = ContextCompat.getDrawable(mActivity, R.drawable.lib_message_couple_certification_refuse_shape)
            btnRefuse?.isEnabled = false
            btnAllow?.visibility = View.VISIBLE
            btnRefuse?.visibility = View.VISIBLE
            btnAllow?.text = mActivity.getString(R.string.lib_message_allow)
            btnRefuse?.text = mActivity.getString(R.string.lib_message_refuse)
            when (status) {
                "1" -> {//允许
                    btnAllow?.text = mActivity.getString(R.string.lib_message_had_allowed)
                    btnRefuse?.visibility = View.GONE
                }
                "2" -> {//拒绝
                    btnAllow?.text = mActivity.getString(R.string.lib_message_had_refused)
                    btnRefuse?.visibility = View.GONE
                }
            }
        } else {
            // Both buttons are made visible first because status "2" hides the refuse button, and
            // this holder may have been bound to a refused message before. Only "0" enables the
            // buttons. A status outside "0" to "2" sets visibility alone and keeps the previous
            // text, background and enabled state.
            btnAllow?.visibility = View.VISIBLE
            btnRefuse?.visibility = View.VISIBLE
            when (status) {
                "0" -> { //待处理
                    btnAllow?.text = mActivity.getString(R.string.lib_message_allow)
                    btnAllow?.background = ContextCompat.getDrawable(mActivity, R.drawable.lib_message_couple_certification_allow_shape)
                    btnAllow?.isEnabled = true
                    btnRefuse?.text = mActivity.getString(R.string.lib_message_refuse)
                    btnRefuse?.background = ContextCompat.getDrawable(mActivity, R.drawable.lib_message_couple_certification_refuse_shape)
                    btnRefuse?.isEnabled = true
                }
                "1" -> {//允许
                    btnAllow?.text = mActivity.getString(R.string.lib_message_had_allowed)
                    btnAllow?.background = ContextCompat.getDrawable(mActivity, R.drawable.lib_message_couple_certification_refuse_shape)
                    btnAllow?.isEnabled = false
                    btnRefuse?.text = mActivity.getString(R.string.lib_message_refuse)
                    btnRefuse?.background = ContextCompat.getDrawable(mActivity, R.drawable.lib_message_couple_certification_refuse_shape)
                    btnRefuse?.isEnabled = false
                }
                "2" -> {//拒绝
                    btnRefuse?.visibility = View.GONE
                    btnAllow?.text = mActivity.getString(R.string.lib_message_had_refused)
                    btnAllow?.background = ContextCompat.getDrawable(mActivity, R.drawable.lib_message_couple_certification_refuse_shape)
                    btnAllow?.isEnabled = false
                }
            }
        }
    }

    /**
     * The "0" type asks the user to accept and any other type asks them to refuse. The request is
     * sent only from the positive button; the negative button just closes the dialog.
     */
    private fun showDialog(type: String) {
        val builder = AlertDialog.Builder(mActivity)
        builder.setTitle("情侣认证通知")
        when (type) {
            "0" -> builder.setMessage("确认与${data.userInfo?.userName}成为情侣吗？")
            else -> builder.setMessage("拒绝与${data.userInfo?.userName}成为情侣吗？")
        }
        builder.setNegativeButton("取消") { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        builder.setPositiveButton("确定") { dialogInterface, i ->
            dialogInterface.dismiss()
            isBecomeLovers(type)
        }
        builder.show()
    }

    companion object {
        @JvmField
        val LAYOUT_ID = R.layout.lib_message_couple_certification_item
    }
}
