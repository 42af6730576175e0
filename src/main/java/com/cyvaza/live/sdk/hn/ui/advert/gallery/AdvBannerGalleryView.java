/*
 * Shows adverts in a horizontal carousel that snaps one item to the centre at a time, with each
 * item a little narrower than the screen. initView builds the layout, the touch and scroll
 * listeners and an AdvertLoader. Both showAdvert overloads hand the fragment or activity to that
 * loader. applyAdvertData takes a status and the adverts for a position key, checks that key's
 * cache record, and on the show status fills the list with repeated copies and jumps near its
 * middle. The scroll listener calls openItemIfClickable on the centred item unless the host is
 * paused or hidden, and auto-scroll and indicators are switched off.
 */
package com.cyvaza.live.sdk.hn.ui.advert.gallery;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;
import syvelio.framework.lifecycle.ActivityLifecycleListener;
import syvelio.framework.lifecycle.StatisticalCache;
import syvelio.mage.log.Logger;

import com.cyvaza.live.sdk.base.ui.advert.LiveUIBaseBillBoardLayout;
import com.cyvaza.live.sdk.base.ui.advert.adapters.LiveUIBillBoardLayoutAdapterForActivity;
import com.cyvaza.live.sdk.base.ui.advert.adapters.LiveUIBillBoardLayoutAdapterForFragment;
import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;
import com.cyvaza.live.sdk.base.ui.advert.cache.AdvertCacheManager;
import com.cyvaza.live.sdk.base.ui.advert.model.AdvertRecord;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.advert.LiveUIHNBillBoardLayout;
import com.cyvaza.live.sdk.hn.ui.advert.loader.AdvertLoader;

import java.util.ArrayList;

/**
 * 功能：巨幕广告条
 */
public class AdvBannerGalleryView extends LiveUIHNBillBoardLayout {

    /**
     * Each constructor sets infiniteLoop after super(...) returns, so it overrides whatever value
     * the superclass constructor left in it.
     */
    public AdvBannerGalleryView(Context context) {
        super(context);
        infiniteLoop = true;
    }

    public AdvBannerGalleryView(Context context, String type) {
        super(context, type);
        infiniteLoop = true;
    }

