/*
 * Drives the screen for editing either the nickname or the self-introduction, chosen by the
 * "ImprovePersonalInfoType" intent extra. Construction reads the extras, then sets up the views:
 * title, length limit, line limit, input filters and a live "n/max" counter. On confirm, the text
 * is cleaned (nicknames only), URL-encoded and sent through modifyUserInfo. On success, the
 * unencoded text is written into the cached user and saved, and the activity closes. On failure,
 * the loading state is dismissed and the error message is toasted.
 */
package com.cyvaza.live.flowers.usercenter.presenters

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.listener.ClickListener
import app.util.DensityUtils
import com.cyvaza.live.flowers.usercenter.activity.FSModifyNameOrDescActivity
import live.userinfo.cache.UserInfoCache as FlowersUserInfoManager
import f.l.c.c.g.k.api.HuacongApi as UserInfoModel
import f.l.c.c.g.k.callback.ModifyUserInfoCallback
import sdk.live.core.common.module.util.FlowersStringUtils
import app.live.util2.ToastUtils
import java.net.URLEncoder
import java.util.HashMap

/**
 * 用于修改昵称和简介
 */
class FSModifyNameOrDescPresenter(mActivity: FSModifyNameOrDescActivity) : ClickListener() {
    private var activity: FSModifyNameOrDescActivity = mActivity

    /**
     * 根视图
     */
    private var decorView: View

    /**
     * 标题栏控件
     */
    private var cancelView: TextView? = null
    private var confirmView: TextView? = null
    private var titleView: TextView? = null

    /**
     * 输入框
     */
    private var inputEdit: EditText? = null
    private var inputContainer: RelativeLayout? = null

    /**
     * 输入框的统计器
     */
    private var countView: TextView? = null

    /**
     * 传递进来的信息
     */
    private var content: String? = null

    /**
     * 改变项
     */
    private var improveType: String? = null

    /**
     * 输入框最大行数
     */
    private var maxLines = 50
    /**
     * Stays 0 unless improveType is "nickName" or "personalIntroduction". LengthFilter(0) would
     * then reject every typed character.
     */
    private var maxLength = 0

    /**
     * Model层
     */
    private var model: UserInfoModel? = null

    /**
     * readIntentExtras must run first, because initViews reads improveType and content to choose
     * limits and prefill the input.
     */
    init {
        decorView = activity.window.decorView
        readIntentExtras()
        initViews()
    }

    /**
     * 获取传参
     */
    private fun readIntentExtras() {

        activity.intent.let {
            improveType = it.getStringExtra("ImprovePersonalInfoType")
            content = it.getStringExtra("content")
        }
        model = UserInfoModel()
    }

    /**
     * 设置并显示界面元素
     */
    private fun initViews() {
        inputEdit = decorView.findViewById(R.id.context_input)
        cancelView = decorView.findViewById(R.id.button1)
        titleView = decorView.findViewById(R.id.layout_title)
        confirmView = decorView.findViewById(R.id.button2)
        countView = decorView.findViewById(R.id.tv_available)
        inputContainer = decorView.findViewById(R.id.input_container)

        //隐藏不使用的 view
        decorView.findViewById<View>(R.id.fs_frame_iv_back).visibility = View.GONE
        decorView.findViewById<View>(R.id.fs_frame_bottom_line).visibility = View.GONE

        //统一设定的默认值
        cancelView?.let {
            it.text = "取消"
            it.visibility = View.VISIBLE
        }
        inputEdit?.setText(content)
        // Any other improveType keeps the default title, maxLength 0 and maxLines 50. The count
        // texts set in these branches are replaced by the "n/max" text further down.
        when (improveType) {
            "nickName" -> {
                titleView!!.text = "修改昵称"
                countView?.text = "16"
                maxLength = 10
            }

            "personalIntroduction" -> {
                titleView!!.text = "交友留言"
                countView?.text = "32"
                maxLength = 32
                // The introduction gets a taller input box. The !! throws if the container has no
                // layout params yet.
                val params = inputContainer?.layoutParams
                params!!.height = DensityUtils.dimenToPixel(activity, R.dimen.dimen_143px)
                inputContainer?.layoutParams = params
                maxLines = 5
            }

        }
        //设置最大长度和过滤器
        inputEdit?.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(maxLength), object : InputFilter {
                override fun filter(
                    source: CharSequence,
                    start: Int,
                    end: Int,
                    dest: Spanned,
                    dstart: Int,
                    dend: Int
                ): CharSequence? {
                    if (improveType == "nickName") {
                        // 禁止昵称输入空格与换行符
                        if (source == " " || source.toString().contentEquals("\n")) {
                            return "";
                        }
                    }
                    //null表示输入
                    return null;
                }
            })

