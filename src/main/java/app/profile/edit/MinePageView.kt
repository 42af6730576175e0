package app.profile.edit

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import flowers.advert.AdvertLoader
import flower.model.ItemInfo
import app.network.ApiClient
import live.userinfo.cache.UserInfoCache as FlowersUserInfoManager
import f.l.c.c.g.k.api.HuacongApi
import live.userinfo.bean.RegionInfo
import live.userinfo.bean.UserInfo
import f.l.c.c.g.k.callback.AccountBalanceCallback
import f.l.c.c.g.k.callback.ExclusiveLogoCallback
import f.l.c.c.g.k.callback.InvitationCheckCallback
import f.l.c.c.g.k.callback.InviteRecordCallback
import f.l.c.c.g.k.callback.SignListCallback
import f.l.c.c.g.k.callback.UserInfoCallback
import app.live.util2.ImageLoader as ImageLoadHelper
import app.live.util2.SpmReporter
import app.live.util2.ToastUtils
import app.usercenter.callback.OnCountLoadListener
import app.usercenter.callback.OnInviteCodeDialogListener
import syvelio.app.base.activities.ABActivity
import syvelio.framework.view.image.CircleImageView
import syvelio.framework.view.image.RoundedImageView
import com.cyvaza.live.flowers.R
import com.cyvaza.live.flowers.common.advert.BillBoardLayout
import com.cyvaza.live.flowers.framework.FlowersApplication
import com.cyvaza.live.flowers.framework.element.dialog.FSRedPacketInvitationUserOpenedDialog
import com.cyvaza.live.flowers.usercenter.dialog.FSInviteCodeDialog
import com.bumptech.glide.Glide
import app.batch.factory.CmdJump
import app.kv.MmkvStore
import syvelio.mage.token.MageTokenStore
import app.util.ActivityUtils
import app.util.DensityUtils
import app.util.StringUtils

/**
 * 我的页面 View
 */
