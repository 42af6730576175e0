/*
 * Shows a horizontal, paged carousel of adverts for one placement, with an optional close area and
 * a row of dot indicators. A loadAdvert overload binds an activity- or fragment-backed adapter to
 * the shared adverts list and either reuses the location's cached AdvertRecord or asks
 * AdvertShowHelper to load. Results come back through onAdvertsLoaded or onAdvertsFailed, and
 * applyAdvertData then fills the list, redraws the dots and starts the auto-scroll timer. Records
 * in AdvertCacheManager are keyed by location and carry the hidden flag and cached adverts across
 * instances. Dragging stops the timer, and onSwipeReleased snaps to a page and restarts it;
 * release() undoes the listener and receiver registrations and the timer.
 */
package com.cyvaza.live.sdk.base.ui.advert;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.service.ABReport;
import syvelio.app.base.service.ABReportService;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.adapter.MageAdapter;
import syvelio.framework.fragment.MageFragment;
import syvelio.framework.layout.RatioFrameLayout;
import syvelio.framework.layout.RatioRelativeLayout;
import syvelio.framework.lifecycle.ActivityLifecycleCallback;
import syvelio.framework.lifecycle.FragmentLifecycleCallback;
import syvelio.framework.viewholder.MageBaseViewHolder;
import syvelio.mage.logging.Logger;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.advert.listener.AdvertLoadListener;
import com.cyvaza.live.sdk.base.ui.advert.adapters.LiveUIBillBoardLayoutAdapterForActivity;
import com.cyvaza.live.sdk.base.ui.advert.adapters.LiveUIBillBoardLayoutAdapterForFragment;
import com.cyvaza.live.sdk.base.ui.advert.cache.AdvertCacheManager;
import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;
import com.cyvaza.live.sdk.base.ui.advert.model.AdvertRecord;
import com.cyvaza.live.sdk.base.ui.advert.helper.AdvertClickHandler;
import com.cyvaza.live.sdk.base.ui.advert.helper.AdvertShowHelper;
import com.cyvaza.live.sdk.base.ui.advert.util.AdvertDensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>
 * ad单行展示控件
 */

@SuppressWarnings("unused")
public class LiveUIBaseBillBoardLayout extends RatioFrameLayout implements AdvertLoadListener {

    /**
     * Log的标志
     */
    public static String LOG_TAG = "BillBoardLayout";

    /**
     * 当前ad的展示状态
     */
    @SuppressWarnings("unused")
    public final static int STATUS_SHOW = 0;

    /**
     * applyAdvertData calls the listener's onHidden for this status and then sets the view GONE,
     * but only when the cache record is not already hidden.
     */
    @SuppressWarnings("unused")
    public final static int STATUS_HIDDEN = 1;

    /**
     * For this status applyAdvertData only logs, after the shared visibility check has made the
     * view VISIBLE.
     */
    @SuppressWarnings("unused")
    public final static int STATUS_DEFAULT = 2;

    /**
     * 接收到本地广播后刷新广告条
     */
    public final static String ACTION_AD_UPDATE = "com.baihe.re.action.ad.update";

    /**
     * 无限轮播
     */
    protected boolean infiniteLoop = false;

    /**
     * 自动轮播的间隔时间
     */
    public int autoScrollInterval = 4000;
    // 轮播指示器所在的布局
    protected LinearLayout indicatorLayout;
    // 广告轮播所在的recycler
    protected RecyclerView recyclerView;
    // 即将显示的广告位置
    protected int currentPosition;
    // 页面的内容
    protected View contentView = null;
    // 广告展示状态的回调
    protected AdvertStatusListener statusListener;
    // 轮播列表
    public ArrayList<LiveUIAdvert> adverts = new ArrayList<>();
    // 自动轮播的任务观察者
    protected Subscription autoScrollSubscription;
    // 控件所在的宿主页面
    protected MageFragment fragment;
    // 轮播的数据容器
    protected MageAdapter adapter;
    // 滑动监听列表滑动到第几页
    protected int firstVisiblePosition = 0;
    // 滑动监听列表最后可见的位置
    protected int lastVisiblePosition = 0;
    // recycler的布局管理器
    protected LinearLayoutManager layoutManager;
    // 子类（巨幕广告条）自建的布局管理器
    protected LinearLayoutManager linearLayoutManager;
    // 会不会出现广告关闭区域
    protected boolean showCloseArea = false;
    // 会出现广告关闭区域的布局
    protected RatioRelativeLayout closeArea;
    // 控制广告展示的帮助类
    protected AdvertShowHelper showHelper;
    // 广告展示后需要上报的地址
    protected ArrayList<String> reportIds;

