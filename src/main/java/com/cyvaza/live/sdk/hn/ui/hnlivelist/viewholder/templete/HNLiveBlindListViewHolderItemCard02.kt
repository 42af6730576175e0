/*
 * Binds one card of the horizontal gallery. The card is sized to 35% of the screen width and
 * spaced by margins that leave extra room after the last card. It is filled with an avatar strip,
 * a clipped nickname and the pusher's avatar image, and tapping it opens the live room through
 * LiveRoomEnterHelper. Each setter reads the bound data as a CFSLiveItemCard02Entity, so the item
 * must be of that type.
 */
package com.cyvaza.live.sdk.hn.ui.hnlivelist.viewholder.templete

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import syvelio.framework.view.image.RoundedImageView
import syvelio.mage.utils.DensityUtils
import com.bumptech.glide.Glide
import com.cyvaza.live.sdk.base.ui.utils.TextClipper
import com.cyvaza.live.sdk.hn.ui.helper.LiveRoomEnterHelper
import com.cyvaza.live.sdk.hn.ui.hnlivelist.HNLiveBlindListFragment
import com.cyvaza.live.sdk.hn.ui.widget.HNLinkMicLinearLayout
import com.obnovan.libs.template.model.TemplateItem
import com.obnovan.libs.template.bean.CFSLiveItemCard02Entity
import com.obnovan.libs.template.viewholder.ViewHolderTemplateItemCard02ForFragment

/**
 * 直播间列表
 */
class HNLiveBlindListViewHolderItemCard02(fragment: Fragment, itemView: View) : ViewHolderTemplateItemCard02ForFragment<HNLiveBlindListFragment, TemplateItem>(fragment, itemView), View.OnClickListener {

    override fun setItemContainer02(layout02: FrameLayout?) {
        //获取屏幕高宽
        val windowManager = this.itemContainer01?.context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        // Display.width is the screen width in pixels, and it is used for both the card width and
        // the last card's trailing margin.
        val width = display.width

        val lp = this.itemContainer01.layoutParams as RecyclerView.LayoutParams
        // Example: a 1080 px screen gives 1080 × 0.35 = 378 px per card.
        lp.width = (width.toDouble() * 0.35).toInt()

        val position = position
        // The position is compared with the count of this card's own gallery adapter.
        if (position == (bindingAdapter?.itemCount ?: 0) - 1) {
            layout02?.context?.let {
                // On the last card the right margin is 24% of the screen width. For example, 1080
                // × 0.24 = 259.2, truncated to 259 px, which leaves space after the last card.
                lp.setMargins(DensityUtils.dp2px(it, 6.5f), 0, (width.toDouble() * 0.24).toInt(), 0)
            }
        } else {
            layout02?.context?.let {
                // Every card except the last gets 6.5f passed through dp2px on both sides.
                lp.setMargins(DensityUtils.dp2px(it, 6.5f), 0, DensityUtils.dp2px(it, 6.5f), 0)
            }
        }
        // Reassigning the params makes the changed width and margins take effect.
        itemContainer01.layoutParams = lp

        // 先清空
        layout02?.removeAllViews()

        val layout = HNLinkMicLinearLayout(layout02?.context)
        // The direction is set here before setData.
        layout.layoutDirection = View.LAYOUT_DIRECTION_RTL

        val entity = data as CFSLiveItemCard02Entity
        var pusher = entity.firstUser()
        // The first user goes to the front of the list only when its avatar URL is non-empty and
        // it is not there yet.
        if (pusher != null && !TextUtils.isEmpty(pusher.avatarUrl()) && !entity.users().contains(pusher)) {
            // This inserts into the entity's own users list, so the change persists across binds.
            // The contains check keeps a rebind from adding the pusher again, as far as the user
            // type's equals recognises it.
            entity.users().add(0, pusher)
        }
        layout.setData(entity.users())

        layout02?.addView(layout)
    }

    override fun setItemTxt01(txtView01: TextView?) {

        val entity = data as CFSLiveItemCard02Entity
        val viewText = entity.pusher.nickname()

        // The nickname is passed to TextClipper with a limit of 14.
        txtView01?.text = TextClipper.clip(viewText, 14)
    }

    override fun setItemImg01(imgView01: RoundedImageView?) {

        // This raw 10f is replaced just below by 10 passed through dp2px whenever the view has a
        // context.
        imgView01?.setCornerRadius(10f)
        imgView01?.context?.let {
            imgView01?.setCornerRadius(DensityUtils.dp2px(it, 10f).toFloat())
        }

        val entity = data as CFSLiveItemCard02Entity
        imgView01?.run {
            // Glide is tied to the fragment, so the load follows the fragment's lifecycle, and
            // dontAnimate shows the image without a transition.
            Glide.with(fragment).load(entity.pusher.avatarUrl()).dontAnimate().into(imgView01)
        }
    }

    override fun setSkinScheme() {
        super.setSkinScheme()
    }

    override fun addClickAction() {
        // Only itemContainer01 takes clicks.
        itemContainer01.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val item = data as CFSLiveItemCard02Entity
        // The pusher uid becomes a string by concatenation. The cast to HNLiveBlindListFragment
        // throws if the card is hosted by another fragment.
        LiveRoomEnterHelper().enterRoom(fragment, item.liveRoomInfo.roomId(), item.liveRoomInfo.roomMode(), "" + item.pusher.uid(), "", (fragment as HNLiveBlindListFragment).orderSource)
    }
}
