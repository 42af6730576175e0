/*
 * Builds a titled pager inside the content layout that ABTTitleContentActivity supplies:
 * initContentLayout inflates a layout holding the ViewPager and an inner title bar with left and
 * right slots. When getFragmentInfos returns pages, setupPager builds the adapter from them and
 * opens getStartPage; the subclass then fills the left and right slots, and page changes are
 * passed on to onTabPageSelected.
 */
package syvelio.app.base.template.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.args.ArgsBundle;

import syvelio.app.base.template.common.ABTTitleContentActivity;
import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.base.template.pager.adapters.ABTFragmentStatusPagerAdapter;

import java.util.ArrayList;

/**
 * 描述：带标题的Pager，这个可用于初始为多个Tab集合的地方
 */

public abstract class ABTTitlePagerActivity extends ABTTitleContentActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private PagerAdapter pagerAdapter;

    /**
     * Stays -1 until onPageSelected first runs.
     */
    private int currentPage = -1;

    private ArrayList<ArgsBundle> fragmentInfos;

    private FrameLayout titleLayout2;

    private FrameLayout rightLayout;

    private FrameLayout leftLayout;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void initContentLayout(FrameLayout contentLayout) {

        // Inflated with attachToRoot false so layout params come from contentLayout, while the
        // view is added only at the end, after the pager and buttons are ready.
        View pageView = LayoutInflater.from(this).inflate(R.layout.abt_titled_pager_layout, contentLayout, false);
        viewPager = (ViewPager) pageView.findViewById(R.id.abt_bottom_pager_viewpager);
        titleLayout2 = (FrameLayout) pageView.findViewById(R.id.abt_inner_title_layout);
        leftLayout = (FrameLayout) pageView.findViewById(R.id.abt_inner_title_left_layout);
        rightLayout = (FrameLayout) pageView.findViewById(R.id.abt_inner_title_right_layout);

        // 开始构造Pager
        ArrayList<ArgsBundle> infos = getFragmentInfos();
        // With no pages no adapter is set, and the title buttons still get the empty ViewPager.
        if (null != infos && infos.size() > 0) {
            setupPager(infos);
        }

        // The buttons are set up after setupPager, so when pages were supplied the ViewPager they
        // receive already has its adapter.
        initLeftButton(leftLayout, viewPager);

        initRightButton(rightLayout, viewPager);

        contentLayout.addView(pageView);

    }

    private void setupPager(ArrayList<ArgsBundle> fragmentInfos) {

        if (this.fragmentInfos == null) {
            this.fragmentInfos = new ArrayList<>();
        }

        // Pages are appended to any already stored, and the adapter below is given this same list.
        this.fragmentInfos.addAll(fragmentInfos);

        // 开始创建Adapter用于管理Fragment实例
        pagerAdapter = createPagerAdapter();

        // 开始装载Fragment
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        int startPage = getStartPage();
        // The start page is used as is, with no offset; 0 opens the first page.
        viewPager.setCurrentItem(startPage);

    }

    /**
     * 创建左按钮，在这里初始化按钮监听
     */
    public abstract void initLeftButton(FrameLayout titleLayout, ViewPager p);

    /**
     * 创建右按钮，在这里初始化按钮监听
     */
    public abstract void initRightButton(FrameLayout titleLayout, ViewPager p);

    /**
     * 用于从子类那边拿到Fragment实例信息
     */
    public abstract ArrayList<ArgsBundle> getFragmentInfos();

    /**
     * 设置Pager开始显示的页面。
     */
    public abstract int getStartPage();

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // The stored position and the one passed on are the same, as no extra page sits in front
        // here.
        onTabPageSelected(position);
    }

    /**
     * 当Pager有页面切换，就会调用这个方法告诉子类
     */
    public abstract void onTabPageSelected(int position);

    /**
     * 是否使用ABTFragmentPagerAdapter，否则使用ABTFragmentStatusPagerAdapter。
     */
    public boolean useFragmentPagerAdapter() {
        return true;
    }

    /**
     * 实例化Pager Adapter
     */
    public PagerAdapter createPagerAdapter() {

        // Either adapter gets the activity's support fragment manager and the stored page list, so
        // the activity owns the page fragments.
        if (useFragmentPagerAdapter()) {
            return new ABTFragmentPagerAdapter(this, getSupportFragmentManager(), fragmentInfos);
        } else {
            return new ABTFragmentStatusPagerAdapter(this, getSupportFragmentManager(), fragmentInfos);
        }

    }

    public int getCurrentPage() {
        return currentPage;
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public FrameLayout getTitleLayout2() {
        return titleLayout2;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

}
