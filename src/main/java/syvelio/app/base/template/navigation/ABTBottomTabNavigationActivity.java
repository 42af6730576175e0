/*
 * Hosts a row of tab views above one fragment container and swaps which tab's fragments are shown
 * as tabs are chosen. setTabsAndSelect inflates one item view per TabItem, registers this activity
 * as its click listener, and adds the fragments of tabs whose isTextVisible is false right away;
 * tabs where it is true get their fragments only when first selected. Switching goes through
 * selectTab: it asks canSelectTab, hides the visible fragments of currentTab, shows the new tab's
 * fragment in one immediately committed transaction, then reports through onTabSelected2. The
 * containers are looked up in onCreate, so setTabs must come after it.
 */
package syvelio.app.base.template.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import syvelio.app.base.template.universal.ABUniversalActivity;

import app.tab.TabItem;
import app.tab.TabItemListener;

import java.util.ArrayList;

public abstract class ABTBottomTabNavigationActivity extends ABUniversalActivity implements TabItemListener {

    private FrameLayout fragmentContainer;

    private LinearLayout tabContainer;

    private ArrayList<ABTBottomNavigationItemView> tabs = new ArrayList<>();

    private ABTBottomNavigationItemView currentTab;

    private View tabDivider;

    private FrameLayout contentContainer;

    /**
     * The index is the position in tabs, in the order views were added; an index out of range
     * makes ArrayList.get throw.
     */
    public void showBadgeDotAt(int index) {
        showBadgeDot(getTab(index));
    }

    public void showBadgeDot(@NonNull ABTBottomNavigationItemView tabView) {
        tabView.showBadgeDot();
    }

    public void setBadgeNumberAt(int index, int badgeNumber) {
        setBadgeNumber(getTab(index), badgeNumber);
    }

    @Override
    public void release() {
        super.release();

        // Each view drops its TabItem before the list is emptied; the views themselves stay
        // attached to tabContainer.
        for (int i = 0; i < tabs.size(); i++) {
            ABTBottomNavigationItemView btiv = tabs.get(i);
            btiv.clearTabDescription();
        }
        tabs.clear();
    }

    public void setBadgeNumber(@NonNull ABTBottomNavigationItemView tabView, int badgeNumber) {
        tabView.setBadgeNumber(badgeNumber);
    }

    public void setBadgeTextAt(int index, @NonNull String text) {
        setBadgeText(getTab(index), text);
    }

    public void setBadgeText(@NonNull ABTBottomNavigationItemView tabView, @NonNull String text) {
        tabView.setBadgeText(text);
    }

    @Override
    public void onTabSelected(ABTBottomNavigationItemView button) {
        selectTab(button);
    }

