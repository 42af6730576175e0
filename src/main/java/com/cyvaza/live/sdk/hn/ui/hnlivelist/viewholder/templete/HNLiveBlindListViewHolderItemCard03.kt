/*
 * Binds a room card in the list. The card shows an avatar strip with linkmicMax set to 1, a badge
 * chosen by room mode, the pusher's nickname, a clipped intro and the avatar image, and a tap
 * opens the room. Each setter reads the bound item as a CFSLiveItemCard03Entity. Both container
 * setters clear their container before adding views, so rebinding a recycled holder replaces their
 * content rather than stacking it.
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
import syvelio.mage.utils.DensityUtils
import com.bumptech.glide.Glide
import com.cyvaza.live.sdk.base.ui.utils.TextClipper
import com.cyvaza.live.sdk.hn.ui.R
import com.cyvaza.live.sdk.hn.ui.helper.LiveRoomEnterHelper
import com.cyvaza.live.sdk.hn.ui.hnlivelist.HNLiveBlindListFragment
import com.cyvaza.live.sdk.hn.ui.widget.HNLinkMicLinearLayout
import com.obnovan.libs.template.model.TemplateItem
import com.obnovan.libs.template.widget.LiveStatusMusicIndicatorAnimationLayout
import com.obnovan.libs.template.bean.CFSLiveItemCard03Entity
import com.obnovan.libs.template.viewholder.ViewHolderTemplateItemCard03ForFragment

/**
 * 直播间列表
 */
class HNLiveBlindListViewHolderItemCard03(fragment: Fragment, itemView: View) : ViewHolderTemplateItemCard03ForFragment<HNLiveBlindListFragment, TemplateItem>(fragment, itemView), View.OnClickListener {

    override fun setItemCardView01(cardView01: CardView?) {

    }

    override fun setItemContainer02(layout02: FrameLayout?) {
        val entity = data as CFSLiveItemCard03Entity

        // 先清空
        layout02?.removeAllViews()

        val layout = HNLinkMicLinearLayout(layout02?.context)
        layout.linkmicMax = 1

        var pusher = entity.firstUser()
        if (pusher != null && !TextUtils.isEmpty(pusher.avatarUrl()) && !entity.users().contains(pusher)) {
            // This is the same front insertion as in card02: it changes the entity's own list, and
            // the contains check stops a repeat on rebind.
            entity.users().add(0, pusher)
        }
        layout.setData(entity.users())
        // 1 is the value of View.LAYOUT_DIRECTION_RTL, and here it is set after setData.
        layout.layoutDirection = 1

        layout02?.addView(layout)
    }

    override fun setItemContainer03(layout03: FrameLayout?) {
        val entity = data as CFSLiveItemCard03Entity
        // 先清空
        layout03?.removeAllViews()

        // Mode 1 shows a fixed image tag, mode 0 shows the animated status layout, and any other
        // mode leaves the container empty.
        if (entity.liveRoomInfo.roomMode() == 1) {
            val imgView = ImageView(layout03?.context)
            // The view is added first because FrameLayout.addView assigns default layout params;
            // reading layoutParams before this would give null.
            layout03?.addView(imgView)

            val params = imgView.layoutParams

            params.height = DensityUtils.dp2px(imgView.context, 26f)
            // The tag size is 79 × 26, each value passed through dp2px.
            params.width = DensityUtils.dp2px(imgView.context, 79f)

            imgView.layoutParams = params
            imgView.scaleType = ImageView.ScaleType.FIT_CENTER
            imgView.setImageResource(R.drawable.live_ui_hn_makefriend_private_tag)
        } else if (entity.liveRoomInfo.roomMode() == 0) {
            // Inflated with attachToRoot false so the parent's layout params apply, then added
            // explicitly below. The cast fails if the layout's root is not a
            // LiveStatusMusicIndicatorAnimationLayout.
            val animationLayout = LayoutInflater.from(layout03?.context).inflate(R.layout.live_ui_hn_status_animation_layout, layout03, false) as LiveStatusMusicIndicatorAnimationLayout
            animationLayout.txtView.text = "交友中 "
            layout03?.addView(animationLayout)
        }
    }

    override fun setItemTxt01(txtView01: TextView?) {

        val entity = data as CFSLiveItemCard03Entity

        // Unlike the intro, the nickname is shown without clipping.
        txtView01?.text = entity.pusher.nickname()
    }

    override fun setItemImg02(imgView02: RoundedImageView?) {
        val entity = data as CFSLiveItemCard03Entity
    }

    override fun setItemTxt02(txtView02: TextView?) {
        val entity = data as CFSLiveItemCard03Entity
        val viewText = entity.pusher.intro()

        // The intro goes through TextClipper with a limit of 56.
        txtView02?.text = TextClipper.clip(viewText, 56)
    }

    override fun setItemImg01(imgView01: RoundedImageView?) {

        val entity = data as CFSLiveItemCard03Entity
        imgView01?.run {
            // The avatar is loaded with Glide tied to the fragment's lifecycle and without
            // animation.
            Glide.with(fragment).load(entity.pusher.avatarUrl()).dontAnimate().into(imgView01)
        }
    }

    override fun setSkinScheme() {
        super.setSkinScheme()
    }

    override fun addClickAction() {
        itemContainer01.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val item = data as CFSLiveItemCard03Entity
        // This is the same room entry as in card02: room id and mode from liveRoomInfo, the pusher
        // uid as a string, an empty string and the fragment's orderSource. The cast throws if the
        // host fragment is of another type.
        LiveRoomEnterHelper().enterRoom(fragment, item.liveRoomInfo.roomId(), item.liveRoomInfo.roomMode(), "" + item.pusher.uid(), "", (fragment as HNLiveBlindListFragment).orderSource)
    }
}
