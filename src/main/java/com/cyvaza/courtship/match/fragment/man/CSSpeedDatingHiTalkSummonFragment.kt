/*
 * Shows the list of users who answered the current speed-dating summon, in a pull-to-refresh
 * RecyclerView backed by listCache. A refresh asks SummonListPresenter for the whole list;
 * onSummonListLoaded then replaces listCache and stores the call id in
 * CSSpeedDatingFragment.callId. A "CSLiveEvent.3000" broadcast whose message carries a matching
 * callInfo call id adds a single user to the top of the list. isRefreshing is set in onRefresh and
 * cleared in the loaded or failed callback, and broadcast entries are dropped while it is set.
 */
package com.cyvaza.courtship.match.fragment.man

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import syvelio.app.base.behavior.Behavior
import app.ui.listener.ClickListener
import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment
import syvelio.framework.adapter.AdapterFactory
import syvelio.framework.adapter.template.AdapterForFragment
import syvelio.framework.layout.PageStatusLayout
import syvelio.framework.refresh2.api.RefreshFooter
import syvelio.framework.refresh2.api.RefreshLayout
import syvelio.framework.refresh2.footer.DIYFooter
import syvelio.mage.json.JsonUtils
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage
import com.cyvaza.courtship.lib.framework.parser.MessageParser
import com.cyvaza.courtship.lib.framework.im.bean.CSImCallInfo
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendMessageEvent
import com.cyvaza.courtship.match.R
import com.cyvaza.courtship.match.view.SummonListView
import com.cyvaza.courtship.match.cache.SummonListCache
import com.cyvaza.courtship.match.bean.CSSpendHiTalkSummonBean
import com.cyvaza.courtship.match.presenter.SummonListPresenter
import com.cyvaza.courtship.match.viewholder.CSSpeedDatingHiTalkSummonViewHolder
import org.json.JSONObject

class CSSpeedDatingHiTalkSummonFragment : ABTRefreshLoadMoreFragment(), SummonListView {
    private var isRefreshing: Boolean = false//判断是否在刷新列表
    private lateinit var summonListPresent: SummonListPresenter//获取数据，刷新列表
    protected lateinit var adapter: AdapterForFragment
    protected var listCache: SummonListCache = SummonListCache()