        // Initial counter, e.g. content "abc" with a nickname gives "3/10".
        if (TextUtils.isEmpty(content)) {
            countView?.setText("0/${maxLength}")
        } else {
            countView?.text = "${content?.length}/${maxLength}"
        }

        confirmView?.let {
            it.text = "确定"
            it.visibility = View.VISIBLE
        }

        cancelView!!.setOnClickListener(this)
        confirmView!!.setOnClickListener(this)

        inputEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Returns early on empty text, leaving the zero case to afterTextChanged, which always
            // rewrites the counter.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val editable = inputEdit!!.getText()
                if (TextUtils.isEmpty(editable)) {
                    return
                }
                val text = editable?.length
                countView?.setText("$text/${maxLength}")
            }

            override fun afterTextChanged(editable: Editable) {
                countView?.setText("${inputEdit!!.getText().length}/$maxLength")
                // 光标开始位置
                // 光标结束位置
                // 截取新字符串
                if (inputEdit?.lineCount!! > maxLines) {
                    var str = editable.toString()
                    val selectionStart: Int = inputEdit?.selectionStart!!
                    val selectionEnd: Int = inputEdit?.selectionEnd!!
                    if (selectionStart == selectionEnd) {
                        if (selectionStart < str.length && selectionStart >= 1) {
                            str =
                                str.substring(0, selectionStart - 1) + str.substring(selectionStart)
                        } else {
                            str = str.substring(0, editable.length - 1)
                        }
                    } else {
                        str = str.substring(0, editable.length - 1)
                    }
                    // setText fires this watcher again, and the cursor is then moved to the end of
                    // the shortened text.
                    inputEdit?.setText(str)
                    // 设置新光标所在的位置
                    inputEdit?.setSelection(inputEdit?.getText()?.length!!)
                }
            }
        })
    }

    /**
     * 提交内容
     */
    private fun submitContent(
        key: String, data: String, success: () -> Unit, failed: (msg: String?) -> Unit
    ) {
        // Always sends uid. "nick_name" maps to the nick_name field and "self_introduction" to
        // remark, while an empty key sends only uid.
        val params = HashMap<String, String>()
        val uid = FlowersUserInfoManager.getInstance().user.uid;
        params["uid"] = uid
        when (key) {
            "nick_name" -> params["nick_name"] =
                data

            "self_introduction" -> params["remark"] =
                data
        }
        model?.modifyUserInfo(activity, params, UpdateCallback(success, failed))
    }

    /**
     * 自定义回调
     */
    class UpdateCallback(val success: () -> Unit, val failed: (msg: String?) -> Unit) :
        ModifyUserInfoCallback {
        override fun onSuccess() {
            success()
        }

        override fun onError(msg: String?) {
            failed(msg)
        }

    }

    companion object {
        private val TAG = FSModifyNameOrDescPresenter::class.java.simpleName
    }

    /**
     * button1 is the cancel view and button2 the confirm view, both labelled in initViews.
     */
    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.button1 -> {
                //取消
                activity.finish()
            }

            R.id.button2 -> {
                var input = inputEdit!!.getText().toString()
                if (improveType == "nickName") {
                    // Nicknames have blanks removed and are trimmed before the empty check, so
                    // input made only of whitespace is rejected with the "请输入内容" toast.
                    input = FlowersStringUtils.getStringNoBlank(input).trim()
                }
                // The empty check runs on the encoded text, which is empty only when the input is
                // empty.
                val encodeContent = URLEncoder.encode(input, "UTF-8")

                if (TextUtils.isEmpty(encodeContent)) {
                    ToastUtils.showToastText(activity, "请输入内容")
                } else {
                    //确定
                    var key = ""
                    when (improveType) {
                        "personalIntroduction" -> {
                            key = "self_introduction"
                        }

                        "nickName" -> {
                            key = "nick_name"
                        }
                    }
                    // The server receives the URL-encoded text, while the local cache below stores
                    // the plain input.
                    submitContent(key, encodeContent, {
                        //刷新本地UserInfo
                        var userInfo = FlowersUserInfoManager.getInstance().user;
                        // If the cached user is null, no field is set, but save is still called
                        // with it.
                        if (improveType == "personalIntroduction" && userInfo != null) {
                            userInfo.setRemark(input)
                        } else if (improveType == "nickName" && userInfo != null) {
                            userInfo.setNickName(input)
                        }
                        FlowersUserInfoManager.getInstance().save(userInfo)
                        activity.dismissLoading()
                        activity.finish()
                    }, {
                        activity.dismissLoading()
                        ToastUtils.showToastText(activity, it)
                    })
                }
            }
        }
    }
}
