/*
 * Builds a pairing home screen with two pages, a title strip, a summon row and a petal balance, on
 * top of a coordinator pager template. onCreate subscribes to "CSLiveEvent.3006", and
 * onActivityCreated then sets the tab titles, creates the pages and requests the balance from the
 * server. onCreateIndicator inflates the header, assigns the summon row and balance view, and
 * binds the title strip to the ViewPager. Both the balance callback and the live event write
 * mTvPetalsNumber, which is lateinit, so both rely on onCreateIndicator having assigned it first.
 */
package com.cyvaza.courtship.match.fragment.woman

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import syvelio.app.base.template.coordinator.ABTCoordinatorCollapsingTitlePagerFragment
import syvelio.app.base.template.pager.PagerItem
import syvelio.app.effect.indicator.magicindicator.MagicIndicator
import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import syvelio.app.effect.indicator.magicindicator.ext.titles.ScaleTransitionPagerTitleView
import syvelio.mage.net.request.HttpRequest
import syvelio.mage.jump.builder.JumpBuilder as JumpRouter
import syvelio.mage.utils.ScreenUtils
import syvelio.mage.utils.JsonUtils
import syvelio.mage.token.MageTokenStore

import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback
import com.cyvaza.courtship.lib.framework.net.ApiClient
import com.cyvaza.courtship.lib.framework.net.ApiPath
import com.cyvaza.courtship.lib.framework.im.event.CSSummonPetalsEarningsChangeEvent
import com.cyvaza.courtship.match.R

import org.json.JSONObject

/**
 * Desc: 抢聊配对首页Fragment
 *
 */
class CSRobToChatMainFragment : ABTCoordinatorCollapsingTitlePagerFragment() {
    /**
     * Returned by getDefaultPage; no code here changes it from 0.
     */
    private var defaultPage: Int = 0
    /**
     * The tab titles; initPagers and the navigator's getCount both use their size, so titles and
     * pages line up by index.
     */
    private lateinit var headsInfo: ArrayList<String>
    /**
     * The last position passed to onPageSelected.
     */
    private var currentPage: Int = 0
    /**
     * The clickable row that opens the summon web page; it is assigned in onCreateIndicator and
     * shown or hidden in onPageSelected.
     */
    private lateinit var mLlAgainSummon: LinearLayout
    /**
     * Shows the petal balance, set from the balance request or from the 3006 live event.
     */
    private lateinit var mTvPetalsNumber: TextView

    /**
     * Returning false keeps the header from collapsing when the content scrolls.
     */
    override fun isCollapsingEnabled(): Boolean {
        return false
    }

    override fun onCoordinatorCreated(coordinatorLayout: CoordinatorLayout) {

    }

    override fun onHeaderCreated(headerContainer: FrameLayout) {

    }

    override fun onHeaderOffset(offset: Float) {

    }

    override fun onContainerCreated(container: FrameLayout) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The order of titles fixes page order: index 0 is 抢聊 (CSRobToChatFragment) and index 1 is
        // 推荐 (CSMRecommendListFragment).
        headsInfo = arrayListOf()
        headsInfo.add("抢聊")
        headsInfo.add("推荐")

