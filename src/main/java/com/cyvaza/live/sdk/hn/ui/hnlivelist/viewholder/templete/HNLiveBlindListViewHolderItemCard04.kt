/*
 * Fills a list card from a DetailCardItem: the host's nickname and intro, the host's avatar, a row
 * of link-mic user avatars, and a badge for the room's live status. The template base class
 * supplies `data`, `fragment` and `itemContainer01`. Each setter re-casts `data` to
 * DetailCardItem. A tap on `itemContainer01` opens the room through LiveRoomEnterHelper, using the
 * hosting HNLiveBlindListFragment's `pageCode`.
 */
package com.cyvaza.live.sdk.hn.ui.hnlivelist.viewholder.templete

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import syvelio.framework.view.image.RoundedImageView
import syvelio.mage.utils.DensityUtils as DisplayUtil

import com.bumptech.glide.Glide
import com.cyvaza.live.sdk.hn.ui.R
import com.cyvaza.live.sdk.hn.ui.helper.LiveRoomEnterHelper
import com.cyvaza.live.sdk.hn.ui.hnlivelist.HNLiveBlindListFragment
import com.cyvaza.live.sdk.hn.ui.widget.HNLinkMicLinearLayout
import com.obnovan.libs.template.model.TemplateItem
import com.obnovan.libs.template.widget.LiveStatusMusicIndicatorAnimationLayout
import com.obnovan.libs.template.bean.DetailCardItem
import com.obnovan.libs.template.viewholder.ViewHolderTemplateItemCard04ForFragment

class HNLiveBlindListViewHolderItemCard04(fragment: Fragment, itemView: View) : ViewHolderTemplateItemCard04ForFragment<HNLiveBlindListFragment, TemplateItem>(fragment, itemView), View.OnClickListener {

    override fun setSkinScheme() {
        super.setSkinScheme()
    }

    override fun setItemCardView01(cardView: CardView?) {

    }

    override fun setItemTxt01(textView: TextView?) {
        // The cast throws ClassCastException if the bound item is not a DetailCardItem.
        val cardItem = data as DetailCardItem
        // user nickName
        if (textView != null) {
            textView.text = cardItem.pusher().nickname()
        }

    }

    override fun setItemTxt02(textView: TextView?) {
        val cardItem = data as DetailCardItem
        //  user sign
        if (textView != null) {
            textView.text = cardItem.pusher().intro()
        }

    }

    override fun setItemImg01(imageView: RoundedImageView?) {
        val cardItem = data as DetailCardItem
        // user headImg
        if (imageView != null) {
            // Glide.with(fragment) ties the load to the fragment's lifecycle, and dontAnimate
            // skips the fade-in on a rebind.
            Glide.with(fragment).load(cardItem.pusher().avatarUrl()).dontAnimate().into(imageView)
        }
    }

    override fun setItemImg02(imageView: ImageView?) {

    }

    override fun setItemContainer02(itemContainer: FrameLayout?) {
        val cardItem = data as DetailCardItem
        // The container is cleared first so that binding a reused holder again does not stack a
        // second avatar row.
        itemContainer?.removeAllViews()
        val linearLayout = HNLinkMicLinearLayout(itemContainer?.context)
        // 最多显示上麦的人数
        linearLayout.setLinkmicMax(2)
        val topUser = cardItem.topUser()
        // This reorders the item's own users list, so the change lasts across rebinds. A top user
        // with a non-empty avatar moves to the front: [A, B, T] becomes [T, A, B]. If T was not in
        // the list, it is still inserted, so [A, B] becomes [T, A, B].
        if (topUser != null) {
            if (!TextUtils.isEmpty(topUser.avatarUrl())) {
                cardItem.users().remove(topUser)
                cardItem.users().add(0, topUser)
            }
        }
        linearLayout.setData(cardItem.users())
        linearLayout.layoutDirection = View.LAYOUT_DIRECTION_RTL
        itemContainer?.addView(linearLayout)
    }

    override fun setItemContainer03(itemContainer03: FrameLayout?) {
        itemContainer03?.removeAllViews()
        val cardItem = data as DetailCardItem
        val liveInfo = cardItem.liveRoomInfo()
        val liveStatus = liveInfo.liveStatus()

        // Status 1 shows a fixed image tag of 79×26 dp, and status 0 shows the animated label. Any
        // other status leaves the container empty.
        if (liveStatus == 1) {
            val view = ImageView(itemContainer03?.context)
            // The view is added before its params are read, because a parentless view has no
            // layout params and addView assigns the container's defaults.
            itemContainer03?.addView(view)
            view.scaleType = ImageView.ScaleType.FIT_CENTER

            //调整 view 大小
            val lp = view.getLayoutParams()
            lp.height = DisplayUtil.dpToPx(view.context, 26f)
            lp.width = DisplayUtil.dpToPx(view.context, 79f)
            view.layoutParams = lp

            view.setImageResource(R.drawable.live_ui_hn_makefriend_private_tag)
        } else if (liveStatus == 0) {
            // Passing the parent with attachToRoot false gives the inflated view params from the
            // container without attaching it. addView attaches it below.
            val music = LayoutInflater.from(itemContainer03?.context).inflate(R.layout.live_ui_hn_status_animation_layout, itemContainer03, false) as LiveStatusMusicIndicatorAnimationLayout
            val txt = music.txtView
            // The trailing space is part of the fixed label text.
            txt.text = "交友中 "
            itemContainer03?.addView(music)
        }
    }

    override fun addClickAction() {
        // Only the first container opens the room; other views get no listener here.
        itemContainer01.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        val _fragment = fragment as HNLiveBlindListFragment

        val cardItem = data as DetailCardItem

        val helper = LiveRoomEnterHelper()
        if (cardItem != null) {
            // The host uid is turned into a String by concatenation. The last argument is the list
            // fragment's pageCode.
            helper.enterRoom(fragment, cardItem.liveRoomInfo().roomId(), cardItem.liveRoomInfo().liveStatus(), "" + cardItem.pusher().uid(),"", _fragment.pageCode)
        }

    }
}
