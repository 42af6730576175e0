/*
 * Shows one dynamic and its comments in a single list. The model holds the dynamic at position 0,
 * followed by comment rows, and the adapter picks a view holder from each item's dynamicType. A
 * refresh asks DynamicDetailLoader for the detail; its callbacks either replace the model contents
 * or close the host activity on failure. Local broadcasts keep other screens in step: a share
 * broadcast raises the count at position 0, and removing a comment or deleting the dynamic sends
 * comment and delete broadcasts. Touches on the list can hide the host activity's keyboard and
 * panels.
 */
package com.cyvaza.live.flowers.dynamic.fragment.dynamic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvaza.live.flowers.dynamic.activity.dynamic.DynamicDetailActivity
import com.cyvaza.live.flowers.dynamic.bean.DynamicDataBean
import com.cyvaza.live.flowers.dynamic.bean.DynamicReplyBean
import com.cyvaza.live.flowers.dynamic.holder.detail.DetailCommentEmptyViewHolder
import com.cyvaza.live.flowers.dynamic.holder.detail.DetailCommentTitleViewHolder
import com.cyvaza.live.flowers.dynamic.holder.detail.DetailCommentViewHolder
import com.cyvaza.live.flowers.dynamic.holder.dynamic.DynamicImageViewHolder
import com.cyvaza.live.flowers.dynamic.holder.dynamic.DynamicTextViewHolder
import com.cyvaza.live.flowers.dynamic.holder.dynamic.DynamicVideoViewHolder

import app.dynamic.callback.DeleteDynamicCallback
import app.dynamic.callback.DynamicListCallback
import app.dynamic.callback.ReportCallback
import flowers.dynamic.util.ConfirmDialogs
import app.live.flower.dynamic.DynamicDetailModel
import app.dynamic2.DynamicDetailLoader
import app.dynamic2.MomentDeleter
import live.userinfo.cache.UserInfoCache as FlowersUserInfoManager
import live.ui.LiveUiSdk as LiveUISDK
import app.adapter.AdapterFactory
import app.recycler.source.ItemProvider
import app.jump.IntentExtras
import app.kv.MmkvStore as StoreBox
import app.util.StringUtils

import kotlin.math.abs

/**
 * Desc: 动态详情页展示用的 Fragment
 */
class DynamicDetailFragment(private var dynamicId: String) : BaseDynamicListFragment(), DynamicListCallback, DeleteDynamicCallback, ReportCallback {

    /**
     * This is the adapter's data source. The share receiver, onDeleteOrReport and publishUserId
     * all read position 0 as the dynamic itself.
     */
    var model: DynamicDetailModel = DynamicDetailModel()

    /**
     * 转发动态
     */
    private val shareReceiver = object : BroadcastReceiver() {

        // Registered in onActivityCreated and unregistered in onDestroy. When a share broadcast
        // carries a non-empty dynamicId extra, the model's count goes up and only row 0 is
        // redrawn.
        override fun onReceive(context: Context, intent: Intent) {

            when (intent.action) {
                "com.cyvaza.flower.dynamic.action.share" -> {

                    //广播中带有动态id时 刷新转发数
                    if (!StringUtils.isEmptyOrNull(IntentExtras.getString("dynamicId", intent))) {
                        model?.incrementCount()
                        adapter?.notifyItemChanged(0)
                    }
                }
            }
        }
    }

