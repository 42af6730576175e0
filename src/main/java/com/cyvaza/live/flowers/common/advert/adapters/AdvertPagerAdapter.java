/*
 * Supplies the pages of the ad carousel from views built once, in the constructor, from the ad
 * list: showType 1 becomes an image page and showType 4 a GIF page, and a tap on either reports a
 * click. views and pageAdverts are filled together, so the same index names a page and its ad. The
 * adapter also listens to its own ViewPager and reports exposure whenever a page is selected.
 * instantiateItem and destroyItem only attach and detach these stored views and never create new
 * ones.
 */
package com.cyvaza.live.flowers.common.advert.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;
import com.cyvaza.live.flowers.common.advert.beans.AdvertShadeBean;

import app.image.loader.ImageLoader;

import app.live.advert.presenter.AdvertReportPresenter;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

import pl.droidsonroids.gif.GifImageView;

/*
 * 广告的PagerVIew的适配器
 */
public class AdvertPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    // 上下文
    private Activity activity;

    // 广告PagerView的父布局
    private ViewPager viewPager;

    // 接收到的广告数据
    private AdvertShadeBean advertShade;

    // 广告View的集合，每一个单独的广告就是一个View
    public List<View> views = new ArrayList<>();

    // 与views一一对应的广告，下标与页面下标相同
    public List<AdvertBean> pageAdverts = new ArrayList<>();

    private float startX = 0;
    private float startY = 0;
    private float moveX = 0;
    private float moveY = 0;

    private long lastTime;
    private boolean dragging;
    // 系统视图配置
    private ViewConfiguration viewConfiguration;
    private float downX;
    private float downY;
    private long lastTapTime;

    // 广告GIF实例的集合
    private ArrayList<GifDrawable> gifDrawables = new ArrayList<>();


    /**
     * The listener is registered and the views are built before the caller sets this adapter on
     * the pager, because getCount reads views.
     */
    public AdvertPagerAdapter(Activity activity, AdvertShadeBean advertShade, ViewPager viewPager) {
        this.activity = activity;
        this.advertShade = advertShade;
        this.viewPager = viewPager;
        viewConfiguration = ViewConfiguration.get(activity);

        // 注册监听
        registerPageListener();
        // 根据广告列表初始化广告View集合中的元素
        initViews();
    }

    // 注册监听
    private void registerPageListener() {
        // 当前View滚动状态发生改变的监听
        viewPager.addOnPageChangeListener(this);
    }


    /**
     * 根据广告列表初始化广告View集合中的元素
     */
    private void initViews() {

        // A null bean, a null list or an empty list leaves views empty, so getCount returns 0 and
        // no page is shown.
        if (advertShade == null) return;
        if (advertShade.adverts == null) return;
        if (advertShade.adverts.size() <= 0) return;

        int adSize = advertShade.adverts.size();
        for (int i = 0; i < adSize; i++) {
            View view = null;
            final AdvertBean advert = advertShade.adverts.get(i);

            // Any showType other than 1 or 4 leaves view null, and that ad is dropped from both
            // lists, so page indexes can differ from ad indexes: types [1, 2, 4] give pages for
            // ads 0 and 2.
            switch (advert.showType) {
                case 1:
                    // 图片广告
                    view = LayoutInflater.from(activity).inflate(R.layout.item_common_advertisment_imageview, viewPager, false);
                    ImageView imageView = view.findViewById(R.id.item_common_advertisement_imageview);

                    // 设置图片
                    ImageLoader.with(activity).load(advert.mediaUrl).applyDefaultOptions().into(imageView);

                    break;
                // Unlike the image page, the GIF layout is inflated without a parent, so its
                // root's layout attributes are not applied.
                case 4:
                    // 显示GIF图片
                    view = LayoutInflater.from(activity).inflate(R.layout.item_common_advertisment_gifview, null);

                    GifImageView gv = view.findViewById(R.id.item_common_advertisement_gifview);

                    ImageLoader.with(activity).load(advert.mediaUrl).into(gv);

                    break;
            }

            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each listener captures its own final advert, so a tap reports the ad of
                        // that page.
                        AdvertReportPresenter.reportClickFromActivity(advert, activity);
                    }
                });
                // The two lists are added to together so that index i of views and of pageAdverts
                // always refers to the same ad.
                views.add(view);
                pageAdverts.add(advert);
            }
        }
    }

    /**
     * 释放pagerAdapter中的所有GIF
     */
    public void recycleGifs() {
        // Called from the activity's onDestroy to recycle each GifDrawable held in gifDrawables.
        for (int i = 0; i < gifDrawables.size(); i++) {
            gifDrawables.get(i).recycle();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in views so instantiateItem can attach it again.
        // Detaching first means addView never receives a view that still has a parent.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Reuses the prebuilt view for this position; no inflation happens here.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // 当有滚动操作结束的时候，切换的目标View
    @Override
    public void onPageSelected(int position) {
        // Reports exposure on every selection, including automatic slides and revisits of a page
        // already seen.
        AdvertReportPresenter.reportShow(pageAdverts.get(position), activity);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
