/*
 * Shows a paged list of messages of the type given by the intent extra "msgType", using one row
 * layout chosen by that type. Refresh and load-more ask MsgListPresenter for a page number.
 * onDataLoaded merges the result into msgListData, which the adapter reads directly, and then
 * shows content or the empty page. A local broadcast receiver, registered in onCreate and removed
 * in onDestroy, applies button-status changes to rows. Row changes and new data both send a
 * "csm_broadcast_type_refresh_list" local broadcast.
 */
package com.cyvaza.courtship.message.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import syvelio.framework.adapter.AdapterBuilder
import syvelio.framework.adapter.template.AdapterForActivity
import syvelio.framework.adapter.template.ViewTypeProvider
import syvelio.framework.layout.PageStatusLayout
import syvelio.framework.refresh2.api.RefreshFooter
import syvelio.framework.refresh2.api.RefreshLayout
import syvelio.framework.refresh2.footer.DIYFooter
import syvelio.mage.a.ListDataSource

import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityListTemplate
import com.cyvaza.courtship.message.R
import com.cyvaza.courtship.message.behavior.MsgListView
import com.cyvaza.courtship.message.bean.CoupleCertificationMessage
import com.cyvaza.courtship.message.data.MsgListData
import com.cyvaza.courtship.message.presenter.MsgListPresenter
import com.cyvaza.courtship.message.enum_.LoadDataType
import com.cyvaza.courtship.message.viewholder.CoupleCertificationViewHolder
import com.cyvaza.courtship.message.viewholder.MsgListViewHolder

/**
 * 消息列表页
 */
class MsgListActivity : CSFActivityListTemplate(), MsgListView {

