/*
 * Runs the account and safety screen: it shows the cached profile's phone and real-name state and
 * reacts to row clicks. Construction binds the views and fills them from UserInfoCache through
 * bindUserInfo. It also registers a lifecycle listener; each time that listener reports state 1,
 * requestUserInfoUpdate fetches a profile, copies only its real-name part into the cache and calls
 * bindUserInfo again. The real-name row leads to showRealNameDialog, which reads the same cache,
 * so the label and the dialog agree on hasAuth. The log-off row opens a web page with the token
 * and uid in its query string, and the back button finishes the activity.
 */
package app.profile.edit

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.framework.dialog.entity.DialogEntity
import app.network.ApiClient
import live.userinfo.cache.UserInfoCache
import app.framework.userinfo.bean.UserInfo
import f.l.c.c.g.k.callback.UserInfoCallback
import app.framework.userinfo.loader.UserInfoLoader
import com.cyvaza.live.flowers.framework.dialog.common.FlowersCommonDoubleBtnDialog
import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog
import com.cyvaza.live.flowers.framework.userinfo.bean.FlowersUserRealNameAuthBean
import com.cyvaza.live.flowers.usercenter.activity.FSAccountAndSafeActivity
import app.core.lifecycle.ActivityStateListener
import app.core.log.Logger2
import app.batch.factory.CmdJump
import app.token.TokenStore
import app.util.StringUtils
import app.ui.listener.ClickListener

/**
 * 账号与安全页面
 */
class AccountSafePresenter(mActivity: FSAccountAndSafeActivity) : ClickListener() {
    private val activity: FSAccountAndSafeActivity
    /**
     * Reads the cached profile at click time. A missing profile, a missing auth bean or a null
     * hasAuth returns without a dialog.
     */
    private fun showRealNameDialog() {
        val userInfo: UserInfo? = UserInfoCache.getInstance().load()
        if (userInfo != null) {
            var realNameAuth: FlowersUserRealNameAuthBean? = null
            var hasAuth: Int? = null

            realNameAuth = userInfo.realNameAuth
            if (realNameAuth != null) {
                hasAuth = realNameAuth.hasAuth
            }
            if (hasAuth == null) {
                return
            }

            // 是否实名认证(0表示未认证,1表示已实名认证)
            when (hasAuth) {
                // Only hasAuth 0 shows the consent dialog; 1 and any other value do nothing. Row
                // clicks only arrive while the row is enabled, and bindUserInfo disables the row
                // for 1.
                0 -> {
                    val dialogEntity = DialogEntity()
                    dialogEntity.cancelable = true
                    dialogEntity.title = "用户须知"
                    dialogEntity.showCloseIcon = true
                    dialogEntity.setMessage(
                        "身份信息为敏感个人信息，是否同意花丛授权第三方验证您的实名信息？我们会严格确保您的信息安全，且仅对他人显示您的已认证状态，仅用于凸显您的交友诚意和交友竞争力。")
                    dialogEntity.negativeText = "取消"
                    dialogEntity.setPositiveText("同意并继续")
                    val dialog = FlowersCommonDoubleBtnDialog(
                        activity,
                        dialogEntity,
                        object : FlowersCommonDoubleBtnDialog.DoubleBtnClickListener {
                            // The agree button starts the real-name screen first and then
                            // dismisses; the cancel button only dismisses.
                            override fun onRightButtonClick(flowersBaseDialog: FlowersBaseDialog?) {
                                CmdJump
                                    .createJumpFromCmd("FSRealnameAuthenticationActivity")
                                    .startActivity(activity)
                                flowersBaseDialog?.dismiss()
                            }

                            override fun onLeftButtonClick(flowersBaseDialog: FlowersBaseDialog?) {
                                flowersBaseDialog?.dismiss()
                            }
                        })
                    dialog.show()
                }
                1 -> {}
            }
        }
    }

    private var backButton: ImageView? = null
    private var titleView: TextView? = null

    // 未认证的时候显示
    private var authStatusText: TextView? = null

    // 已认证的时候显示
    private var nameText: TextView? = null
    private var accountText: TextView? = null

    private var realNameLayout: LinearLayout? = null
    private var phoneLayout: LinearLayout? = null
    private var passwordLayout: LinearLayout? = null
    private var logoffLayout: LinearLayout? = null
    private fun initViews() {
        backButton = rootView.findViewById(R.id.bt_left_frame)
        titleView = rootView.findViewById(R.id.tv_left_frame_title)
        phoneLayout = rootView.findViewById(R.id.ll_phone)
        realNameLayout = rootView.findViewById(R.id.ll_realname)
        passwordLayout = rootView.findViewById(R.id.ll_password)
        authStatusText = rootView.findViewById(R.id.tv_auth_status)
        nameText = rootView.findViewById(R.id.tv_realname)
        accountText = rootView.findViewById(R.id.tv_account)

        // 注销
        logoffLayout = rootView.findViewById(R.id.ll_log_off)

        // These two use !!, so the layout must contain the back button and title views or
        // construction throws. The row listeners below are skipped when their view is absent.
        backButton!!.setOnClickListener(this)
        titleView!!.text = "账号与安全"
        if (realNameLayout != null) {
            realNameLayout!!.setOnClickListener(this)
        }
        if (phoneLayout != null) {
            phoneLayout!!.setOnClickListener(this)
        }
        if (passwordLayout != null) {
            passwordLayout!!.setOnClickListener(this)
        }
        if (logoffLayout != null) {
            logoffLayout!!.setOnClickListener(this)
        }
    }

