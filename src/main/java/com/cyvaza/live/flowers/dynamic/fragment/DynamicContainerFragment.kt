package com.cyvaza.live.flowers.dynamic.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter
import syvelio.app.effect.indicator.magicindicator.MagicIndicator
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import syvelio.app.effect.indicator.magicindicator.ext.titles.ScaleTransitionPagerTitleView
import syvelio.framework.statusbar.StatusBarView
import syvelio.mage.service.bean.CountDownBean
import com.cyvaza.live.flowers.dynamic.activity.notice.DynamicNoticeListActivity
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.DynamicMainListFragment
import com.cyvaza.live.flowers.framework.template.fragment.FlowersFragmentTemplate
import flowers.dynamic.util.DynamicNoticePrefs
import app.live.redpacket.rain.RedPacketRainView
import app.live.util2.SpmReporter
import app.live.util2.StringUtils as TimeFormatter
import q.rorbin.badgeview.QBadgeView
import app.core.log.Logger2
import app.batch.factory.BatchFactory
import app.util.ActivityUtils
import app.util.DeviceUtil
import app.util.StringUtils
import app.args.ArgsBundle
import shared.ui.base.fragment.visibility.FragmentVisibilityListener
import app.effect.indicator.magic.helper.MagicIndicatorBinder
import syvelio.app.effect.indicator.magicindicator.buildins.UIUtil as DensityUtils
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 动态Tab容器Fragment
 */
class DynamicContainerFragment : FlowersFragmentTemplate(), ViewPager.OnPageChangeListener {
    private var fragmentTabs: ArrayList<ArgsBundle?>? = null
    // tab切换区域 layout
    private var magicIndicator: MagicIndicator? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: ABTFragmentPagerAdapter? = null
    private var redPacketRainView: RedPacketRainView? = null
    // 通知入口区域
    private var noticeEntryLayout: LinearLayout? = null
    private var badgeView: QBadgeView? = null
    private var currentFragment: Fragment? = null
    private var currentPosition = 0

    /**
     * Each title's index is used as the pager item when it is tapped, so this array must stay in
     * step with the tabs added in initPager.
     */
    private val titles = arrayOf("动态")

    /**
     * 初始化magic-indicator
     */
    private fun initIndicator() {
        val commonNavigator = CommonNavigator(getHostActivity())
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(navigatorContext: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.lineHeight = DensityUtils.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = DensityUtils.dip2px(context, 9.0).toFloat()
                indicator.setColors(color(2131099767))
                indicator.roundRadius = DensityUtils.dip2px(context, 1.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator()
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.setTextSize(20f)
                simplePagerTitleView.setMinScale(0.7f)
                simplePagerTitleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                val padding = DensityUtils.dip2px(context, 2.0)
                simplePagerTitleView.setPadding(
                    padding,
                    0,
                    padding,
                    0
                )
                simplePagerTitleView.gravity = 2
                simplePagerTitleView.normalColor = Color.parseColor("#A8A8A8")
                simplePagerTitleView.selectedColor = color(2131099762)
                // Tapping a title both switches the page and drops its badge; isAutoCancelBadge
                // below also clears it when the page is selected.
                simplePagerTitleView.setOnClickListener {
                    if (viewPager != null) {
                        viewPager!!.currentItem = index
                    }
                    badgePagerTitleView.setBadgeView(null) // cancel badge when click tab
                }
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView)
                badgePagerTitleView.isAutoCancelBadge = true
                return badgePagerTitleView
            }
        }
        magicIndicator?.navigator = commonNavigator

