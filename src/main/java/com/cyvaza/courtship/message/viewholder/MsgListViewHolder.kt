/*
 * Binds one message list row to a CoupleCertificationMessage. findViews caches the avatar, content
 * and time views; loadData picks the avatar from the message type, sets the time, then parses the
 * content as a rich-text JSON array into styled text whose clickable parts are handed to
 * ActionDispatcher. LAYOUT_ID names the row layout this holder expects.
 */
package com.cyvaza.courtship.message.viewholder

import android.app.Activity
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import syvelio.app.messageprotocol.richtextmessage.action.RichTextAction
import syvelio.app.messageprotocol.richtextmessage.parser.RichTextParser
import syvelio.framework.view.image.CircleImageView
import syvelio.framework.viewholder.MageViewHolderForActivity
import syvelio.mage.utils.StringUtils
import com.cyvaza.courtship.lib.framework.utils.ImageLoader
import com.cyvaza.courtship.message.R
import com.cyvaza.courtship.message.activity.MsgListActivity
import com.cyvaza.courtship.message.bean.CoupleCertificationMessage
import com.cyvaza.live.sdk.base.ui.common.action.ActionDispatcher
import org.json.JSONArray
import org.json.JSONObject

/**
 * 描述:
 * 消息列表条目
 */
class MsgListViewHolder(private val mActivity: Activity, itemView: View)
    : MageViewHolderForActivity<MsgListActivity, CoupleCertificationMessage>(mActivity, itemView) {

    /**
     *
     * 头像
     */
    private var ivHeader: CircleImageView? = null

    /**
     *
     * 内容
     */
    private var tvContent: TextView? = null

    /**
     *
     * 时间
     */
    private var tvTime: TextView? = null


    override fun loadData() {
        // Types 1030 and 1031 use fixed drawables, while 1033 and 1034 load the sender's avatar;
        // any other type sets no image here.
        when (data.msgType) {
            // 官方通知
            "1030" -> ImageLoader.getInstance().display(mActivity,
                    R.drawable.lib_message_img_official_notice,
                    ivHeader)

            // 系统消息
            "1031" -> ImageLoader.getInstance().display(mActivity,
                    R.drawable.lib_message_img_system_message,
                    ivHeader)

            // 用户头像
            "1033", "1034" -> {
                val userInfo = data.getUserInfo()
                ImageLoader.getInstance().display(mActivity,
                        userInfo!!.avatarUrl,
                        R.drawable.cs_message_icon_default_avatar,
                        ivHeader)
            }
        }


        // 设置时间
        tvTime?.text = data.time

        // 设置内容
        val content = data.content

        // The time is already set before this point, so a message with empty content still shows
        // its time.
        if (StringUtils.isEmpty(content)) {
            return
        }

        // Content must be a JSON array string; otherwise the JSONArray constructor throws
        // JSONException, which is not caught here. Each tapped action is dispatched with its
        // action JSON parsed into a JSONObject.
        val payload = RichTextParser.parse(JSONArray(content), object : RichTextParser.OnActionClickListener {
            override fun onClick(view: View?, richTextAction: RichTextAction?) {
                ActionDispatcher.dispatch(mActivity, JSONObject(richTextAction?.actionJson))
            }
        }, Color.parseColor("#363839")).build()
        // Without LinkMovementMethod the clickable spans built by the parser receive no taps.
        tvContent?.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the tint a TextView normally paints over a pressed link.
        tvContent?.setHighlightColor(ContextCompat.getColor(mActivity, android.R.color.transparent))
        tvContent?.text = payload

    }

    override fun findViews() {
        ivHeader = findViewById(R.id.iv_header_official_notice_lib_message)
        tvContent = findViewById(R.id.tv_content_official_notice_lib_message)
        tvTime = findViewById(R.id.tv_time_official_notice_lib_message)
    }


    companion object {
        @JvmField
        val LAYOUT_ID = R.layout.lib_message_official_notice_item
    }

}
