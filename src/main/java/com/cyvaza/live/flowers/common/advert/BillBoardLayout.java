/*
 * Shows a horizontally paged carousel of adverts inside a ratio-sized frame, with auto-advance,
 * indicator dots, swipe snapping, an optional close area and exposure reporting. Data arrives from
 * AdvertCache, from an AdvertRequestPresenter whose results come back through onAdvertLoaded or
 * onAdvertError, or directly through the render methods. Each of these paths ends either in
 * loadData3 or in a posted refresh: the data is copied into the shared adverts list, the adapter
 * is notified, the dots are rebuilt and auto-scroll restarts. initView must run first, through
 * onFinishInflate or an explicit call, because it creates recyclerView, layoutManager and
 * indicatorLayout. currentIndex is shared by auto-scroll, swipe snapping and scrollToNext, and
 * destroy2 releases the receiver, the scroll listener and the auto-scroll subscription.
 */
package com.cyvaza.live.flowers.common.advert;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Rect;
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

import androidx.core.view.NestedScrollingParent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.lifecycle.ActivityLifecycleListener;
import app.common.lifecycle.FragmentLifecycleListener;

import app.core.log.Logger2;

import syvelio.app.base.service.ABReport;
import syvelio.app.base.service.ABReportService;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.adapter.MageAdapter;
import syvelio.framework.fragment.MageFragment;
import syvelio.framework.layout.RatioFrameLayout;
import syvelio.framework.layout.RatioRelativeLayout;
import syvelio.framework.viewholder.MageBaseViewHolder;

import com.cyvaza.courtship.R;
import com.cyvaza.live.flowers.common.advert.adapters.BillBoardLayoutAdapterForActivity;
import com.cyvaza.live.flowers.common.advert.adapters.BillBoardLayoutAdapterForFragment;
import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

import app.live.advert.cache.AdvertCache;
import framework.live.common.core.advert.billboard.callback.AdvertLoadCallback;
import app.live.advert.model.AdvertGroup;
import app.live.advert.presenter.AdvertReportPresenter;
import framework.live.common.core.advert.billboard.presenter.AdvertRequestPresenter;
import app.dimen.DimenUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 轮播广告板块
 */
public class BillBoardLayout extends RatioFrameLayout implements AdvertLoadCallback {

  /**
   * Static, so the two-argument constructor changes the tag in the log lines of every instance.
   */
  public static String logTag = "BillBoardLayout";

  /**
   * Status codes read by loadData3: SHOW fills and displays the carousel, HIDDEN notifies the
   * listener and hides the view, and DEFAULT changes nothing.
   */
  public static final int STATUS_SHOW = 0;
  public static final int STATUS_HIDDEN = 1;
  public static final int STATUS_DEFAULT = 2;

  /**
   * 广告后台更新时候的广播
   */
  public static final String ACTION_AD_UPDATE = "com.baihe.re.action.ad.update";

  /**
   * 适配器
   */
  public MageAdapter adapter;

  /**
   * 传给 Fragment 适配器的标记
   */
  public boolean adapterFlag = false;

  /**
   * 列表控件
   */
  public RecyclerView recyclerView;

  /**
   * RecyclerView的布局管理器
   */
  public LinearLayoutManager layoutManager;

  /**
   * 广告位自动轮播间隔，默认为4秒
   */
  public int scrollDelay = 4000;

  /**
   * 根布局
   */
  public View rootView = null;

  /**
   * 现在要显示的索引
   */
  public int currentIndex;

  /**
   * UI: 滚动指示器
   */
  public LinearLayout indicatorLayout;

  /**
   * 存储所有的广告对象
   */
  public ArrayList<AdvertBean> adverts = new ArrayList<>();

  /**
   * 存储广告展示的上报地址
   */
  public ArrayList<String> reportUrls;

  /**
   * 轮播自动滚动，用于控制滚动任务
   */
  public Subscription autoScrollSubscription;

  /**
   * 是否需要显示关闭按钮，默认 false
   */
  public boolean showClose = false;

  /**
   * 关闭按钮区域
   */
  public RatioRelativeLayout closeArea;

  /**
   * 是否需要接受广告更新的通知，默认 true
   */
  public boolean receiveUpdates;

  /**
   * Source of advert data; while it is null the request and refresh methods do nothing, so set it
   * before any load that is not served from a forced cache.
   */
  private AdvertRequestPresenter presenter;

