/*
 * Fills a video-style list card from a VideoCardItem: the music indicator colour from the current
 * skin, the followed/recommended label, the host nickname, the room title, the online count, a hot
 * icon and the host avatars. Every click hook makes the same LiveRoomEnterHelper.enterRoom call
 * with the room id, live status, host uid and the orderSource of the hosting
 * HNLiveCommendListFragment. These hooks cast `fragment` each time, so a host of any other type
 * fails with ClassCastException on tap. The setters read `data` directly as VideoCardItem.
 */
package com.cyvaza.live.sdk.hn.ui.hnlivelist.viewholder.templete

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import syvelio.app.base.skin.AppSkinManager
import syvelio.app.effect.indicator.music.MusicIndicator
import syvelio.framework.view.image.CircleImageView
import syvelio.framework.view.image.RoundedImageView

import com.bumptech.glide.Glide
import com.cyvaza.live.sdk.hn.ui.R
import com.cyvaza.live.sdk.hn.ui.helper.LiveRoomEnterHelper
import com.cyvaza.live.sdk.hn.ui.framework.list.HNLiveCommendListFragment
import com.obnovan.libs.template.bean.VideoCardItem
import com.obnovan.libs.template.viewholder.ViewHolderTemplateItemCard05ForFragment

class HNLiveBlindListViewHolderItemCard05(fragment: Fragment, itemView: View) : ViewHolderTemplateItemCard05ForFragment<HNLiveCommendListFragment, VideoCardItem>(fragment, itemView)  {

    override fun setmItemMusicIndicator01(mItemMusicIndicator01: MusicIndicator?) {
        // With no current skin scheme, the indicator keeps whatever bar colour it already has.
        val skin = AppSkinManager.getInstance().currentScheme()
        if(skin != null)
            mItemMusicIndicator01?.setBarColor(skin.mainColor())
    }

    override fun clickCircleimage01()
    {
        // The final argument is orderSource from HNLiveCommendListFragment, not a page code. The
        // uid becomes a String through concatenation.
        LiveRoomEnterHelper().enterRoom(fragment, data.liveRoomInfo().roomId(), data.liveRoomInfo().liveStatus(),""+ data.pusher().uid(),"",(fragment as HNLiveCommendListFragment).orderSource)
    }
    override fun clickContainer01()
    {
        LiveRoomEnterHelper().enterRoom(fragment, data.liveRoomInfo().roomId(), data.liveRoomInfo().liveStatus(),""+ data.pusher().uid(),"",(fragment as HNLiveCommendListFragment).orderSource)
    }

    override fun clickTxt01() {
        LiveRoomEnterHelper().enterRoom(fragment, data.liveRoomInfo().roomId(), data.liveRoomInfo().liveStatus(),""+ data.pusher().uid(),"",(fragment as HNLiveCommendListFragment).orderSource)
    }

    /**
     * isFollowed为true时显示:有reason则为"您关注的"
     * 反之,则为"精彩推荐"
     * isFollowed为false时隐藏
     */
    override fun setmItemTxt01(mItemTxt01: TextView?) {
        // The label text depends only on whether reason is non-empty. A null reason and an empty
        // reason both fall to the second label.
        if (data.isFollowed) {
            mItemTxt01?.visibility = View.VISIBLE
            if (data.reason() != null && data.reason().length > 0) {
                mItemTxt01?.text = "您关注的"
            } else {
                mItemTxt01?.text = "精彩推荐"
            }
        }else{
            // GONE also clears a label left visible by an earlier bind of this reused holder.
            mItemTxt01?.visibility = View.GONE
        }
    }

    override fun clickTxt02() {
        LiveRoomEnterHelper().enterRoom(fragment, data.liveRoomInfo().roomId(), data.liveRoomInfo().liveStatus(),""+ data.pusher().uid(),"",(fragment as HNLiveCommendListFragment).orderSource)
    }

    /**
     * 主播昵称
     */
    override fun setmItemTxt02(mItemTxt02: TextView?) {
        // The nickname view is made visible again on every bind.
        mItemTxt02?.visibility = View.VISIBLE
        mItemTxt02?.text = data.pusher().nickname()
    }

