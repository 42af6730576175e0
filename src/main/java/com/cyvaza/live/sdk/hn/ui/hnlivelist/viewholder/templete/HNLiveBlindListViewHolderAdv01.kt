/*
 * Fills the ad slot of a live-list row. Each bind empties the container and inflates a banner
 * gallery layout. Only when the SDK status is 3 does it hand the item's ads to the banner and add
 * the banner to the container. The banner starts hidden, and an AdvertStatusListener then shows or
 * hides it as the banner reports ad events, so its visibility follows the banner's callbacks
 * rather than the bind.
 */
package com.cyvaza.live.sdk.hn.ui.hnlivelist.viewholder.templete

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.cyvaza.live.sdk.base.ui.LiveUISDK
import com.cyvaza.live.sdk.base.ui.advert.LiveUIBaseBillBoardLayout
import com.cyvaza.live.sdk.hn.ui.R
import com.cyvaza.live.sdk.hn.ui.advert.gallery.AdvBannerGalleryView
import com.cyvaza.live.sdk.hn.ui.hnlivelist.HNLiveBlindListFragment
import com.obnovan.libs.template.model.TemplateItem
import com.obnovan.libs.template.bean.CFSLiveAdvItemEntity
import com.obnovan.libs.template.viewholder.ViewHolderTemplateItemAdv01ForFragment

/**
 * 直播列表里面的广告条目
 *
 */
class HNLiveBlindListViewHolderAdv01(fragment: Fragment, itemView: View) : ViewHolderTemplateItemAdv01ForFragment<HNLiveBlindListFragment, TemplateItem>(fragment, itemView) {

    override fun setItemContainer01(layout01: FrameLayout?) {

        // 先清空容器
        layout01?.removeAllViews()

        // 加载广告栏布局
        val adv = LayoutInflater.from(layout01?.context).inflate(R.layout.live_ui_hn_adv_banner_gallery_layout, layout01, false)
        // If the inflated layout has no view with this id, advView is null, the let block is
        // skipped and the container stays empty.
        val advView = adv.findViewById<AdvBannerGalleryView>(R.id.live_hn_adv_gallery_banner)

        // The cast throws ClassCastException if the bound item is not an ad entity.
        val entity = data as CFSLiveAdvItemEntity
        advView?.let {
            // 先隐藏
            advView.visibility = View.GONE

            var liveSdk = LiveUISDK.getInstance()
            // 状态不为 3 时不展示广告
            if (liveSdk.status() != 3) {
                advView.visibility = View.GONE
                // Returning here skips addView, so for any status other than 3 the container
                // cleared above stays empty.
                return
            }

            // 绑定数据
            advView.bindData(fragment, entity?.ads())

            // A fresh listener is created on each bind and is tied only to the banner inflated in
            // this bind.
            advView.advertShowStatusListener = AdvertStatusListener(advView)

            layout01?.addView(adv)
        }
    }

    /**
     * Maps banner events to visibility: shown makes the banner VISIBLE, hidden or ended makes it
     * GONE, and a status change leaves it as it is.
     */
    class AdvertStatusListener(val view: AdvBannerGalleryView) : LiveUIBaseBillBoardLayout.AdvertShowStatusListener {

        override fun onAdvertStatusChanged(result: Boolean) {

        }

        override fun onAdvertHidden() {
            view.visibility = View.GONE
        }

        override fun onAdvertEnded() {
            view.visibility = View.GONE
        }

        override fun onAdvertShown() {
            view.visibility = View.VISIBLE
        }
    }
}
