/*
 * Collects free-text feedback and posts it to the server. initContentLayout inflates the form, and
 * bindViews stores the input box and turns the title bar's right button into a visible submit
 * button. initTitleLayout wires the back arrow and sets the title. Both buttons route to onClick,
 * which either submits or closes. submitFeedback checks the text, shows a loading indicator and
 * posts the content. In every callback it dismisses the indicator and finishes the screen, so the
 * user leaves the page whether or not the request succeeded.
 */
package com.cyvaza.live.flowers.usercenter.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.network.ApiClient
import app.network.callback.JsonResponseHandler
import app.live.util2.ToastUtils
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTitleContent
import app.util.StringUtils
import org.json.JSONObject

/**
 * 意见反馈页面
 */
class FSFeedBackActivity : FlowersActivityTitleContent(), View.OnClickListener {

    /**
     * Set in bindViews; stays null if the inflated layout has no et_feedback view.
     */
    private var feedbackEditText: EditText? = null

    /**
     * 获取反馈内容
     * @return 用户输入的反馈文本
     */
    private fun getFeedbackContent(): String {
        // Falls back to the text "null" when the input box was never bound or has no text.
        return feedbackEditText?.text?.toString() ?: "null"
    }



    override fun initContentLayout(contenContainer: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.activity_fs_feed_back_layout, contenContainer, true)
        // bindViews runs right after inflation so that its lookups can find the form views.
        bindViews()
    }

    override fun initTitleLayout(titleContainer: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.view_fs_title, titleContainer, true)
        setupTitleBar()
    }
    /**
     * 绑定视图和设置监听器
     */
    private fun bindViews() {
        // 绑定反馈输入框
        feedbackEditText = findViewById(R.id.et_feedback)

        // 绑定提交按钮
        findViewById<Button>(R.id.btn_right)?.apply {
            visibility = View.VISIBLE
            text = "提交"
            // The activity itself is the listener, so submit and back clicks both land in onClick
            // and are told apart by view id.
            setOnClickListener(this@FSFeedBackActivity)
        }
    }

    /**
     * 设置标题栏
     */
    private fun setupTitleBar() {

        // 返回键
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)

        // 标题
        findViewById<TextView>(R.id.tv_title)?.text = "意见反馈"
    }

    /**
     * 提交反馈内容
     */
    private fun submitFeedback() {
        // Read once and reused for both the emptiness check and the request parameter.
        val feedbackContent = getFeedbackContent()

        // 校验
        if (StringUtils.isEmptyOrNull(feedbackContent)) {
            // An empty input stops here with a toast, and no request is sent.
            ToastUtils.showToastTextSafe(this, "内容不能为空")
            return
        }

        // 显示加载动画
        showLoading()

        // The feedback text is sent under the parameter name content.
        ApiClient.postRequest("server-center/api-huacong/api/user_info/feedback")
            .bind(this)
            .setRequestDesc("提交意见反馈")
            .addParam("content", feedbackContent)
            .build()
            .send(object : JsonResponseHandler() {

                // All five callbacks do the same thing: dismiss the loading indicator and close
                // the screen, with no result message shown to the user.
                override fun onNetworkError(msg: String?) {
                    // 关闭加载动画
                    dismissLoading()
                    finish()
                }

                override fun onOtherResponse(
                    retCode: Int,
                    dataMsg: String?,
                    originJson: JSONObject?
                ) {
                    // 关闭加载动画
                    dismissLoading()
                    finish()
                }

                override fun onSuccess(
                    retCode: Int,
                    dataMsg: String?,
                    dataJson: JSONObject?,
                    originJson: JSONObject?
                ) {
                    // 关闭加载动画
                    dismissLoading()
                    finish()
                }

                override fun onRequestError(errorMsg: String?) {
                    // 关闭加载动画
                    dismissLoading()
                    finish()
                }

                override fun onUnknownError(errorMsg: String?) {
                    // 关闭加载动画
                    dismissLoading()
                    finish()
                }

            })
    }



    override fun onClick(v: View?) {
        // A null view or an unlisted id matches no branch and does nothing.
        when(v?.id) {
            R.id.btn_right -> {
                submitFeedback()
            }
            // The back arrow closes the screen without submitting.
            R.id.iv_back -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableImmersiveStatusBar()
        setImmersiveStatusBarColor(Color.WHITE)
    }
}
