/*
 * Shows the summary screen after a call ends: the call length, both sides' scores, the partner's
 * profile and a follow button. onCreate inflates the layout, wires every clickable view to one
 * shared listener and closes the screen at once if the roomId or pusherUid extra is empty.
 * Otherwise fillViewContent starts several independent requests, and each callback fills only its
 * own views, so they may finish in any order. The followed field is shared by setFollowState and
 * the click listener. It changes only when a follow-state load or a follow/unfollow request
 * reports back.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import syvelio.framework.view.image.CircleImageView

import com.cyvaza.common.live.sdk.base.ui.framework.activity.BaseActivity
import com.cyvaza.common.live.sdk.fl.R
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.callroom.FLCallRoomInfo
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.callroom.FLCallRoomPackagingGroup

import app.batch.factory.CmdJump
import lib.common.intent.IntentValueCompat
import syvelio.mage.token.MageTokenStore
import app.util.StringUtils
import app.call.social.CallRoomApi
import app.call.social.FollowApi
import app.call.social.UserApi
import app.live.util2.SpmReporter
import app.live.sdk.ui.kit.fl.callroom.request.loader.CallRoomDataLoader
import app.network.ApiClient
import live.ui.LiveUiSdk as LiveUISDK
import app.ui.listener.ClickListener
import com.bumptech.glide.Glide
import org.apache.commons.lang3.time.DurationFormatUtils

import org.json.JSONObject

// 通话结束页
class FLEndCallActivity : BaseActivity() {
    private val userApi: UserApi = UserApi()
    private val followApi: FollowApi = FollowApi()
    /**
     * Mirrors what the follow button shows; the click handler reads it to choose between follow
     * and unfollow. It stays false until loadFollowInfo reports the real state.
     */
    private var followed: Boolean = false
    /**
     * Set by the room info callback to whatever group arrives, including null.
     */
    var callRoomGroup: FLCallRoomPackagingGroup? = null

    // 设置关注状态
    private fun setFollowState(isFollowed: Boolean): Unit {
        // Stored before the view lookup, so the next click picks the right action even if the
        // button is absent from the layout.
        followed = isFollowed
        val followBtn: TextView? = findViewById(R.id.fl_live_end_follow)
        if (followBtn != null) {
            if (isFollowed) {
                followBtn.setTextColor(getResColor(R.color.fl_call_end_already_follow_color))
                followBtn.setBackgroundResource(R.drawable.live_fl_end_already_follow_bg)
            } else {
                followBtn.setTextColor(getResColor(R.color.fl_call_end_follow_color))
                followBtn.setBackgroundResource(R.drawable.live_fl_end_follow_bg)
            }
            val drawableRes: Drawable = getResDrawable(if (isFollowed) R.drawable.fl_livecall_end_follow_done_left_icon else R.drawable.fl_livecall_end_follow_left_icon)
            // setCompoundDrawables draws with the drawable's existing bounds, so they must be set
            // to its intrinsic minimum size or the icon has no area.
            drawableRes.setBounds(0, 0, drawableRes.getMinimumWidth(), drawableRes.getMinimumHeight())
            followBtn.setCompoundDrawables(drawableRes, null, null, null)
        }
    }

    // 加载数据
    private fun fillViewContent() {
        val callApi: CallRoomApi = CallRoomApi()
        // onCreate has already checked that both extras are non-empty before this method runs.
        val roomId: String = IntentValueCompat.getString("roomId", getIntent())
        val pusherUid: String = IntentValueCompat.getString("pusherUid", getIntent())
        callApi.loadRoomInfo(this, roomId, object : CallRoomDataLoader() {
            override fun onRoomInfo(group: FLCallRoomPackagingGroup?, response: JSONObject?) {
                callRoomGroup = group
                // The group and each nested level may be null, so the duration is written only
                // when the whole chain is present.
                if (group != null && group.getCallRoomInfo() != null && group.getCallRoomInfo().getCallInfo() != null) {
                    val callRoomInfo: FLCallRoomInfo = group.getCallRoomInfo()
                    val info: FLCallRoomInfo.CallInfoBean = callRoomInfo.getCallInfo()
                    val duration: TextView? = findViewById(R.id.fl_live_end_time)
                    if (duration != null) {
                        var pattern = "HH:mm:ss"
                        // Values under one hour drop the hour field. For example, 125000 ms gives
                        // "02:05" and 3725000 ms gives "01:02:05". The number is treated as
                        // milliseconds, matching the hour constant and formatDuration's input.
                        if (info.getRenewTime() < (60 * 60 * 1000).toLong())
                            pattern = "mm:ss"
                        duration.text = DurationFormatUtils.formatDuration(info.getRenewTime(), pattern)
                    }
                }
            }
        })
        // Each score is shown as its plain toString text, with no formatting.
        callApi.loadScoreDetail(this, roomId) { score ->
            val selfScoreTv: TextView? = findViewById(R.id.fl_live_end_self_honey)
            if (selfScoreTv != null)
                selfScoreTv.text = score.getUserScore().toString()
            val partnerScoreTv: TextView? = findViewById(R.id.fl_live_end_partner_honey)
            if (partnerScoreTv != null)
                partnerScoreTv.text = score.getPartnerScore().toString()
        }

        userApi.loadUserDetail(this, pusherUid) { user ->
            val userAvatar: CircleImageView? = findViewById(R.id.fl_live_end_partner_avatar)
            if (userAvatar != null)
                // Glide is tied to the avatar view, so the load follows that view's lifecycle.
                Glide.with(userAvatar).load(user.getAvatar()).into(userAvatar)
            val userNickname: TextView? = findViewById(R.id.fl_live_end_partner_nickname)
            if (userNickname != null) {
                userNickname.text = user.getNickname()
            }

            val userTags: TextView? = findViewById(R.id.fl_live_end_partner_info)
            // The info line is made visible before its text is chosen. The chain below treats an
            // age of 0 as missing.
            userTags?.visibility = View.VISIBLE
            // When both the gift tag and the age are missing, the info text is left as the layout
            // set it.
            if (TextUtils.isEmpty(user.getGiftTag()) && user.getAge() == 0) {
                val userTags2: TextView? = findViewById(R.id.fl_live_end_partner_info_tags_2)
                userTags2?.visibility = View.GONE
            } else if (user.getAge() == 0) {
                val userTags: TextView? = findViewById(R.id.fl_live_end_partner_info)
                userTags?.text = user.getGiftTag().toString()
            } else if (TextUtils.isEmpty(user.getGiftTag())) {

                val userTags: TextView? = findViewById(R.id.fl_live_end_partner_info)
                userTags?.text = user.getAge().toString() + ""
            } else {
                val userTags: TextView? = findViewById(R.id.fl_live_end_partner_info)
                // When both are present, they are joined with a middle dot. For example, age 25
                // and tag "A" give "25·A".
                userTags?.text = user.getAge().toString() + "·" + user.getGiftTag()
            }

            val userTags2: TextView? = findViewById(R.id.fl_live_end_partner_info_tags_2)
            // The second line follows the same four-case pattern with the extra description and
            // room cover. When both are empty, it is hidden.
            userTags2?.visibility = View.VISIBLE
            if (TextUtils.isEmpty(user.getExtraDesc()) && TextUtils.isEmpty(user.getRoomCover())) {
                val userTags2: TextView? = findViewById(R.id.fl_live_end_partner_info_tags_2)
                userTags2?.visibility = View.GONE
            } else if (TextUtils.isEmpty(user.getExtraDesc())) {

                val userTags2: TextView? = findViewById(R.id.fl_live_end_partner_info_tags_2)
                userTags2?.text = user.getRoomCover().toString()
            } else if (TextUtils.isEmpty(user.getRoomCover())) {
                val userTags2: TextView? = findViewById(R.id.fl_live_end_partner_info_tags_2)
                userTags2?.text = user.getExtraDesc().toString()
            } else {
                val userTags2: TextView? = findViewById(R.id.fl_live_end_partner_info_tags_2)
                // When both are present, the description comes first, then a middle dot, then the
                // room cover.
                userTags2?.text = user.getExtraDesc() + "·" + user.getRoomCover()
            }
            val gender: String? = user.getSex()
            // Only the exact string "0" selects the female icon. Any other value, null included,
            // selects the male icon.
            val drawableId: Int = if ("0" == gender) R.drawable.female_info_icon else R.drawable.male_info_icon
            val drawableRes: Drawable = getResDrawable(drawableId)
            drawableRes.setBounds(0, 0, drawableRes.getMinimumWidth(), drawableRes.getMinimumHeight())
            val userSex: TextView? = findViewById(R.id.fl_live_end_partner_info)
            // The gender icon sits at the left of the same info view that holds the age and tag
            // text.
            userSex?.setCompoundDrawables(drawableRes, null, null, null)
        }
        //-------------专属标识相关-------------
        val currentUid: String = LiveUISDK.getInstance().getUserManager().getCurrentUid()
        // For the current user, a scale of 1 together with a pos of 1 hides the VIP subscribe
        // entry. Any other pair shows it.
        userApi.loadVipLogo(this, currentUid, "1") { uid, pos, scale ->
            if (1 == scale && pos == 1) {
                val subscribeLayout: RelativeLayout? = findViewById(R.id.end_calls_vip_service_layout)
                subscribeLayout!!.visibility = View.GONE
            } else {
                val subscribeLayout: RelativeLayout? = findViewById(R.id.end_calls_vip_service_layout)
                subscribeLayout!!.visibility = View.VISIBLE
            }
        }
        // The same check runs on the partner's logo, but here it only picks the nickname color:
        // the main color when both values are 1, the title color otherwise.
        userApi.loadVipLogo(this, pusherUid, "1") { uid, pos, scale ->
            if (1 == scale && pos == 1) {
                val nicknameTv: TextView? = findViewById(R.id.fl_live_end_partner_nickname)
                nicknameTv!!.setTextColor(getResColor(R.color.common_main_color))
            } else {
                val nicknameTv: TextView? = findViewById(R.id.fl_live_end_partner_nickname)
                nicknameTv!!.setTextColor(getResColor(R.color.common_title_text_color))
            }
        }
        //-------------专属标识相关-------------

        followApi.loadFollowInfo(this, currentUid, pusherUid,
                { isFollowed ->
                    setFollowState(isFollowed)
                }, {
        })
        // Both callbacks are empty, so the reward claim leaves nothing on screen either way.
        userApi?.claimIntimacyRewards(this, roomId, {
        }, {
        })
    }

    /**
     * Runs right after setContentView, because the views only exist once the layout is inflated.
     */
    private fun initView() {
        val backBtn: ImageView? = findViewById(R.id.fl_live_end_back)
        backBtn!!.setOnClickListener(clickListener)
        val followBtn: TextView? = findViewById(R.id.fl_live_end_follow)
        followBtn!!.setOnClickListener(clickListener)

        val continueBtn: TextView? = findViewById(R.id.fl_live_end_continue)
        continueBtn!!.setOnClickListener(clickListener)

        val subscribeBtn: RelativeLayout? = findViewById(R.id.end_calls_vip_service_layout)
        subscribeBtn!!.setOnClickListener(clickListener)

        val partnerAvatar: CircleImageView? = findViewById(R.id.fl_live_end_partner_avatar)
        partnerAvatar!!.setOnClickListener(clickListener)

        val partnerNickname: TextView? = findViewById(R.id.fl_live_end_partner_nickname)
        partnerNickname!!.setOnClickListener(clickListener)
    }

    /**
     * A single listener dispatches on the clicked view's id. Each branch reports its own event
     * before acting, except the VIP and profile branches.
     */
    var clickListener: ClickListener = object : ClickListener() {
        override fun onViewClicked(v: View?) {
            val id: Int? = v?.getId()
            if (id == R.id.fl_live_end_back) {
                SpmReporter.reportEvent3(this@FLEndCallActivity, "flowers_live_009", "点击叉号的人数、次数")
                finish()
            } else if (id == R.id.fl_live_end_follow) {
                // Both branches report the same event, then act on the current followed value.
                // That value changes only when the request's callback runs, so a tap before then
                // repeats the same action.
                if (followed) {
                    SpmReporter.reportEvent3(this@FLEndCallActivity, "flowers_live_010", "点击喜欢人数、取消喜欢人数")
                    unfollow()
                } else {
                    SpmReporter.reportEvent3(this@FLEndCallActivity, "flowers_live_010", "点击喜欢人数、取消喜欢人数")
                    follow()
                }
            } else if (id == R.id.fl_live_end_continue) {
                SpmReporter.reportEvent3(this@FLEndCallActivity, "flowers_live_026", "通话结束继续匹配")
                // Only receivers registered with LocalBroadcastManager for this action in this
                // process get it. The screen closes right after sending.
                val endIntent: Intent? = Intent("com.fl.call.live.end.continue.match")
                LocalBroadcastManager.getInstance(this@FLEndCallActivity).sendBroadcast(endIntent!!)
                finish()
            } else if (id == R.id.end_calls_vip_service_layout) {
                // Opens the VIP page in the web browser route. The URL is built from the API base
                // URL, with the current short token and the current uid appended as query
                // parameters.
                CmdJump.createJumpFromCmd("LSDK_WebBrowser").putString("url", ApiClient.getBaseUrl() + "server-center/h5/wallet/vip.html" + "?token=" + MageTokenStore.getShortTokenObj().getToken() + "&uid=" + LiveUISDK.getInstance().getUserManager().getCurrentUid()).startActivity(this@FLEndCallActivity)
            } else if (id == R.id.fl_live_end_partner_avatar) {
                // The avatar and nickname branches do the same thing: each opens the partner's
                // user info page using the pusherUid extra.
                val pusherUid = IntentValueCompat.getString("pusherUid", intent)
                if (pusherUid != null) {
                    CmdJump.createJumpFromCmd("FSUserInfoActivity")
                            .putString("uid", pusherUid)
                            .startActivity(this@FLEndCallActivity)
                }
            } else if (id == R.id.fl_live_end_partner_nickname) {
                val pusherUid = IntentValueCompat.getString("pusherUid", intent)
                if (pusherUid != null) {
                    CmdJump.createJumpFromCmd("FSUserInfoActivity")
                            .putString("uid", pusherUid)
                            .startActivity(this@FLEndCallActivity)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_fl_live_call_end)
        initView()
        // The listeners are already attached, but an empty room id or partner uid closes the
        // screen before any request is sent.
        if (StringUtils.isEmptyOrNull(IntentValueCompat.getString("roomId", getIntent())) || StringUtils.isEmptyOrNull(IntentValueCompat.getString("pusherUid", getIntent()))) {
            finish()
            return
        }
        fillViewContent()
    }

    // 关注
    private fun follow() {
        // The button and the followed value flip only in the success callback, so a request that
        // never reports back leaves both unchanged.
        val pusherUid: String = IntentValueCompat.getString("pusherUid", intent)
        followApi.followUser(this, pusherUid, {
            setFollowState(true)
        })
    }

    // 取消关注
    private fun unfollow() {
        // Mirrors follow: the state becomes false only once the unfollow request reports back.
        val pusherUid: String = IntentValueCompat.getString("pusherUid", intent)
        followApi.unfollowUser(this, pusherUid, {
            setFollowState(false)
        })
    }
}