        if (viewPager != null) {
            // 设置绑定关系
            MagicIndicatorBinder.bind(magicIndicator, viewPager!!)
            // 设置viewpager的参数
            viewPager!!.offscreenPageLimit = 1
            // Runs after initPager has set the adapter. ViewPager ignores setCurrentItem while it
            // has no adapter.
            viewPager?.setCurrentItem(0)
        }
    }

    // 注册广播
    private fun registerReceivers() {
        val context = getHostActivity()
        if (context != null) {
            val filter = IntentFilter()
            filter.addAction("type_count_down_red_packet_rain_activity")
            filter.addAction("type_count_down_red_packet_rain")
            // Countdown broadcasts come through the system with RECEIVER_NOT_EXPORTED, so other
            // apps cannot deliver them. The update and sold-out actions below come only through
            // LocalBroadcastManager.
            context.registerReceiver(
                redPacketRainReceiver,
                filter,
                Context.RECEIVER_NOT_EXPORTED
            )

            val updateFilter = IntentFilter()
            updateFilter.addAction("action_red_packet_rain_update_info")
            updateFilter.addAction("action_red_packet_rain_activity_sold_out")
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(redPacketRainReceiver, updateFilter)
        }
    }

    //初始化tab的viewpager数据
    private fun initPager() {
        fragmentTabs = ArrayList()

        if (fragmentTabs != null) {

            // 动态页面
            val b1 = ArgsBundle(DynamicMainListFragment::class.java.name)
            fragmentTabs!!.add(b1)

            // 创建viewPager适配器
            pagerAdapter = ABTFragmentPagerAdapter(getHostActivity(), childFragmentManager, fragmentTabs)

            viewPager?.setAdapter(pagerAdapter)

            // 设置tab切换监听
            viewPager?.addOnPageChangeListener(this)

        }
    }

    // 初始化右上角通知入口和tab区域
    private fun initNoticeAndTabs() {
        if (noticeEntryLayout != null) {
            badgeView = QBadgeView(context)
            badgeView!!.bindTarget(noticeEntryLayout)
                .setBadgeGravity(Gravity.END or Gravity.TOP)
                .setExactMode(false)
                .setBadgeTextSize(8F, true)
                .setGravityOffset(5F, 8F, true)
                .setBadgeBackgroundColor(Color.parseColor("#FF4848"))
                .setBadgeTextColor(
                    resources.getColor(R.color.white)
                )
                .hide(false)
        }

        // 通知入口 点击监听
        noticeEntryLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // 直接跳转到通知列表
                BatchFactory.ofClass(DynamicNoticeListActivity::class.java).go(
                    this@DynamicContainerFragment
                )

                // 需要清空新消息
                DynamicNoticePrefs.setUnreadCount(0)
                // 清空
                updateBadge(0)
                // 发送广播
                if (context != null) {
                    // Tells other listeners to clear their own count for this tab; the badge here
                    // was already cleared above.
                    LocalBroadcastManager.getInstance(context!!)
                        .sendBroadcast(Intent("com.cyvaza.flower.clear.dynamic.tab.count"))
                }
            }
        })

        // 初始化viewpager
        initPager()

        // 初始化magicIndicator
        initIndicator()
    }

    private fun loadUnreadCount() { // 更新小红点
        updateBadge(DynamicNoticePrefs.getUnreadCount())
    }

    // 更新小红点
    private fun updateBadge(count: Int) {
        if (badgeView != null) {
            // Non-positive counts are passed as 0, so -3 is handled the same as 0.
            if (count > 0) {
                badgeView!!.setBadgeNumber(count)
            } else {
                badgeView!!.setBadgeNumber(0)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 注册广播
        val iFilter = IntentFilter()
        iFilter.addAction("com.cyvaza.flower.dynamic.update.unread.count")
        if (context != null) {
            // Matched by unregisterReceiver in onDestroy, which also needs a non-null context.
            LocalBroadcastManager.getInstance(context!!).registerReceiver(unreadCountReceiver, iFilter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerVisibilityListener(object : FragmentVisibilityListener {
            override fun onFragmentInvisibleToUser() { // fragment对用户不可见
                Logger2.log("LLL", "SquareMainFragment====onFragmentInvisibleToUser")

                // Both page sessions are closed when the fragment is hidden; only "dynamic_1000"
                // is started again when it becomes visible.
                SpmReporter.onPageEnd(getHostActivity(), "dynamic_1000", "")

                //埋点 离开页面
                SpmReporter.onPageEnd(getHostActivity(), "83.365.373", "社区.动态页.展示")

                val context: FragmentActivity? = getHostActivity() as FragmentActivity?
                if (context != null) {
                    val intent = Intent()
                    // Same stop broadcast as onPause, so the countdown stops whether the tab is
                    // hidden or the host pauses.
                    intent.action = "action_dynamic_red_packet_count_down_stop"
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            }

            override fun onFragmentVisibleToUser() { // fragment对用户可见，刷新未读数
                Logger2.log("LLL", "SquareMainFragment====onFragmentVisibleToUser")

                SpmReporter.onPageStart(getHostActivity(), "dynamic_1000", "")

                loadUnreadCount()

                val context: FragmentActivity? = getHostActivity() as FragmentActivity?
                if (context != null) {
                    val intent = Intent()
                    intent.action = "action_dynamic_red_packet_count_down_resume"
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so root layout params from the XML are not applied.
        val layout = inflater.inflate(R.layout.family_fragment_dynamic_container_layout, null)

        val statusBarHeight = layout.findViewById<StatusBarView>(R.id.status_bar_view)
        // The cast requires the status bar view's parent in this layout to be a LinearLayout.
        val layoutParams = statusBarHeight.layoutParams as LinearLayout.LayoutParams

        val mContext: Context? = layout.context

        if (mContext != null) {
            // Sizes the placeholder to the device status bar so the tabs start below it.
            layoutParams.height = DeviceUtil.getStatusBarHeight(mContext)
            statusBarHeight.layoutParams = layoutParams
        }
        magicIndicator = layout.findViewById(R.id.magic_indicator)

        noticeEntryLayout = layout.findViewById(R.id.notice_entry_layout)
        viewPager = layout.findViewById(R.id.view_pager)

        // 修改界面视图
        initNoticeAndTabs()
        val context: FragmentActivity? = getHostActivity() as FragmentActivity?
        if (context != null) {
            // Stays null when there is no host activity; the receiver's ?. calls then do nothing.
            redPacketRainView = context.let { RedPacketRainView(it, layout) }
        }
        // Registered after redPacketRainView exists, so the first countdown broadcast has a view
        // to update.
        registerReceivers()
        return layout
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver property is initialized at construction, so this check always passes; the
        // whole block depends only on context being non-null.
        if (unreadCountReceiver != null) {
            val context = context
            if (context != null) {
                LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(unreadCountReceiver)
                LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(redPacketRainReceiver)
                // Pairs with the ContextCompat.registerReceiver call in registerReceivers; the
                // line above pairs with its local registration.
                context.unregisterReceiver(redPacketRainReceiver)
            }
        }
    }

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
    override fun onPageSelected(i: Int) {
        currentPosition = i
        // Refreshes the notice badge from prefs on each page change, just as on resume and when
        // the fragment becomes visible.
        loadUnreadCount()
    }

    override fun onPageScrollStateChanged(i: Int) {}
    override fun onPause() {
        super.onPause()
        val context: FragmentActivity? = getHostActivity() as FragmentActivity?
        if (context != null) {
            val intent = Intent()
            intent.action = "action_dynamic_red_packet_count_down_stop"
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from prefs so a count cleared or changed elsewhere shows up on return.
        loadUnreadCount()

        val context: FragmentActivity? = getHostActivity() as FragmentActivity?
        if (context != null) {
            val intent = Intent()
            intent.action = "action_dynamic_red_packet_count_down_resume"
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /***********************************红包雨 START *************************************/
    // 红包雨广播接收者
    private val redPacketRainReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Registered both on the host activity (not exported) and with LocalBroadcastManager, so
        // one handler serves both sources; onDestroy unregisters it from both. An intent carries a
        // single action, so at most one branch below runs.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            // Ignores broadcasts once ActivityUtils.isInvalid reports the host activity, so the
            // rain view isn't updated after teardown.
            if (ActivityUtils.isInvalid(getHostActivity())) return
            if ("type_count_down_red_packet_rain_activity" == action) {
                // A missing "bean" extra, or one that is not a CountDownBean, drops the broadcast
                // without changing the view.
                val bean = intent.getSerializableExtra("bean") as? CountDownBean ?: return
                val currentCount = bean.currentCount
                redPacketRainView?.setTimeText(TimeFormatter.formatDuration(currentCount))
                redPacketRainView?.setContentVisible(true)
            }
            if ("action_red_packet_rain_update_info" == action) {
                val tipContent = intent.getStringExtra("key_red_packet_rain_tip_content")
                redPacketRainView?.setTimeText(tipContent)
                redPacketRainView?.setContentVisible(true)
            }
            if ("action_red_packet_rain_activity_sold_out" == action) {
                redPacketRainView?.setContentVisible(false)
            }
        }
    }
    /***********************************红包雨 END ***************************************/ // 通知数量 广播接收者
    private val unreadCountReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Intents with a null or empty action are ignored.
            if (StringUtils.isEmptyOrNull(action)) {
                return
            }
            if ("com.cyvaza.flower.dynamic.update.unread.count" == action) {
                loadUnreadCount()
            }
        }
    }
}