    override fun onReceiveBroadcast(action: String?, intent: Intent?) {
        super.onReceiveBroadcast(action, intent)
        // This is the only action acted on here, and it is the one registered in onCreate.
        if (action == "CSLiveEvent.3000") {
            try {
                // If the extra is missing, intent!! or the cast throws, and the catch at the end
                // only prints the stack trace, so a bad broadcast changes nothing.
                val simpleLiveEvent: CSSummonSendMessageEvent = intent!!.getSerializableExtra("LiveEvent") as CSSummonSendMessageEvent
                val message: CSEntityMessage? = MessageParser.parseMessage(simpleLiveEvent.message)
                if (null != message && null != message.ext && !TextUtils.isEmpty(message.ext)) {
                    //获取Json对象中的callInfo属性
                    val ext: JSONObject = JSONObject(message.ext)
                    // callInfo is read from the parsed message's ext string, while userInfo and
                    // enclosure below are read from the raw event message JSON.
                    val callIdStr: JSONObject? = JsonUtils.getJsonObject(ext, "callInfo")
                    //解析userInfo
                    val userInfo: JSONObject? = JsonUtils.getJsonObject(simpleLiveEvent.message, "userInfo")
                    //获取enclosure对象
                    val enclosureJSONObject: JSONObject? = JsonUtils.getJsonObject(JsonUtils.getJsonObject(simpleLiveEvent.message, "message"), "enclosure")
                    //获取callID并匹配
                    if (CSImCallInfo(callIdStr).callId == CSSpeedDatingFragment.callId) {
                        // This point is reached only when the event's call id equals the one saved
                        // by the last successful load, so events for other calls are ignored.
                        val summonBean: CSSpendHiTalkSummonBean = CSSpendHiTalkSummonBean(userInfo)
                        summonBean.summonContent = JsonUtils.getString("duration", enclosureJSONObject)
                        summonBean.summonTime = JsonUtils.getString("url", enclosureJSONObject)
                        //当是未刷新时且该用户未被添加过，防止重复添加用户
                        if (!isRefreshing) {
                            // This linear scan drops repeat senders by userId. For example, if the
                            // cache holds users A and B and an event arrives from B, isAdded
                            // becomes true and the list is left unchanged. The cast assumes every
                            // cached item is a CSSpendHiTalkSummonBean.
                            var isAdded: Boolean = false
                            for (i in 0 until listCache.size()) {
                                if (summonBean.userId == (listCache[i] as CSSpendHiTalkSummonBean).userId) {
                                    isAdded = true
                                    break
                                }
                            }
                            if (!isAdded) {
                                // Index 0 puts the newest responder at the top. showContentView
                                // replaces the empty view if it was showing.
                                listCache.add(0, summonBean)
                                showContentView()
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is what routes the event to onReceiveBroadcast. The presenter is
        // created here because onRefresh uses the lateinit field.
        registerBroadcast("CSLiveEvent.3000")
        summonListPresent = SummonListPresenter(activity, this)
    }


    override fun isRefreshEnabled(): Boolean = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The footer starts in its no-more-data state, because loading happens only through
        // pull-to-refresh.
        setNoMoreData(true)
    }

    override fun createRefreshFooter(): RefreshFooter {
        val footer = DIYFooter(context!!)
        footer.setTitleTextSize(12f)
        footer.noMoreDataText = getString(R.string.live_ui_base_refresh_foot_nothing)
        return footer
    }

    //布局管理器
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager = LinearLayoutManager(activity)
        return layoutManager
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // The adapter must be built before any broadcast or load callback calls
        // notifyDataSetChanged on it. View type 0 matches ViewTypeProvider, which returns 0 for
        // every position.
        adapter = AdapterFactory.create(this, ViewTypeProvider())
                .bindViewHolder(0, CSSpeedDatingHiTalkSummonViewHolder::class.java)
                .bindDataProvider(listCache)
                .build()
        return adapter
    }


    override fun createErrorView(pageStatusLayout: PageStatusLayout): View {
        val badView = LayoutInflater.from(activity).inflate(R.layout.cs_match_default_error_layout, pageStatusLayout, false)
        val noDesc: TextView = badView.findViewById(R.id.tv_no_desc)
        val iv_background: ImageView = badView.findViewById(R.id.iv_no_data)
        noDesc.text = "页面走丢了～"
        // Tapping the error view only switches back to the content view and does not reload.
        badView.setOnClickListener(object : ClickListener() {
            override fun onClickView(view: View) {
                showContentView()
            }
        })
        return badView
    }

    override fun createEmptyView(pageStatusLayout: PageStatusLayout): View {
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.cs_match_default_error_layout, pageStatusLayout, false)
        val noDataImageView: ImageView = emptyView.findViewById(R.id.iv_no_data)
        val mTvNoDesc: TextView = emptyView.findViewById(R.id.tv_no_desc)
        val rl_view: RelativeLayout = emptyView.findViewById(R.id.rl_view)
        noDataImageView.setBackgroundResource(R.drawable.cs_speed_dating_recommended_iv_no_data)
        rl_view.setBackgroundColor(resources.getColor(R.color.color_000000))
        mTvNoDesc.text = "暂时无人接单，重新发起召唤吧"
        // Tapping the empty view also calls autoRefresh, which leads to onRefresh and a new
        // presenter load.
        emptyView.setOnClickListener(object : ClickListener() {
            override fun onClickView(view: View) {
                showContentView()
                getRefreshLayout().autoRefresh()
            }
        })
        return emptyView
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefreshing = true
        // The no-more-data state is lifted while loading and set again in both the loaded and the
        // failed callback.
        setNoMoreData(false)
        summonListPresent.loadSummonList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onExtraLayoutCreated(frameLayout: FrameLayout) {

    }

    override fun onSummonListLoaded(summonBeans: List<CSSpendHiTalkSummonBean>, callID: String) {
        // The id is saved first, so later broadcasts are matched against this call.
        CSSpeedDatingFragment.callId = callID
        finishRefresh()
        listCache.clear()
        setNoMoreData(true)
        listCache.addAll(summonBeans)
        // An empty result shows the empty view instead of notifying the adapter.
        if (listCache.size() == 0) {
            showEmptyView()
        } else {
            adapter.notifyDataSetChanged()
        }
        // The flag is cleared last, so broadcast entries are accepted again only after the cache
        // holds the new list.
        isRefreshing = false

    }

    override fun onJsonData(jsonObject: JSONObject) {

    }

    override fun onSummonListFailed(message: String) {
        // On failure listCache is left untouched, so the previous entries stay visible.
        finishRefresh()
        setNoMoreData(true)
        isRefreshing = false
    }

    override fun addBehavior(behavior: Behavior<*>?) {
        super.addBehavior(behavior)
    }

    override fun onDestroy() {
        super.onDestroy()
        listCache.clear()
    }

    override fun onContentLayoutCreated(layout: FrameLayout?) {
        super.onContentLayoutCreated(layout)
        // layout!! throws if the base class passes null.
        layout!!.setBackgroundColor(resources.getColor(R.color.color_000000))
        getRecyclerView().setBackgroundColor(resources.getColor(R.color.color_000000))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
