package com.cyvaza.live.flowers.message.activity.like;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import syvelio.app.effect.indicator.magicindicator.ext.titles.ScaleTransitionPagerTitleView;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;
import com.cyvaza.live.flowers.message.fragment.acrosslike.LikeMeListFragment;
import com.cyvaza.live.flowers.message.fragment.acrosslike.MyLikeListFragment;

import app.args.ArgsBundle;
import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper;
import syvelio.app.effect.indicator.magicindicator.buildins.UIUtil;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;

/**
 * 喜欢我的和我喜欢的页面入口
 */
public class LikeListActivity extends FlowersActivityTemplate {

    private MagicIndicator magicIndicator;

    private ViewPager viewPager;

    private CommonNavigator commonNavigator;

    private ABTFragmentPagerAdapter pagerAdapter;

    /**
     * Each entry holds one fragment class name, and its position is the page index.
     * LikeMeListFragment is at 0 and MyLikeListFragment at 1, matching the order of titles.
     */
    private ArrayList<ArgsBundle> fragmentItems = new ArrayList<>();

    /**
     * Tab captions, read by getCount and getTitleView; index 0 is the "likes me" tab.
     */
    private ArrayList<String> titles = new ArrayList<>();

    private int selectedIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The base template is created first, then the status bar is set up and tinted white
        // before the layout is inflated.
        super.onCreate(savedInstanceState);
        initStatusBar();
        setStatusBarColor(Color.WHITE);
        // The layout must be set before initViews, since findViewById finds nothing until the
        // views exist.
        setContentView(R.layout.fs_activity_like_list);
        initViews();
    }

    /**
     * Wires the back button and looks up the tab strip and pager. Both lookups must happen before
     * initTabs, which uses both fields.
     */
    private void initViews() {
        findViewById(R.id.fs_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        magicIndicator = findViewById(R.id.fs_tabs);
        viewPager = findViewById(R.id.vp_container);

        initTabs();
    }

    /**
     * Clears both lists first, so a second call rebuilds two tabs instead of appending duplicates.
     */
    private void initTabs(){
        selectedIndex = 0;
        titles.clear();
        fragmentItems.clear();

        titles.add("喜欢我的人");
        titles.add("我喜欢的人");

        // The fragments are named by class name only; the pager adapter built below is given the
        // list of these descriptors.
        ArgsBundle companyYY = new ArgsBundle(LikeMeListFragment.class.getName());
        ArgsBundle myLike = new ArgsBundle(MyLikeListFragment.class.getName());

        fragmentItems.add(companyYY);
        fragmentItems.add(myLike);

        // 创建Adapter
        pagerAdapter = new ABTFragmentPagerAdapter(this, getSupportFragmentManager(), fragmentItems);

        // The pager gets its pages before the navigator is built, so a tab click has pages to move
        // to.
        viewPager.setAdapter(pagerAdapter);

        commonNavigator = new CommonNavigator(this);

        // getCount() gives the tab count, getIndicator() builds the shared underline indicator and getTitleView() builds the
        // title view for one index.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null titles list yields zero tabs instead of an exception.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 9.0));
                indicator.setColors(getResColor(R.color.fs_color_theme_blue));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.0));
                // The two interpolators shape how the line's start and end edges move while
                // sliding from one tab to the next.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);

                // The navigator passes an index from 0 to getCount()-1, so the lookup stays in
                // range while titles is unchanged.
                titleView.setText(titles.get(index));
                titleView.setTextSize(16);
                // Titles scale between 0.8 and full size as selection moves, so unselected tabs
                // look smaller.
                titleView.setMinScale(0.8f);
                int padding = UIUtil.dip2px(context, 10.0);
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setGravity(2);
                titleView.setNormalColor(getResColor(R.color.fs_color_text_dark_yellow));
                titleView.setSelectedColor(getResColor(R.color.fs_color_theme_yellow));

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title view, so each tab jumps straight to its own
                        // page.
                        viewPager.setCurrentItem(index);
                    }
                });

                return titleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        // Binding after setNavigator lets pager scroll and selection events drive the tab strip.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