    public AdvBannerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        infiniteLoop = true;
    }

    public AdvBannerGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        infiniteLoop = true;
    }

    @TargetApi(21)
    public AdvBannerGalleryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        infiniteLoop = true;
    }

    @Override
    protected void initView() {
        // showAdvert creates the loader again only if this field is still null.
        showHelper = new AdvertLoader(this);

        // The layout is inflated with no parent and then added, so its root gets the default
        // layout params from addView rather than its XML layout_ attributes.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.live_ui_base_advert_layout, null);
        addView(contentView);

        recyclerView = contentView.findViewById(R.id.live_ui_base_list);
        closeArea = contentView.findViewById(R.id.live_ui_base_touch_close_area);

        // Tapping the close area only hides the view; unlike closeAdvert it does not report,
        // release or notify the status listener.
        if (showCloseArea) {
            closeArea.setVisibility(VISIBLE);
            closeArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvBannerGalleryView.this.setVisibility(GONE);
                }
            });
        } else {
            closeArea.setVisibility(GONE);
        }

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // PagerSnapHelper settles each fling or drag with one item snapped to the centre, which
        // the middle-item check in onScrolled relies on.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        // 控制自动滚动
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            // Zero means no drag has been seen yet; the first MOVE records its x and stops any
            // running auto-scroll subscription, and UP or CANCEL resets it.
            private float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (downX == 0f) {
                            downX = event.getX();
                            if (autoScrollSubscription != null && !autoScrollSubscription.isUnsubscribed()) {
                                autoScrollSubscription.unsubscribe();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        onSwipeReleased(event.getX(), downX);
                        downX = 0f;
                        break;
                }

                // Returning false leaves the event to the RecyclerView, so scrolling and snapping
                // still work.
                return false;
            }
        });

        // 添加滚动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Makes sure each lifecycle listener is registered once for this scroll listener, on
            // the first scroll that passes the checks below.
            private boolean lifecycleListenerAdded;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // The sum is even only when an odd number of items is visible. For example,
                // visible 4 to 6 gives 10 and centre item 5, while visible 4 to 5 gives 9 and the
                // method returns.
                int mantissa = 2;   // 尾数
                int newDisplayPosition = (firstVisiblePosition + lastVisiblePosition);

                if (newDisplayPosition % mantissa != 0) {
                    return;
                }

                if (adapter == null) {
                    return;
                }

                if (adapter instanceof LiveUIBillBoardLayoutAdapterForActivity) {
                    if (!lifecycleListenerAdded) {
                    lifecycleListenerAdded = true;
                    // The listener flips autoScrollPaused on the host activity's pause and resume,
                    // which then stops centre items from being opened while the activity is in the
                    // background.
                    getActivity().addLifecycleListener(new ActivityLifecycleListener() {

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
                        public void onLifecycleEvent(int event) {
                        }
                    });
                    }

                    // While paused nothing is opened; otherwise the item at (first + last) / 2 is
                    // passed to the adapter.
                    if (autoScrollPaused) {
                        return;
                    }

                    ((LiveUIBillBoardLayoutAdapterForActivity) adapter).openItemIfClickable((firstVisiblePosition + lastVisiblePosition) / 2);
                }
                else if (adapter instanceof LiveUIBillBoardLayoutAdapterForFragment) {
                    if (!lifecycleListenerAdded) {
                    lifecycleListenerAdded = true;
                    // Same pause handling for a fragment host, and onHiddenChanged also keeps
                    // fragmentHidden equal to the fragment's hidden state.
                    fragment.addLifecycleListener(new StatisticalCache() {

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
                        public void onHiddenChanged(boolean isHidden) {
                            super.onHiddenChanged(isHidden);

                            if (isHidden) {
                                fragmentHidden = true;
                            }
                            else {
                                fragmentHidden = false;
                            }
                        }

                        @Override
                        public void onLifecycleEvent(int event) {
                        }
                    });
                    }

                    // Both the paused flag and the hidden flag must be clear before the centre
                    // item is opened.
                    if (autoScrollPaused) {
                        return;
                    }
                    if (fragmentHidden) {
                        return;
                    }

                    ((LiveUIBillBoardLayoutAdapterForFragment) adapter).openItemIfClickable((firstVisiblePosition + lastVisiblePosition) / 2);
                }

            }
        });

        indicatorLayout = contentView.findViewById(R.id.live_ui_base_indicator_layout);
        // The indicator row stays hidden because refreshIndicators is overridden to do nothing.
        indicatorLayout.setVisibility(GONE);
    }

    @Override
    protected void showAdvert(MageFragment fragment, String position, String maxCount) {
        // Recreates the loader if it is still null, so showAdvert does not depend on initView
        // having run first.
        if (showHelper == null) {
            showHelper = new AdvertLoader(this);
        }

        this.showHelper.load(fragment, position, maxCount);
    }

    @Override
    protected void showAdvert(MageActivity activity, String position, String maxCount) {
        if (showHelper == null) {
            showHelper = new AdvertLoader(this);
        }

        this.showHelper.load(activity, position, maxCount);
    }

    // 本视图不使用自动滚动
    @Override
    protected synchronized void startAutoScroll() {
    }

    // 本视图不显示指示器
    @Override
    protected synchronized void refreshIndicators() {

    }

    @Override
    protected void applyAdvertData(int status, ArrayList<LiveUIAdvert> newAdverts, boolean isMyLiveAdvertNeedClear, String positionKey) {
        // A record for the position key is created and saved before anything else, so the closed
        // check and the calls below always have a record to work with.
        AdvertRecord advertRecord = AdvertCacheManager.getRecord(positionKey);
        if (advertRecord == null) {
            // 如果没有记录，就新创建个给存起来
            // 缓存记录都得先有，才能往下进行
            advertRecord = new AdvertRecord();
            advertRecord.setPositionKey(positionKey);
            advertRecord.setClosed(false);

            AdvertCacheManager.saveRecord(advertRecord);
        }

        // A closed position stays hidden whatever status arrives.
        if (advertRecord.isClosed()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        Logger.log(LOG_TAG, "loadData()");

        // Status 0 shows the adverts, 1 hides the banner, and 2 leaves it as it is.
        if (status == 0) {
            Logger.log(LOG_TAG, "loadData() : status == AD_STATUS_SHOW");

            setVisibility(VISIBLE);

            // The record, the local list and the adapter are all emptied before new data is added,
            // so no old adverts stay in any of them.
            if (isMyLiveAdvertNeedClear) {
                Logger.log(LOG_TAG, "loadData() : clearOldData");
                advertRecord.clearAdverts();
                adverts.clear();
                adapter.clearData();
            }

            // On each of the 100 passes, newAdverts is added to the record and then the record's
            // whole current list is appended to adverts, so the adapter gets many repeated copies.
            for (int i = 0; i < 100; i++) {
                advertRecord.addAdverts(newAdverts);
                adverts.addAll(advertRecord.getAdverts());
            }

            adapter.notifyDataSetChanged();

            // 把它移到最中间，目的是能支持向左向右滚动
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

            int screenWidth = wm.getDefaultDisplay().getWidth();
            // Each item takes 343/375 of the screen width, and half the leftover width is used as
            // the start offset to centre it. For example, on a 1080 px screen the item is 987 px,
            // the offset 93 and the half 46. With 3 new adverts the target position is 3 * 100 / 2
            // = 150.
            int itemWidth = screenWidth * 343 / 375;

            int offset = screenWidth - itemWidth;

            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(newAdverts.size() * 100 / 2, offset / 2);

            // When a listener is set, it hears onShown, gets the trace URLs of every advert in the
            // list, and gets the closable flag of the first advert.
            if (statusListener != null) {
                statusListener.onShown();

                if (adverts.size() > 0) {
                    reportIds = new ArrayList<>();
                    reportIds.clear();

                    for (int i = 0; i < adverts.size(); i++) {
                        reportIds.addAll(adverts.get(i).extraTraceUrls);
                    }
                    statusListener.setClosable(adverts.get(0).closable);
                }
            }

            Logger.log(LOG_TAG, "BillBoard被显示，id: " + hashCode());
        }
        else if (status == 1) {
            Logger.log(LOG_TAG, "loadData() : status == AD_STATUS_HIDDEN");

            // The listener hears onAdvertHidden before the view is set to GONE.
            if (statusListener != null) {
                statusListener.onAdvertHidden();
            }

            setVisibility(GONE);
        }
        else if (status == 2) {
            // This status has no effect beyond the setVisibility(VISIBLE) already done above.
            Logger.log(LOG_TAG, "loadData() : status == AD_STATUS_DEFAULT");
            return;
        }

    }

    /**
     * The user closed the banner: the adverts shown so far are reported, its auto-scroll stops,
     * it is hidden and the status listener is told (onAdvertHidden).
     */
    public void closeAdvert() {
        reportShownAdverts();
        release();
        setVisibility(GONE);
        if (getAdvertShowStatusListener() != null) {
            getAdvertShowStatusListener().onAdvertHidden();
        }
    }

    /**
     * The touch listener calls this on UP and CANCEL with the release x and the recorded start x;
     * this class does nothing with them.
     */
    @Override
    protected void onSwipeReleased(float currentX, float downX) {
    }
}
