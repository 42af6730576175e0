/*
 * Shows a ViewPager whose first page is a transparent fragment, so swiping back onto that page
 * closes the activity. onCreate asks the subclass for page descriptions through getFragmentInfos;
 * when there are any, setupPager puts the transparent page in front, builds the adapter and jumps
 * to getStartPage shifted by one. onPageSelected undoes that shift before calling
 * onPagePositionSelected, and finish turns off the closing window animation.
 */
package syvelio.app.base.template.pager;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.args.ArgsBundle;

import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.base.template.pager.adapters.ABTFragmentStatusPagerAdapter;
import syvelio.app.base.template.universal.ABUniversalActivity;

import java.util.ArrayList;

/**
 * 描述：此细胞用于Pager中增加滑动返回功能
 */

public abstract class ABTPagerSwipeBackActivity extends ABUniversalActivity implements ViewPager.OnPageChangeListener {

    private FrameLayout swipeLayout;

    private ViewPager viewPager;

    private PagerAdapter pagerAdapter;

    /**
     * Raw ViewPager position, counting the transparent page; it stays -1 until onPageSelected
     * first runs.
     */
    private int currentPage = -1;

    private ArrayList<ArgsBundle> fragmentInfos;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.abt_bottom_pager_swipe_back);

        swipeLayout = (FrameLayout) findViewById(R.id.abt_bottom_pager_swipe_layout);
        viewPager = (ViewPager) findViewById(R.id.abt_bottom_pager_viewpager);

        // 开始构造Pager
        ArrayList<ArgsBundle> infos = getFragmentInfos();
        // With no page descriptions no adapter is set and the pager stays empty.
        if (null != infos && infos.size() > 0) {
            setupPager(infos);
        }

    }

    /**
     * 我们自定义滑动关闭效果，关闭页面时不使用系统切换动画。
     */
    @Override
    public void finish() {
        super.finish();

        // overridePendingTransition has to follow finish to affect this closing transition; the
        // two zeros select no enter or exit animation.
        overridePendingTransition(0, 0);
    }

    private void setupPager(ArrayList<ArgsBundle> fragmentInfos) {

        if (this.fragmentInfos == null) {
            this.fragmentInfos = new ArrayList<>();
        }

        // The subclass entries are copied in, so inserting the transparent page below changes only
        // this list, not the one getFragmentInfos returned.
        this.fragmentInfos.addAll(fragmentInfos);

        // 最前面一定要有一个透明的
        ArgsBundle transparentFragment = new ArgsBundle(ABTPagerTransparentFragment.class.getName());
        // Index 0 makes the transparent page the leftmost one, which every later position accounts
        // for.
        this.fragmentInfos.add(0, transparentFragment);

        // 开始创建Adapter用于管理Fragment实例
        pagerAdapter = createPagerAdapter();

        // 开始装载Fragment
        viewPager.setAdapter(pagerAdapter);
        // The listener is added before setCurrentItem, so the jump to the start page can reach
        // onPageSelected if the ViewPager reports it.
        viewPager.addOnPageChangeListener(this);

        // 因为第一页必须是透明的
        int startPage = getStartPage();
        // getStartPage 0 maps to pager item 1, the first subclass page; the transparent page at 0
        // is never the start.
        viewPager.setCurrentItem(startPage + 1);

    }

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

        // useFragmentPagerAdapter returns true unless overridden; either adapter receives the
        // stored list with the transparent page already at index 0.
        if (useFragmentPagerAdapter()) {
            return new ABTFragmentPagerAdapter(this, getSupportFragmentManager(), fragmentInfos);
        } else {
            return new ABTFragmentStatusPagerAdapter(this, getSupportFragmentManager(), fragmentInfos);
        }

    }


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

        // With pages [transparent, A, B], selecting position 2 reports 1, which is B; landing on
        // position 0 means the user swiped onto the transparent page, so the activity closes.
        if (position > 0) {
            onPagePositionSelected(position - 1);
        } else {
            finish();
        }

    }

    /**
     * 当Pager有页面切换，就会调用这个方法告诉子类
     */
    public abstract void onPagePositionSelected(int position);

    /**
     * 这个方法用于取实际的List位置,必须考虑前面有一个透明fragment的因素。
     */
    public int getPagerPosition() {
        // Before any selection currentPage is -1, so this returns -2.
        return (currentPage - 1);
    }

    public FrameLayout getSwipeLayout() {
        return swipeLayout;
    }

    public void setSwipeLayout(FrameLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
