/*
 * Shows a paged list of dynamic reply notices. Pull-to-refresh and load-more both go through
 * loadNotices, which picks a time cursor and asks NoticeListLoader for data; the loader answers
 * through the RoomDataListener callbacks onDataReceived, onDataEmpty and onFinish. listCache holds
 * the rows and also tracks paging: a pool size of 1 marks a fresh first page, and the callbacks
 * clear the cache in that case.
 */
package com.cyvaza.live.flowers.dynamic.activity.notice

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import syvelio.framework.layout.PageStatusLayout
import com.cyvaza.live.flowers.dynamic.holder.notice.DynamicNoticeViewHolder
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityListTemplate
import app.ui.listener.ClickListener
import syvelio.framework.refresh2.api.RefreshLayout
import syvelio.framework.adapter.AdapterFactory
import app.util.DateUtils2 as DateUtils
import app.dynamic.bean.DynamicReplyBean2 as DynamicReplyBean
import app.dynamic.callback.RoomDataListener
import app.live.flower.dynamic.FlowerListModel
import app.dynamic2.NoticeListLoader

/**
 * 动态信息列表
 * */
class DynamicNoticeListActivity : FlowersActivityListTemplate(), RoomDataListener {

    /**
     * Data source for the adapter; its rows are the DynamicReplyBean items added in
     * onDataReceived.
     */
    private val listCache = FlowerListModel()

    /**
     * Created in onCreate; until then loadNotices sends no request.
     */
    private var presenter: NoticeListLoader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initStatusBar()
        setStatusBarColor(Color.WHITE)
        presenter = NoticeListLoader(this)
    }

    override fun setupTopLayout(frameLayout: FrameLayout?) {
        val banner = LayoutInflater.from(this).inflate(R.layout.jy_live_loveu_can_banner_text_icon_hor, frameLayout)
        val backImageView = banner.findViewById<ImageView>(R.id.flower_banner_back_arrow)
        val tvTitle = banner.findViewById<TextView>(R.id.flower_banner_title)
        tvTitle.setText(getString(R.string.jy_live_message_dynamic))
        backImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // NoticeViewTypeProvider returns type 1 for every row, matching the single holder
        // registered here.
        return AdapterFactory.create(this, NoticeViewTypeProvider())
                .registerSimpleItemType(1, DynamicNoticeViewHolder::class.java)
                .setItemListener(listCache)
                .build()
    }

    override fun createBadNetView(p0: PageStatusLayout?): View {
        val errorView = LayoutInflater.from(this).inflate(R.layout.jy_live_loveu_can_layout_status_no_net, null, false)
        // Tapping the view turns off pull-to-refresh, restores the normal page state and asks
        // refreshLayout to begin a refresh.
        errorView.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                setRefreshEnabled(false)
                showNormal()
                refreshLayout.autoRefresh()
            }
        })
        return errorView
    }

    override fun createErrorView(p0: PageStatusLayout?): View {
        val errorView = LayoutInflater.from(this).inflate(R.layout.jy_live_loveu_can_layout_status_error, null, false)
        // Same retry behavior as the bad-network view.
        errorView.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                setRefreshEnabled(false)
                showNormal()
                refreshLayout.autoRefresh()
            }
        })
        return errorView
    }

    override fun onDataEmpty() {
        // An empty first-page reply clears rows left over from before the refresh.
        if (listCache.getPoolSize() == 1) {
            listCache.reset()
            getAdapter().notifyDataSetChanged()
        }
        // With no rows at all, the error page is shown and pull-to-refresh is enabled again so the
        // user can retry.
        if (listCache.dataSize <= 0) {
            showError()
            setRefreshEnabled(true)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadNotices(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadNotices(false)
    }

    private fun loadNotices(isRefresh: Boolean) {
        val nextTime: String
        // A refresh uses the current time as cursor, marks the first page with pool size 1 and
        // disables pull-to-refresh while it loads.
        if (isRefresh) {
            nextTime = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
            listCache.setPoolSize(1)
            setRefreshEnabled(false)
        } else {
            // Load-more sends the insert time of the last row as the cursor; with an empty cache
            // it falls back to the current time.
            nextTime = if (listCache.dataSize > 0) {
                (listCache[listCache.dataSize - 1] as DynamicReplyBean).getInsertTime()
            } else {
                DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
            }
            listCache.increasePoolSize()
        }
        presenter?.loadNoticeList(this, nextTime, isRefresh)
    }

    override fun onFinish() {
        // A finished first-page load clears the cache, and if nothing is left the bad-network page
        // is shown.
        if (listCache.getPoolSize() == 1) {
            listCache.reset()
            getAdapter().notifyDataSetChanged()
        }
        if (listCache.dataSize <= 0) {
            showBadNet()
        }
    }


    override fun onDataReceived(dataList: ArrayList<DynamicReplyBean>) {
        // On the first page new rows replace the old ones; on later pages they are appended.
        if (listCache.getPoolSize() == 1) {
            listCache.reset()
        }
        listCache.addAll(dataList)
        getAdapter().notifyDataSetChanged()
    }

}
