/*
 * Shows a full-screen carousel of the ads passed in the "advert" intent extra, with a close
 * button, a page indicator and a scaling transition on open and close. onCreate wires up the
 * pager, its AdvertPagerAdapter and the indicator, then reports exposure of the first page; the
 * adapter reports every later page. Auto-scrolling is an RxJava chain held in subscription:
 * onResume starts it, a drag cancels it, a return to idle restarts it, and onDestroy cancels it.
 * The timer callback and onPageSelected share currentPage, so scrolling carries on from wherever
 * the user leaves the pager.
 */
package com.cyvaza.live.flowers.common.advert;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import syvelio.framework.activity.MageActivity;

import com.syvelio.ui.indicator.CircleIndicator;
import com.cyvaza.live.flowers.common.advert.adapters.AdvertPagerAdapter;
import com.cyvaza.live.flowers.common.advert.beans.AdvertShadeBean;

import app.core.log.Logger2;
import app.live.advert.presenter.AdvertReportPresenter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UIAdvertActivity extends MageActivity implements ViewPager.OnPageChangeListener {

    // 日志标签
    public static final String TAG = "ADVERTISMENT";

    // 图片轮播的切换时间
    public int switchInterval = 2500;

    // 广告图片适配器
    private AdvertPagerAdapter pagerAdapter;

    // 底部指示器
    private CircleIndicator indicator;

    // 广告页容器
    private ViewPager viewPager;

    // 图片下标
    private int currentPage;

    // 广告的总体数据结构
    private AdvertShadeBean advertShade;

    // 倒数计时器
    private CountDownTimer countDownTimer;

    // 自动轮播的订阅
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 显示动画
        overridePendingTransition(R.anim.protocol_scale_enter, R.anim.protocol_scale_enter);

        super.onCreate(savedInstanceState);

        setContentView(View.inflate(this, R.layout.layout_advertisment, null));

        // 拿到接收到的广告对象
        advertShade = (AdvertShadeBean) getIntent().getSerializableExtra("advert");

        // Closing goes through the overridden finish, so the exit transition is applied too.
        findViewById(R.id.layout_advertisement_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 拿到广告view的父布局
        viewPager = (ViewPager) findViewById(R.id.layout_advertisement_viewpager);

        // 拿到图片下面的指示器
        indicator = (CircleIndicator) findViewById(R.id.layout_advertisement_indicator);

        // 设置是否需要指示器
        if (advertShade.adverts.size() > 1) {
            // The indicator shows only for two or more ads; with one ad it is INVISIBLE, which
            // still keeps its space in the layout.
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }

        // 初始化pagerAdapter对象：context，AdvertShade对象，viewPager父布局
        pagerAdapter = new AdvertPagerAdapter(this, advertShade, viewPager);

        // viewPager增加page事件的监听器，也就是说，当某个广告View被滑动选中时，会通知到
        viewPager.addOnPageChangeListener(this);

        // 为父布局设置适配器
        viewPager.setAdapter(pagerAdapter);

        // 设置指示器
        indicator.setViewPager(viewPager);

        // 如果广告列表大于0并且当前选择的条目是0,发送曝光请求
        if (pagerAdapter.getCount() > 0 && viewPager.getCurrentItem() == 0) {
            // Setting the adapter does not deliver onPageSelected for the initial page, so page 0
            // is reported here. Index 0 of pageAdverts is the first ad shown, which is not
            // adverts[0] when earlier ads had a showType the adapter skips.
            AdvertReportPresenter.reportShow(pagerAdapter.pageAdverts.get(0), UIAdvertActivity.this);
        }
    }

    /**
     * 开启轮播广告
     */
    private void startAutoScroll() {
        // 如果不为空，先取消轮播广告的订阅
        if (subscription != null && !subscription.isUnsubscribed()) {
            // Cancels any running chain first so that only one timer advances the pager; two
            // chains would move it twice per interval.
            subscription.unsubscribe();
            subscription = null;
        }

        // 轮播图片
        subscription = Observable.just(currentPage)
                // 运行在IO线程
                .subscribeOn(Schedulers.io())
                // 延迟指定的毫秒数
                .delay(switchInterval, TimeUnit.MILLISECONDS)
                // 事件在主线程执行
                .observeOn(AndroidSchedulers.mainThread())
                // repeat()会不断的重复执行下去
                .repeat()
                // 订阅
                .subscribe(new Action1<Integer>() {
                    // Runs on the main thread once per interval and reads the field, not the
                    // emitted value, which was fixed when the chain was built. With three ads and
                    // currentPage 0 the ticks show 0, 1 and 2; currentPage then becomes 3, past
                    // the last index 2, so it wraps to 0.
                    @Override
                    public void call(Integer integer) {
                        // 如果page到了最后，重置到第一位
                        if (currentPage > advertShade.adverts.size() - 1) currentPage = 0;
                        // 设置当前的广告View
                        viewPager.setCurrentItem(currentPage, true);
                        // 加一
                        currentPage++;
                    }
                });
    }

    /**
     * 添加动画
     */
    @Override
    public void finish() {
        // overridePendingTransition applies to this close only when it is called right after
        // finish.
        super.finish();

        // 正常关闭下设置动画
        overridePendingTransition(R.anim.protocol_scale_enter, R.anim.protocol_scale_enter);
    }

    @Override
    public void onDestroy() {
        // Recycling the GIFs and cancelling the timer here stops the chain from calling
        // setCurrentItem on the pager after the activity is gone.
        super.onDestroy();

        // 释放pagerAdapter中的所有GIF
        pagerAdapter.recycleGifs();

        // 判空，是否停止自动滚动
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }


    // 当当前页面被滑动时调用
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // 当当前页面被选择时被调用
    @Override
    public void onPageSelected(int position) {
        // Records the selected page, whether a swipe or the timer chose it, so the next tick
        // starts from there.
        currentPage = position;
    }

    /**
     * 滚动状态改变时调用
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag cancels the timer so it does not fight the user's swipe. When scrolling settles
        // to idle, a new chain starts only if none is running. The idle state that ends an
        // automatic slide therefore leaves the current timer alone, and a finished drag waits a
        // full interval before the next slide.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // 拖拽状态
            Logger2.log(TAG, "拖拽状态");

            // 停止自动滚动
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
                subscription = null;
            }

        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            // 空闲状态
            Logger2.log(TAG, "空闲状态");

            if (subscription == null || subscription.isUnsubscribed()) {
                // 恢复自动滚动
                Logger2.log(TAG, "空闲状态，开始倒计时");
                startAutoScroll();
            }
        }
    }

    @Override
    public void onResume() {
        // Starts the timer on every resume; startAutoScroll cancels any earlier chain, so repeated
        // resumes do not stack timers.
        super.onResume();
        // 打开轮播广告
        startAutoScroll();
    }
}