    /**
     * 接收到这个通知，立刻刷新广告
     */
    protected BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing until initView or a showAdvert overload has created showHelper.
            refreshAdverts();
        }
    };
    // 滑动布局
    protected ViewGroup scrollParent;

    // 滑动条所在的区域，用于获取实时的高度
    protected ViewGroup scrollBoundView;

    // 滑动容器滚动时回调
    protected ViewTreeObserver.OnScrollChangedListener scrollListener = null;

    /**
     * 使用代码初始化
     */
    public LiveUIBaseBillBoardLayout(Context context) {
        // Reads no XML attributes and registers no receiver, so broadcastUpdateEnabled and
        // showCloseArea keep their false defaults and release() skips the unregister step.
        super(context);
    }

    /**
     * 使用代码初始化（包含Log标志）
     */
    public LiveUIBaseBillBoardLayout(Context context, String logTag) {
        super(context);
        // LOG_TAG is static, so this replaces the tag for every instance in the process, not only
        // this one.
        LOG_TAG = logTag;
    }

    /**
     * Only this constructor reads the XML attributes, registers updateReceiver and ties release()
     * to the host activity; the three- and four-argument constructors do none of these.
     */
    public LiveUIBaseBillBoardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 获取XML属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JY_Live_Ui_Base_BillBoardLayout);

        // 属性：是否展示广告关闭的点击区域
        showCloseArea = ta.getBoolean(R.styleable.JY_Live_Ui_Base_BillBoardLayout_live_ui_base_bbl_show_close_area, false);

        // 属性：是否监听广告刷新的广播
        broadcastUpdateEnabled = ta.getBoolean(R.styleable.JY_Live_Ui_Base_BillBoardLayout_live_ui_base_bbl_broadcast_update, true);

        //释放掉属性
        ta.recycle();

        // 注册接收刷新广告的广播
        if (broadcastUpdateEnabled) {
            // Registration and the unregister in release() are both gated on
            // broadcastUpdateEnabled, so they stay paired.
            IntentFilter filter = new IntentFilter(ACTION_AD_UPDATE);
            LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, filter);
        }

        // 绑定页面回调
        MageActivity activity = getActivity();
        // getActivity unwraps the context chain; when no MageActivity is found nothing is bound,
        // and the owner must call release() itself.
        if (activity != null) {
            // The activity calls release() when it reports lifecycle state 4; every other state is
            // ignored by this callback.
            activity.addLifecycleCallback(new ActivityLifecycleCallback() {
                @Override
                public void onLifecycleChanged(int state) {
                    if (state == 4) {
                        release();
                    }
                }
            });
        }
    }

    public LiveUIBaseBillBoardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveUIBaseBillBoardLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView runs only from here, and the framework calls onFinishInflate after XML
        // inflation. Until initView runs, recyclerView, layoutManager, closeArea and
        // indicatorLayout are null.
        initView();
    }

    /**
     * The field has no initializer, so the value assigned in the XML constructor is kept. In every
     * other constructor it stays false.
     */
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    protected boolean broadcastUpdateEnabled;

    /**
     * 代码初始化UI
     */
    protected void initView() {
        // 帮助类
        showHelper = new AdvertShowHelper(this);

        // 加载页面设计稿
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.live_ui_base_advert_layout, null);

        //加载到父布局中
        addView(contentView);

        // 基础属性
        recyclerView = contentView.findViewById(R.id.live_ui_base_list);
        closeArea = contentView.findViewById(R.id.live_ui_base_touch_close_area);

        // 展示广告关闭的区域
        if (showCloseArea) {

            closeArea.setVisibility(View.VISIBLE);

            // 点击关闭广告
            closeArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this view is hidden; the location's record is not marked hidden, so the
                    // next loadAdvert for that location makes it VISIBLE again.
                    setVisibility(View.GONE);
                }
            });
        }
        // 不展示广告关闭的区域
        else {

            closeArea.setVisibility(View.GONE);

        }

        // 布局管理器的构造
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // onSwipeReleased, scrollToPosition, scrollToNextAdvert and reportExposure all query this
        // horizontal manager, not the one read back in onScrolled.
        recyclerView.setLayoutManager(layoutManager);
        // touchDownX uses 0 to mean "not recorded yet". The start point of a swipe is therefore
        // the first MOVE position, not the DOWN position.
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //记录手指点

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // Up and cancel end the gesture the same way. Resetting to 0 lets the next
                        // gesture record a fresh start point.
                        onSwipeReleased(event.getX(), touchDownX);
                        touchDownX = 0;
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        // 停止自动轮播
                        if (touchDownX == 0) {
                            // The start point is recorded once per gesture, and the auto-scroll
                            // timer is cancelled at the same moment so it cannot fight the drag. A
                            // restart comes later, through scrollToPosition.
                            touchDownX = event.getX();
                            if (autoScrollSubscription != null
                                    && !autoScrollSubscription.isUnsubscribed()) {
                                autoScrollSubscription.unsubscribe();
                            }
                        }
                    }
                    break;
                }

                // Returning false leaves the event to RecyclerView, so its own drag scrolling
                // still works.
                return false;
            }
        });
        // Keeps firstVisiblePosition and lastVisiblePosition current. Once the list settles on a
        // single page, it lets the adapter open that item if it is clickable.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 调整当前的position
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The first and last visible positions are equal only when a single item is even
                // partly on screen, that is, when the list rests on one page.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // 只有一个广告完全显示在屏幕上时才处理
                if (firstVisiblePosition == lastVisiblePosition) {

                    // 广告数据是否存在
                    if (adapter != null) {

                        // Activity容器
                        if (adapter instanceof LiveUIBillBoardLayoutAdapterForActivity) {
                            // 监听页面的暂停和恢复
                            MageActivity hostActivity = getActivity();
                            // lifecycleCallbackOwner makes sure each host gets only one callback,
                            // however many scroll events arrive. A new callback is added only when
                            // the host changes.
                            if (lifecycleCallbackOwner != hostActivity) {
                            lifecycleCallbackOwner = hostActivity;
                            hostActivity.addLifecycleCallback(new ActivityLifecycleCallback() {
                                @Override
                                public void onPause() {
                                    super.onPause();
                                    autoScrollPaused = true;
                                }

                                @Override
                                public void onResume() {
                                    super.onResume();
                                    autoScrollPaused = false;
                                }

                                @Override
                                public void onLifecycleChanged(int state) {
                                }
                            });
                            }

                            // autoScrollPaused only gates this openItemIfClickable call; the
                            // auto-scroll subscription keeps ticking while the activity is paused.
                            if (!autoScrollPaused) {
                                ((LiveUIBillBoardLayoutAdapterForActivity) adapter).openItemIfClickable(firstVisiblePosition);
                            }
                        }
                        // Fragment容器
                        else if (adapter instanceof LiveUIBillBoardLayoutAdapterForFragment) {

                            // Uses the fragment field, which the shorter fragment loadAdvert
                            // overloads assign before they delegate.
                            if (lifecycleCallbackOwner != fragment) {
                            lifecycleCallbackOwner = fragment;
                            fragment.addLifecycleCallback(new FragmentLifecycleCallback() {
                                @Override
                                public void onResume() {
                                    super.onResume();
                                    autoScrollPaused = false;
                                }

                                @Override
                                public void onPause() {
                                    super.onPause();
                                    autoScrollPaused = true;
                                }

                                @Override
                                public void onVisibilityChanged(boolean isVisibleToUser) {
                                    super.onVisibilityChanged(isVisibleToUser);

                                    // The fragment's visibility callback sets fragmentHidden; the
                                    // check below uses it with autoScrollPaused.
                                    if (isVisibleToUser) {
                                        fragmentHidden = false;
                                    } else {
                                        fragmentHidden = true;
                                    }
                                }

                                @Override
                                public void onLifecycleChanged(int state) {
                                }
                            });
                            }

                            // The item opens only when the fragment is both resumed and visible to
                            // the user.
                            if (!autoScrollPaused && !fragmentHidden) {
                                ((LiveUIBillBoardLayoutAdapterForFragment) adapter)
                                        .openItemIfClickable(firstVisiblePosition);
                            }
                        }
                    }
                }
            }
        });

        // 指示器的UI管理
        indicatorLayout = contentView.findViewById(R.id.live_ui_base_indicator_layout);
        // The dots stay hidden until refreshIndicators finds two or more adverts.
        indicatorLayout.setVisibility(GONE);
    }

    /**
     * Set by the pause and resume callbacks registered in onScrolled; starts false, so items can
     * open before any callback fires.
     */
    protected boolean autoScrollPaused = false;

    /**
     * Set by the fragment callback's onVisibilityChanged; used only in the fragment branch of
     * onScrolled.
     */
    protected boolean fragmentHidden = false;

    // 已注册页面回调的宿主
    private Object lifecycleCallbackOwner;

    /**
     * 手指点下的横坐标
     */
    float touchDownX = 0;

    /**
     * 用户滑动手指后，手指离开时调用本方法
     *
     * @param userUpX
     * @param userDownX
     */
    protected void onSwipeReleased(float userUpX, float userDownX) {

        // 获取第一个可见区域的广告
        int currentFirst = layoutManager.findFirstVisibleItemPosition();

        // 看能不能找到这个广告ViewHolder
        MageBaseViewHolder holder = (MageBaseViewHolder) recyclerView
                .findViewHolderForLayoutPosition(currentFirst);
        // There is no holder when the first visible position is NO_POSITION or its view is not
        // laid out. The gesture then ends with no snap and no timer restart.
        if (holder == null) {
            return;
        }

        // 最外层的轮播容器
        View itemView = holder.getItemView();

        // 当前viewHolder的位置
        int itemLeft = itemView.getLeft();
        int itemRight = itemView.getRight();
        // The snap threshold is one fifth of the first visible item's width. For example, a 1000
        // px item gives 200 px.
        float itemWidth = itemView.getWidth();

        // 计算手指移动距离
        float swipeDistance = Math.abs(userDownX - userUpX);

        // 向左滑动
        if (userUpX < userDownX) {

            // Dragging left while page 2 is shown keeps page 2 as the first visible item. A 300 px
            // drag on a 1000 px item passes the 200 px threshold and targets page 3; a 150 px drag
            // snaps back to page 2.
            Logger.log("left: dis=" + swipeDistance
                    + " , width=" + itemWidth
                    + " , upX=" + userUpX
                    + " , downX=" + userDownX);


            // 有没有超出一屏的五分之一
            if ((swipeDistance > (itemWidth / 5f))) {
                // 滚动到下一个
                currentFirst = currentFirst + 1;
                scrollToPosition(currentFirst);
            } else {
                // 回到原来的位置
                scrollToPosition(currentFirst);
            }

        }
        // 向右滑动
        else if (userUpX > userDownX) {
            // Dragging right from page 2 brings page 1 in as the first visible item. A drag over
            // 200 px on a 1000 px item settles on page 1; a shorter one targets currentFirst + 1,
            // which is page 2 again.
            Logger.log("right: dis=" + swipeDistance
                    + " , width=" + itemWidth
                    + " , upX=" + userUpX
                    + " , downX=" + userDownX);

            // 有没有超出一屏的五分之一
            if ((swipeDistance > (itemWidth / 5f))) {
                // 回到原来的位置，也就是滚动到上一个
                scrollToPosition(currentFirst);

            } else {
                // 滚动到下一个
                currentFirst = currentFirst + 1;
                scrollToPosition(currentFirst);

            }
        }
    }

    /**
     * 滑动到指定的位置
     *
     * @param position
     */
    protected void scrollToPosition(int position) {

        // Out-of-range targets are dropped. With 3 adverts, a target of 3 after a left swipe on
        // the last page does nothing.
        if (position < 0 || position >= adverts.size()) {
            return;
        }

        // 延迟50毫秒后滚动
        Observable.just(position)
                .subscribeOn(AndroidSchedulers.mainThread())
                .delay(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    // The position arrives on the main thread after a 50 ms delay, and then onTick
                    // moves the list.
                    @Override
                    public void call(Integer integer) {
                        onTick(integer);
                    }

                    public void onTick(Integer aLong) {
                        // Smooth-scrolls to the target first. The currentPosition assignment that
                        // follows makes scrollToNextAdvert work on the same page.
                        layoutManager.smoothScrollToPosition(recyclerView, null, aLong);

                        // 调整当前位置
                        currentPosition = aLong;
                        // Scrolls to the target again and marks its dot. It then increments
                        // currentPosition, so the next timer tick moves one page past the target.
                        scrollToNextAdvert();
                        // startAutoScroll drops any running subscription itself, so calling it
                        // here replaces the timer rather than adding a second one.
                        if (adverts.size() > 1) {
                            startAutoScroll();
                        }

                    }
                });
    }

    /**
     * 控件自动轮播每一屏幕内容
     */
    protected synchronized void scrollToNextAdvert() {

        // 确定最后一个位置
        int last = adverts.size() - 1;

        // 播到头了，返回第一页继续轮播
        if (currentPosition > last) {
            // currentPosition is the page to show next. With 3 adverts, a value of 3 is past the
            // last index (2) and wraps to 0. With an empty list, last is -1, so 0 is kept.
            currentPosition = 0;
        }

        // 轮播动画
        layoutManager.smoothScrollToPosition(recyclerView, null, currentPosition);

        // 打点指示器动画
        if (adverts.size() > 0 && indicatorLayout.getChildCount() > 0) {

            // 先设置所有的indicator为未选中状态
            for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                ImageView child = (ImageView) indicatorLayout.getChildAt(i);
                // Every dot gets the plain point drawable, and then only the current page's dot
                // gets the orange one.
                child.setImageResource(R.drawable.live_ui_base_adert_selected_point);
            }

            // 再设置当前选中的为选中状态
            ImageView currentChild = (ImageView) indicatorLayout.getChildAt(currentPosition);
            // Assumes one dot per advert, as refreshIndicators builds them. Fewer dots than
            // currentPosition would make getChildAt return null here.
            currentChild.setImageResource(R.drawable.live_ui_base_adert_orange_selected_point);
        }

        // 调整滚动的指针
        currentPosition++;
    }

    /**
     * 启动自动轮播
     */
    protected synchronized void startAutoScroll() {

        // 自动轮播所有的广告
        if (autoScrollSubscription != null && !autoScrollSubscription.isUnsubscribed()) {
            // Any running timer is dropped first, so each call leaves at most one auto-scroll
            // subscription.
            autoScrollSubscription.unsubscribe();
            autoScrollSubscription = null;
        }

        // 只有两个以上的广告才轮播
        if (adverts.size() < 2) {
            // With zero or one advert nothing rotates, and the subscription stays null.
            return;
        }

        // repeat() resubscribes after every delayed emission, so a tick arrives every
        // autoScrollInterval ms (4000 by default) until it is unsubscribed. The emitted
        // currentPosition is ignored; onTick reads the field. observeOn puts each tick on the main
        // thread, where views are touched.
        autoScrollSubscription = Observable
                .just(currentPosition)
                .subscribeOn(Schedulers.io())
                .delay(autoScrollInterval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .repeat()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        onTick(integer);
                    }

                    public void onTick(Integer aLong) {

                        // Looks for the nearest RecyclerView above this view; when one is found, a
                        // tick advances only if this view's visible rect lies inside that list's
                        // visible rect.
                        View parent = findRecyclerParent((View) getParent());
                        if (parent != null) {

                            // 获取自己的位置
                            Rect myRect = new Rect();
                            getGlobalVisibleRect(myRect);
                            // 获取recyclerView的位置
                            Rect parentRect = new Rect();
                            parent.getGlobalVisibleRect(parentRect);

                            // 广告尺寸超出recycler尺寸后，不滚动
                            if (parentRect.contains(myRect)) {
                                scrollToNextAdvert();
                            }
                        } else {
                            // With no enclosing RecyclerView up to the content frame, every tick
                            // advances.
                            scrollToNextAdvert();
                        }
                    }
                });
    }

    /**
     * 刷新所有广告（推荐使用广播的方式）
     */
    public void refreshAdverts() {
        // A no-op before initView or showAdvert has built showHelper; otherwise the helper repeats
        // its last load.
        if (showHelper != null) {
            showHelper.refresh();
        }
    }

    /**
     * 查找最近的RecyclerView的父布局
     *
     * @param viewParent 广告所在的parent目录
     */
    protected static View findRecyclerParent(View viewParent) {

        // 是recyclerView
        if (viewParent instanceof RecyclerView) {
            // The argument itself counts, so passing a RecyclerView returns it unchanged.
            return viewParent;
        }

        // 往上寻找到content
        if (viewParent != null && viewParent.getId() == android.R.id.content) {
            // The walk stops at the activity's content frame and does not search the window decor
            // above it.
            return null;
        }

        // 找它的parent
        if (viewParent != null) {
            // A parent that is not a View, such as the view root, ends the walk with null.
            ViewParent parentParent = viewParent.getParent();

            if (parentParent instanceof View) {
                viewParent = (View) parentParent;
            } else {
                viewParent = null;
            }
        }

        // 还不行的话，进入递归
        if (viewParent != null) {
            // Recurses one level up. The depth equals the number of ancestors between this view
            // and the content frame or the first RecyclerView.
            return findRecyclerParent(viewParent);
        }

        // Reached for a null argument or a parent that is not a View.
        return null;
    }

    /**
     * 绑定滚动的parentScrollView
     *
     * @param scrollParent 假如容器根布局也是RecyclerView，用该方法绑定它，广告就会在它滑动时进行曝光检测
     */
    public void bindScrollParent(@NonNull NestedScrollingParent scrollParent) {
        // Without a bounds view, reportExposure measures this layout's own position.
        bindScrollParent(scrollParent, null);
    }

    /**
     * 绑定滚动的parentScrollView
     *
     * @param scrollParent      假如容器根布局也是RecyclerView，用该方法绑定它，广告就会在它滑动时进行曝光检测
     * @param scrollBoundsParent 指定滚动范围的锚点布局
     */
    public void bindScrollParent(@NonNull NestedScrollingParent scrollParent, @Nullable ViewGroup scrollBoundsParent) {

        // 没有滚动布局则不绑定
        if (scrollParent == null) {
            // The object is later cast to ViewGroup, so it must be a ViewGroup as well as a
            // NestedScrollingParent, NestedScrollView being one example.
            return;
        }

        // 标记父布局
        this.scrollParent = (ViewGroup) scrollParent;

        // 标记锚点
        scrollBoundView = scrollBoundsParent;

        // 出现了同方向的滚动布局后，对布局进行监听
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            // The ViewTreeObserver reports a scroll of any view in the tree, so the check runs
            // more often than scrollParent alone scrolls.
            @Override
            public void onScrollChanged() {
                // 检测当前的布局在屏幕上是否有展现
                reportExposure(LiveUIBaseBillBoardLayout.this.scrollParent);
            }
        };

        // 开始监听
        this.scrollParent.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    /**
     * Treats the layout as exposed when its rect, shifted by the parent's scrollY, fits inside the
     * parent's visible height. It then passes the first visible advert to
     * AdvertClickHandler.handle.
     */
    protected void reportExposure(ViewGroup scrollParent) {

        // 自己是隐藏的，不汇报
        if (getVisibility() != View.VISIBLE) {
            // GONE or INVISIBLE layouts never report.
            return;
        }

        // 自己的尺寸是0，不存在可视区域，不汇报
        if (getBottom() == 0 && getTop() == 0) {
            // Top and bottom both being 0 means the view has not been laid out yet.
            return;
        }

        // 获取滚动的父布局中可视区的尺寸
        Rect parentVisibleRect = new Rect();
        scrollParent.getGlobalVisibleRect(parentVisibleRect);
        // The parent's visible area is moved to start at y 0, so it can be compared with child
        // positions taken relative to the scrolled content.
        parentVisibleRect = new Rect(parentVisibleRect.left, 0, parentVisibleRect.right, parentVisibleRect.height());

        // 获取自己的尺寸
        Rect myVisibleRect = new Rect();

        // 没有指定尺寸范围的父布局
        if (scrollBoundView == null) {
            // getTop is relative to this view's own parent, so the arithmetic assumes that parent
            // is the scrolled content. Example: top 1000, bottom 1400, scrollY 300 gives 700 to
            // 1100, which fits a 1200 px visible height; with scrollY 100 it gives 900 to 1300,
            // which does not.
            myVisibleRect.top = getTop() - scrollParent.getScrollY();
            myVisibleRect.left = getLeft();
            myVisibleRect.right = getRight();
            myVisibleRect.bottom = getBottom() - scrollParent.getScrollY();
        } else {
            // A given bounds view replaces this layout's own edges, so exposure follows that
            // view's position instead.
            myVisibleRect.top = scrollBoundView.getTop() - scrollParent.getScrollY();
            myVisibleRect.left = scrollBoundView.getLeft();
            myVisibleRect.right = scrollBoundView.getRight();
            myVisibleRect.bottom = scrollBoundView.getBottom() - scrollParent.getScrollY();
        }

        // 判断当前滚动的高度，能不能装得下自己
        if (parentVisibleRect.contains(myVisibleRect)) {

            // 能汇报第几个广告曝光
            int currentFirst = layoutManager.findFirstVisibleItemPosition();

            // A NO_POSITION result (-1) or a stale index past the list end reports nothing.
            if (currentFirst >= 0 && currentFirst < adverts.size()) {
                LiveUIAdvert advert = adverts.get(currentFirst);

                AdvertClickHandler.handle(advert, getContext());
            }
        }
    }

    /**
     * 设置广告展示状态的回调
     *
     * @param statusListener 展示回调
     */
    public void setAdvertShowStatusListener(@NonNull AdvertStatusListener statusListener) {
        // Also receives the shown, hidden, failed and closable callbacks from applyAdvertData and
        // onAdvertsFailed.
        this.statusListener = statusListener;
    }

    public AdvertStatusListener getAdvertShowStatusListener() {
        return statusListener;
    }

    // region 对于广告的加载开放给外部的内容

    /**
     * 为fragment快速初始化
     *
     * @param fragment 宿主Fragment
     * @param location 广告位置
     */
    public void loadAdvert(@NonNull MageFragment fragment,
                           @NonNull String location) {

        this.fragment = fragment;
        // With an empty extra and no forced check, this always goes through showAdvert, even when
        // the location has cached adverts.
        loadAdvert(fragment, location, "", false);

    }

    /** loadAdvert(fragment, location), under the name the HN SDK's list banner uses. */
    public void bindData(@NonNull MageFragment fragment, String location) {
        // A null location becomes an empty string, so it still maps to one cache record.
        loadAdvert(fragment, location == null ? "" : location);
    }

    /**
     * 为Activity快速初始化
     *
     * @param activity 宿主Activity
     * @param location 广告位置
     */
    public void loadAdvert(@NonNull MageActivity activity,
                           @NonNull String location) {

        loadAdvert(activity, location, "", false);

    }

    public void loadAdvert(@NonNull MageFragment fragment,
                           @NonNull String location, final long propertyId) {

        this.fragment = fragment;

        // The numeric id is passed on as text; 42 becomes "42".
        loadAdvert(fragment, location, "" + propertyId, false);
    }

    public void loadAdvert(@NonNull MageActivity activity,
                           @NonNull String location, final long propertyId) {

        loadAdvert(activity, location, "" + propertyId, false);

    }

    public void loadAdvert(@NonNull MageFragment fragment,
                           @NonNull String location, String extra) {

        this.fragment = fragment;
        loadAdvert(fragment, location, extra, false);

    }

    public void loadAdvert(@NonNull MageFragment fragment,
                           @NonNull String location,
                           final JSONObject extraInfo) {

        this.fragment = fragment;
        loadAdvert(fragment, location, extraInfo, false);
    }


    public void loadAdvert(@NonNull MageActivity activity,
                           @NonNull String location, String extra) {


        loadAdvert(activity, location, extra, false);

    }

    public void loadAdvert(@NonNull MageActivity activity,
                           @NonNull String location,
                           final JSONObject extraInfo) {

        loadAdvert(activity, location, extraInfo, false);
    }

    /**
     * 在fragment中展示广告
     *
     * @param fragment     宿主
     * @param location     广告位置
     * @param isForceCheck 为true且有缓存时直接使用缓存的广告
     * @param extra        额外展示所需信息（例如，该广告不需要传递，填写空字符串即可）
     */
    public void loadAdvert(@NonNull MageFragment fragment,
                           @NonNull String location, String extra,
                           boolean isForceCheck) {

        // Without an attached activity the fragment cannot host the adapter, so the layout hides
        // and nothing is loaded.
        if (fragment == null || fragment.getActivity() == null) {

            setVisibility(GONE);
            return;
        }

        // Each call builds a new adapter over the same adverts list, so later changes to that list
        // show through notifyDataSetChanged.
        adapter = new LiveUIBillBoardLayoutAdapterForFragment(fragment, adverts, infiniteLoop);
        recyclerView.setAdapter(adapter);

        // 查看有没有这个广告的缓存记录
        AdvertRecord cacheRecord = AdvertCacheManager.getRecord(location);

        // 没有这个缓存记录，创建一个
        if (cacheRecord == null) {
            // The first load for a location creates and registers its record. onAdvertsLoaded and
            // onAdvertsFailed later look up that same record by location.
            cacheRecord = new AdvertRecord();
            cacheRecord.setLocation(location);
            AdvertCacheManager.putRecord(cacheRecord);
        }

        // 更新广告的其他资料
        cacheRecord.setRefresh(isForceCheck);

        // 更新广告必要的资料
        cacheRecord.setExtra(extra);

        // 设置默认的显示情况,默认为显示
        if (cacheRecord.isHidden()) {
            // A record marked hidden, for example by onAdvertsFailed, keeps this location hidden
            // on every later load until onAdvertsLoaded clears the flag.
            setVisibility(GONE);
            Logger.log(LOG_TAG, "Location = " + location + " ，Visibility = " + View.GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            Logger.log(LOG_TAG, "Location = " + location + " ，Visibility = " + getVisibility());
        }

        // 强制刷新当前广告，且有缓存
        if (isForceCheck && cacheRecord.hasCache()) {
            // Copies the cached adverts into the shared list right away. The adapter update, timer
            // and dots are posted so they run on the main thread after this call returns.
            adverts.clear();
            adverts.addAll(cacheRecord.getAdverts());
            post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    // 启动自动轮播
                    startAutoScroll();
                    // 刷新指示器
                    refreshIndicators();
                }
            });
            Log.e("aaa","location5::"+location);
        }

        // 展示广告
        else {
            Log.e("aaa","location2::"+location);
            // The loaded result reaches this view through the AdvertLoadListener callbacks,
            // onAdvertsLoaded or onAdvertsFailed.
            showAdvert(fragment, location, extra);
        }
    }

    public void loadAdvert(@NonNull MageFragment fragment,
                           @NonNull String location,
                           final JSONObject extraInfo,
                           boolean isForceCheck) {

        if (fragment == null || fragment.getActivity() == null) {

            setVisibility(GONE);
            return;
        }

        // This follows the same steps as the String overload, except that the record's extra is
        // left unchanged and extraInfo goes straight to showAdvert.
        adapter = new LiveUIBillBoardLayoutAdapterForFragment(fragment, adverts, infiniteLoop);
        recyclerView.setAdapter(adapter);


        // 查看有没有这个广告的缓存记录
        AdvertRecord cacheRecord = AdvertCacheManager.getRecord(location);

        // 没有这个缓存记录，创建一个
        if (cacheRecord == null) {
            cacheRecord = new AdvertRecord();
            cacheRecord.setLocation(location);
            AdvertCacheManager.putRecord(cacheRecord);
        }

        // 更新广告的其他资料
        cacheRecord.setRefresh(isForceCheck);

        // 设置默认的显示情况,默认为显示
        if (cacheRecord.isHidden()) {
            setVisibility(GONE);
            Logger.log(LOG_TAG, "Location = " + location + " ，Visibility = " + View.GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            Logger.log(LOG_TAG, "Location = " + location + " ，Visibility = " + getVisibility());
        }

        // 强制刷新当前广告，且有缓存
        if (isForceCheck && cacheRecord.hasCache()) {
            adverts.clear();
            adverts.addAll(cacheRecord.getAdverts());
            post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    // 启动自动轮播
                    startAutoScroll();
                    // 刷新指示器
                    refreshIndicators();
                }
            });
            Log.e("aaa","location5::"+location);
        }

        // 展示广告
        else {
            Log.e("aaa","location2::"+location);
            showAdvert(fragment, location, extraInfo);
        }
    }

    /**
     * 在activity中显示广告
     *
     * @param activity       宿主
     * @param location       广告位置
     * @param isForceRefresh 为true且有缓存时直接使用缓存的广告
     * @param extra          额外展示所需信息（例如，该广告不需要传递，填写空字符串即可）
     */
    public void loadAdvert(@NonNull MageActivity activity,
                           @NonNull String location,
                           String extra,
                           boolean isForceRefresh) {

        if (activity == null) {
            setVisibility(GONE);
            return;
        }

        // The activity adapter takes no infiniteLoop flag, unlike the fragment adapter.
        adapter = new LiveUIBillBoardLayoutAdapterForActivity(activity, adverts);
        recyclerView.setAdapter(adapter);


        // 查看有没有这个广告的缓存记录
        AdvertRecord cacheRecord = AdvertCacheManager.getRecord(location);

        // 没有这个缓存记录，创建一个
        if (cacheRecord == null) {
            cacheRecord = new AdvertRecord();
            cacheRecord.setLocation(location);
            AdvertCacheManager.putRecord(cacheRecord);
        }

        // 更新广告的其他资料
        cacheRecord.setRefresh(isForceRefresh);

        // 更新广告必要的资料
        cacheRecord.setExtra(extra);

        // 设置默认的显示情况
        if(!cacheRecord.isHidden()){
            // Here a hidden record only skips setting VISIBLE; the cached or remote load below
            // still runs.
            setVisibility(VISIBLE);
        }

        // 强制刷新当前广告，且有缓存
        if (isForceRefresh && cacheRecord.hasCache()) {
            adverts.clear();
            adverts.addAll(cacheRecord.getAdverts());
            post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    // 启动自动轮播
                    startAutoScroll();
                    // 刷新指示器
                    refreshIndicators();
                }
            });
            Log.e("aaa","location3::"+location);
        }

        // 展示广告
        else {
            Log.e("aaa","location::"+location);
            showAdvert(activity, location, extra);
        }
    }

    public void loadAdvert(@NonNull MageActivity activity,
                           @NonNull String location,
                           final JSONObject extraInfo,
                           boolean isForceRefresh) {

        if (activity == null) {
            setVisibility(GONE);
            return;
        }

        // As in the String overload, but a hidden record hides the view and stops the load, and
        // the extra is not stored.
        adapter = new LiveUIBillBoardLayoutAdapterForActivity(activity, adverts);
        recyclerView.setAdapter(adapter);


        // 查看有没有这个广告的缓存记录
        AdvertRecord cacheRecord = AdvertCacheManager.getRecord(location);

        // 没有这个缓存记录，创建一个
        if (cacheRecord == null) {
            cacheRecord = new AdvertRecord();
            cacheRecord.setLocation(location);
            AdvertCacheManager.putRecord(cacheRecord);
        }

        // 更新广告的其他资料
        cacheRecord.setRefresh(isForceRefresh);

        // 设置默认的显示情况,默认为显示
        if (cacheRecord.isHidden()) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // 强制刷新当前广告，且有缓存
        if (isForceRefresh && cacheRecord.hasCache()) {
            adverts.clear();
            adverts.addAll(cacheRecord.getAdverts());
            post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    // 启动自动轮播
                    startAutoScroll();
                    // 刷新指示器
                    refreshIndicators();
                }
            });
            Log.e("aaa","location3::"+location);
        }

        // 展示广告
        else {
            Log.e("aaa","location::"+location);
            showAdvert(activity, location, extraInfo);
        }
    }

    /**
     * 在fragment中请求并展示广告
     *
     * @param fragment      宿主
     * @param location      广告位置
     * @param argumentsJson 额外展示所需信息（例如，该广告不需要传递，填写空字符串即可）
     */
    protected void showAdvert(@NonNull MageFragment fragment, @NonNull String location, String argumentsJson) {

        // Created lazily as well, so a load works even when initView has not built the helper yet.
        if (showHelper == null) {
            showHelper = new AdvertShowHelper(this);
        }

        // 展示
        showHelper.loadFragment(fragment, location, argumentsJson);
    }

    protected void showAdvert(@NonNull MageFragment fragment, @NonNull String location, final JSONObject extraInfo) {

        if (showHelper == null) {
            showHelper = new AdvertShowHelper(this);
        }

        // 展示
        showHelper.loadFragment(fragment, location, extraInfo);
    }

    /**
     * 在activity中请求并展示广告
     *
     * @param activity      宿主
     * @param location      广告位置
     * @param argumentsJson 额外展示所需信息json
     */
    protected void showAdvert(@NonNull MageActivity activity, @NonNull String location, @NonNull final JSONObject argumentsJson) {

        if (showHelper == null) {
            showHelper = new AdvertShowHelper(this);
        }

        showHelper.loadActivity(activity, location, argumentsJson);
    }

    protected void showAdvert(@NonNull MageActivity activity, @NonNull String location, String argumentsJson) {

        if (showHelper == null) {
            showHelper = new AdvertShowHelper(this);
        }

        showHelper.loadActivity(activity, location, argumentsJson);
    }

    /**
     * 刷新指示器
     */
    protected synchronized void refreshIndicators() {

        // 只有大于两个的广告才显示指示器
        if (adverts.size() < 2) {
            // A single advert shows no dots, and scrollToNextAdvert then leaves the dots alone
            // because none exist.
            indicatorLayout.setVisibility(View.GONE);
            return;
        } else {
            if (indicatorLayout.getVisibility() != VISIBLE) {
                indicatorLayout.setVisibility(VISIBLE);
            }
        }

        // The dots are rebuilt from scratch each time, so their count always equals adverts.size()
        // right after this call.
        indicatorLayout.removeAllViews();

        for (int i = 0; i < adverts.size(); i++) {

            ImageView img = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    AdvertDensityUtil.dpToPx(getContext(), 7.0F),
                    AdvertDensityUtil.dpToPx(getContext(), 7.0F));

            // 调整每个点之间的间距
            if (i != 0) {
                // The margins are raw pixels while the dot size is 7 dp. Neighbouring dots end up
                // 20 px apart (10 right plus 10 left), and the last one has 10 px after it.
                lp.leftMargin = 10;
            }

            lp.rightMargin = 10;

            // 调整点的图片
            if (i == 0) {
                // The first dot starts orange, matching a list that starts on page 0.
                img.setImageResource(R.drawable.live_ui_base_adert_orange_selected_point);
            } else {
                img.setImageResource(R.drawable.live_ui_base_adert_selected_point);
            }

            indicatorLayout.addView(img, lp);

        }
    }
    // endregion

    /**
     * 展示RecyclerView的广告
     *
     * @param location 广告来源于哪儿
     * @param adverts  RecyclerView的广告轮播
     */
    @Override
    public void onAdvertsLoaded(String location, ArrayList<LiveUIAdvert> adverts) {

        // 广告内容为空
        if (adverts == null || adverts.isEmpty()) {
            // An empty or null result leaves the current list, visibility and record as they were.
            return;
        }

        // 检测最外层的滚动布局是否存在，只有存在才刷新滚动状态
        if (!(scrollListener == null || scrollParent == null)) {
            // Adverts are flagged visible only when bindScrollParent has set up exposure tracking.
            for (int i = 0; i < adverts.size(); i++) {
                LiveUIAdvert advert = adverts.get(i);
                advert.visible = true;
            }
        }

        // Assumes a loadAdvert overload has already created this location's record.
        AdvertRecord record = AdvertCacheManager.getRecord(location);
        record.setHidden(false);
        // applyAdvertData looks up its record by the first advert's adType, not by location.
        // Passing clear as true replaces both the old list and that record's cache.
        applyAdvertData(STATUS_SHOW, adverts, true, adverts.get(0).adType);
    }

    @Override
    public void onAdvertsFailed(String location, int errorCode, String message) {

        // The view is hidden before the record is flagged, and the later loads that see the flag
        // keep it hidden.
        setVisibility(GONE);

        // 广告请求失败，此广告位将会被隐藏
        AdvertRecord record = AdvertCacheManager.getRecord(location);
        // Once flagged, later loadAdvert calls for this location stay hidden until a load
        // succeeds.
        record.setHidden(true);

        if (statusListener != null) {
            statusListener.onLoadFailed();
        }
    }

    /**
     * 布局应用广告数据
     *
     * @param activity activity宿主
     * @param status   广告展示的情况（不显示，显示，默认）
     * @param adverts  广告列表
     * @param clear    是否清除旧的广告
     * @param type     广告位置
     */
    public void loadAdvert(MageActivity activity, int status, ArrayList<LiveUIAdvert> adverts,
                              boolean clear, String type) {

        // The adapter wraps this.adverts, the field, not the parameter, so the data applied below
        // shows through the adapter.
        adapter = new LiveUIBillBoardLayoutAdapterForActivity(activity, this.adverts);
        recyclerView.setAdapter(adapter);

        applyAdvertData(status, adverts, clear, type);
    }

    /**
     * 布局应用广告数据
     *
     * @param fragment 宿主
     * @param status   广告展示的情况（不显示，显示，默认）
     * @param adverts  广告列表
     * @param clear    是否清除旧的广告
     * @param type     广告位置
     */
    public void loadAdvert(MageFragment fragment, int status, ArrayList<LiveUIAdvert> adverts,
                              boolean clear, String type) {

        // The fragment field is not assigned here, so the fragment branch of onScrolled keeps
        // using any fragment set earlier.
        adapter = new LiveUIBillBoardLayoutAdapterForFragment(fragment, this.adverts, infiniteLoop);
        recyclerView.setAdapter(adapter);

        applyAdvertData(status, adverts, clear, type);
    }

    /**
     * 界面显示广告
     *
     * @param status  广告的显示状态（展示、隐藏、默认）
     * @param adverts 广告列表
     * @param clear   是否清除旧的广告
     * @param type    广告位置，用于查找缓存记录
     */
    protected void applyAdvertData(int status, ArrayList<LiveUIAdvert> adverts, boolean clear, String type) {

        // 查看有没有这个广告的缓存记录
        AdvertRecord cacheRecord = AdvertCacheManager.getRecord(type);
        // A record created here starts with the refresh flag false, so a later forced load reuses
        // its cache only once cacheAdverts has filled it.
        if (cacheRecord == null) {
            // 没这个，就创建一个
            cacheRecord = new AdvertRecord();
            cacheRecord.setLocation(type);
            // 默认不强制刷新
            cacheRecord.setRefresh(false);
            AdvertCacheManager.putRecord(cacheRecord);
        }

        // 设置默认的显示情况,默认为显示
        if (cacheRecord.isHidden()) {
            // A hidden record stops every status, including STATUS_HIDDEN, so onHidden is not
            // called in that case.
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        Logger.log(LOG_TAG, "loadData()");

        // 显示
        if (status == STATUS_SHOW) {
            Logger.log(LOG_TAG, "loadData() : status == AD_STATUS_SHOW");

            setVisibility(VISIBLE);

            // 清除旧的广告
            if (clear) {
                Logger.log(LOG_TAG, "loadData() : clearOldData");

                // Clears the record's cache, the shared list and the adapter together, so nothing
                // old remains anywhere.
                cacheRecord.clearCache();
                this.adverts.clear();
                adapter.clear();

            }

            // The list is filled from what the record returns after caching, so the view and the
            // record show the same adverts.
            cacheRecord.cacheAdverts(adverts);
            this.adverts.addAll(cacheRecord.getAdverts());

            // 通知adapter数据更新了
            adapter.notifyDataSetChanged();

            // 刷新指示器
            refreshIndicators();

            // 启动自动轮播
            startAutoScroll();

            // 通知广告展示了
            if (statusListener != null) {

                // reportIds is rebuilt only inside this listener branch. Without a status listener
                // it stays null, and reportShownAdverts sends nothing.
                statusListener.onShown();

                // 收集需要上报的广告地址
                if (this.adverts.size() > 0) {
                    // A new list each time drops the URLs of earlier loads. It is filled with
                    // every advert's extraTraceUrls, in list order.
                    reportIds = new ArrayList<>();
                    reportIds.clear();
                    for (int i = 0; i < this.adverts.size(); i++) {
                        reportIds.addAll(this.adverts.get(i).extraTraceUrls);
                    }
                    // 通知展示的广告更新了
                    statusListener.onShowChanged(this.adverts.get(0).closable);
                }
            }

            // The order above matters: the dots are built before startAutoScroll, so the first
            // tick's scrollToNextAdvert finds them.
            Logger.log(LOG_TAG, "BillBoard被显示，id: " + this.hashCode());
        }
        // 隐藏
        else if (status == STATUS_HIDDEN) {
            Logger.log(LOG_TAG, "loadData() : status == AD_STATUS_HIDDEN");

            // 通知广告隐藏了
            if (statusListener != null) {
                // The listener hears about the hide before the view changes, in the same call.
                statusListener.onHidden();
            }

            setVisibility(GONE);

        }
        // 默认
        else if (status == STATUS_DEFAULT) {
            // The visibility was already set VISIBLE above, and the list and timer are left
            // unchanged.
            Logger.log(LOG_TAG, "loadData() : status == AD_STATUS_DEFAULT");
        }
    }

    /**
     * 上报已展示的广告
     */
    public synchronized void reportShownAdverts() {

        // Null until applyAdvertData has shown adverts with a status listener set.
        if (reportIds == null) {
            return;
        }

        Iterator<String> itor = reportIds.iterator();

        while (itor.hasNext()) {

            String id = itor.next();

            // Each non-empty URL becomes one ABReport. Calling again sends the same URLs again,
            // since the list is not cleared here.
            if (!TextUtils.isEmpty(id)) {

                ABReport report = new ABReport();
                report.setUrl(id);
                ABReportService.report(getContext(), report);
            }
        }
    }

    /**
     * 销毁
     */
    public void release() {
        // The scroll listener, the broadcast receiver and the auto-scroll timer are each undone
        // only if they were set up. The adverts list and adapter stay as they are.
        Logger.log(LOG_TAG, "destroy()");
        // 销毁滚动监听
        if (scrollListener != null && scrollParent != null) {
            // Removes only the listener currently held in scrollListener, taken from
            // scrollParent's tree observer.
            scrollParent.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        if (broadcastUpdateEnabled) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
        }
        // Nulling the field lets a later startAutoScroll begin cleanly, for example if loading
        // runs again on this view.
        if (autoScrollSubscription != null && !autoScrollSubscription.isUnsubscribed()) {
            autoScrollSubscription.unsubscribe();
            autoScrollSubscription = null;
        }
    }

    /**
     * 获取宿主activity
     */
    public MageActivity getActivity() {
        // Views created with an application or service context get null here.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof MageActivity) {
                return (MageActivity) context;
            }
            // Activities are ContextWrappers too, so the MageActivity check comes before each
            // unwrap step.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 广告展示回调接口
     */
    public interface AdvertStatusListener {

        /**
         * 广告展示出来（older lists implement onAdvertShown instead）
         */
        default void onShown() {
            // Each default new-name method forwards to the matching old-name method, and those do
            // nothing by default. An implementer can override either name.
            onAdvertShown();
        }

        /**
         * BillBoard被隐藏（older lists: onAdvertClosed）
         */
        default void onHidden() {
            onAdvertClosed();
        }

        /**
         * 每当要展示的广告有变化后调用（older lists: onCloseButtonChanged）
         *
         * @param isCloseable 显示的广告是否可以关闭
         */
        default void onShowChanged(boolean isCloseable) {
            onCloseButtonChanged(isCloseable);
        }

        /**
         * 广告加载失败（older lists: onAdvertFailed）
         */
        default void onLoadFailed() {
            onAdvertFailed();
        }

        /** onHidden, under the name the older lists implement; nothing by default. */
        default void onAdvertClosed() {
        }

        /** onShowChanged, under the name the older lists implement; nothing by default. */
        default void onCloseButtonChanged(boolean isCloseable) {
        }

        /** onLoadFailed, under the name the older lists implement; nothing by default. */
        default void onAdvertFailed() {
        }

        /** onShown, under the name the older lists implement; nothing by default. */
        default void onAdvertShown() {
        }

        /** onHidden, under the name the HN banners call. */
        default void onAdvertHidden() {
            // Forwards to onHidden, which in turn reaches onAdvertClosed unless onHidden is
            // overridden.
            onHidden();
        }

        /** onShowChanged, under the name the HN banners call. */
        default void setClosable(boolean isCloseable) {
            // Forwards to onShowChanged, which reaches onCloseButtonChanged by default.
            onShowChanged(isCloseable);
        }
    }

    /**
     * 广告展示回调 under the names the HN SDK's list banner implements: shown, hidden, ended (the
     * adverts failed to load) and a change of the shown advert (whether it can be closed).
     */
    public interface AdvertShowStatusListener extends AdvertStatusListener {

        /**
         * onAdvertShown is declared abstract again here, which removes the empty default from the
         * parent interface.
         */
        void onAdvertShown();

        /**
         * Declaring this abstract replaces the parent's forwarding default. onHidden then calls it
         * directly, and the two cannot call each other in a loop.
         */
        void onAdvertHidden();

        void onAdvertEnded();

        void onAdvertStatusChanged(boolean isCloseable);

        /**
         * Every parent callback that applyAdvertData and onAdvertsFailed invoke is routed to one
         * of the four abstract methods above.
         */
        @Override
        default void onShown() {
            onAdvertShown();
        }

        @Override
        default void onHidden() {
            onAdvertHidden();
        }

        @Override
        default void onShowChanged(boolean isCloseable) {
            onAdvertStatusChanged(isCloseable);
        }

        @Override
        default void onLoadFailed() {
            onAdvertEnded();
        }
    }
}