class MinePageView(
    private val hostActivity: ABActivity?,
    private val rootView: View?
) : View.OnClickListener {

    /**
     * Widget references filled by bindViews; each stays null if rootView is null or the id is not
     * in the layout, so every use below is a null-safe call.
     */
    var avatarView: CircleImageView? = null
    var nameText: TextView? = null
    var badgeView: ImageView? = null
    var authIcon: ImageView? = null
    var idText: TextView? = null
    var idCopyText: TextView? = null
    var editLabel: TextView? = null
    var vipLayout: LinearLayout? = null
    var incomeLayout: RelativeLayout? = null
    var balanceText: TextView? = null
    var rechargeLayout: RelativeLayout? = null
    var walletText: TextView? = null
    var bannerLayout: BillBoardLayout? = null
    var conventionImage: RoundedImageView? = null
    var taskLayout: LinearLayout? = null
    var taskText: TextView? = null
    var invitationLayout: LinearLayout? = null
    var invitationText: TextView? = null
    var settingsLayout: LinearLayout? = null
    var bindInviteLayout: LinearLayout? = null
    var signLayout: RelativeLayout? = null
    var signListLayout: LinearLayout? = null

    /**
     * Every remote query on this page goes through this one instance; if it were null, every load
     * and the invite-code save would be skipped with no error.
     */
    var presenter: HuacongApi? = HuacongApi()

    /**
     * bindViews must run before loadBanner, because loadBanner reads bannerLayout; in the reverse
     * order the banner request would be a no-op.
     */
    init {
        bindViews(rootView)
        loadBanner()
    }

    /**
     * Looks up each widget in the root view and routes all listed clicks to this object's onClick,
     * which dispatches by view id. With a null view nothing is bound, and the listener calls below
     * silently do nothing.
     */
    private fun bindViews(view: View?) {
        view?.let {
            avatarView = it.findViewById(R.id.aiv_avatar)
            nameText = it.findViewById(R.id.tv_nick_name)
            badgeView = it.findViewById(R.id.img_line_uid)
            authIcon = it.findViewById(R.id.icon_have_auth)
            idText = it.findViewById(R.id.tv_user_id)
            idCopyText = it.findViewById(R.id.tv_copy_user_id)
            editLabel = it.findViewById(R.id.tv_edit)
            vipLayout = it.findViewById(R.id.btn_vip)
            incomeLayout = it.findViewById(R.id.income_cash_bt)
            balanceText = it.findViewById(R.id.tv_gold_numfff)
            rechargeLayout = it.findViewById(R.id.recharge_rl)
            walletText = it.findViewById(R.id.tv_wallet_balance)
            bannerLayout = it.findViewById(R.id.advert_view)
            conventionImage = it.findViewById(R.id.convention_img)
            taskLayout = it.findViewById(R.id.task_list_bt)
            taskText = it.findViewById(R.id.tv_task_list_tv)
            invitationLayout = it.findViewById(R.id.btn_invitation)
            invitationText = it.findViewById(R.id.tv_invitation)
            settingsLayout = it.findViewById(R.id.btn_setting)
            bindInviteLayout = it.findViewById(R.id.btn_bind_invitation_code)
            signLayout = it.findViewById(R.id.rl_sign_content)
            signListLayout = it.findViewById(R.id.ll_sign_list)
        }

        // 点击监听
        avatarView?.setOnClickListener(this)
        idCopyText?.setOnClickListener(this)
        editLabel?.setOnClickListener(this)
        vipLayout?.setOnClickListener(this)
        incomeLayout?.setOnClickListener(this)
        rechargeLayout?.setOnClickListener(this)
        taskLayout?.setOnClickListener(this)
        invitationLayout?.setOnClickListener(this)
        settingsLayout?.setOnClickListener(this)
        bindInviteLayout?.setOnClickListener(this)
        conventionImage?.setOnClickListener(this)

        // Banner visibility is driven only by the advert callbacks: shown makes it visible, hidden
        // or failed removes it, and a change is ignored. Until the first callback it keeps
        // whatever visibility the layout gives it.
        bannerLayout?.let {
            it.setAdvertRequestPresenter(AdvertLoader())
            it.setAdvertShowStatusListener(object : BillBoardLayout.AdvertShowStatusListener {
                override fun onAdvertShown() {
                    bannerLayout?.visibility = View.VISIBLE
                }

                override fun onAdvertHidden() {
                    bannerLayout?.visibility = View.GONE
                }

                override fun onAdvertFailed() {
                    bannerLayout?.visibility = View.GONE
                }

                override fun onAdvertChanged(changed: Boolean) {}
            })
        }
    }

    /**
     * Called only from init, not from refreshData, so refreshing the page does not request the
     * banner again.
     */
    private fun loadBanner() {
        bannerLayout?.loadActivity(hostActivity, "hc_my_banner_01")
    }

    /**
     * An error hides the whole sign section. A later successful load makes it visible again,
     * because renderSignList sets it to VISIBLE first.
     */
    private fun loadSignData() {
        presenter?.querySignList(hostActivity, object : SignListCallback {
            override fun onSignList(signStatus: Int, dataList: MutableList<ItemInfo>?, colorIndex: Int) {
                renderSignList(signStatus, dataList, colorIndex)
            }

            override fun onError() {
                signLayout?.visibility = View.GONE
            }
        })
    }

    /**
     * Rebuilds the sign row from scratch on each call; clearing it first keeps repeated
     * refreshData calls from stacking duplicate items.
     */
    private fun renderSignList(signStatus: Int, dataList: MutableList<ItemInfo>?, colorIndex: Int) {
        signLayout?.visibility = View.VISIBLE
        signListLayout?.removeAllViews()
        // A null list leaves the row empty while the section stays visible; a null hostActivity
        // inflates nothing.
        dataList?.forEachIndexed { index, item ->
            hostActivity?.let { activity ->
                val signItemView = LayoutInflater.from(activity).inflate(R.layout.fs_usercenter_item_sign, null)
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Margins go only between items: with 7 items there are 6 gaps of 4dp, and the
                // first item sits flush at the start.
                if (index != 0) {
                    lp.leftMargin = DensityUtils.dip2px(activity, 4F)
                }
                // Each item gets the same weight of 1, so the items share the row's leftover space
                // equally.
                lp.weight = 1F
                signItemView.layoutParams = lp
                signListLayout?.addView(signItemView)

                val dateText = signItemView.findViewById<TextView>(R.id.tv_sign_top_desc)
                val statusText = signItemView.findViewById<TextView>(R.id.tv_sign_bottom_desc)
                val rewardImage = signItemView.findViewById<ImageView>(R.id.iv_sign_reward_img)

                // Each item maps label to the top text, remark to the bottom text, and text to the
                // reward image URL loaded by Glide.
                dateText.text = dataList[index].label
                statusText.text = dataList[index].remark
                Glide.with(activity).load(dataList[index].text).into(rewardImage)

                // colorIndex picks the highlighted slot. For example, with colorIndex 2, items 0
                // and 1 get the grey pair, item 2 gets the accent color, and items 3 and up get
                // the other grey pair. A negative colorIndex puts every item in the last branch;
                // one at or past the list size puts every item in the first.
                when {
                    index < colorIndex -> {
                        dateText.setTextColor(Color.parseColor("#A8A8A8"))
                        statusText.setTextColor(Color.parseColor("#C9C9C9"))
                    }
                    index == colorIndex -> {
                        dateText.setTextColor(Color.parseColor("#F05F5D"))
                        statusText.setTextColor(Color.parseColor("#F05F5D"))
                    }
                    else -> {
                        dateText.setTextColor(Color.parseColor("#A8A8A8"))
                        statusText.setTextColor(Color.parseColor("#999999"))
                    }
                }
            }
        }
    }

    /**
     * Returns before any request when there is no cached user or its uid is empty, so nothing is
     * refreshed, the sign list included. Otherwise it starts four independent requests whose
     * callbacks may arrive in any order. The first three use the activity argument, while the sign
     * list and the follow-up calls use hostActivity.
     */
    fun refreshData(activity: ABActivity?) {
        val userInfo = FlowersUserInfoManager.getInstance().user
        if (userInfo == null || TextUtils.isEmpty(userInfo.uid)) {
            return
        }

        // A successful user-info load is the only trigger for the invite dialog and the
        // invitation-status check, so a failed load skips both and leaves the previously shown
        // profile in place.
        presenter?.queryUserInfoWithFields(activity, userInfo.uid, true, object : UserInfoCallback {
            override fun onSuccess(info: UserInfo?) {
                bindUserInfo(info)
                showInviteDialog()
                loadInvitationStatus()
            }

            override fun onError(msg: String?) {}
        })

        presenter?.queryAccountBalance(activity, object : AccountBalanceCallback {
            override fun onSuccess(petalsScore: String?, balance: String?) {
                // Null or empty shows "0"; otherwise the integer is divided by 100 as a float, so
                // "250" shows "2.5" and "100" shows "1.0".
                if (petalsScore.isNullOrEmpty()) {
                    balanceText?.text = "0"
                } else {
                    balanceText?.text = (petalsScore.toInt() / 100F).toString()
                }
                // The balance string is shown exactly as returned, with no formatting.
                walletText?.text = balance
            }

            override fun onError(msg: String?) {}
        })

        // Only the first entry of the returned list is checked, and a regionId of 1 shows the
        // badge. A null or empty list leaves the badge as it was.
        presenter?.queryExclusiveLogo(activity, 1, object : ExclusiveLogoCallback {
            override fun onLogos(list: ArrayList<RegionInfo>?) {
                if (list != null && list.size > 0) {
                    val logo = list[0]
                    if (logo?.regionId == 1) {
                        badgeView?.visibility = View.VISIBLE
                    } else {
                        badgeView?.visibility = View.GONE
                    }
                }
            }

            override fun onError(msg: String?) {}
        })

        loadSignData()
    }

    /**
     * A null result changes nothing. The avatar is loaded without the cache, so a newly changed
     * avatar shows at once, and novice equal to 1 shows the auth icon.
     */
    private fun bindUserInfo(userInfo: UserInfo?) {
        userInfo?.let {
            ImageLoadHelper.getInstance().loadImageNoCache(
                hostActivity,
                it.avatar,
                R.drawable.kh_placeholder,
                avatarView
            )
            nameText?.text = it.nickName
            idText?.text = "花丛ID：${it.account}"

            if (it.novice == 1) {
                authIcon?.visibility = View.VISIBLE
            } else {
                authIcon?.visibility = View.GONE
            }
        }
    }

    /**
     * Skipped entirely while FlowersApplication.initialized is true. Otherwise it reads the cached
     * user, not the freshly loaded info, and only novice users with a uid qualify.
     */
    private fun showInviteDialog() {
        if (FlowersApplication.initialized) {
            return
        }

        val userInfo = FlowersUserInfoManager.getInstance().user
        if (userInfo != null && !TextUtils.isEmpty(userInfo.uid) && userInfo.novice == 1) {
            // The flag is stored per uid, so each account sees the dialog once. It defaults to
            // false, and it is written right after showing, so later refreshes do not open the
            // dialog again.
            val shown = MmkvStore.getInstance().getBooleanInStore(userInfo.uid, "isShowInviteDialog", false)
            if (!shown && hostActivity != null) {
                FSRedPacketInvitationUserOpenedDialog(hostActivity).show()
                SpmReporter.reportEvent3(hostActivity, "flowers_invite_013", "邀请好友弹窗展现次数")
                MmkvStore.getInstance().putBooleanInStore(userInfo.uid, "isShowInviteDialog", true)
            }
        }
    }

    /**
     * The server's answer alone toggles the bind-code entry, and an error hides it.
     */
    private fun loadInvitationStatus() {
        presenter?.checkInvitationRequired(hostActivity, object : InvitationCheckCallback {
            override fun onResult(isHasInvitation: Boolean) {
                if (isHasInvitation) {
                    bindInviteLayout?.visibility = View.VISIBLE
                } else {
                    bindInviteLayout?.visibility = View.GONE
                }
            }

            override fun onError() {
                bindInviteLayout?.visibility = View.GONE
            }
        })
    }

    /**
     * Returns silently if the activity is gone. An empty code only shows a toast and leaves the
     * dialog open.
     */
    private fun bindInviteCode(code: String?, dialog: FSInviteCodeDialog?) {
        if (ActivityUtils.isActivityDead(hostActivity)) {
            return
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToastTextSafe(hostActivity, "邀请码为空")
            return
        }

        // On success the dialog closes and the entry is hidden at once, and then the status is
        // queried again, which may show the entry anew. On error the dialog stays open so the user
        // can retry.
        presenter?.saveInviteRecord(hostActivity, code, "", object : InviteRecordCallback {
            override fun onSuccess() {
                dialog?.dismiss()
                bindInviteLayout?.visibility = View.GONE
                loadInvitationStatus()
            }

            override fun onError(msg: String) {
                ToastUtils.showToastTextSafe(hostActivity, "绑定失败，账户异常")
            }
        })
    }

    /**
     * The income page opens only when the loaded config value is exactly 1; any other value or a
     * failed load shows the same toast instead.
     */
    private fun openIncomePage() {
        CashOutConfigLoader().loadCashOutConfig(hostActivity, object : OnCountLoadListener {
            override fun onCountLoaded(cashOut: Int) {
                if (cashOut == 1) {
                    if (hostActivity != null) {
                        // The URL is built from the base URL, the current short token and the
                        // cached uid, so it is rebuilt on each tap with the latest token.
                        val url = "${ApiClient.getBaseUrl()}server-center/h5/Income/exchange.html?token=${MageTokenStore.getShortTokenObj().token}&uid=${FlowersUserInfoManager.getInstance().user?.uid}"
                        CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                            .putString("url", url)
                            .startActivity(hostActivity)
                    }
                } else {
                    app.ui.util.ToastUtils.showShortToast(hostActivity, "功能暂未开放")
                }
            }

            override fun onCountLoadFailed() {
                app.ui.util.ToastUtils.showShortToast(hostActivity, "功能暂未开放")
            }
        })
    }

    /**
     * Dispatches by the id of the clicked view. Ids not listed here do nothing, and most branches
     * act only while hostActivity is non-null.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.aiv_avatar -> {
                hostActivity?.let {
                    CmdJump.createJumpFromCmd("FSUserInfoActivity")
                        .putString("uid", FlowersUserInfoManager.getInstance().user.uid)
                        .startActivity(it)
                }
            }
            R.id.tv_copy_user_id -> {
                hostActivity?.let {
                    // return@let leaves only the lambda, so without an account there is no copy
                    // and no toast.
                    val account = FlowersUserInfoManager.getInstance().user?.account ?: return@let
                    StringUtils.copyToClipboard(it, account)
                    ToastUtils.showToastTextSafe(it, "复制成功")
                }
            }
            R.id.income_cash_bt -> {
                hostActivity?.let {
                    SpmReporter.reportEvent3(it, "8.368.1257", "我的.我的页.收益现金")
                }
                // Runs even when hostActivity is null; only the event report above needs it.
                openIncomePage()
            }
            R.id.recharge_rl -> {
                hostActivity?.let {
                    SpmReporter.reportEvent3(it, "8.368.1258", "我的.我的页.余额充值")
                    // Same pattern as the VIP and convention branches: a web page under the base
                    // URL, with the short token and uid as query parameters, opened through the
                    // web browser command.
                    val url = "${ApiClient.getBaseUrl()}server-center/h5/wallet/myWallet.html?token=${MageTokenStore.getShortTokenObj().token}&uid=${FlowersUserInfoManager.getInstance().user?.uid}"
                    CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                        .putString("url", url)
                        .startActivity(it)
                }
            }
            R.id.btn_vip -> {
                hostActivity?.let {
                    SpmReporter.reportEvent3(it, "8.368.366", "我的.我的页.会员中心")
                    val url = "${ApiClient.getBaseUrl()}server-center/h5/wallet/vip.html?token=${MageTokenStore.getShortTokenObj().token}&uid=${FlowersUserInfoManager.getInstance().user?.uid}"
                    CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                        .putString("url", url)
                        .startActivity(it)
                }
            }
            R.id.tv_edit -> {
                hostActivity?.let {
                    SpmReporter.reportEvent3(it, "8.368.1256", "我的.我的页.编辑")
                    CmdJump.createJumpFromCmd("FSEditUserInfoActivity").startActivity(it)
                }
            }
            R.id.convention_img -> {
                hostActivity?.let {
                    val url = "${ApiClient.getBaseUrl()}server-center/_2021/convention.html?token=${MageTokenStore.getShortTokenObj().token}&uid=${FlowersUserInfoManager.getInstance().user?.uid}"
                    CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                        .putString("url", url)
                        .startActivity(it)
                }
            }
            R.id.task_list_bt -> {
                hostActivity?.let {
                    CmdJump.createJumpFromCmd("FSTaskCenterActivity").startActivity(it)
                }
            }
            // Confirm passes the code to bindInviteCode, which dismisses the dialog only on
            // success; cancel dismisses it right away.
            R.id.btn_bind_invitation_code -> {
                hostActivity?.let {
                    FSInviteCodeDialog(it, object : OnInviteCodeDialogListener {
                        override fun onConfirm(code: String?, dialog: FSInviteCodeDialog?) {
                            bindInviteCode(code, dialog)
                        }

                        override fun onCancel(dialog: FSInviteCodeDialog?) {
                            dialog?.dismiss()
                        }
                    }).show()
                }
            }
            R.id.btn_setting -> {
                hostActivity?.let {
                    SpmReporter.reportEvent3(it, "8.368.316", "我的.我的页.设置")
                    CmdJump.createJumpFromCmd("FSSettingActivity").startActivity(it)
                }
            }
        }
    }
}
