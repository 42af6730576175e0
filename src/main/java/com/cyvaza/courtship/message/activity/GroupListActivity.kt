/*
 * Shows a paged list of users for the group whose id comes from the intent extra "groupId". The
 * pull-to-refresh and load-more callbacks ask GroupListPresenter2 for data, and results return
 * through onDataLoaded. That method replaces or extends groupListData and then redraws the
 * adapter. The adapter reads groupListData directly as its data source, so the list changes only
 * when that object is mutated and the adapter is notified. groupId must be read in onCreate before
 * any refresh or load-more request uses it.
 */
package com.cyvaza.courtship.message.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import syvelio.framework.adapter.AdapterBuilder
import syvelio.framework.adapter.template.AdapterForActivity
import syvelio.framework.adapter.template.ViewTypeProvider
import syvelio.framework.layout.PageStatusLayout
import syvelio.framework.refresh2.api.RefreshLayout
import syvelio.mage.a.ListDataSource

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean
import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityListTemplate
import com.cyvaza.courtship.message.R
import com.cyvaza.courtship.message.behavior.GroupListView
import com.cyvaza.courtship.message.data.GroupListData
import com.cyvaza.courtship.message.presenter.GroupListPresenter2
import com.cyvaza.courtship.message.enum_.LoadDataType
import com.cyvaza.courtship.message.viewholder.GroupListViewHolder

import java.util.ArrayList

/**
 * 群列表
 */
class GroupListActivity :CSFActivityListTemplate() ,GroupListView{
    /**
     * Every position maps to type 1, the only view holder type registered in createAdapter().
     */
    class ItemTypeAdapter : ViewTypeProvider() {
        override fun getViewType(position: Int): Int {
            return 1
        }
    }
    private var adapter: AdapterForActivity? = null
    private var presenter : GroupListPresenter2? = null
    /**
     * createAdapter() gives this exact instance to the adapter as its ListDataSource, so rows
     * appear only through refreshData/addAll on this object.
     */
    private var groupListData : GroupListData = GroupListData()
    //群id
    private var groupId :String = ""


    /**
     * The last item's uid becomes the paging cursor; with no items the load ends at once.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        //上拉加载
        val groupDataAE = groupListData!!.getItems()
        if (groupDataAE.size == 0) {
            finishLoadMore()
            return
        }
        val groupDataBean = groupDataAE[groupDataAE.size - 1]
        val uid = groupDataBean.uid
        // The cursor is the last uid without its first two characters; refresh instead sends an
        // empty cursor.
        val groupAllId = uid.substring(2)
        presenter?.loadData(LoadDataType.LOADMORE,groupId, groupAllId, "1")
    }

    /**
     * Clears the flag that setNoMoreData(true) sets when a load-more page comes back empty, so
     * paging works again after a refresh.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        setNoMoreData(false)
        presenter?.loadData(LoadDataType.REFRESH,groupId,"" ,"0");
    }


    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        adapter = AdapterBuilder.create(this, ItemTypeAdapter())
            .bindViewHolder(1, GroupListViewHolder::class.java)
            .setDataSource(groupListData as ListDataSource)
            .build()
        return adapter!!
    }

    override fun createErrorPageView(pageStatusLayout: PageStatusLayout?): View {
        return LayoutInflater.from(this).inflate(R.layout.lib_framework_404_page, statusLayout as ViewGroup?, false)

    }

    /**
     * 头部布局
     */
    override fun createTitleBar(headLayout: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head,headLayout)
    }

    override fun createEmptyPageView(pageStatusLayout: PageStatusLayout?):View {
        return LayoutInflater.from(this).inflate(R.layout.lib_framework_empty_page,pageStatusLayout,false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(Color.WHITE)
        setStatusBarLightMode()

        // The presenter is built before readGroupId(), but groupId is read only when a load is
        // requested, so the later assignment is still used.
        presenter = GroupListPresenter2(this,this)
        //读取群id
        readGroupId()
    }

    private  fun readGroupId() {
        groupId = intent.getStringExtra("groupId")
    }

    /**
     * Refresh replaces all rows; load-more appends. Both then end the matching refresh-layout
     * animation, show the content page and redraw the whole list.
     */
    override fun onDataLoaded(type: LoadDataType, dataList: ArrayList<UserInfoBean>) {
        when (type) {
            LoadDataType.REFRESH -> {
                groupListData?.refreshData(dataList)
                finishRefresh()
            }
            LoadDataType.LOADMORE -> {
                if (dataList.size > 0) {
                    groupListData?.addAll(dataList)
                } else {
                    // An empty load-more page turns on no-more-data until the next onRefresh
                    // clears it. Otherwise the earlier rows are left as they are.
                    setNoMoreData(true)
                }

                //完成此次刷新
                finishLoadMore()
            }
        }

        //界面不是空页面
        showContentPage()
        // A full redraw is used for both branches, even when load-more only appended rows.
        adapter?.notifyDataSetChanged()
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }
}
