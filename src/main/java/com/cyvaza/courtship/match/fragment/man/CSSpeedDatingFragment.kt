/*
 * Hosts a two-tab pager whose first page is a summon page and whose second is a recommended page,
 * under a custom title header, and shows or hides a summon control beside the tabs. Local
 * broadcasts registered in onCreate set the shared summonState and redraw the control.
 * onPageSelected applies the same state again whenever the user switches tabs. Tapping the control
 * asks the presenter to cancel the summon, and success broadcasts cancelSummonAction, which
 * returns the state to 0. The broadcast handler and onPageSelected use views that are only
 * assigned in initIndicator, so that header must be built before either runs.
 */
package com.cyvaza.courtship.match.fragment.man

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import syvelio.app.base.template.coordinator.ABTCoordinatorCollapsingTitlePagerFragment
import syvelio.app.base.template.pager.PageItem
import syvelio.app.effect.indicator.magicindicator.MagicIndicator
import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import syvelio.app.effect.indicator.magicindicator.ext.titles.ScaleTransitionPagerTitleView
import syvelio.mage.jump.IntentParams
import syvelio.mage.utils.DensityUtils
import syvelio.mage.utils.StringUtils

import com.cyvaza.courtship.match.R
import com.cyvaza.courtship.match.callback.BaseCache

import org.json.JSONObject

class CSSpeedDatingFragment : ABTCoordinatorCollapsingTitlePagerFragment(), BaseCache {

    private lateinit var headTitles: ArrayList<String>
    private var tabIndex = 0
    private var currentPage = 0
    private lateinit var againSummonLayout: LinearLayout
    private lateinit var againSummonIcon: ImageView
    private lateinit var againSummonCancel: TextView
    /**
     * Sends the cancel request; it was built with this fragment as its callback, so its result
     * returns through onCancelSummonSuccess, onCancelSummonFailed or onCancelSummonError.
     */
    private lateinit var summonCancelPresenter: com.cyvaza.courtship.match.presenter.BaseCache

    companion object {
        val releaseSummonAction: String = "CSRobToChatFragment.SHOW_RELEASE_SUMMON"
        val waitingSummonAction: String = "CSRobToChatFragment.SHOW_WAITING_SUMMON"
        val summonListAction: String = "CSRobToChatFragment.SHOW_SUMMON_LIST"
        val cancelSummonAction: String = "CSRobToChatFragment.SHOW_CANCEL_SUMMON"

        // 0:显示空白（未发布）
        // 1:等待回复
        // 2:招呼已发出
        var summonState: Int = 0

        /**
         * Passed as-is to cancelSummon when the control is tapped.
         */
        var summonTag: String? = null

        /**
         * The summon of this man in progress (set when it is published and when its answer list
         * is loaded); the waiting and summon pages match IM events against it.
         */
        @get:JvmName("callIdValue")
        @set:JvmName("callIdValue")
        var callId: String? = null

        // The same values under the names the summon pages use.
        @JvmStatic fun getCallId(): String? = callId
        @JvmStatic fun setCurrentCallId(id: String?) { callId = id }
        /** Shows the page that publishes a summon. */
        @JvmStatic fun getCOMSUMMON(): String = releaseSummonAction
        /** Shows the waiting page. */
        @JvmStatic fun getTAKEN(): String = waitingSummonAction
        /** Shows the list of women who answered. */
        @JvmStatic fun getRESPONSE(): String = summonListAction
        /** The summon was cancelled: back to the publish page. */
        @JvmStatic fun getRECALL(): String = cancelSummonAction
        /** The waiting ends (an answer came or the summon is over): the answer list shows. */
        @JvmStatic fun getSummonWaitingCancelAction(): String = summonListAction
    }

