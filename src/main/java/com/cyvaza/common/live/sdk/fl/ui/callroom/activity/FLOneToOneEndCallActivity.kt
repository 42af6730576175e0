/*
 * Shows the summary screen after a one-to-one call ends, for the other party identified by the
 * intent's pusherUid. onCreate reads roomId and pusherUid, closes the screen at once if either is
 * missing, then wires the click handler and starts several independent requests. Each callback
 * fills its own part of the layout as it returns: call length, the two scores, profile details,
 * nickname colour and follow state. The `following` flag is set only through updateFollowButton,
 * which both the initial follow check and the follow/unfollow callbacks call. The click handler
 * reads that flag to choose between following and unfollowing.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import syvelio.framework.view.image.CircleImageView

import com.bumptech.glide.Glide
import com.cyvaza.common.live.sdk.base.ui.framework.activity.BaseActivity
import com.cyvaza.common.live.sdk.fl.R
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.callroom.FLCallRoomPackagingGroup

import app.call.social.CallRoomApi
import app.call.social.FollowApi
import app.call.social.UserApi
import app.batch.factory.CmdJump
import lib.common.intent.IntentValueCompat
import app.live.util2.SpmReporter
import live.ui.LiveUiSdk as LiveUISDK
import app.live.sdk.ui.kit.fl.callroom.request.loader.CallRoomDataLoader
import app.ui.listener.ClickListener
import org.apache.commons.lang3.time.DurationFormatUtils


import org.json.JSONObject

class FLOneToOneEndCallActivity : BaseActivity() {

    // The views of fslive_activity_one_oone_end_call, looked up by id (they were Kotlin synthetic properties).
    private val iv_head: CircleImageView get() = findViewById(R.id.iv_head)!!
    /**
     * Like iv_head above, each getter runs findViewById again on every access, and the !! throws
     * if the layout lacks the id, so the ?. calls below never receive null.
     */
    private val room_time: TextView get() = findViewById(R.id.room_time)!!
    private val tv_follow: TextView get() = findViewById(R.id.tv_follow)!!
    private val tv_nick_name: TextView get() = findViewById(R.id.tv_nick_name)!!
    private val tv_age: TextView get() = findViewById(R.id.tv_age)!!
    private val tv_worker_army: TextView get() = findViewById(R.id.tv_worker_army)!!
    private val tv_giveHostScoreNum: TextView get() = findViewById(R.id.tv_giveHostScoreNum)!!
    private val tv_gaveHostScoreNum: TextView get() = findViewById(R.id.tv_gaveHostScoreNum)!!

    /**
     * 拉取到的房间信息
     */
    var roomInfo: FLCallRoomPackagingGroup? = null

    private var userRepository = UserApi()
    private var relationManager = FollowApi()
    /**
     * roomId and pusherUid are read only by the empty check in onCreate; the requests read the ids
     * from the intent again.
     */
    private var roomId: String? = null
    private var pusherUid: String? = null
    /**
     * Mirrors what the follow button shows; stays false until a follow check or a follow/unfollow
     * request succeeds.
     */
    private var following: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fslive_activity_one_oone_end_call)

        roomId = IntentValueCompat.getString("roomId", intent)
        pusherUid = IntentValueCompat.getString("pusherUid", intent)

        // Both ids are needed by every request below, so the screen closes without laying out any
        // content.
        if (roomId.isNullOrEmpty() || pusherUid.isNullOrEmpty()) {
            finish()
            return
        }

        initView()
        fillViewContent()
    }

    private fun initView() {

        findViewById<ImageView>(R.id.iv_close).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_follow).setOnClickListener(clickListener)
        findViewById<CircleImageView>(R.id.iv_head).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_nick_name).setOnClickListener(clickListener)
    }

    /**
     * 拉取房间信息，用户信息，关注状态等
     */
    private fun fillViewContent() {
        // The requests below run independently, so their callbacks can fill the views in any
        // order.
        val callRoomApi = CallRoomApi()

        //拉取房间内容用来取通话时长
        callRoomApi.fetchRoomInfo(this, IntentValueCompat.getString("roomId", intent), object : CallRoomDataLoader() {
            override fun onRoomInfo(data: FLCallRoomPackagingGroup?, originalData: JSONObject?) {
                this@FLOneToOneEndCallActivity.roomInfo = data

                // If the room data or its nested call info is null, the time text keeps its layout
                // default.
                val callRoomInfo = data?.callRoomInfo ?: return
                val callInfo = callRoomInfo.callInfo ?: return
                // Calls under one hour drop the hour field: 754000 ms gives "12:34", while 3900000
                // ms gives "01:05:00".
                room_time?.text = DurationFormatUtils.formatDuration(callInfo.renewTime, if (callInfo.renewTime < 60 * 60 * 1000) "mm:ss" else "HH:mm:ss")

            }

        })

        //拉取结束页的分数
        callRoomApi.fetchEndScoreDetail(this, IntentValueCompat.getString("roomId", intent), { data ->
            tv_giveHostScoreNum?.setText(data.partnerScore.toString())
            tv_gaveHostScoreNum?.setText(data.userScore.toString())
        })

        //加载用户头像昵称信息
        userRepository.fetchUserInfo(this, IntentValueCompat.getString("pusherUid", intent)) { user ->
            iv_head?.let {
                Glide.with(it).load(user.avatar).into(it)
            }

            tv_nick_name?.let {
                it.text = user.nickname
            }

            // Visibility is reset first, so the hidden case below is the only one that leaves it
            // GONE.
            tv_age?.visibility = View.VISIBLE
            // Picks the age line from whichever parts are present: age 25 with city "X" gives
            // "25·X"; age 0 with city "X" gives "X"; age 0 with no city hides the view.
            when {
                TextUtils.isEmpty(user.city) && user.age == 0 -> tv_age?.visibility = View.GONE
                user.age == 0 -> tv_age?.text = user.city
                TextUtils.isEmpty(user.city) -> tv_age?.text = user.age.toString()
                else -> tv_age?.text = "${user.age}·${user.city}"
            }

            tv_worker_army?.visibility = View.VISIBLE
            // Same rule as the age line: both descriptions are joined with "·", one alone is shown
            // by itself, and neither hides the view.
            when {
                TextUtils.isEmpty(user.extraDesc) && TextUtils.isEmpty(user.subDesc) -> {
                    tv_worker_army?.visibility = View.GONE
                }
                TextUtils.isEmpty(user.extraDesc) -> tv_worker_army?.text = user.subDesc
                TextUtils.isEmpty(user.subDesc) -> tv_worker_army?.text = user.extraDesc
                else -> tv_worker_army?.text = "${user.extraDesc}·${user.subDesc}"
            }

            val top: Drawable
            // Only the string "0" selects the boy icon; any other value, null included, selects
            // the girl icon.
            if ("0" == user.sex) {//性别
                top = getDrawableRes(R.drawable.fs_live_item_boy_icon_top)
            } else {
                top = getDrawableRes(R.drawable.fs_live_item_girl_icon_top)
            }
            // setCompoundDrawables draws a drawable using its own bounds, so without this the icon
            // would not show.
            top.setBounds(0, 0, top.minimumWidth, top.minimumHeight)
            tv_age?.setCompoundDrawables(top, null, null, null)
        }

        //更新主播昵称颜色
        userRepository.fetchExclusiveLogosForActivity(this, IntentValueCompat.getString("pusherUid", intent), "1") { uid, anchorLogin, mobileLogin ->
            if (mobileLogin == 1 && anchorLogin == 1) {//专属头标
                tv_nick_name.setTextColor(getColorRes(R.color.fs_black_colorPrimary_1))
            } else {
                tv_nick_name.setTextColor(getColorRes(R.color.fs_white_colorSecondary_1_a8b4c7))
            }

        }

        // The failure callback is empty, so on error the button keeps its layout style and
        // `following` stays false.
        relationManager.verifyFollow(this, LiveUISDK.getInstance().userManager.currentUid, IntentValueCompat.getString("pusherUid", intent),
                { followed ->
                    updateFollowButton(followed)
                },
                {
                })

        // Both callbacks are empty, so the outcome of this request does not change the screen.
        userRepository?.claimIntimacyValue(this, IntentValueCompat.getString("roomId", intent), {

        }, {

        })
    }

    /**
     * 更新关注按钮效果，status true 为关注，false 为未关注
     */
    private fun updateFollowButton(status: Boolean) {
        // Stored before the view update so the next click on the button sends the opposite
        // request.
        following = status
        tv_follow?.let {
            if (status) {
                it.setTextColor(getColorRes(R.color.fs_colorBaseDark_font_white))
                it.setBackgroundResource(R.drawable.fsui_bg_000000_35_corner_13)
            } else {
                it.setTextColor(getColorRes(R.color.fs_colorPrimary_ffdb47))
                it.setBackgroundResource(R.drawable.fsui_bg_ffdb47_corner_13)
            }

            // Same bounds requirement as the sex icon, here choosing the followed or unfollowed
            // icon.
            val top: Drawable
            if (status) {
                top = getDrawableRes(R.drawable.fs_live_item_followed_icon_top)
            } else {
                top = getDrawableRes(R.drawable.fs_live_item_unfollow_icon_top)
            }
            top.setBounds(0, 0, top.minimumWidth, top.minimumHeight)
            it.setCompoundDrawables(top, null, null, null)

        }
    }

    private fun follow() {
        // The button and flag change only in the success callback; no failure callback is passed.
        relationManager.followUser(this, IntentValueCompat.getString("pusherUid", intent), {
            updateFollowButton(true)
        })
    }

    private fun unfollow() {
        relationManager.unfollowUser(this, IntentValueCompat.getString("pusherUid", intent), {
            updateFollowButton(false)
        })
    }

    private var clickListener: ClickListener = object : ClickListener() {
        override fun onViewClick(v: View?) {

            // A null view gives a null id, which matches no branch, so the click is ignored.
            when (v?.id) {
            // 关闭页面
                R.id.iv_close -> {
                    SpmReporter.reportEvent3(this@FLOneToOneEndCallActivity, "flowers_live_009", "点击叉号的人数、次数")
                    finish()
                }
                // Both branches report the same event id before sending the request that matches
                // the current flag.
                R.id.tv_follow -> {
                    if (following) {
                        SpmReporter.reportEvent3(this@FLOneToOneEndCallActivity, "flowers_live_010", "点击喜欢人数、取消喜欢人数")
                        unfollow()
                    } else {
                        SpmReporter.reportEvent3(this@FLOneToOneEndCallActivity, "flowers_live_010", "点击喜欢人数、取消喜欢人数")
                        follow()
                    }
                }
                R.id.iv_head -> {
                    //查看主播资料
                    val info = IntentValueCompat.getString("pusherUid", intent)
                    // onCreate already required pusherUid to be non-empty, so this guard only
                    // protects against a null read here.
                    if (info != null) {
                        CmdJump.createJumpFromCmd("FSUserInfoActivity").put("uid", info).start(this@FLOneToOneEndCallActivity)
                    }
                }
                // Opens the same profile page as tapping the avatar.
                R.id.tv_nick_name -> {
                    //查看主播资料
                    val info = IntentValueCompat.getString("pusherUid", intent)
                    if (info != null) {
                        CmdJump.createJumpFromCmd("FSUserInfoActivity").put("uid", info).start(this@FLOneToOneEndCallActivity)
                    }
                }
            }
        }
    }

}