    private fun bindUserInfo() {
        val userInfo: UserInfo? = UserInfoCache.getInstance().load()
        if (userInfo != null) {
            // An empty or null uid returns before any view is touched, so the phone row and the
            // auth label keep their layout state.
            if (StringUtils.isEmptyOrNull(userInfo.uid)) {
                Logger2.debug("uid为空!")
                return
            }

            // 设置手机号码
            if (accountText != null) {
                accountText!!.text = userInfo.completePhone
            }
            if (phoneLayout != null) {
                // 隐藏更换手机号码栏目
                phoneLayout!!.visibility = View.GONE
            }
            var realNameAuth: FlowersUserRealNameAuthBean? = null
            var hasAuth: Int? = null
            realNameAuth = userInfo.realNameAuth
            if (realNameAuth != null) {
                hasAuth = realNameAuth.hasAuth
            }
            // hasAuth 1 shows the verified label and disables the row, and 0 shows the unverified
            // label and enables it. A null or any other value leaves both the label and the row
            // unchanged.
            if (null != hasAuth) {
                // 是否实名认证(0表示未认证,1表示已实名认证)
                if (hasAuth == 1) {  // 已认证
                    if (authStatusText != null) {
                        authStatusText!!.text = "已认证"
                    }
                    if (realNameLayout != null) {
                        realNameLayout!!.isEnabled = false
                    }
                } else if (hasAuth == 0) { // 未认证
                    if (authStatusText != null) {
                        authStatusText!!.text = "未认证"
                    }
                    if (realNameLayout != null) {
                        realNameLayout!!.isEnabled = true
                    }
                }
            }
        }
    }

    /**
     * 请求获得一个user_info，为了验证实名认证
     */
    private fun requestUserInfoUpdate() {
        val loader = UserInfoLoader()
        if (null != activity) {
            // The uid comes from the cache and is null when no profile is cached.
            loader.queryUserInfo(
                activity,
                UserInfoCache.getInstance().load()?.uid,
                false,
                "25",
                object : UserInfoCallback {
                    override fun onSuccess(userInfoBean: UserInfo?) {
                        val userInfo = UserInfoCache.getInstance().load()
                        // Only realNameAuth is copied into the cached profile, so its other fields
                        // keep their cached values. If either profile is null, nothing is saved or
                        // rebound. onError does nothing, so the screen keeps showing cached data.
                        if (null != userInfoBean && null != userInfo) {
                            // 拷贝实名认证
                            userInfo.realNameAuth = userInfoBean.realNameAuth
                            UserInfoCache.getInstance().save(userInfo)
                            // 刷新数据
                            bindUserInfo()
                        }
                    }

                    override fun onError(msg: String?) {}
                })
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.bt_left_frame) {
            activity.finish()
        } else if (id == R.id.ll_phone) {  // 更换手机号码
        } else if (id == R.id.ll_realname) {  // 实名认证
            showRealNameDialog()
        } else if (id == R.id.ll_password) {  // 设置密码
        } else if (id == R.id.ll_log_off) {  // 注销
                // The URL is the API base URL plus the log-off page path, with the short token and
                // the cached uid as query values. String concatenation writes a null uid as the
                // text null.
                CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                    .putString("url",  ApiClient.getBaseUrl() + "server-center/_2021/outBroken/logOffDetail.html?token=" + TokenStore.getShortToken().token + "&uid=" + UserInfoCache.getInstance().load()?.uid)
                    .startActivity(activity)
        }
    }

    companion object {
        private val TAG = AccountSafePresenter::class.java.simpleName
    }

    /**
     * 账号与安全
     */
    private val rootView: View

    /**
     * initViews must run before bindUserInfo, because bindUserInfo writes into the views that
     * initViews looks up. Both run after the field initialisers above, which set the views to
     * null.
     */
    init {
        activity = mActivity
        rootView = mActivity.window.decorView
        initViews()

        // 从缓存中读取出个人资料，并且绑定到UI上去
        bindUserInfo()

        // 监听界面状态，状态为1时刷新实名认证栏目的数据
        mActivity.addLifecycleListener(object : ActivityStateListener() {
            override fun onStateChanged(state: Int) {
                if (state == 1) {

                    // 请求用户数据，刷新实名认证栏目的数据
                    requestUserInfoUpdate()
                }
            }
        })
    }
}
