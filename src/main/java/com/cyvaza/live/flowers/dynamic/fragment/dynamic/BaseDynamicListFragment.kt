/*
 * Base for the dynamic list screens built on FlowersFragmentListTemplate. It supplies a linear
 * layout, white bottom and empty containers, and its own bad-network and error views, where a tap
 * retries loading. Pull-to-refresh and load-more both go into the abstract loadData, passing true
 * for a refresh and false for a further page. Once the activity is created, it reports the last
 * visible position to the abstract onListScrolled whenever the scroll state changes.
 */
package com.cyvaza.live.flowers.dynamic.fragment.dynamic

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import syvelio.framework.layout.PageStatusLayout

import com.cyvaza.live.flowers.dynamic.R
import com.cyvaza.live.flowers.framework.template.fragment.FlowersFragmentListTemplate

import syvelio.framework.refresh2.api.RefreshLayout as RefreshEvent
import app.ui.listener.ClickListener
import app.core.log.Logger

/**
 * Desc: 动态 列表页面的父类
 */
abstract class BaseDynamicListFragment : FlowersFragmentListTemplate() {

    var refreshing = false //正在刷新
    var loadingMore = false //正在加载更多

    /**
     * Cleared to false each time setupEmptyContainer runs.
     */
    var emptyVisible = false //空白页状态

    /**
     * Left empty, so nothing is added above the list.
     */
    override fun setupTopLayout(frameLayout: FrameLayout?) {

    }

    override fun setupBottomLayout(container: FrameLayout?) {
        super.setupBottomLayout(container)
        container?.setBackgroundColor(Color.WHITE)
    }

    /**
     * A tap on this view turns pull-to-refresh off, puts the page back in its normal state and
     * then starts a refresh through refreshLayout, so a retry does not need the user to pull the
     * list.
     */
    override fun createBadNetView(statusLayout: PageStatusLayout?): View {
        val errorView = LayoutInflater.from(context).inflate(R.layout.flowers_dynamic_status_badnet, null, false)
        errorView.setOnClickListener(object : ClickListener() {

            override fun onViewClick(view: View) {
                setRefreshEnabled(false)
                showNormal()
                refreshLayout.autoRefresh()
            }

        })
        return errorView
    }

    /**
     * Retries the same way as the bad-network view, but uses its own layout and shows the delete
     * image in dynamic_empty_img.
     */
    override fun createErrorView(statusLayout: PageStatusLayout?): View {
        val errorView = LayoutInflater.from(context).inflate(R.layout.flowers_dynamic_status_error, null, false)
        (errorView.findViewById<View>(R.id.dynamic_empty_img) as ImageView).setImageResource(R.mipmap.flowers_dynamic_delete)
        errorView.setOnClickListener(object : ClickListener() {

            override fun onViewClick(view: View) {
                setRefreshEnabled(false)
                showNormal()
                refreshLayout.autoRefresh()
            }
        })
        return errorView
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    /**
     * Both gestures share loadData, and the flag tells the subclass whether to replace the data or
     * append a page.
     */
    override fun onRefresh(refreshEvent: RefreshEvent) {
        loadData(true)
    }

    override fun onLoadMore(refreshEvent: RefreshEvent) {
        loadData(false)
    }

    /**
     * 加载数据
     */
    abstract fun loadData(isRefresh: Boolean)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // This runs on scroll state changes, not on every scrolled pixel, and only when the
            // layout manager is linear. With no items, findLastVisibleItemPosition returns
            // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                val layoutManager = recyclerView.layoutManager

                if (layoutManager is LinearLayoutManager) {

                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    Logger.debug("LLL", "firstItemPosition=$firstVisibleItem")
                    Logger.debug("LLL", "lastItemPosition=$lastVisibleItem")

                    this@BaseDynamicListFragment.onListScrolled(lastVisibleItem)

                }
            }
        })
    }

    /**
     * 列表滚动了
     */
    abstract fun onListScrolled(lastItemPosition: Int)


    /**
     * After the template's own setup, both the empty container and the list are painted white.
     */
    override fun setupEmptyContainer(container: FrameLayout?) {
        super.setupEmptyContainer(container)

        if (container != null) {
            container.setBackgroundColor(Color.WHITE)

            if (recyclerView != null)
                recyclerView.setBackgroundColor(Color.WHITE)
        }

        emptyVisible = false
    }

}