    /**
     * Turns each summon broadcast into a state and control look. On page 1 the control stays
     * hidden whatever the state. Example: a waiting broadcast while page 1 shows sets state 1 and
     * hides the control, and a later switch to page 0 shows it without its icon.
     */
    override fun onBroadcastReceived(action: String?, intent: Intent?) {
        super.onBroadcastReceived(action, intent)
        when (action) {
            releaseSummonAction, cancelSummonAction -> {
                summonState = 0
                // Publishing and cancelling both mean there is no live summon, so nothing is
                // offered to cancel or redo.
                againSummonLayout.visibility = View.GONE
            }
            waitingSummonAction -> {
                summonState = 1
                if (currentPage == 1) againSummonLayout.visibility = View.GONE else againSummonLayout.visibility =
                    View.VISIBLE
                againSummonIcon.visibility = View.GONE
                againSummonCancel.text = "取消召唤"
            }
            summonListAction -> {
                summonState = 2
                if (currentPage == 1) {
                    againSummonLayout.visibility = View.GONE
                    againSummonIcon.visibility = View.GONE
                } else {
                    againSummonLayout.visibility = View.VISIBLE
                    againSummonIcon.visibility = View.VISIBLE
                }
                // State 2 also shows the icon; the click handler is the same cancel call as in
                // state 1, and only the label differs.
                againSummonCancel.text = "重新召唤"
            }
            else -> {
            }
        }
    }

    override fun onAppBarExpanded() {
    }

    override fun onAppBarCollapsed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These four actions are the only ones handled; any other action reaching
        // onBroadcastReceived changes nothing here.
        registerBroadcastActions(releaseSummonAction, waitingSummonAction, summonListAction, cancelSummonAction)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The order of the titles fixes the page order: index 0 is the summon tab and index 1 the
        // recommended tab, matching the fragments built in initPages.
        headTitles = ArrayList()
        headTitles.add("召唤")
        headTitles.add("推荐")

        // 初始化碎片
        initPages(headTitles)

        summonCancelPresenter = com.cyvaza.courtship.match.presenter.BaseCache(activity, this)

