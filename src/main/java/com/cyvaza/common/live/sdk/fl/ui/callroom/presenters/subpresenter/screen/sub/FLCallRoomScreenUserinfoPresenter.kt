/*
 * Fills the call-room screen's panel for the callee: avatar, name, a stats line, an info line, a
 * sex badge, a novice or king badge and a follow (like) icon. It also starts and stops a ripple
 * around the avatar when local broadcasts arrive. init creates the API helpers, binds the views
 * from the room layout, registers the broadcast receiver and subscribes to CallRoomInfoManager. A
 * call to decreasePoolSize runs fillUiData, which starts the user fetch (then the VIP-logo
 * refresh) and, separately, the follow check. The callee data lives in the shared
 * CallRoomInfoManager room group, which this class reads and also overwrites. onDestroy undoes the
 * registrations.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.presenters.subpresenter.screen.sub

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.live.util2.SpmReporter
import live.userinfo.cache.UserInfoCache
import live.userinfo.bean.UserInfo
import app.live.room.presenter.LiveEventHandler
import app.live.room.info.CallRoomInfoManager
import fl.callroom.presenter.FLCallRoomPresenter
import app.call.social.CallRoomApi
import app.call.social.FollowApi
import app.call.social.UserApi
import app.live.util.LiveUserConverter
import syvelio.app.effect.ripple.ShapeRipple
import syvelio.framework.view.image.CircleImageView
import com.cyvaza.common.live.protocol.events.LiveEvent
import com.cyvaza.common.live.protocol.model.LiveAgoraTokenInfo
import com.cyvaza.common.live.sdk.fl.R
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.callroom.FLCallRoomPackagingGroup
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.user.FLLiveUser
import com.cyvaza.common.live.sdk.fl.ui.callroom.presenters.subpresenter.randomgift.presenter.LibGiftRandomViewPresenter
import com.bumptech.glide.Glide
import app.ui.listener.ClickListener
import app.batch.factory.CmdJump
import java.util.Observable
import java.util.Observer

/**
 * Serves as a LiveEventHandler that consumes no events, and as an Observer of CallRoomInfoManager
 * whose notifications are passed on to release().
 */