  /**
   * Registered in the attribute constructor only when receiveUpdates is true, and unregistered in
   * destroy2; each ACTION_AD_UPDATE local broadcast asks the presenter to refresh.
   */
  public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      refreshAdvert();
    }
  };

  /**
   * 绑定的滚动布局
   */
  public ViewGroup scrollParent;

  /**
   * Optional view whose bounds reportExposure measures instead of this layout's own bounds; it is
   * set together with scrollParent in bindScrollParent.
   */
  public ViewGroup scrollBound;

  /**
   * Receives the shown, hidden, failed and changed callbacks from loadData3 and onAdvertError;
   * when it is null, loadData3 also skips collecting reportUrls.
   */
  public AdvertShowStatusListener showStatusListener;

  /**
   * Non-null only after bindScrollParent; onAdvertLoaded and destroy2 use it as the sign that a
   * scroll parent is bound.
   */
  public ViewTreeObserver.OnScrollChangedListener scrollListener = null;

  /**
   * Adapter positions of the first and last visible pages, refreshed on every scroll; a page is
   * reported as shown only when both values are equal.
   */
  public int firstVisible = 0;
  public int lastVisible = 0;

  /**
   * isInteracting is true while the bound Activity or Fragment is paused, and isHeld while the
   * Fragment reports itself hidden; either one suppresses the onItemShown reports in the scroll
   * listener.
   */
  public boolean isInteracting = false;
  public boolean isHeld = false;

  /**
   * 已注册生命周期监听的 Activity 或 Fragment
   */
  private Object lifecycleTarget = null;

  /**
   * 触摸滑动开始时的X坐标
   */
  public float touchDownX = 0F;


  /**
   * Programmatic constructors leave showClose and receiveUpdates false and register neither a
   * receiver nor a lifecycle hook; onFinishInflate is not reached without inflation, so the caller
   * must run initView before loading.
   */
  public BillBoardLayout(Context context) {
    super(context);
  }

  /**
   * Same as the one-argument constructor, but it also overwrites the static logTag shared by all
   * instances.
   */
  public BillBoardLayout(Context context, String logTag) {
    super(context);
    this.logTag = logTag;
  }

  public BillBoardLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Attribute index 1 is read as showClose (default false) and index 0 as receiveUpdates
    // (default true).
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HW_BillBoardLayout);
    showClose = ta.getBoolean(1, false);
    receiveUpdates = ta.getBoolean(0, true);
    ta.recycle();

    if (receiveUpdates) {
      IntentFilter intentFilter = new IntentFilter(BillBoardLayout.ACTION_AD_UPDATE);
      LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, intentFilter);
    }

    // When the context unwraps to a MageActivity, a lifecycle status of 4 calls destroy2; without
    // such an activity, cleanup is left to an explicit destroy2 call.
    MageActivity activity = getActivity();
    if (activity != null) {
      activity.addLifecycleListener(new ActivityLifecycleListener() {
        @Override
        public void onLifecycleChanged(int status) {
          switch (status) {
            case 4:
              destroy2();
              break;
            default:
              break;
          }
        }
      });
    }

  }

  /**
   * Like the one-argument constructor, these skip reading attributes, registering the receiver and
   * adding the lifecycle hook.
   */
  public BillBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(21)
  public BillBoardLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }


  /**
   * 从当前视图的父容器中找到RecyclerView
   */
  public static View findRecyclerView(View childView) {
    // Walks up from childView through its View parents, childView itself included. It returns the
    // first RecyclerView it meets, or null on reaching the content root or a parent that is not a
    // View; childView must be non-null.
    while (true) {
      if (childView instanceof RecyclerView) {
        return childView;
      }

      if (childView.getId() == android.R.id.content) {
        return null;
      }

      ViewParent parent = childView.getParent();
      childView = parent instanceof View ? (View) parent : null;

      if (childView == null) {
        return null;
      }
    }
  }

  /**
   * 如果需要广告区域对滚动控件完成曝光监听，传入ScrollView或 NestedScrollView
   */
  public void bindScrollParent(NestedScrollingParent scrollParent) {
    // Binds without a scroll bound, so exposure is measured from this layout's own bounds.
    bindScrollParent(scrollParent, null);
  }

  /**
   * 绑定滚动布局，滚动时上报曝光
   *
   * @param scrollParent - - - 初始滚动的布局
   * @param scrollBound  - - - 滚动的主内容，用于测量滚动监听边界，如果不传入此变量，为默认使用本身的边界
   */
  public void bindScrollParent(NestedScrollingParent scrollParent, ViewGroup scrollBound) {
    if (scrollParent == null) {
      return;
    }

    // The cast requires the NestedScrollingParent to also be a ViewGroup; otherwise a
    // ClassCastException is thrown here.
    this.scrollParent = (ViewGroup) scrollParent;
    this.scrollBound = scrollBound;

    // Every scroll change in the parent's view tree re-runs the exposure check against the bound
    // parent.
    scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
      @Override
      public void onScrollChanged() {
        reportExposure(BillBoardLayout.this.scrollParent);
      }
    };
    this.scrollParent.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
  }


  @Override
  public void onAdvertLoaded(String slot, ArrayList<AdvertBean> array) {

    // Null or empty results return before the cache's loading flag is cleared, so the view and the
    // flag stay unchanged.
    if (array == null || array.isEmpty()) {
      return;
    }

    // 绑定了滚动布局时，标记每个广告
    if (scrollListener != null && scrollParent != null) {
      // With a scroll parent bound, each advert gets closed = true before it is displayed.
      for (int i = 0; i < array.size(); i++) {
        AdvertBean advertBean = array.get(i);
        advertBean.closed = true;
      }
    }

    // 标识广告加载完毕
    AdvertGroup advertGroup = AdvertCache.get(slot);
    // Clears the loading flag before loadData3, which would otherwise hide the view and return
    // early; this needs a group registered under slot.
    advertGroup.setLoading(false);

    // The first advert's adCode is the cache key for loadData3, and updateAll replaces the adverts
    // shown before. adapter must already have been set by a load or render method.
    loadData3(STATUS_SHOW , array, true , array.get(0).adCode);

  }

  @Override
  public void onAdvertError(String slot, int errorCode, String errorMsg) {
    // Hides the carousel and clears the loading flag, so a later load for this slot is not
    // blocked.
    this.setVisibility(GONE);

    // 标识广告加载完毕
    AdvertGroup advertGroup = AdvertCache.get(slot);
    advertGroup.setLoading(false);

    if (this.showStatusListener != null) {
      this.showStatusListener.onAdvertFailed();
    }

  }

  /**
   * 滚动到下一页，如需更改滚动OR滑动方式或其他操作请在此方法下改写
   */
  public synchronized void scrollToNext() {

    // 如果索引超过最后一页，那么滚动到第一页
    if (currentIndex > adverts.size() - 1) {
      // Wrap-around example: with 3 adverts, a currentIndex of 3 becomes 0, page 0 is shown, its
      // dot is lit and currentIndex ends at 1.
      currentIndex = 0;
    }

    //滚动到下一页
    layoutManager.smoothScrollToPosition(recyclerView, null, currentIndex);

    // 有广告且有指示器时，设置指示器状态
    if (adverts.size() > 0 && indicatorLayout.getChildCount() > 0) {
      //刷新指示器
      for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
        ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.hw_scroll_mark_off);
      }
      ((ImageView) indicatorLayout.getChildAt(currentIndex)).setImageResource(R.drawable.hw_scroll_mark_on);
    }

    // currentIndex now points at the page the next tick will show, so it can equal adverts.size()
    // until the next call wraps it.
    currentIndex++;
  }

  public void handleSwipe(float upX, float downX) {

    // When swiping left, the first visible position is the page being left; when swiping right, it
    // is the page being revealed, so one value serves both snap targets.
    int currentPosition = layoutManager.findFirstVisibleItemPosition();

    MageBaseViewHolder viewHolder = (MageBaseViewHolder) recyclerView.findViewHolderForLayoutPosition(currentPosition);

    if (viewHolder == null) {
      return;
    }

    View view = viewHolder.getItemView();
    int left = view.getLeft();
    int right = view.getRight();

    float viewWidth = view.getWidth();
    float dis = Math.abs(downX - upX);

    if (upX < downX) { // 向左滑动
      Logger2.print("left: dis=" + dis + " , width=" + viewWidth + " , upX=" + upX + " , downX=" + downX);
      // The threshold is one fifth of the page width. With a width of 500, a left swipe of 150 px
      // moves to the next page and one of 80 px snaps back to currentPosition.
      if (dis > viewWidth / 5) {
        int nextPosition = currentPosition + 1;
        scrollToPositionDelayed(nextPosition);
      } else {
        scrollToPositionDelayed(currentPosition);
      }
    } else if (upX > downX) { // 向右滑动
      Logger2.print("right: dis=" + dis + " , width=" + viewWidth + " , upX=" + upX + " , downX=" + downX);
      // A right swipe past the threshold settles on the revealed previous page (currentPosition);
      // a shorter one returns to currentPosition + 1, the page where the finger started. Equal upX
      // and downX do nothing.
      if (dis > viewWidth / 5) {
        scrollToPositionDelayed(currentPosition);
      } else {
        int nextPosition = currentPosition + 1;
        scrollToPositionDelayed(nextPosition);
      }
    }


  }


  /**
   * 上报所有的Impression
   */
  public synchronized void reportAllImpressions() {
    // Sends one ABReport for each non-empty URL; reportUrls is filled by loadData3 only when a
    // status listener is set, so otherwise nothing is sent.
    if (reportUrls != null) {
      for (String reportUrl : reportUrls) {
        if (!TextUtils.isEmpty(reportUrl)) {
          ABReport report = new ABReport();
          report.setUrl(reportUrl);
          ABReportService.sendReport(getContext(), report);
        }
      }
    }
  }

  /**
   * 在本广告条不再使用的时候释放资源
   */
  public void destroy2() {
    // Undoes what the attribute constructor and bindScrollParent registered and stops auto-scroll;
    // the adapter, the adverts and the cache entries stay as they are.
    Logger2.log(logTag, "destroy()");
    if (scrollListener != null && scrollParent != null) {
      scrollParent.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }
    if (receiveUpdates) {
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
    }
    if (autoScrollSubscription != null && !autoScrollSubscription.isUnsubscribed()) {
      autoScrollSubscription.unsubscribe();
      autoScrollSubscription = null;
    }
  }

  /**
   * 初始化控件
   */
  @SuppressLint("ClickableViewAccessibility")
  public void initView() {

    // The inflated layout must contain recyclerView, close_area and indicatorContainer, which are
    // looked up below.
    rootView = LayoutInflater.from(getContext()).inflate(R.layout.bg_billboard_layout, null);

    addView(rootView);

    recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    closeArea = (RatioRelativeLayout) rootView.findViewById(R.id.close_area);

    // Tapping the close area only hides this layout; the timer and the listeners keep running
    // until destroy2.
    if (showClose) {
      closeArea.setVisibility(VISIBLE);
      closeArea.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          setVisibility(GONE);
        }
      });
    } else {
      closeArea.setVisibility(GONE);
    }

    // Horizontal and not reversed: position 0 is the leftmost page, and higher positions lie to
    // the right.
    layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(layoutManager);

    // 设置 on touch listener
    recyclerView.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_MOVE:
            // The X at the first MOVE, not at DOWN, is taken as the swipe start, with 0 meaning
            // not yet recorded. Auto-scroll is stopped so it does not fight the finger;
            // scrollToPositionDelayed restarts it.
            if (touchDownX == 0) {
              touchDownX = event.getX();
              if (autoScrollSubscription != null && !autoScrollSubscription.isUnsubscribed()) {
                autoScrollSubscription.unsubscribe();
              }
            }
            break;
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            // Both UP and CANCEL snap to a page, then clear the start X for the next gesture.
            handleSwipe(event.getX(), touchDownX);
            touchDownX = 0;
            break;
          default:
            break;
        }

        // Returning false lets the RecyclerView still handle the events itself.
        return false;
      }
    });

    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }


      @Override
      public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A page counts as shown only when the first and last visible positions match, meaning
        // exactly one page fills the view.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        firstVisible = manager.findFirstVisibleItemPosition();
        lastVisible = manager.findLastVisibleItemPosition();

        // 上报可见广告展示
        if(firstVisible == lastVisible) {
          if(adapter != null) {
            if (adapter instanceof BillBoardLayoutAdapterForActivity) {

              MageActivity hostActivity = getActivity();
              // The lifecycle listener is added only once per host, tracked through
              // lifecycleTarget, so repeated scroll callbacks do not stack listeners.
              if (hostActivity != lifecycleTarget) {
              lifecycleTarget = hostActivity;
              hostActivity.addLifecycleListener(new ActivityLifecycleListener() {
                @Override
                public void onPause() {
                  super.onPause();
                  isInteracting = true;
                }

                @Override
                public void onResume() {
                  super.onResume();
                  isInteracting = false;
                }

                @Override
                public void onLifecycleChanged(int event) {

                }

              });
              }

              // While the host activity is paused, no show is reported.
              if(isInteracting) {
                return;
              }

              ((BillBoardLayoutAdapterForActivity) adapter).onItemShown(firstVisible);
            } else if(adapter instanceof BillBoardLayoutAdapterForFragment) {

              // Uses the fragment stored by the load or render methods, with the same
              // once-per-host registration as the Activity branch.
              if (fragment != lifecycleTarget) {
              lifecycleTarget = fragment;
              fragment.addLifecycleListener(new FragmentLifecycleListener() {

                @Override
                public void onPause() {
                  super.onPause();
                  isInteracting = true;
                }

                @Override
                public void onResume() {
                  super.onResume();
                  isInteracting = false;
                }

                @Override
                public void onHiddenChanged(boolean isTouch) {
                  super.onHiddenChanged(isTouch);
                  if(isTouch) {
                    isHeld = true;
                  } else {
                    isHeld = false;
                  }
                }

                @Override
                public void onLifecycleChanged(int event) {

                }

              });
              }
              // A paused or hidden fragment suppresses the show report.
              if(isInteracting || isHeld) {
                return;
              }
              ((BillBoardLayoutAdapterForFragment) adapter).onItemShown(firstVisible);
            }
          }
        }
      }
    });

    indicatorLayout = (LinearLayout) rootView.findViewById(R.id.indicatorContainer);
    // Stays hidden until updateIndicator finds at least two adverts.
    indicatorLayout.setVisibility(View.GONE);

  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();

    // 初始化子控件
    initView();
  }

  /**
   * 根据 Context 取得 Activity
   */
  public MageActivity getActivity() {
    // Unwraps nested ContextWrappers until it finds a MageActivity, and returns null when the
    // chain ends without one.
    Context context = getContext();
    while (context instanceof ContextWrapper) {
      if (context instanceof MageActivity) {
        return (MageActivity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  /**
   * 请求 Activity 的广告数据
   */
  public void loadActivity(MageActivity activity, String location) {
    // These entry points pass no extra, an id turned into its decimal string, or a caller-given
    // extra, and none of them forces cached data.
    loadActivityAdverts(activity, location, null, false);
  }

  public void loadActivityWithId(MageActivity activity, String location, long id) {
    loadActivityAdverts(activity, location, id + "", false);
  }

  public void loadActivityWithExtra(MageActivity activity, String location, String extra) {
    loadActivityAdverts(activity, location, extra, false);
  }

  public void loadActivityAdverts(MageActivity activity, String location, String extra, boolean force) {
    if (activity == null) {
      setVisibility(View.GONE);
      return;
    }

    // A fresh adapter is made on every load, but it always wraps the same adverts list, which
    // later steps change in place.
    adapter = new BillBoardLayoutAdapterForActivity(activity, adverts);
    recyclerView.setAdapter(adapter);

    // Slot groups are shared through AdvertCache by location key, so layouts on the same location
    // share one group and one loading flag.
    AdvertGroup advertGroup = AdvertCache.get(location);
    // 如果广告数据还没有就绪
    if (advertGroup == null) {
      advertGroup = new AdvertGroup();
      advertGroup.setKey(location);
      // 注册广告位
      AdvertCache.register(advertGroup);
    }
    // force is stored as the group's loaded flag and extra as its slot, before the loading check.
    advertGroup.setLoaded(force);
    advertGroup.setSlot(extra);
    // While a request for this location is in flight, the view stays hidden and the call ends;
    // onAdvertLoaded or onAdvertError clears the flag.
    if (advertGroup.isLoading()) {
      setVisibility(GONE);
      return;
    }
    this.setVisibility(VISIBLE);

    // Only a forced load with cached adverts skips the request. It copies the cache and posts the
    // adapter refresh, auto-scroll and dots to run later on the UI thread; every other case asks
    // the presenter.
    if (force && advertGroup.hasAdverts()) {
      adverts.clear();
      adverts.addAll(advertGroup.getAdverts());

      this.post(new Runnable() {
        @Override
        public void run() {

          adapter.notifyDataSetChanged();

          startAutoScroll();

          updateIndicator();
        }
      });
      Log.e("aaa", "location3::" + location);
    } else {
      Log.e("aaa", "location::" + location);
      requestActivityAdvert(activity, location, extra);
    }

  }

  /**
   * Host fragment for the fragment adapter and for the lifecycle listener added in the scroll
   * listener; every fragment load and render method sets it.
   */
  public MageFragment fragment;

  /**
   * 请求 Fragment 的广告数据
   */
  public void loadFragment(MageFragment fragment, String location) {
    this.fragment = fragment;
    loadFragmentAdverts(fragment, location, null, false);
  }

  public void loadFragmentWithId(MageFragment fragment, String location, long id) {
    this.fragment = fragment;
    loadFragmentAdverts(fragment, location, id + "", false);
  }

  public void loadFragmentWithExtra(MageFragment fragment, String location, String extra) {
    this.fragment = fragment;
    loadFragmentAdverts(fragment, location, extra, false);
  }

  public void loadFragmentAdverts(MageFragment fragment, String location, String extra, boolean force) {
    // A fragment without a host activity is treated like a null one and hides the view.
    if (fragment == null || fragment.getHostActivity() == null) {
      setVisibility(View.GONE);
      return;
    }
    this.fragment = fragment;

    // adapterFlag is handed to the fragment adapter, so it must be set before loading.
    adapter = new BillBoardLayoutAdapterForFragment(fragment, adverts , adapterFlag);
    recyclerView.setAdapter(adapter);

    AdvertGroup advertGroup = AdvertCache.get(location);
    // 如果广告数据还没有就绪
    if (advertGroup == null) {
      advertGroup = new AdvertGroup();
      advertGroup.setKey(location);
      // 注册广告位
      AdvertCache.register(advertGroup);
    }
    advertGroup.setLoaded(force);
    advertGroup.setSlot(extra);
    if (advertGroup.isLoading()) {
      setVisibility(GONE);
      Logger2.log(logTag, "Location = " + location + " ，Visibility = 8");
      return;
    }
    this.setVisibility(VISIBLE);
    Logger2.log(logTag, "Location = " + location + " ，Visibility = " + getVisibility());

    // Same split between cached data and a presenter request as in loadActivityAdverts.
    if (force && advertGroup.hasAdverts()) {
      adverts.clear();
      adverts.addAll(advertGroup.getAdverts());

      BillBoardLayout.this.post(new Runnable() {
        @Override
        public void run() {

          adapter.notifyDataSetChanged();

          startAutoScroll();

          updateIndicator();
        }
      });
      Log.e("aaa", "location5::" + location);
    } else {
      Log.e("aaa", "location2::" + location);
      requestFragmentAdvert(fragment, location, extra);
    }
  }

  public void loadData3(int status, ArrayList<AdvertBean> array, boolean updateAll, String location) {

    // Looks up the group by location, and a newly registered group starts as not loaded. If the
    // group is marked loading, the view hides and status is ignored, STATUS_HIDDEN included.
    AdvertGroup advertGroup = AdvertCache.get(location);
    // 如果广告数据还没有就绪
    if (advertGroup == null) {
      advertGroup = new AdvertGroup();
      advertGroup.setKey(location);
      advertGroup.setLoaded(false);
      // 注册广告位
      AdvertCache.register(advertGroup);
    }
    if (advertGroup.isLoading()) {
      setVisibility(GONE);
      return;
    }
    this.setVisibility(VISIBLE);

    Logger2.log(logTag, "loadData()");

    if (status == STATUS_SHOW) {
      Logger2.log(logTag, "loadData() : status == AD_STATUS_SHOW");

      setVisibility(VISIBLE);

      // updateAll drops the old items of the group, the list and the adapter, so the group then
      // holds only array; without it, array is appended to what the group already had.
      if (updateAll) {
        Logger2.log(logTag, "loadData() : clearOldData");
        advertGroup.clear();
        adverts.clear();
        adapter.clear();
      }
      advertGroup.addAll(array);

      // adverts is rebuilt from the group, so the carousel shows exactly the cached list.
      adverts.clear();
      adverts.addAll(advertGroup.getAdverts());

      adapter.notifyDataSetChanged();

      updateIndicator();

      // 启动自动滚动
      startAutoScroll();

      if (this.showStatusListener != null) {
        this.showStatusListener.onAdvertShown();

        /*
         * 收集上报地址，并回调第一个广告的状态
         */
        if (adverts.size() > 0) {
          // Report URLs are gathered from every advert in display order; onAdvertChanged then
          // receives the first advert's slotToken.
          reportUrls = new ArrayList<>();
          reportUrls.clear();
          for (int i = 0; i < adverts.size(); i++) {
            reportUrls.addAll(adverts.get(i).reportUrls);
          }

          this.showStatusListener.onAdvertChanged(adverts.get(0).slotToken);
        }
      }

      Logger2.log(logTag, "BillBoard被显示，id: " + this.hashCode());

    } else if (status == STATUS_HIDDEN) {
      Logger2.log(logTag, "loadData() : status == AD_STATUS_HIDDEN");
      if (this.showStatusListener != null) {
        this.showStatusListener.onAdvertHidden();
      }
      this.setVisibility(GONE);
    } else if (status == STATUS_DEFAULT) {
      Logger2.log(logTag, "loadData() : status == AD_STATUS_DEFAULT");
      //不做任何处理
    }

  }

  /**
   * 渲染 Activity 的广告数据
   */
  public void renderActivityData(MageActivity activity, int status, ArrayList<AdvertBean> array, boolean updateAll, String location) {
    // The render methods set a new adapter and skip the presenter, passing array straight to
    // loadData3.
    adapter = new BillBoardLayoutAdapterForActivity(activity, adverts);
    recyclerView.setAdapter(adapter);

    loadData3(status, array, updateAll, location);
  }

  /**
   * 渲染 Fragment 的广告数据
   */
  public void renderFragmentData(MageFragment fragment, int status, ArrayList<AdvertBean> array, boolean updateAll, String location) {
    this.fragment = fragment;
    adapter = new BillBoardLayoutAdapterForFragment(fragment, adverts , adapterFlag);
    recyclerView.setAdapter(adapter);

    loadData3(status, array, updateAll, location);
  }


  /**
   * 上报曝光行为
   */
  public void reportExposure(ViewGroup scrollParent) {

    // Only a visible, laid-out layout can count as exposed; a top and bottom both at 0 is taken as
    // not laid out yet.
    if (getVisibility() != VISIBLE) {
      return;
    }

    // 未完成全布局
    if (getBottom() == 0 && getTop() == 0) {
      return;
    }

    Rect rect = new Rect();
    scrollParent.getGlobalVisibleRect(rect);
    // screen is the parent's visible area moved to a top of 0, and item is the position of this
    // view (or of scrollBound) minus scrollY, so both rectangles share the parent's viewport
    // coordinates.
    Rect screen = new Rect(rect.left, 0, rect.right, rect.height());

    Rect item = new Rect();
    if (scrollBound == null) {
      item.top = this.getTop() - scrollParent.getScrollY();
      item.left = this.getLeft();
      item.right = this.getRight();
      item.bottom = this.getBottom() - scrollParent.getScrollY();
    } else {
      item.top = scrollBound.getTop() - scrollParent.getScrollY();
      item.left = scrollBound.getLeft();
      item.right = scrollBound.getRight();
      item.bottom = scrollBound.getBottom() - scrollParent.getScrollY();
    }

    // Example: viewport height 1000, view top 1200 and bottom 1500. With scrollY 300 the item
    // spans 900..1200, is not fully inside, and nothing is reported; with scrollY 600 it spans
    // 600..900 and is reported.
    if (screen.contains(item)) {
      int i = layoutManager.findFirstVisibleItemPosition();
      // Skips the report when no position is visible (-1) or the position lies outside the list.
      if (i >= 0 && i < adverts.size()) {
        AdvertReportPresenter.reportShow(adverts.get(i), getContext());
      }
    }
  }

  public void setAdvertRequestPresenter(AdvertRequestPresenter presenter) {
    this.presenter = presenter;
  }

  public void setAdvertShowStatusListener(AdvertShowStatusListener showStatusListener) {
    this.showStatusListener = showStatusListener;
  }

  /**
   * 刷新广告数据
   */
  public void refreshAdvert() {
    // Called by the update broadcast; the result comes back through the callback set by the last
    // request method.
    if (presenter != null) {
      presenter.refresh();
    }
  }

  /**
   * 请求 Activity 的广告数据
   */
  public void requestActivityAdvert(MageActivity activity, String slotCode, String extra) {
    // Registers this layout as the callback so the result lands in onAdvertLoaded or
    // onAdvertError; without a presenter, nothing is requested.
    if (presenter != null) {
      presenter.setCallback(this);
      presenter.requestForActivity(activity, slotCode, extra);
    }
  }

  /**
   * 请求 Fragment 的广告数据
   */
  public void requestFragmentAdvert(MageFragment fragment, String slotCode, String extra) {
    if (presenter != null) {
      presenter.setCallback(this);
      presenter.requestForFragment(fragment, slotCode, extra);
    }
  }

  /**
   * 更新指示器
   */
  public synchronized void updateIndicator() {
    // One advert or none gets no dots. Otherwise the dots are rebuilt so their count equals
    // adverts.size(), which scrollToNext relies on when it indexes them by currentIndex.
    if (adverts.size() < 2) {
      indicatorLayout.setVisibility(GONE);
      return;
    } else {
      if (indicatorLayout.getVisibility() != VISIBLE) {
        indicatorLayout.setVisibility(VISIBLE);
      }
    }

    // 生成指示器
    indicatorLayout.removeAllViews();
    for (int i = 0; i < adverts.size(); i++) {
      ImageView markerImage = new ImageView(this.getContext());
      // Each dot is 7 dp square, with 10 px margins between dots; the first dot starts lit, to
      // match a carousel at position 0.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(this.getContext(), 7.0F), DimenUtil.dpToPx(this.getContext(), 7.0F));
      if (i != 0) layoutParams.leftMargin = 10;
      layoutParams.rightMargin = 10;
      if (i == 0)
        markerImage.setImageResource(R.drawable.hw_scroll_mark_on);
      else
        markerImage.setImageResource(R.drawable.hw_scroll_mark_off);
      indicatorLayout.addView(markerImage, layoutParams);
    }
  }

  public void scrollToPositionDelayed(final int nextPosition) {
    // Out-of-range targets, such as the position after the last page, are ignored, and auto-scroll
    // then stays stopped from the touch.
    if (nextPosition >= 0 && nextPosition < adverts.size()) {
      Observable.just(nextPosition)
          .subscribeOn(AndroidSchedulers.mainThread())
          .delay(50, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer i) {
              // After the scroll, currentIndex is set to the target, and scrollToNext scrolls to
              // the same page again, lights its dot and advances currentIndex. Auto-scroll
              // restarts only with at least two adverts.
              layoutManager.smoothScrollToPosition(recyclerView, null, i);

              currentIndex = i;
              scrollToNext();

              if (adverts.size() > 1) {
                startAutoScroll();
              }
            }
          });
    }
  }

  /**
   * 启动自动滚动
   */
  public synchronized void startAutoScroll() {
    // 停止已有的自动滚动
    if (autoScrollSubscription != null && !autoScrollSubscription.isUnsubscribed()) {
      // Any running timer is cancelled first, so repeated calls keep at most one timer.
      autoScrollSubscription.unsubscribe();
      autoScrollSubscription = null;
    }
    // With fewer than two adverts, auto-scroll stays stopped.
    if (adverts.size() < 2) {
      return;
    }
    // repeat() resubscribes after each delayed emission, giving one tick every scrollDelay ms
    // (4000 by default) on the main thread. The emitted index is not used, because scrollToNext
    // reads currentIndex itself.
    autoScrollSubscription = Observable.just(currentIndex)
        .subscribeOn(Schedulers.io())
        .delay(scrollDelay, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .repeat()
        .subscribe(new Action1<Integer>() {
          @Override
          public void call(Integer integer) {

            // A detached layout skips the tick, but the timer keeps running until it is
            // unsubscribed.
            if (getParent() == null) {
              return;
            }
            View recyclerViewx = findRecyclerView((View) getParent());

            if (recyclerViewx != null) {
              Rect globalVisibleRect = new Rect();
              getGlobalVisibleRect(globalVisibleRect);

              Rect recyclerViewRect = new Rect();

              recyclerViewx.getGlobalVisibleRect(recyclerViewRect);

              // Inside a list, the carousel advances only when its whole visible rectangle lies
              // within the enclosing RecyclerView's visible rectangle; outside any RecyclerView it
              // always advances.
              if (recyclerViewRect.contains(globalVisibleRect)) {
                scrollToNext();
              }
            } else {
              scrollToNext();
            }
          }
        });
  }

  /**
   * BillBoard 的广告显示状态监听接口
   */
  public interface AdvertShowStatusListener {

    /**
     * 广告数据被显示 Callback
     */
    void onAdvertShown();

    /**
     * 广告数据无显示 Callback
     */
    void onAdvertHidden();

    /**
     * 广告加载失败 Callback
     */
    void onAdvertFailed();

    /**
     * 当前展示广告改变
     */
    void onAdvertChanged(boolean slot_token);

  }

}