        initPagers(headsInfo)
        //获取花瓣余额
        loadFlowerBalance()

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onLiveEvent(eventName: String?, intent: Intent?) {
        when (eventName) {
            "CSLiveEvent.3006" -> {
                // The intent must be non-null and carry a CSSummonPetalsEarningsChangeEvent under
                // "LiveEvent"; otherwise the !! or the cast below throws.
                var l = intent!!.getSerializableExtra("LiveEvent")
                var changeEvent: CSSummonPetalsEarningsChangeEvent = l as CSSummonPetalsEarningsChangeEvent
                // The event's value replaces the balance text as is, with no formatting.
                mTvPetalsNumber.text = changeEvent.value
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册事件
        registerLiveEvents(
            arrayOf(
                "CSLiveEvent.3006"
            )
        )

    }

    override fun onPrepare() {

    }

    override fun onRelease() {

    }

    override fun getDefaultPage(): Int {
        return defaultPage
    }

    /**
     * Position 1 is the recommend page, so the summon row is hidden there and shown on page 0.
     */
    override fun onPageSelected(position: Int) {
        currentPage = position
        if (position == 1) {
            mLlAgainSummon.visibility = View.GONE
        } else {
            mLlAgainSummon.visibility = View.VISIBLE
        }
    }

    override fun onJsonData(jsonObject: JSONObject) {

    }

    override fun onCreateIndicator(indicatorContainer: FrameLayout, viewPager: ViewPager, arrayList: ArrayList<PagerItem>) {

        try {
            // Hiding the collapsing toolbar leaves the inflated indicator header as the only
            // visible top bar.
            collapsingToolbarLayout.apply {
                visibility = View.GONE
            }

            // Inflated with attachToRoot false so it can be set up fully before it is added to the
            // container below.
            var view = LayoutInflater.from(context).inflate(R.layout.cs_match_rob_to_chat_main_indicator_head, indicatorContainer, false);
            mLlAgainSummon = view.findViewById<LinearLayout>(R.id.ll_again_summon)
            mTvPetalsNumber = view.findViewById<TextView>(R.id.tv_petals_number)
            var magicIndicator = view.findViewById<MagicIndicator>(R.id.magic_indicator)
            var commonNavigator = CommonNavigator(context)
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = headsInfo.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    var titleView = ScaleTransitionPagerTitleView(context).apply {
                        text = headsInfo[index]
                        textSize = 24F
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        minScale = 0.659f
                        gravity = 2
                        normalColor = getResColor(R.color.color_ffffff)
                        selectedColor = getResColor(R.color.color_ffffff)
                        // Padding in dp is applied only while the fragment still has a context,
                        // since the conversion needs one.
                        if (this@CSRobToChatMainFragment.context != null)
                            setPadding(
                                ScreenUtils.dpToPx(this@CSRobToChatMainFragment.context!!, 6f),
                                ScreenUtils.dpToPx(this@CSRobToChatMainFragment.context!!, 8f),
                                ScreenUtils.dpToPx(this@CSRobToChatMainFragment.context!!, 6f),
                                ScreenUtils.dpToPx(this@CSRobToChatMainFragment.context!!, 8f)
                            )
                        // Tapping a title jumps the pager to that title's index.
                        setOnClickListener {
                            getViewPager().currentItem = index
                        }

                        //呼出花瓣
                        mLlAgainSummon.setOnClickListener {
                            // The target URL is SUMMON_PETALS_WEB with the current short token
                            // appended, built at click time. This listener is set again for every
                            // title view created, and the last call wins.
                            JumpRouter.create("LSDK_WebBrowser")
                                .put("url", ApiPath.SUMMON_PETALS_WEB + MageTokenStore.getShortTokenObj().token)
                                .go(activity!!)
                        }
                    }
                    return titleView
                }

                override fun getIndicator(context: Context): IPagerIndicator? {
                    // Returning null draws no underline indicator, so only the title styling marks
                    // the selected tab.
                    return null
                }
            }
            magicIndicator.navigator = commonNavigator
            // The indicator is bound before currentItem is changed, so it follows the switch to
            // page 1.
            ViewPagerHelper.bind(magicIndicator, getViewPager())
            // The pager opens on the recommend page (index 1), whatever getDefaultPage returns.
            getViewPager().currentItem = 1
            indicatorContainer.addView(view)

            appBarLayout.apply {
                elevation = 0F

            }
            indicatorContainer.apply {
                setBackgroundColor(getResColor(R.color.live_ui_base_color_ffffff))
            }
        } catch (e: Exception) {
            // Any setup failure is only printed. Views assigned before the failure keep their
            // values.
            e.printStackTrace()
        }
    }

    /**
     * 获取花瓣余额
     */
    fun loadFlowerBalance() {

        // The request tag is only a label. The callback runs whenever the response arrives.
        ApiClient.create(context, ApiPath.FLOWER_BALANCE)
            .prepare().tag("获取花瓣余额").request(object : ApiCallback() {
                override fun onSuccess(mRequest: HttpRequest<*>, data: String) {
                    try {
                        // flowerScore is read as a long from the response body. If the body does
                        // not parse, the catch below leaves the old text shown.
                        var flowerScore = JsonUtils.getLong("flowerScore", JSONObject(data))
                        mTvPetalsNumber.text = "${flowerScore}"

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Errors, exceptions and failures are ignored, so the balance text stays
                // unchanged.
                override fun onError(errorCode: Int, msg: String) {

                }

                override fun onException(defaultMessage: String) {

                }

                override fun onFail(defaultMessage: String) {

                }
            })

    }

    /**
     * 初始化pagers
     *
     * @param heads 头部信息
     */
    private fun initPagers(heads: ArrayList<String>) {
        //防止被回收
        viewPager.offscreenPageLimit = 2

        // Earlier items are cleared so a repeated call does not stack duplicate pages.
        getPagers()?.clear()
        val pagers = ArrayList<PagerItem>()
        val size = heads.size
        // Only indices 0 and 1 map to fragments; any extra title would get no page. With the two
        // titles set above, this yields two PagerItems.
        for (i in 0 until size) {
            if (i == 0) {
                pagers.add(PagerItem(CSRobToChatFragment::class.java.name))

            } else if (i == 1) {
                pagers.add(PagerItem(CSMRecommendListFragment::class.java.name))

            }

        }
        setupPagers(pagers)
    }

}