    /**
     * Left empty, so a double tap on a tab does nothing here unless a subclass overrides it.
     */
    @Override
    public void onTabReselected(ABTBottomNavigationItemView button) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abt_bottom_navigation_activity);

        fragmentContainer = (FrameLayout) findViewById(R.id.abt_bottom_tab_fragment_container);
        tabContainer = (LinearLayout) findViewById(R.id.abt_bottom_tab_navigation_tabs_container);
        tabDivider = findViewById(R.id.abt_bottom_tab_divider);
        contentContainer = (FrameLayout) findViewById(R.id.abt_bottom_content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setTabs(TabItem... tabArray) {

        // Selects the first tab; setTabs(a, b, c) is the same as setTabsAndSelect(0, a, b, c).
        setTabsAndSelect(0, tabArray);

    }

    public abstract boolean canSelectTab(ABTBottomNavigationItemView itemView);

    public abstract void onTabSelected2(ABTBottomNavigationItemView itemView);

    public void selectTab(ABTBottomNavigationItemView button) {

        // Picking the tab that is already current is ignored, so its fragments are not hidden and
        // reshown and onTabSelected2 does not fire again.
        if (currentTab != null && currentTab == button) {
            return;
        }

        // A false from the subclass leaves every tab and fragment as it was, keeping the current
        // tab in place.
        if (!canSelectTab(button)) {
            return;
        }

        // 更新选中tab
        button.setSelected(true);

        FragmentManager fm = getSupportFragmentManager();
        // Hiding the old tab's fragments and showing the new one share this single transaction.
        FragmentTransaction transaction = fm.beginTransaction();

        // 遍历Fragment，隐藏没必要的。
        if (currentTab != null) {
            currentTab.setSelected(false);
            ArrayList<Fragment> fragments = currentTab.getTabDescription().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                // Only fragments that are added and still visible are hidden; one not yet in the
                // manager cannot be hidden.
                if (f.isAdded() && !f.isHidden()) {
                    transaction.hide(fragments.get(i));
                }
            }
        }

        TabItem tab = button.getTabDescription();

        // 加载数据。如果没有初始化，就初始化一下
        if (tab.isTextVisible() && tab.getFragmentClassNames().size() > 0) {

            // 取出内容
            ArrayList<String> tabFragmentClassNames = tab.getFragmentClassNames();

            for (int i = 0; i < tabFragmentClassNames.size(); i++) {
                Fragment fragment = Fragment.instantiate(this, tabFragmentClassNames.get(i));
                // Each fragment is tagged with its class name and added hidden, so only the one
                // shown below becomes visible.
                transaction.add(R.id.abt_bottom_tab_fragment_container, fragment, fragment.getClass().getName()).hide(fragment);
                tab.getFragments().add(fragment);
            }

            // 清空Class数组
            tabFragmentClassNames.clear();
        }

        // commitNowAllowingStateLoss runs the transaction at once and does not throw after the
        // state has been saved; currentTab changes only after it has run.
        transaction.show(tab.getFragment()).commitNowAllowingStateLoss();
        currentTab = button;

        // 将按钮按下的事件告诉给子类
        onTabSelected2(button);
    }

    public void setTabsAndSelect(int index, TabItem... tabArray) {
        // Nothing happens for a null or empty array or an index outside it; with three tabs only
        // 0, 1 and 2 are accepted.
        if (tabArray == null || tabArray.length == 0 || index < 0 || index >= tabArray.length) {
            return;
        }
        // The weight sum equals the tab count, so tabs with a layout weight of 1 share the row
        // equally.
        tabContainer.setWeightSum(tabArray.length);
        for (int i = 0; i < tabArray.length; i++) {

            TabItem tab = tabArray[i];
            ABTBottomNavigationItemView tabButton = (ABTBottomNavigationItemView)
                    LayoutInflater.from(this).inflate(R.layout.abt_bottom_tab_navigation_tab, tabContainer, false);
            tabButton.setTabDescription(tab);
            // With this activity as the listener, a tap reaches onTabSelected, which routes into
            // selectTab.
            tabButton.setTabClickedListener(this);
            tabContainer.addView(tabButton);
            tabs.add(tabButton);

            // 这类Tab在被选中时才初始化
            if (tab.isTextVisible()) {
                // These tabs get their fragments lazily in selectTab instead.
                continue;
            }

            // 加载数据。如果没有初始化，就初始化一下
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            // 如果已经传递过实例，就直接用吧
            ArrayList<Fragment> oriFragments = tab.getFragments();
            for (int j = 0; j < oriFragments.size(); j++) {
                Fragment fragment = oriFragments.get(j);

                // A fragment already in the manager under the same class-name tag, such as one
                // restored after the activity was re-created, is removed first so the container
                // does not hold two copies.
                Fragment fragment2 = fm.findFragmentByTag(fragment.getClass().getName());
                if (fragment2 != null) {
                    transaction.remove(fragment2);
                }

                transaction.add(R.id.abt_bottom_tab_fragment_container, fragment, fragment.getClass().getName()).hide(fragment);
            }


            // 解析Class描述数组
            ArrayList<String> tabFragmentClassNames = tab.getFragmentClassNames();

            // 遍历类名描述数组
            for (int j = 0; j < tabFragmentClassNames.size(); j++) {
                // Class names are instantiated now and appended to the tab's fragment list, then
                // the names are cleared so no later pass creates them again.
                Fragment fragment = Fragment.instantiate(this, tabFragmentClassNames.get(j));

                Fragment fragment2 = fm.findFragmentByTag(fragment.getClass().getName());
                if (fragment2 != null) {
                    transaction.remove(fragment2);
                }

                transaction.add(R.id.abt_bottom_tab_fragment_container, fragment, fragment.getClass().getName()).hide(fragment);
                // 把解析出来的例保存好
                oriFragments.add(fragment);
            }

            // 清空Class数组
            tabFragmentClassNames.clear();


            // Each eager tab commits its own transaction before the next tab is handled.
            transaction.commitNowAllowingStateLoss();
        }

        // The starting tab goes through selectTab like a tapped one, so canSelectTab and
        // onTabSelected2 apply to it too.
        selectTab(tabs.get(index));
    }

    public LinearLayout getTabContainer() {
        return tabContainer;
    }

    public ABTBottomNavigationItemView getTab(int index) {
        return tabs.get(index);
    }

    public ArrayList<ABTBottomNavigationItemView> getTabs() {
        return tabs;
    }

    public ABTBottomNavigationItemView getCurrentTab() {
        return currentTab;
    }

    public void setBadgeVisibleAll(boolean visible) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setBadgeVisible(visible);
        }
    }

    public void setBadgeVisibleAt(int index, boolean visible) {
        setBadgeVisible(getTab(index), visible);
    }

    public void setBadgeVisible(@NonNull ABTBottomNavigationItemView tabView, boolean visible) {
        tabView.setBadgeVisible(visible);
    }

    public View getTabDivider() {
        return tabDivider;
    }

    public FrameLayout getFragmentContainer() {
        return fragmentContainer;
    }

    /**
     * 拿到一个放内容的地方
     */
    public FrameLayout getContentContainer() {
        return contentContainer;
    }


}
