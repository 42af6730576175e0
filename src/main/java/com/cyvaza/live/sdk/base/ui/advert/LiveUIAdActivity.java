/*
 * Shows a full-screen pager of adverts from the serializable "advert" intent extra, with a dot
 * indicator when there is more than one advert, and moves through the pages on a timer. The timer
 * is one Rx subscription held in a field. startAutoPlay replaces it, dragging cancels it, and
 * going idle or resuming restarts it; onDestroy ends it. currentPage is shared by the page
 * listener and the timer callback, and both run on the main thread.
 */
package com.cyvaza.live.sdk.base.ui.advert;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.log.Logger;

import com.syvelio.ui.indicator.CircleIndicator;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.advert.adapters.LiveUIAdPagerAdapter;
import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvertShadeBean;
import com.cyvaza.live.sdk.base.ui.advert.handler.AdvertClickHandler;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LiveUIAdActivity extends MageActivity implements ViewPager.OnPageChangeListener {

    public static final String LOG_TAG = "ADVERTISMENT";

    private LiveUIAdPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private LiveUIAdvertShadeBean advert;

    private CountDownTimer countDownTimer;
    /**
     * Index the timer shows next. onPageSelected overwrites it with the selected page and the
     * timer callback advances it, so it can briefly equal the advert count before it wraps.
     */
    private int currentPage;
    /**
     * Repeating timer built by startAutoPlay; null or unsubscribed means auto play is stopped.
     */
    private Subscription subscription;

    // 轮播图的切换间隔毫秒数
    public int intervalMillis = 2500;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Turns off the enter transition, matching the no-animation exit set in finish.
        overridePendingTransition(R.anim.live_ui_base_framework_no_anim, R.anim.live_ui_base_framework_no_anim);

        super.onCreate(savedInstanceState);

        setContentView(View.inflate(this, R.layout.live_ui_base_activity_ad, null));

        // The caller must pass a LiveUIAdvertShadeBean under "advert" with a non-null ads list,
        // because both are dereferenced below without checks.
        advert = (LiveUIAdvertShadeBean) getIntent().getSerializableExtra("advert");

        // Tapping the live_ui_base_image view closes the screen.
        findViewById(R.id.live_ui_base_image).setOnClickListener(v -> LiveUIAdActivity.this.finish());

        viewPager = findViewById(R.id.live_ui_base_view_pager);
        indicator = findViewById(R.id.live_ui_base_view_pager_indicator);

        // With one advert or none, the indicator is hidden but keeps its space, because INVISIBLE
        // is used rather than GONE.
        if(advert.ads.size() > 1){
            indicator.setVisibility(View.VISIBLE);
        }
        else{
            indicator.setVisibility(View.INVISIBLE);
        }

        // The adapter builds every page now and also registers itself as a page listener on
        // viewPager, so it hears selections alongside this activity.
        pagerAdapter = new LiveUIAdPagerAdapter(this, advert, viewPager);

        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);

        // ViewPager does not report the first page as selected when the adapter is set, so page 0
        // is reported to the adapter by hand. The count check avoids indexing an empty page list.
        if(pagerAdapter.getCount() > 0 && viewPager.getCurrentItem() == 0){
            pagerAdapter.onPageSelected(0);
        }

    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish so the exit transition is replaced with the no-animation
        // resource.
        overridePendingTransition(R.anim.live_ui_base_framework_no_anim, R.anim.live_ui_base_framework_no_anim);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the countdown from a full interval.
        startAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pagerAdapter.stopGifs();
        // 关闭循环定时器
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the timer in step with swipes. After a manual swipe to page 2, the next tick shows
        // page 2 again and then moves on from 3.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        /**
         * 拖拽状态
         */
        if(state == 1){

            // State 1 is ViewPager's dragging state. The timer is cancelled so it cannot move the
            // page while the user is dragging.
            Logger.log(LOG_TAG, "拖拽状态");

            // 取消倒计时
            if(subscription != null && !subscription.isUnsubscribed()){
                subscription.unsubscribe();
                subscription = null;
            }
        }
        /**
         * 空闲，开始轮播
         */
        else if(state == 0){

            // State 0 is idle. A timer-driven scroll also ends here, but its subscription is still
            // live, so only an idle that follows a drag starts a new timer.
            Logger.log(LOG_TAG, "空闲状态");
            if(subscription == null || subscription.isUnsubscribed()){
                Logger.log(LOG_TAG, "空闲状态，开始倒计时");
                startAutoPlay();
            }
        }

    }

    /**
     * 开始自动轮播
     *
     */
    private void startAutoPlay() {

        // Any running timer is dropped first, so only one repeating chain exists and the interval
        // restarts from zero.
        if(subscription != null && !subscription.isUnsubscribed()){
            // 重置倒计时
            subscription.unsubscribe();
            subscription = null;
        }

        // just emits once after intervalMillis on the main thread, and repeat resubscribes after
        // each completion, which gives one tick per interval. The emitted value is ignored; the
        // callback reads the currentPage field instead.
        subscription = Observable.just(currentPage)
                .subscribeOn(Schedulers.io())
                .delay(intervalMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .repeat()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Wraps past the last advert. With three ads, currentPage becomes 3 after
                        // page 2 is shown; 3 is greater than 2, so the next tick shows page 0.
                        if (currentPage > advert.ads.size() - 1) {
                            currentPage = 0;
                        }
                        viewPager.setCurrentItem(currentPage, true);
                        currentPage ++;
                    }
                });

    }

}
