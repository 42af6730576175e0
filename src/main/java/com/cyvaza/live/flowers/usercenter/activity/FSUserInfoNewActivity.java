/*
 * Builds a collapsing user profile page with a photo header, two tabs and a bottom action bar, on
 * top of a base class that calls the onCreate* hooks and createFragmentArgs. The uid is read from
 * the intent before super.onCreate, so it is already set for any hook the base class runs inside
 * that call. After super.onCreate the title layout and toolbar are shrunk to 0 dp. A
 * UserProfilePresenter then receives the header, album and action-bar presenters. Every onResume
 * reloads the profile, and when the presenter reports back through its single-value callback the
 * page shows any non-empty message and closes.
 */
package com.cyvaza.live.flowers.usercenter.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.PersonDynamicListFragment;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityCoordinatorCollapsingTitlePager;
import com.cyvaza.live.flowers.usercenter.fragments.FSUserInfoSubInfoFragment;

import app.ui.util.ToastUtils;
import app.usercenter.callback.OnSingleValueListener;
import app.profile.edit.UserActionBar;
import app.profile.edit.UserAlbumPresenter;
import app.profile.edit.UserInfoActionPresenter;
import app.profile.edit.UserProfilePresenter;
import app.args.ArgsBundle;
import app.jump.IntentExtras;
import app.util.DensityUtils;

import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;

public class FSUserInfoNewActivity extends FlowersActivityCoordinatorCollapsingTitlePager {

    private UserInfoActionPresenter headerPresenter;

    private UserAlbumPresenter topPresenter;

    private UserActionBar footerPresenter;

    private UserProfilePresenter profilePresenter;

    /**
     * UID
     */
    private String uid = null;


    /**
     * Forwards the pager's scroll-state, scroll-offset and selection events to the indicator. This
     * keeps the tab underline in step with both swipes and programmatic page changes.
     */
    public void bindIndicatorToPager(final MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }

