/*
 * Fragment counterpart of the titled pager: initContentLayout inflates the pager layout into the
 * content area from ABTTitleContentFragment, lets the subclass fill the left and right title
 * slots, then builds the pager from provideFragmentInfos. Page fragments are owned by this
 * fragment's child fragment manager unless createPagerAdapter is overridden, and page changes are
 * recorded in currentPage and passed to onPageSelectedAt.
 */
package syvelio.app.base.template.pager;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.base.template.common.ABTTitleContentFragment;
import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.base.template.pager.adapters.ABTFragmentStatusPagerAdapter;

import app.args.ArgsBundle;

import java.util.ArrayList;

/**
 * 描述：带标题的Pager，这个可用于初始为多个Tab集合的地方
 */

public abstract class ABTTitlePagerFragment extends ABTTitleContentFragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private PagerAdapter pagerAdapter;

    /**
     * Stays -1 until onPageSelected first runs.
     */
    private int currentPage = -1;

    private FrameLayout titleLayout3;

    private FrameLayout rightLayout;

    private FrameLayout leftLayout;

    private ArrayList<ArgsBundle> fragmentInfos;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void initContentLayout(FrameLayout contentLayout) {
        View pageView = getLayoutInflater().inflate(R.layout.abt_titled_pager_layout, contentLayout, false);
        viewPager = (ViewPager) pageView.findViewById(R.id.abt_bottom_pager_viewpager);
        titleLayout3 = (FrameLayout) pageView.findViewById(R.id.abt_inner_title_layout);
        leftLayout = (FrameLayout) pageView.findViewById(R.id.abt_inner_title_left_layout);
        rightLayout = (FrameLayout) pageView.findViewById(R.id.abt_inner_title_right_layout);

        // The buttons are set up before setupPager, so the ViewPager they receive has no adapter
        // yet; a handler that needs pages must read them later, not while being set up.
        initLeftButton(leftLayout, viewPager);
        initRightButton(rightLayout, viewPager);

        // 开始构造Pager
        ArrayList<ArgsBundle> infos = provideFragmentInfos();
        // With no pages no adapter is set and the pager stays empty.
        if (null != infos && infos.size() > 0) {
            setupPager(infos);
        }

        contentLayout.addView(pageView);
    }

    private void setupPager(ArrayList<ArgsBundle> fragmentInfos) {

        // A view made again from the back stack sets its pages up anew, so none are carried over.
        this.fragmentInfos = new ArrayList<>();

        this.fragmentInfos.addAll(fragmentInfos);

        // 开始创建Adapter用于管理Fragment实例
        pagerAdapter = createPagerAdapter();

        // 开始装载Fragment
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        int startPage = getStartPage();
        // No offset is applied, so getStartPage 0 opens the first page.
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
    public abstract ArrayList<ArgsBundle> provideFragmentInfos();

    /**
     * 设置Pager开始显示的页面。
     */
    public abstract int getStartPage();

    @Override
    public void onPageSelected(int position) {
        this.currentPage = position;
        onPageSelectedAt(position);
    }

    /**
     * 当Pager有页面切换，就会调用这个方法告诉子类
     */
    public abstract void onPageSelectedAt(int position);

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
        // By default the adapter uses this fragment's child fragment manager. Overriding this to
        // pass another manager to createPagerAdapterFor changes which manager owns the page
        // fragments.
        return createPagerAdapterFor(getChildFragmentManager());
    }

    /**
     * Reads the fragmentInfos field, so like createPagerAdapter it must run after setupPager has
     * filled that list.
     */
    public PagerAdapter createPagerAdapterFor(FragmentManager manager) {

        if (useFragmentPagerAdapter()) {
            return new ABTFragmentPagerAdapter(getHostActivity(), manager, fragmentInfos);
        } else {
            return new ABTFragmentStatusPagerAdapter(getHostActivity(), manager, fragmentInfos);
        }

    }

    public int getCurrentPage() {
        return currentPage;
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public FrameLayout getTitleLayout3() {
        return titleLayout3;
    }

    /**
     * Returns the stored list the adapter uses; it is null until setupPager has run.
     */
    public ArrayList<ArgsBundle> getFragmentInfos() {
        return fragmentInfos;
    }


    public ViewPager getViewPager() {
        return viewPager;
    }

}
