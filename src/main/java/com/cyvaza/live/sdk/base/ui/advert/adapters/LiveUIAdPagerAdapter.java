/*
 * Builds one page view for each supported advert up front and serves those fixed views to a
 * ViewPager. Static images (showType 1) and animated images (showType 4) are loaded with Glide;
 * other types get no page. Each built page keeps its advert in pageAds at the same index, so
 * selection and click callbacks report the matching advert to AdvertClickHandler. The adapter
 * registers itself as a page listener on the pager it is given.
 */
package com.cyvaza.live.sdk.base.ui.advert.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;
import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvertShadeBean;
import com.cyvaza.live.sdk.base.ui.advert.handler.AdvertClickHandler;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

public class LiveUIAdPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private Activity activity;
    private LiveUIAdvertShadeBean advert;
    private ViewPager viewPager;

    /**
     * Prebuilt pages, filled once in the constructor. getCount and instantiateItem read it
     * directly, so its size is the page count.
     */
    List<View> pageViews = new ArrayList<>();

    /**
     * The advert shown on each page, in the same order as pageViews.
     */
    private List<LiveUIAdvert> pageAds = new ArrayList<>();

    private ViewConfiguration viewConfiguration;
    private long downTime;
    private long upTime;
    private float startX = 0;
    private float startY = 0;
    private float downX;
    private float downY;
    private float deltaX = 0;
    private float deltaY = 0;

    private boolean scrolling;

    /**
     * GIF drawables that stopGifs recycles.
     */
    private ArrayList<GifDrawable> gifDrawables = new ArrayList<>();

    public LiveUIAdPagerAdapter(Activity activity, LiveUIAdvertShadeBean advert, ViewPager viewPager) {
        this.activity = activity;
        this.advert = advert;
        this.viewPager = viewPager;
        viewConfiguration = ViewConfiguration.get(this.activity);
        // Constructing the adapter both hooks it to viewPager and builds every page, so the advert
        // list must already be complete.
        addPageListener();
        initPageViews();
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same View instance is returned for a position every time, and it also serves as the
        // key object that isViewFromObject compares by identity.
        View currentView = pageViews.get(position);
        container.addView(currentView);
        return currentView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the View returned from instantiateItem. It is only detached, not discarded, so
        // the pager can add it again later.
        View currentView = (View) object;
        if (currentView != null) {
            container.removeView(currentView);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is a page index, which differs from an index into advert.ads when unsupported
        // adverts were skipped; pageAds keeps the mapping. For example, ads of types 1, 2 and 4
        // give two pages, and page 1 reports the type 4 ad.
        AdvertClickHandler.onAdvertShown(pageAds.get(position), activity);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void addPageListener() {
        viewPager.addOnPageChangeListener(this);
    }

    private void initPageViews() {

        int len = advert.ads.size();

        for (int i = 0; i < len; ++i) {

            View pageView = null;

            final LiveUIAdvert advertItem = advert.ads.get(i);

            // Types other than 1 and 4 leave pageView null and are skipped below.
            switch (advertItem.showType) {

                // 静态图广告
                case 1: {

                    // Inflated against viewPager with attachToRoot false, so its layout params
                    // come from the pager; instantiateItem attaches it later.
                    pageView = LayoutInflater.from(activity).inflate(R.layout.live_ui_base_activity_jy_advert_img, viewPager, false);
                    ImageView adImageView = pageView.findViewById(R.id.live_ui_base_ad_img);
                    Glide.with(activity).load(advertItem.mediaUrl).dontAnimate().into(adImageView);

                    break;
                }

                // 动态图广告
                case 4: {

                    // Inflated with no parent, so the layout's root layout params are not applied.
                    pageView = LayoutInflater.from(activity).inflate(R.layout.live_ui_base_activity_jy_advert_gif, null);
                    GifImageView adGifImageView = pageView.findViewById(R.id.live_ui_base_ad_gif);
                    Glide.with(activity).load(advertItem.mediaUrl).into(adGifImageView);

                    break;
                }

            }

            // Views and adverts are appended together, which keeps pageViews and pageAds the same
            // length and order.
            if (pageView != null) {


                // advertItem is a fresh final variable on each pass, so each page's listener
                // reports its own advert.
                pageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdvertClickHandler.onAdvertClicked(advertItem, activity);
                    }
                });

                pageViews.add(pageView);
                pageAds.add(advertItem);

            }

        }

    }

    /**
     * Recycles each drawable in gifDrawables; the list itself is not cleared.
     */
    public void stopGifs() {
        for (int i = 0; i < gifDrawables.size(); ++i) {
            gifDrawables.get(i).recycle();
        }
    }

}