    @Override
    public void onCreateHeader(FrameLayout headerContainer) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_umc_header_new, headerContainer, false);
        headerContainer.addView(headerView);
        // Stores the album presenter so that onCreate can pass it to UserProfilePresenter.
        topPresenter = new UserAlbumPresenter(this, headerContainer);
    }

    @Override
    public void onCreateSubHeader(FrameLayout headerContainer) {
        // 在这个页面， 不存在第二个部分
    }

    /**
     * 配置页面ViewPager中各Fragment参数
     *
     * @return 返回包含Fragment参数的列表，用来配置两个Fragment的类路径和intent里面的附属参数
     */
    @Override
    public ArrayList<ArgsBundle> createFragmentArgs() {

        // The order of this list sets the page order, and it must match the tab titles in
        // onCreateTabs, so index 0 is the profile fragment and index 1 is the dynamic list. Both
        // fragments receive the same uid under the key "uid".
        ArrayList<ArgsBundle> fragmentList = new ArrayList<>();

        ArgsBundle subInfoFragmentArgs = new ArgsBundle(FSUserInfoSubInfoFragment.class.getName());
        subInfoFragmentArgs.putString("uid", uid);
        fragmentList.add(subInfoFragmentArgs);

        ArgsBundle dynamicFragmentArg = new ArgsBundle(PersonDynamicListFragment.class.getName());
        dynamicFragmentArg.putString("uid", uid);
        fragmentList.add(dynamicFragmentArg);

        return fragmentList;

    }

    @Override
    public boolean isTitleVisible() {
        return true;
    }

    @Override
    public void onExpanded() {

    }

    @Override
    public void onCollapsed() {

    }

    @Override
    public void onCollapsingOffsetChanged(final float percent) {

    }

    @Override
    public void onCollapsingStateChanged(int indicateState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // 先从打包的Intent中获取UID
        uid = IntentExtras.getString("uid", this.getIntent());

        super.onCreate(savedInstanceState);

        applyStatusBarStyle();

        applyTranslucentStatusBar();

        // 设置 ContentScrim颜色
        getCollapsingToolbarLayout().setContentScrimResource(R.color.white);

        // Setting the height to 0 dp collapses the title layout so it takes no vertical space
        // under the header.
        final FrameLayout.LayoutParams ctRL = (FrameLayout.LayoutParams) getTitleLayout().getLayoutParams();
        ctRL.height = DensityUtils.dpToPx(this, 0);
        getTitleLayout().setLayoutParams(ctRL);

        //去除ActionBar占高
        Toolbar actionBar = findViewById(R.id.tb_title);
        // Likewise sets the toolbar height to 0 dp so the action bar adds no height above the
        // content.
        FrameLayout.LayoutParams actionbarLayout = (FrameLayout.LayoutParams) actionBar.getLayoutParams();
        actionbarLayout.height = DensityUtils.dpToPx(this, 0);
        actionBar.setLayoutParams(actionbarLayout);

        // Java passes the current field values, so the presenter gets whatever the header and
        // bottom-bar hooks stored before this line. A presenter assigned later would not reach it.
        profilePresenter = new UserProfilePresenter(this, uid, headerPresenter, topPresenter, footerPresenter);
    }

    @Override
    public void onResume() {
        super.onResume();

        /*
            每次进入资料页面 进行数据打底 更新
         */
        if (profilePresenter != null) {
            // This runs on every resume, so returning to the page reloads the profile. When the
            // callback fires with a non-empty string, that string is shown as a toast. The page is
            // finished whenever the callback fires, whether the string is empty or not.
            profilePresenter.loadData(new OnSingleValueListener() {
                @Override
                public void onValue(String profileURL) {
                    if (!TextUtils.isEmpty(profileURL)) {
                        ToastUtils.showShortToast(FSUserInfoNewActivity.this, profileURL);
                    }
                    finish();
                }
            });
        }

    }

    /**
     * 初始化页面TAB,需要自行实现创建TAB的逻辑，和文字的选中逻辑
     *
     * @param topLayout  TAB的容器
     * @param pager      ViewPager
     * @param tabFmtData FragmentData
     */
    @Override
    public void onCreateTabs(FrameLayout topLayout, final ViewPager pager, ArrayList<ArgsBundle> tabFmtData) {

        View tabView = LayoutInflater.from(this).inflate(R.layout.item_umc_tip, topLayout, false);
        MagicIndicator magicIndicator = (MagicIndicator) tabView.findViewById(R.id.tp_umc_slide_tip);
        // Two titles for the two fragments from createFragmentArgs, in the same order, so the tab
        // at index i selects page i.
        final ArrayList<String> titles = new ArrayList<>();
        titles.add("资料");
        titles.add("动态");

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#715AF5"));
                indicator.setMode(2);
                // The indicator line is 15 dp wide with 3 dp rounded corners, both converted to
                // pixels for this screen's density.
                indicator.setLineWidth(DensityUtils.dpToPx(FSUserInfoNewActivity.this, 15));
                indicator.setRoundRadius(DensityUtils.dpToPx(FSUserInfoNewActivity.this, 3));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#444444"));
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(16);
                // Gives each title 16 dp of horizontal padding and 5 dp of vertical padding.
                int padding = DensityUtils.dpToPx(FSUserInfoNewActivity.this, 5);
                int paddingH = DensityUtils.dpToPx(FSUserInfoNewActivity.this, 16);
                simplePagerTitleView.setPadding(paddingH, padding, paddingH, padding);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title view, so tapping the second title calls
                        // setCurrentItem(1) and shows the dynamic list page.
                        pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Without this binding the indicator would only react to taps, not to swipes.
        bindIndicatorToPager(magicIndicator, pager);
        topLayout.addView(tabView);
        pager.setBackgroundResource(R.color.white);
    }

    @Override
    public int getDefaultPageIndex() {
        // Opens on page 0, the profile tab.
        return 0;
    }

    @Override
    public void onCreateBottomBar(CoordinatorLayout bottomLayout) {
        View bottomView = LayoutInflater.from(this).inflate(R.layout.item_umc_bottom_new, bottomLayout, false);
        bottomLayout.addView(bottomView);
        // Stores the bottom-bar presenter so that onCreate can pass it to UserProfilePresenter.
        footerPresenter = new UserActionBar(this, bottomLayout);
    }
}