    override fun clickTxt03() {
        LiveRoomEnterHelper().enterRoom(fragment, data.liveRoomInfo().roomId(), data.liveRoomInfo().liveStatus(),""+ data.pusher().uid(),"",(fragment as HNLiveCommendListFragment).orderSource)
    }

    /**
     * 房间标题
     */
    override fun setmItemTxt03(mItemTxt03: TextView?) {
        mItemTxt03?.visibility = View.VISIBLE
        mItemTxt03?.text = data.liveRoomInfo().title()
    }

    override fun clickTxt04() {
        LiveRoomEnterHelper().enterRoom(fragment, data.liveRoomInfo().roomId(), data.liveRoomInfo().liveStatus(),""+ data.pusher().uid(),"",(fragment as HNLiveCommendListFragment).orderSource)
    }

    /**
     * 在线人数
     */
    override fun setmItemTxt04(mItemTxt04: TextView?) {
        mItemTxt04?.visibility = View.VISIBLE
        // Concatenating with an empty string makes the count text. Passing the Int to setText
        // would be read as a string resource id.
        mItemTxt04?.text = "" + data.liveRoomInfo().onlineCount()
    }

    override fun clickImg01() {
        LiveRoomEnterHelper().enterRoom(fragment, data.liveRoomInfo().roomId(), data.liveRoomInfo().liveStatus(),""+ data.pusher().uid(),"",(fragment as HNLiveCommendListFragment).orderSource)
    }

    /**
     * 如果是"爆",则显示,反之,则不显示
     */
    override fun setmItemImg01(mItemImg01: ImageView?) {
        // The else branch hides the icon so that a reused holder does not keep the hot marker from
        // a previous room.
        if (data.liveRoomInfo().isHot) {
            mItemImg01?.visibility = View.VISIBLE
            mItemImg01?.setImageResource(R.drawable.live_ui_hn_room_hot_icon)
        } else {
            mItemImg01?.visibility = View.GONE
        }
    }

    override fun clickRoundimage01() {
        LiveRoomEnterHelper().enterRoom(fragment, data.liveRoomInfo().roomId(), data.liveRoomInfo().liveStatus(),""+ data.pusher().uid(),"",(fragment as HNLiveCommendListFragment).orderSource)
    }

    override fun setmItemCircleImg01(mItemCircleImg01: CircleImageView?) {
        // Only gender "m" gets the male fallback image on a load error. Any other value, including
        // null, gets the female one.
        if ("m" == data.pusher().gender()) {
            Glide.with(fragment).load(data.pusher().avatarUrl())
                    .dontAnimate().error(R.drawable.hn_live_normal_man_icon).into(mItemCircleImg01!!)
        } else {
            Glide.with(fragment).load(data.pusher().avatarUrl()).dontAnimate().error(R.drawable.hn_live_normal_female_icon).into(mItemCircleImg01!!)
        }
    }

    override fun setmItemRoundedImg01(mItemRoundedImg01: RoundedImageView?) {
        // This load has no error image, so a failed load leaves the view without an avatar from
        // this call.
        Glide.with(fragment).load(data.pusher().avatarUrl())
                .dontAnimate().into(mItemRoundedImg01!!)
    }

    /**
     * Same room-entry call as every other click hook in this class.
     */
    override fun clickContainer03() {
        LiveRoomEnterHelper().enterRoom(fragment, data.liveRoomInfo().roomId(), data.liveRoomInfo().liveStatus(),""+ data.pusher().uid(),"",(fragment as HNLiveCommendListFragment).orderSource)
    }

    /**
     * Same room-entry call, again taking orderSource from the cast host fragment.
     */
    override fun clickContainer02() {
        LiveRoomEnterHelper().enterRoom(fragment, data.liveRoomInfo().roomId(), data.liveRoomInfo().liveStatus(),""+ data.pusher().uid(),"",(fragment as HNLiveCommendListFragment).orderSource)
    }

}