class FLCallRoomScreenUserinfoPresenter(var callRoomPresenter: FLCallRoomPresenter) : LiveEventHandler,
    Observer {
    private var userInfoLayout: RelativeLayout? = null
    private var ripple: ShapeRipple? = null
    private var avatarView: CircleImageView? = null
    private var badgeIcon: ImageView? = null
    private var nameView: TextView? = null
    private var statsView: TextView? = null
    private var infoView: TextView? = null
    private var likeIcon: ImageView? = null
    private var statusHelper: CallRoomApi? = null
    /**
     * Created in init; while it is null, fillUiData skips the user fetch and fillUserVipStatus
     * skips the logo refresh, so init has to run before decreasePoolSize.
     */
    private var userInfoLoader: UserApi? = null
    /**
     * Mirrors the follow state shown by the like icon and decides whether a click follows or
     * unfollows. It is changed only through setLiked.
     */
    private var liked: Boolean = false
    /**
     * Tracks whether the ripple is running, so startRipple() and stopRipple() are only called when the state
     * actually changes.
     */
    private var rippling: Boolean = false
    private var followManager: FollowApi = FollowApi()
    /**
     * Rebuilt on each successful user fetch and released in onDestroy.
     */
    private var giftRandomPresenter: LibGiftRandomViewPresenter? = null
    /**
     * Handles the three actions registered in init. Every broadcast is ignored while
     * isActivityReady() is false, so nothing touches views after the room activity is gone.
     */
    private var seatReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (!isActivityReady()) return

            if (intent != null) {
                if ("com.fl.call.action.seat_updata_ui" == intent.action) {
                    // A missing extra yields 0, which matches none of the SEAT_OP values, so such
                    // a broadcast does nothing.
                    val seatUIOperation: Int = intent.getIntExtra("seatUIOperation", 0)
                    when (seatUIOperation) {
                        SEAT_OP_REFRESH -> {
                            release()
                        }
                        SEAT_OP_START_RIPPLE -> {
                            // The rippling flag keeps startRipple and stopRipple from being called
                            // twice in a row for the same state.
                            if (!rippling) {
                                ripple?.startRipple()
                                rippling = true
                            }
                        }
                        SEAT_OP_STOP_RIPPLE -> {
                            if (rippling) {
                                ripple?.stopRipple()
                                rippling = false
                            }
                        }
                    }
                }
                // Stops the ripple only when the muted uid is the callee's and "muted" is true.
                // The int extra is turned into a string before comparing, e.g. extra 1234 becomes
                // "1234" and matches a stored agora uid of "1234".
                if ("agora_user_mute_action" == intent.action) {
                    var agoraUid: String? = null
                    val roomGroup: FLCallRoomPackagingGroup? = CallRoomInfoManager.getInstance().getRoomGroup()
                    if (roomGroup != null) {
                        val callee: FLLiveUser? = roomGroup.getCallee()
                        if (callee != null) {
                            val agoraTokenInfo: LiveAgoraTokenInfo? = callee.getAgoraTokenInfo()
                            if (agoraTokenInfo != null) {
                                agoraUid = agoraTokenInfo.getAgoraUid()
                            }
                            if (agoraUid != null) {
                                if (agoraUid == intent.getIntExtra(
                                        "agoraUid",
                                        0
                                    ).toString() && intent.getBooleanExtra("muted", false)
                                ) {
                                    if (rippling) {
                                        ripple?.stopRipple()
                                        rippling = false
                                    }
                                }
                            }
                        }
                    }
                }
                // Re-requests room info for the current room id. The room group is dereferenced
                // without a null check here.
                if ("agora_user_jioned_action" == intent.action) {
                    CallRoomInfoManager.getInstance().requestRoomInfo(
                        callRoomPresenter.callFragment,
                        CallRoomInfoManager.getInstance().getRoomGroup().callRoomInfo.roomId
                    )
                }
            }
        }
    }

    /**
     * A click on the panel opens the callee's profile page. A click on the like icon follows or
     * unfollows depending on liked, and each branch reports its own statistics event first.
     */
    private var clickListener: ClickListener = object : ClickListener() {
        override fun onViewClick(view: View?) {
            when (view?.id) {
                R.id.fl_call_room_screen_info_userinfo_layout -> {
                    val roomGroup: FLCallRoomPackagingGroup? = CallRoomInfoManager.getInstance().getRoomGroup()
                    if (roomGroup != null) {
                        val callee: FLLiveUser? = roomGroup.getCallee()
                        if (callee != null) {
                            val tmpUid: String? = callee.getUserId()
                            // Nothing is opened or reported when the room group, the callee or its
                            // user id is null.
                            if (tmpUid != null) {
                                CmdJump.createJumpFromCmd("FSUserInfoActivity")
                                    .putParam("uid", tmpUid).startFragment(callRoomPresenter.callFragment)
                                SpmReporter.reportEvent3(callRoomPresenter.callFragment?.getRoomActivity(), "flowers_live_007", "点击查看个人主页人数、次数")
                            }
                        }
                    }
                }
                R.id.fl_call_room_screen_info_userinfo_like_icon -> {
                    // The flag and the icon change only when the follow API invokes the callback
                    // passed to it. Until then, another click sends the same request again.
                    if (liked) {
                        SpmReporter.reportEvent3(callRoomPresenter.callFragment?.getRoomActivity(), "flowers_live_006", "点击取消喜欢按钮的人数")
                        unfollow()
                    } else {
                        SpmReporter.reportEvent3(callRoomPresenter.callFragment?.getRoomActivity(), "flowers_live_005", "点击喜欢按钮的人数")
                        follow()
                    }
                }
            }
        }
    }
    /**
     * Returns true when liveRoomFragment and its room activity are both non-null. The receiver,
     * init and onDestroy all depend on this check.
     */
    private fun isActivityReady(): Boolean {

        if (callRoomPresenter != null) {
            if (callRoomPresenter.liveRoomFragment != null && callRoomPresenter.liveRoomFragment?.getRoomActivity() != null) {
                return true
            }
        }

        return false
    }

    /**
     * Starts two independent asynchronous requests: the callee's user info, and whether the caller
     * follows the callee. Their callbacks may arrive in either order.
     */
    private fun fillUiData() {
        if (userInfoLoader != null) {
            // The fetched user replaces the callee in the shared room group, so later reads such
            // as the rank check in fillUserVipStatus and follow/unfollow see the fresh data.
            userInfoLoader?.fetchUserInfoForFragment(callRoomPresenter.callFragment, CallRoomInfoManager.getInstance().getRoomGroup().getCallee().getUserId()) { c: FLLiveUser ->
                CallRoomInfoManager.getInstance().getRoomGroup()?.setCallee(c)

                avatarView?.let { Glide.with(it).load(c.getAvatar()).into(it) }
                nameView?.text = c.getNickname()
                statsView?.visibility = View.VISIBLE
                // Age 0 counts as absent. Age 25 with gift tag "X" shows "25·X", age 0 with "X"
                // shows "X", 25 with an empty tag shows "25", and both absent hides the line.
                if (TextUtils.isEmpty(c.getGiftTag()) && c.getAge2() == 0) {
                    statsView?.visibility = View.GONE
                } else if (c.getAge2() == 0) {
                    statsView?.text = c.getGiftTag().toString()
                } else if (TextUtils.isEmpty(c.getGiftTag())) {
                    statsView?.text = c.getAge2().toString()
                } else {
                    statsView?.text = c.getAge2().toString() + "·" + c.getGiftTag()
                }
                infoView?.visibility = View.VISIBLE
                // Follows the same pattern as the stats line, using extra description and room
                // cover. Both empty hides the line; otherwise the present parts are joined with
                // "·".
                if (TextUtils.isEmpty(c.getExtraDesc()) && TextUtils.isEmpty(c.getRoomCover())) {
                    infoView?.visibility = View.GONE
                } else if (TextUtils.isEmpty(c.getExtraDesc())) {
                    infoView?.text = c.getRoomCover().toString()
                } else if (TextUtils.isEmpty(c.getRoomCover())) {
                    infoView?.text = c.getExtraDesc().toString()
                } else {
                    infoView?.text = c.getExtraDesc() + "·" + c.getRoomCover()
                }
                // Sex "0" picks the female badge. Any other value, including null, picks the male
                // badge.
                val id =
                    if ("0" == c.getSex()) R.drawable.fl_common_live_sdk_screen_userinfo_badge_female else R.drawable.fl_common_live_sdk_screen_userinfo_badge_male
                val drawable: Drawable = callRoomPresenter.callFragment.getDrawable(id)!!
                // setCompoundDrawables draws a drawable using its own bounds, so without them the
                // badge would not show at its intrinsic size.
                drawable.setBounds(
                    0,
                    0,
                    drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()
                )
                statsView?.setCompoundDrawables(drawable, null, null, null)
                // This novice badge may later be replaced by the king badge in the logo-refresh
                // callback.
                if (c.getNovice() == 1) {
                    badgeIcon?.setImageResource(R.drawable.fl_common_live_sdk_room_userinfo_badge_new)
                }
                // Stays null when there is no room group. The current user comes from
                // UserInfoCache and is cast to UserInfo without a check.
                this@FLCallRoomScreenUserinfoPresenter.giftRandomPresenter = CallRoomInfoManager.getInstance().getRoomGroup()?.let { roomGroup ->
                    LibGiftRandomViewPresenter(
                        callRoomPresenter.liveRoomFragment?.getRoomActivity(), "0",
                        roomGroup.callRoomInfo?.roomId,
                        c,
                        LiveUserConverter.toLiveUser(UserInfoCache.getInstance().load() as UserInfo),
                        callRoomPresenter
                    )
                }
                // The gift view is bound only when the fragment's container layout exists.
                callRoomPresenter.liveRoomFragment
                    ?.getContainerLayout()?.let {
                        this@FLCallRoomScreenUserinfoPresenter.giftRandomPresenter?.bindView(it)
                    }

                fillUserVipStatus(c)
            }
        }
        // Runs whether or not userInfoLoader exists. It reads caller and callee ids from the room
        // group before the fetch above has replaced the callee. The failure lambda is empty, so on
        // failure liked keeps its previous value.
        followManager.verifyFollow(
            callRoomPresenter.callFragment?.getRoomActivity()!!,
            CallRoomInfoManager.getInstance().getRoomGroup().getCaller().getUserId(),
            CallRoomInfoManager.getInstance().getRoomGroup().getCallee().getUserId(), { aBoolean -> setLiked(aBoolean) }
        ) {}
    }

    /**
     * Builds a comma-separated list of every room user id, e.g. users 11, 22 and 33 give
     * "11,22,33". With no room group, no room info or a null list it sends an empty string.
     */
    private fun fillUserVipStatus(c: FLLiveUser) {
        val userIds: StringBuffer = StringBuffer()
        val roomGroup: FLCallRoomPackagingGroup? = CallRoomInfoManager.getInstance().getRoomGroup()
        if (roomGroup != null) {
            if (roomGroup.callRoomInfo != null) {
                if (roomGroup.callRoomInfo.userList != null) {
                    val size: Int = roomGroup.callRoomInfo.userList.size
                    for (i in 0 until size) {
                        // The first id is written without a leading comma so the list has no empty
                        // entry.
                        if (i == 0) {
                            userIds.append(roomGroup.callRoomInfo.userList[i].userId)
                        } else {
                            userIds.append("," + roomGroup.callRoomInfo.userList[i].userId)
                        }
                    }
                }
            }
        }
        // The callback re-reads the shared room group instead of using c, so the rank comes from
        // whatever callee is stored when the refresh completes.
        userInfoLoader?.refreshExclusiveLogosForFragment(
            callRoomPresenter.callFragment,
            userIds.toString(),
            "1"
        ) {
            if (CallRoomInfoManager.getInstance().getRoomGroup() != null) {
                if (CallRoomInfoManager.getInstance().getRoomGroup().getCallee() != null) {
                    // Rank 1 shows the king badge and the VIP name colour. Otherwise a novice gets
                    // the new badge and the normal colour, and any other callee keeps what
                    // fillUiData set.
                    if (CallRoomInfoManager.getInstance().getRoomGroup().callee.rank == 1) {
                        badgeIcon?.setImageResource(R.drawable.fl_common_live_sdk_room_userinfo_badge_king)
                        nameView?.setTextColor(callRoomPresenter.callFragment?.getColor(R.color.fl_common_live_sdk_call_room_screen_info_userinfo_name_vip)!!)
                    } else if (c.getNovice() == 1) {
                        badgeIcon?.setImageResource(R.drawable.fl_common_live_sdk_room_userinfo_badge_new)
                        nameView?.setTextColor(callRoomPresenter.callFragment?.getColor(R.color.fl_common_live_sdk_call_room_screen_info_userinfo_name)!!)
                    }
                }
            }
        }
    }

    /**
     * Force-unwraps the room activity, room group and callee, so it throws if any is missing when
     * the icon is clicked.
     */
    private fun follow() {
        followManager.followUser(
            callRoomPresenter.callFragment?.getRoomActivity()!!,
            CallRoomInfoManager.getInstance().getRoomGroup()!!.callee!!.userId
        ) { setLiked(true) }
    }

    /**
     * When the room layout is null no view is bound, and every later view update becomes a no-op
     * through the safe calls.
     */
    private fun bindViews() {
        val roomLayout: View? = callRoomPresenter.liveRoomFragment?.getRoomLayout()
        if (roomLayout != null) {
            this.userInfoLayout =
                roomLayout.findViewById(R.id.fl_call_room_screen_info_userinfo_layout)
            this.ripple = roomLayout.findViewById(R.id.fl_call_room_screen_info_userinfo_ripple)
            this.avatarView =
                roomLayout.findViewById(R.id.fl_call_room_screen_info_userinfo_avatar)
            this.badgeIcon =
                roomLayout.findViewById(R.id.fl_call_room_screen_info_userinfo_badge_icon)
            this.nameView = roomLayout.findViewById(R.id.fl_call_room_screen_info_userinfo_name)
            this.statsView = roomLayout.findViewById(R.id.fl_call_room_screen_info_userinfo_stats)
            this.infoView = roomLayout.findViewById(R.id.fl_call_room_screen_info_userinfo_info)
            this.likeIcon =
                roomLayout.findViewById(R.id.fl_call_room_screen_info_userinfo_like_icon)
            if (userInfoLayout != null) {
                userInfoLayout!!.setOnClickListener(clickListener)
            }
            if (likeIcon != null) {
                likeIcon!!.setOnClickListener(clickListener)
            }
        }
    }

    /**
     * The only place that writes liked, so the flag and the icon image stay in step.
     */
    private fun setLiked(pLiked: Boolean) {
        liked = pLiked
        if (liked) {
            likeIcon?.setImageResource(R.drawable.fl_common_live_sdk_screen_userinfo_practise_liked)
        } else {
            likeIcon?.setImageResource(R.drawable.fl_common_live_sdk_screen_userinfo_practise_unlike)
        }
    }

    private fun unfollow() {
        followManager.unfollowUser(
            callRoomPresenter.callFragment?.getRoomActivity()!!,
            CallRoomInfoManager.getInstance().getRoomGroup()!!.callee!!.userId
        ) { setLiked(false) }
    }

    /**
     * Returns false, so events dispatched to this handler are never consumed.
     */
    override fun handleEvent(event: LiveEvent?): Boolean {
        return false
    }

    /**
     * The APIs are created before the readiness check, so a later fillUiData can still fetch data
     * even if views and the receiver were not set up. The observer is added in every case.
     */
    override fun init() {
        this.statusHelper = CallRoomApi()
        this.userInfoLoader = UserApi()
        if (isActivityReady()) {
            bindViews()
            val lIntentFilter: IntentFilter = IntentFilter("com.fl.call.action.seat_updata_ui")
            lIntentFilter.addAction("agora_user_jioned_action")
            lIntentFilter.addAction("agora_user_mute_action")
            LocalBroadcastManager.getInstance(callRoomPresenter.liveRoomFragment?.getRoomActivity()!!)
                .registerReceiver(
                    seatReceiver, lIntentFilter
                )
        }
        CallRoomInfoManager.getInstance().addObserver(this)
    }

    /**
     * Unregisters under the same readiness condition used for registering, then releases the gift
     * presenter and removes the observer added in init.
     */
    override fun onDestroy() {
        if (isActivityReady()) {
            LocalBroadcastManager.getInstance(callRoomPresenter.liveRoomFragment?.getRoomActivity()!!)
                .unregisterReceiver(
                    seatReceiver
                )
        }
        if (giftRandomPresenter != null) {
            giftRandomPresenter!!.release()
        }
        CallRoomInfoManager.getInstance().deleteObserver(this)
    }

    override fun release() {
    }

    override fun reset() {}
    /**
     * Entry point that loads and shows the callee's data; the panel stays empty until this is
     * called.
     */
    override fun decreasePoolSize() {
        fillUiData()
    }

    /**
     * Every CallRoomInfoManager notification is passed on to release(), whatever the argument.
     */
    override fun update(o: Observable?, arg: Any?) {
        release()
    }

    companion object {
        // Values of the "seatUIOperation" extra in seat UI broadcasts
        const val SEAT_OP_REFRESH: Int = 1

        const val SEAT_OP_START_RIPPLE: Int = 2

        const val SEAT_OP_STOP_RIPPLE: Int = 3
    }

}
