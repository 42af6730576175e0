/*
 * Builds the advert banner for one list item: it clears the given container, inflates the gallery
 * layout, and only when the SDK reports platform type 3 does it ask the gallery to load the advert
 * held by the bound item and add the banner to the container. The banner starts hidden, and only
 * the status listener's onShown callback makes it visible.
 */
package com.cyvaza.courtship.hnlivelist.viewholder.templete

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import syvelio.framework.fragment.MageFragment

import com.cyvaza.courtship.hnlivelist.HNLiveBlindListFragment
import com.cyvaza.live.sdk.base.ui.LiveSdkManager
import com.cyvaza.live.sdk.base.ui.advert.LiveUIBaseBillBoardLayout
import com.cyvaza.live.sdk.hn.ui.R
import com.cyvaza.live.sdk.hn.ui.advert.gallery.AdvBannerGalleryView
import com.obnovan.libs.template.bean.BaseCache
import com.obnovan.libs.template.model.TemplateItem
import com.obnovan.libs.template.viewholder.ViewHolderTemplateItemAdv01ForFragment

class HNLiveBlindListViewHolderAdv01(fragment: Fragment, itemView: View) : ViewHolderTemplateItemAdv01ForFragment<HNLiveBlindListFragment, TemplateItem>(fragment, itemView) {

    /**
     * Clearing first stops a recycled holder from stacking a new banner on top of the one from its
     * previous binding.
     */
    override fun setItemContainer01(container: FrameLayout?) {
        container?.removeAllViews()

        // 加载banner
        val bannerView: View = LayoutInflater.from(container?.context).inflate(R.layout.live_ui_hn_adv_banner_gallery_layout, container, false)
        val bannerView2 = bannerView.findViewById<AdvBannerGalleryView>(R.id.live_hn_adv_gallery_banner)
        // The bound data must be a BaseCache, or the cast throws ClassCastException.
        val advItem: BaseCache = data as BaseCache
        bannerView2?.let {
            // Stays hidden until the advert reports itself shown.
            it.visibility = View.GONE
            // 仅在平台类型为3时展示广告
            if (LiveSdkManager.getInstance().getPlatformType() != 3) {
                bannerView2.visibility = View.GONE
                // Because let is inline, this return leaves setItemContainer01 itself, so the
                // container stays empty and the banner is never added.
                return
            }
            // The holder's fragment must be a MageFragment here, or the cast throws.
            bannerView2?.loadAdvert(fragment as MageFragment, advItem.getAdvertData())
            it.setAdvertShowStatusListener(object : LiveUIBaseBillBoardLayout.AdvertStatusListener {
                override fun onLoadFailed() {
                    bannerView2?.visibility = View.GONE
                }

                override fun onHidden() {
                    bannerView2?.visibility = View.GONE
                }

                override fun onShown() {
                    bannerView2?.visibility = View.VISIBLE
                }

                override fun onShowChanged(isShowing: Boolean) {

                }
            })
            container?.addView(bannerView)
        }
    }
}