    private var presenter: MsgListPresenter? = null
    private var adapter: AdapterForActivity? = null
    private var msgListData: MsgListData = MsgListData()
    //消息类型
    private var msgType: String = ""
    /**
     * Page numbers start at 1. Refresh resets to 1 and load-more increments before asking, so the
     * first load-more requests page 2. An empty page does not undo the increment.
     */
    private var pageIndex: Int = 1
    /**
     * Handles only "msg.status.change". It writes the new buttonStatus into the row at "position"
     * and then redraws according to that status.
     */
    private val statusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(mContext: Context, mIntent: Intent?) {
            if (mIntent?.action != null) {
                when (mIntent!!.action) {
                    "msg.status.change" -> {
                        val position = mIntent!!.getIntExtra("position", 0)
                        val buttonStatus = mIntent!!.getStringExtra("buttonStatus")
                        // A missing "position" extra defaults to 0, and getOrNull gives null for
                        // an index outside the list, so no row is changed.
                        val messageBean = msgListData.getOrNull(position);
                        messageBean?.buttonStatus = buttonStatus
                        // With "1", every message is marked processed and the whole list is
                        // redrawn. With "2", only that row is redrawn. Any other value updates the
                        // field with no redraw and no broadcast.
                        when (buttonStatus) {
                            "1" -> {
                                sendRefreshBroadcast()
                                // The loop variable here is each message item, despite sharing the
                                // class's name.
                                for (CoupleCertificationMessage in msgListData.getItems()) {
                                    CoupleCertificationMessage.isProcessed = true
                                }
                                adapter?.notifyDataSetChanged();
                            }
                            "2" -> {
                                sendRefreshBroadcast()
                                adapter?.notifyItemChanged(position);
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(Color.WHITE)
        setStatusBarLightMode()

        readMsgType()
        // msgType has to be read first because the presenter receives it at construction.
        presenter = MsgListPresenter(this, this, msgType);

        //注册刷新请求的广播
        val statusFilter = IntentFilter()
        statusFilter.addAction("msg.status.change")
        val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(this)
        //注册广播
        localBroadcastManager.registerReceiver(statusReceiver, statusFilter)
    }

    private fun readMsgType() {
        if (intent != null) {
            // With no intent, msgType stays "" and createAdapter() falls back to row type 0.
            msgType = intent.getStringExtra("msgType") ?: ""
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver)
    }

    /**
     * 头部布局
     */
    override fun createTitleBar(headLayout: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head, headLayout)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        presenter!!.loadData(LoadDataType.LOADMORE, pageIndex.toString(), msgType)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        setNoMoreData(false)
        pageIndex = 1
        presenter!!.loadData(LoadDataType.REFRESH, pageIndex.toString(), msgType)
    }

    override fun createEmptyPageView(pageStatusLayout: PageStatusLayout?): View {
        return LayoutInflater.from(this).inflate(R.layout.lib_framework_empty_page, pageStatusLayout, false)
    }

    override fun createErrorPageView(pageStatusLayout: PageStatusLayout?): View {
        return LayoutInflater.from(this).inflate(R.layout.lib_framework_404_page, statusLayout as ViewGroup?, false)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        val typeAdapter: ViewTypeProvider = object : ViewTypeProvider() {
            override fun getViewType(position: Int): Int {
                // The type depends only on msgType, never on position, so all rows share one
                // holder. For example, msgType "1032" gives type 1 (CoupleCertificationViewHolder)
                // for every row, and anything else gives MsgListViewHolder.
                when (msgType) {
                    "1032" -> {
                        return 1
                    }
                    else -> return 0
                }
            }
        }
        adapter = AdapterBuilder.create(this, typeAdapter)
            .bindViewHolder(0, MsgListViewHolder::class.java)
            .bindViewHolder(1, CoupleCertificationViewHolder::class.java)
            .setDataSource(msgListData as ListDataSource)
            .build()
        return adapter!!
    }

    override fun createRefreshFooter(): RefreshFooter {
        val footer = DIYFooter(this)
        // This text is shown once setNoMoreData(true) has been called after an empty load-more
        // page.
        footer.noMoreDataText = getString(R.string.live_ui_base_refresh_foot_nothing)
        return footer
    }

    override fun onDataLoaded(
        type: LoadDataType,
        dataList: ArrayList<CoupleCertificationMessage>
    ) {
        when (type) {
            LoadDataType.LOADMORE -> {
                // A non-empty page is merged through loadMoreData. An empty page only sets
                // no-more-data, and the later checks then run on the existing rows.
                if (dataList.size > 0) {
                    msgListData.loadMoreData(10, msgType, dataList)
                } else {
                    //说明没有更多的数据
                    setNoMoreData(true)
                }
                //完成此次刷新
                finishLoadMore()
            }
            LoadDataType.REFRESH -> {
                msgListData.refreshData(20, msgType, dataList)
                finishRefresh()
            }
        }
        // If any row is already processed or has buttonStatus "1" (any case), every row is marked
        // processed. For example, statuses "0", "1", "0" leave all three rows with isProcessed
        // true.
        val buttonStatus1 = msgListData.getItems().firstOrNull { it.isProcessed }
        val buttonStatus2 = msgListData.getItems().firstOrNull { "1".equals(it.buttonStatus, ignoreCase = true) }
        if (buttonStatus1 != null || buttonStatus2 != null) {
            for (CoupleCertificationMessage in msgListData.getItems()) {
                CoupleCertificationMessage.isProcessed = true
            }
        }
        // The refresh broadcast is sent only when rows exist. An empty result goes to
        // showEmptyPage() instead.
        if (msgListData.getItems().size > 0) {
            adapter?.notifyDataSetChanged()
            sendRefreshBroadcast()
            //界面不是空页面
            showContentPage()
        } else {
            showEmptyPage()
        }
    }

    private fun sendRefreshBroadcast() {
        val intent = Intent("csm_broadcast_type_refresh_list")
        // Forwards the msgType extra from the activity's launch intent, not the msgType field, so
        // a missing extra is sent as null here rather than "".
        intent.putExtra("msgType", getIntent().getStringExtra("msgType"))
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.sendBroadcast(intent)
    }

    override fun onRetry() {
        // Retry from the error page reuses the template's reload path rather than calling the
        // presenter directly.
        reload()
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }
}
