/*
 * Builds the horizontal strip inside a live-list row. The item's gallery entries are copied into a
 * new BlindListManager, which serves as the data source of an adapter whose only cell type is a
 * Card02 view holder. The RecyclerView then gets a horizontal LinearLayoutManager, that adapter
 * and, the first time only, a StartSnapHelper for snapping after a fling.
 */
package com.cyvaza.live.sdk.hn.ui.hnlivelist.viewholder.templete

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import syvelio.framework.adapter.AdapterBuilder as _AdapterBuilder
import syvelio.framework.adapter.template.AdapterForFragment
import app.recycler.source.ItemProvider as ItemTypeProvider
import syvelio.mage.data.DataSource
import com.cyvaza.live.sdk.hn.ui.hnlivelist.HNLiveBlindListFragment
import com.cyvaza.live.sdk.hn.ui.hnlivelist.manager.BlindListManager
import com.obnovan.libs.template.model.TemplateItem
import com.obnovan.libs.template.widget.StartSnapHelper
import com.obnovan.libs.template.bean.CFSLiveItemGalleryEntity
import com.obnovan.libs.template.viewholder.ViewHolderTemplateItemGalleryForFragment

/**
 * 直播列表里的横向滑动列表条目
 */
class HNLiveBlindListViewHolderGallery(fragment: Fragment, itemView: View) : ViewHolderTemplateItemGalleryForFragment<HNLiveBlindListFragment, TemplateItem>(fragment, itemView) {

    /**
     * Each bind fills a BlindListManager of its own with this item's entries, so every gallery's
     * adapter reads its own cards.
     */
    override fun setItemRecyclerview01(recyclerview01: RecyclerView?) {

        val manager = BlindListManager()
        val entity = data as CFSLiveItemGalleryEntity

        manager.clear()
        manager.addList(entity.items())

        // 创建并配置适配器
        val adapter: AdapterForFragment = _AdapterBuilder.with(fragment, GalleryItemTypeProvider())
                .addItemHandler(0, HNLiveBlindListViewHolderItemCard02::class.java)
                .setData(manager as DataSource).build()

        val context = fragment.context
        // Horizontal and not reversed, so the first entry sits at the start edge.
        var layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        recyclerview01?.layoutManager = layoutManager
        recyclerview01?.adapter = adapter

        /**
         * 设置滚动后的自动吸定位置
         */
        try {
            // SnapHelper.attachToRecyclerView throws IllegalStateException when another fling
            // listener is already set. Checking first means a rebind of the same RecyclerView
            // keeps its first snap helper instead of trying to add a second one.
            val onFlingListener = recyclerview01?.getOnFlingListener()
            if (onFlingListener == null) {
                val snapHelper = StartSnapHelper()
                snapHelper.attachToRecyclerView(recyclerview01)
            }
        } catch (e: Exception) {
            // 如果出错，也不崩溃
        }
        // The manager was filled above, so the new adapter is refreshed too.
        recyclerview01?.adapter?.notifyDataSetChanged()
    }

    override fun setSkinScheme() {

        super.setSkinScheme()
    }

    class GalleryItemTypeProvider : ItemTypeProvider() {

        /**
         * Returns 0 whatever the position, to match the single handler registered for type 0.
         */
        override fun getItemType(position: Int): Int {
            return 0
        }
    }
}