    /**
     * Reads the id back from StoreBox under this class name and the literal "dynamicId", so every
     * instance of this fragment shares one stored value.
     */
    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
        //取出 不会变的 动态id
        dynamicId = StoreBox.getInstance().getString(DynamicDetailFragment::class.java.name, "dynamicId")
    }

    override fun onSaveState(savedInstanceState: Bundle?) {
        super.onSaveState(savedInstanceState)

        //保存一次 不会变的 动态id
        StoreBox.getInstance().putStringInStore(DynamicDetailFragment::class.java.name, "dynamicId", dynamicId)
    }

    /**
     * Types 2 and 3 share DynamicImageViewHolder, while 20, 21 and 22 are the comment title,
     * empty-comment and comment rows. getItemType casts every model item to DynamicDataBean, so
     * the model must hold only that type.
     */
    override fun createAdapter(): RecyclerView.Adapter<*>? {

        return AdapterFactory.createFragmentAdapter(this, object : ItemProvider() {

            override fun getItemType(position: Int): Int {
                return (model.getItem(position) as DynamicDataBean).dynamicType
            }

        }).setDataSource(model)
                .bindHolder(1, DynamicTextViewHolder::class.java)
                .bindHolder(2, DynamicImageViewHolder::class.java)
                .bindHolder(3, DynamicImageViewHolder::class.java)
                .bindHolder(4, DynamicVideoViewHolder::class.java)
                .bindHolder(20, DetailCommentTitleViewHolder::class.java)
                .bindHolder(22, DetailCommentViewHolder::class.java)
                .bindHolder(21, DetailCommentEmptyViewHolder::class.java)
                .build()
    }

    /**
     * Load more is turned off here, and loadData ignores calls where isRefresh is false anyway.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //禁用加载更多
        refreshLayout?.setEnableLoadMore(false)

        setupItemTouchListener()

        // The receiver is registered only when a context is available, and onDestroy unregisters
        // it with the same LocalBroadcastManager.
        val filter = IntentFilter()
        filter.addAction("com.cyvaza.flower.dynamic.action.share")

        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(shareReceiver, filter)
        }


    }

    private fun setupItemTouchListener() {
        recyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {

            // Coordinates kept between events of one gesture. Only the horizontal values are ever
            // compared.
            var downX: Float = 0f
            var downY: Float = 0f
            var upX: Float = 0f
            var upY: Float = 0f

            override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    downX = event.x
                    downY = event.y
                }
                // MOVE also overwrites the start point, so the distance checked on UP runs from
                // the last move event to the release point.
                if (event.action == MotionEvent.ACTION_MOVE) {
                    downX = event.x
                    downY = event.y
                }

                // On release, a horizontal travel under 6, such as 100 to 103, counts as a tap; it
                // is consumed only if the keyboard or a panel is open, and those are then closed.
                // A travel over 60, such as 100 to 170, always hides them and is consumed. Travels
                // from 6 to 60 fall through to the list.
                if (event.action == MotionEvent.ACTION_UP) {
                    upX = event.x
                    upY = event.y

                    //判定是一次点击事件
                    if (abs(downX - upX) < 6) {
                        if (isKeyboardOrSubPanelShowing()) {
                            hideKeyboardAndPanels()
                            return true
                        }
                    }
                    if (abs(downX - upX) > 60) {
                        hideKeyboardAndPanels()
                        return true
                    }
                }

                // Returning false lets the RecyclerView and its children handle the event as
                // usual.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {

            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }

        })
    }

    /**
     * 收起键盘 及 表情、更多面板
     */
    private fun hideKeyboardAndPanels() {
        (hostActivity as? DynamicDetailActivity)?.hideKeyboardAndPanels()
    }

    /**
     * 是否处于键盘弹起  或 表情、更多面板弹起的状态
     */
    private fun isKeyboardOrSubPanelShowing(): Boolean {
        (hostActivity as? DynamicDetailActivity)?.let {
            // Returns false when the host is not a DynamicDetailActivity.
            if (it.isKeyboardShowing() || it.isSubPanelShowing()) {
                return true
            }
        }

        return false
    }

    override fun setupTopLayout(frameLayout: FrameLayout?) {

    }

    /**
     * 删除评论
     */
    fun removeComment(commentId: String?) {
        // Does nothing if the adapter does not exist yet or if the comment is not in the model.
        if (adapter == null) {
            return
        }

        val pos = model!!.findCommentPosition(commentId)

        if (pos == -1) {
            return
        }

        // Removes the row, lowers the count with updateCommentCounts(false), and redraws the whole
        // list because every position after pos shifts.
        model!!.removeAt(pos)
        model!!.updateCommentCounts(false)
        adapter.notifyDataSetChanged()

        // Other screens learn of the removal through a comment broadcast with add=false; this step
        // requires a non-null context.
        if (!StringUtils.isEmptyOrNull(dynamicId)) {
            //通知评论已删除
            val intent = Intent("com.cyvaza.flower.dynamic.action.comment")
            intent.putExtra("dynamicId", dynamicId)
            intent.putExtra("add", false)
            LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
        }
    }

    override fun loadData(isRefresh: Boolean) {
        // Only refreshes with a non-empty id load anything. The fragment passes itself to the
        // loader, which reports back through onDynamicListLoaded or onLoadError.
        if (isRefresh && !StringUtils.isEmptyOrNull(dynamicId)) {
            DynamicDetailLoader(this).loadDetail(this, dynamicId)
        }
    }

    override fun onDynamicListLoaded(list: List<DynamicDataBean>?) {

        // A null result leaves the current content on screen. Otherwise reset followed by addAll
        // replaces every row.
        if (list == null) {
            return
        }

        //数据重写
        model?.reset()
        model?.addAll(list)

        //刷新UI
        adapter.notifyDataSetChanged()

    }

    override fun onLoadError() {

        // A failed detail load closes the host activity instead of showing an error view.
        hostActivity?.finish()
    }

    /**
     * Reached after MomentDeleter succeeds. Other screens receive a delete broadcast with the id
     * before the host activity closes.
     */
    override fun OnDeleteDynamicSuccess(id: String?) {

        //发送广播
        if (id != null && !StringUtils.isEmptyOrNull(id)) {
            context?.let {
                val intent = Intent("com.cyvaza.flower.dynamic.action.delete")
                intent.putExtra("dynamicId", id)
                LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
            }
        }

        hostActivity?.finish()
    }

    override fun OnReportDynamicSuccess() {

    }

    /**
     * 删除评论或动态的回复
     */
    fun removeReply(commentId: String?, replyId: String) {

        if (adapter == null) {
            return
        }

        // The comment row is found first, and replies are searched only within that row.
        val pos: Int = model.findCommentPosition(commentId)

        if (pos == -1) {//未找到

            return
        }

        var item = model.getItem(pos) as DynamicDataBean
        val list = item.replies

        // Reply ids are compared ignoring case, and only the first match is removed. The loop
        // stops right after the removal, so no shifted index is visited.
        if (list != null && list.size > 0) {
            for (i in list.indices) {
                val bean = list[i] as DynamicReplyBean

                if (replyId.equals(bean.id, true)) {
                    list.removeAt(i)
                    break
                }
            }
        }

        //刷新item
        adapter.notifyItemChanged(pos)
    }

    /**
     * 删除、或举报当前动态信息
     */
    fun onDeleteOrReport() {

        // Requires an id and at least the dynamic row at position 0.
        if (StringUtils.isEmptyOrNull(dynamicId)) {
            return
        }

        val detailModel = model

        if (detailModel == null || detailModel.size() <= 0) {
            return
        }

        val itemData = detailModel.getItem(0) as DynamicDataBean

        //若自己发的动态 弹窗--删除
        if (itemData.isSelf) {
            // For the user's own dynamic, confirming the dialog starts MomentDeleter with this
            // fragment as callback, which ends in OnDeleteDynamicSuccess.
            ConfirmDialogs.showDeleteDynamicDialog(context, object : ConfirmDialogs.ConfirmCallback {

                override fun onConfirm() {
                    //判定删除
                    MomentDeleter(this@DynamicDetailFragment).deleteMomentFromFragment(this@DynamicDetailFragment, dynamicId)
                }

            })
        } else {
            //弹出直播间 并开始举报dialog
            ConfirmDialogs.showConfirmDialog(context, object : ConfirmDialogs.ConfirmCallback {

                // For another user's dynamic, confirming opens a live session with the current
                // uid, the publisher's uid and the dynamic id. Nothing happens when no user is
                // cached.
                override fun onConfirm() {
                    //此处拉起直播间 并开始举报
                    if (FlowersUserInfoManager.getInstance().user != null) {
                        val pageListener = LiveUISDK.getInstance().pageListener

                        pageListener.openLiveSession(this@DynamicDetailFragment.context,
                                FlowersUserInfoManager.getInstance().user.uid,
                                (detailModel.getItem(0) as DynamicDataBean).userInfo.uid, dynamicId,
                                "3158", "dynamic_report_027")
                    }
                }

            })
        }
    }

    /**
     * 返回动态的 发布用户id
     */
    fun publishUserId(): String? {

        // Returns an empty string, not null, while the model is empty.
        var uid = ""

        if (model != null && model!!.size() > 0) {
            val dynamicBean = model!!.getItem(0) as DynamicDataBean
            uid = dynamicBean.userInfo.uid
        }

        return uid
    }

    /**
     * 将列表滚动到此位置
     */
    fun scrollToPosition(position: Int) {

        // An offset of 0 lines up the item's top with the list's top. The call is skipped when the
        // manager is not linear.
        if (recyclerView != null && layoutManager is LinearLayoutManager) {
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Matches the registration in onActivityCreated.
        if (context != null && shareReceiver != null) {
            LocalBroadcastManager.getInstance(context!!).unregisterReceiver(shareReceiver)
        }
    }

    /**
     * Scroll positions are not used on this screen.
     */
    override fun onListScrolled(lastItemPosition: Int) {

    }

}