        selectSubPage()
    }

    /**
     * Reads "subPage" from the host activity's intent. "Call_1001" picks page 0 and "PeiPei_1001"
     * picks page 1. Any other non-empty value keeps the current currentPage and still applies it,
     * and an empty value returns with the pager left where it was.
     */
    fun selectSubPage(){
        val subPage = IntentParams.getString("subPage", activity!!.intent)

        if (StringUtils.isEmpty(subPage)) return
        if (subPage == "Call_1001") {
            currentPage = 0
        } else if (subPage == "PeiPei_1001") {
            currentPage = 1

        }
        getViewPager()?.currentItem = currentPage
    }

    override fun initCoordinatorLayout(coordinatorLayout: CoordinatorLayout) {
    }

    /**
     * Keeps the title area from collapsing, so the empty app bar callbacks above have nothing to
     * react to.
     */
    override fun isTitleCollapsible(): Boolean {
        return false
    }

    override fun onAppBarOffsetChanged(offset: Float) {
    }

    override fun initHeader(headerContainer: FrameLayout) {
    }

    override fun initContainer(container: FrameLayout) {
    }

    /**
     * Keeps currentPage in step with the pager, which the broadcast handler reads to decide
     * visibility, and redraws the control from summonState. For example, returning to page 0 in
     * state 2 shows both the control and its icon.
     */
    override fun onPageSelected(position: Int) {
        currentPage = position
        if (position == 1) againSummonLayout.visibility = View.GONE else {
            when (summonState) {
                0 -> {
                    againSummonLayout.visibility = View.GONE
                    againSummonIcon.visibility = View.GONE
                }
                1 -> {
                    againSummonLayout.visibility = View.VISIBLE
                    againSummonIcon.visibility = View.GONE
                }
                2 -> {
                    againSummonLayout.visibility = View.VISIBLE
                    againSummonIcon.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCancelSummonSuccess() {
        againSummonLayout.visibility = View.GONE
        // Sent locally; it comes back through onBroadcastReceived as a cancel action, which sets
        // summonState to 0 for this and any other registered receiver.
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(Intent(cancelSummonAction))
    }

    /**
     * Failure and error leave the control and summonState as they were, so the user can tap again.
     */
    override fun onCancelSummonFailed(message: String) {
    }

    override fun onCancelSummonError(jsonObject: JSONObject) {
    }

    override fun initIndicator(
        indicatorContainer: FrameLayout,
        viewPager: ViewPager,
        arrayList: ArrayList<PageItem>
    ) {
        // Any exception here is only printed, which can leave the summon views unassigned for the
        // handlers that use them later.
        try {
            collapsingToolbarLayout.visibility = View.GONE

            // 自定义指示器
            val indicatorView = LayoutInflater.from(context).inflate(
                R.layout.cs_match_personal_new_indicator_head,
                indicatorContainer,
                false
            )
            againSummonLayout = indicatorView.findViewById(R.id.ll_again_summon)
            againSummonIcon = indicatorView.findViewById(R.id.iv_again_summon_icon)
            againSummonCancel = indicatorView.findViewById(R.id.iv_again_summon_cancel)

            val indicatorHead: MagicIndicator = indicatorView.findViewById(R.id.magic_indicator)
            val commonNavigator = CommonNavigator(context)
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return headTitles.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                    simplePagerTitleView.text = headTitles[index]
                    simplePagerTitleView.setTextSize(24f)
                    simplePagerTitleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    // Unselected titles scale down to 0.659 of full size, about 15.8 against the
                    // 24 set above.
                    simplePagerTitleView.setMinScale(0.659f)
                    simplePagerTitleView.gravity = 2
                    // The normal and selected colours are both white, so scale alone marks the
                    // chosen tab.
                    simplePagerTitleView.setNormalColor(getResColor(R.color.color_ffffff))
                    simplePagerTitleView.setSelectedColor(getResColor(R.color.color_ffffff))// 白色

                    val fragmentContext = this@CSSpeedDatingFragment.context
                    if (fragmentContext != null) {
                        simplePagerTitleView.setPadding(
                            DensityUtils.dpToPx(fragmentContext, 6f),
                            DensityUtils.dpToPx(fragmentContext, 8f),
                            DensityUtils.dpToPx(fragmentContext, 6f),
                            DensityUtils.dpToPx(fragmentContext, 8f)
                        )
                    }
                    simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Tapping a title moves the pager, and the indicator follows through
                            // the binding made below.
                            getViewPager().currentItem = index
                        }
                    })
                    // Set again each time a title view is built, always with the same handler, so
                    // the control cancels whichever summon summonTag names.
                    againSummonLayout.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            summonCancelPresenter.cancelSummon(summonTag)
                        }
                    })
                    return simplePagerTitleView
                }

                // Returning null draws no underline or marker under the titles.
                override fun getIndicator(context: Context): IPagerIndicator? {
                    return null
                }
            }

            indicatorHead.navigator = commonNavigator
            ViewPagerHelper.bind(indicatorHead, getViewPager())

            // The header opens on the recommended tab; selectSubPage moves the pager elsewhere
            // when the launching intent names a page.
            currentPage = 1

            getViewPager().currentItem = currentPage
            indicatorContainer.addView(indicatorView)

            appBarLayout.elevation = 0f
            indicatorContainer.setBackgroundColor(getResColor(R.color.live_ui_base_color_ffffff))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * tabIndex is never changed in this class, so the base class's default is page 0, while
     * initIndicator moves the pager to page 1.
     */
    override fun getDefaultPageIndex(): Int {
        return tabIndex
    }

    private fun initPages(list: ArrayList<String>) {
        // 改变ViewPager缓存页数
        viewPager.offscreenPageLimit = 2
        val pages = getPageItems()
        pages?.clear()
        val pageList: java.util.ArrayList<PageItem> = java.util.ArrayList<PageItem>()
        val size: Int = list.size
        // Only indices 0 and 1 map to fragments, so a third title would get no page. The two
        // titles give exactly two items.
        for (i in 0 until size) {
            if (i == 0) pageList.add(PageItem(CSSpeedDatingHiTalkMessageFragment::class.java.name)) else if (i == 1) pageList.add(
                PageItem(
                    CSSpeedDatingRecommendedFragment::class.java.name
                )
            )
        }
        setPageItems(pageList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
