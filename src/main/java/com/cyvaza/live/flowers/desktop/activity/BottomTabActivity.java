/*
 * Builds a four-tab bottom navigation screen (交友, 社区, 消息, 我的) and decides which tab opens first.
 * onCreate fills a position-to-page-id map, creates the tab pages, lets the subclass add its pages
 * through initTabPages, then picks the initial tab. That choice comes from the "subPage" intent
 * extra and, on creation, from the config fetch result. handleSchemeParams runs after each of
 * those selections and can replace it from the "scheme_params" JSON. The selectedTab field is
 * shared: selection callbacks and scheme handling write it, and getSelectedTab reads it, falling
 * back to tab 0.
 */
package com.cyvaza.live.flowers.desktop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.template.navigation.ABTBottomNavigationItemView;

import com.cyvaza.live.flowers.dynamic.fragment.DynamicContainerFragment;
import com.cyvaza.live.flowers.dynamic.fragment.friends.DynamicFriendsMainFragment;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityBottomTabNavigation;
import com.cyvaza.live.flowers.message.fragment.ConversationListFragment;
import com.cyvaza.live.flowers.usercenter.fragments.FlowersMyInfoFragment;

import app.util.DensityUtils;
import app.util.JsonUtils;
import app.util.StringUtils;

import app.page2.PageItem;
import app.page2.PositionedPage;

import app.live.util2.DesktopTabStore;
import app.live.callback3.ProgressCallback;
import app.live.flowers.actions.AppConfigFetcher;
import live.ui.LiveUiSdk;
import app.core.log.Logger2;
import app.jump.IntentExtras;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply their tab pages through initTabPages; the tab layout, the selection rules and
 * the badge updates here are shared by all of them.
 */
public abstract class BottomTabActivity extends FlowersActivityBottomTabNavigation {

    // 页面id：交友、动态、消息、我的
    private String[] tabPageIds = new String[]{
            "friends_1000",
            "dynamic_1000",
            "chat_1000",
            "mine_1000"
    };

    public @interface PageFlag {

    }

    public final static int DEFAULT_TAB_INDEX = 0;


    /**
     * Maps each tab position to its page id, with the PageItem flag equal to the key; filled by
     * buildTabDescriptions and searched by getTabIndexByPageId.
     */
    private HashMap<Integer, PageItem> tabDescriptions;

    /**
     * -1 means no tab recorded yet, and getSelectedTab then reports DEFAULT_TAB_INDEX. Written by
     * onTabSelected2 and by a matching tab page id in handleSchemeParams.
     */
    private int selectedTab = -1;

    /**
     * Reuses the map if it exists, so repeated calls leave exactly four entries. Reads indexes 0
     * to 3 directly, so a non-empty tabPageIds must hold at least four ids; an empty array leaves
     * the map empty.
     */
    private void buildTabDescriptions() {
        if (tabDescriptions == null) {
            tabDescriptions = new HashMap<>();
        } else {
            tabDescriptions.clear();
        }

        if (tabPageIds.length > 0) {
            tabDescriptions.put(0, new PageItem(tabPageIds[0], 0));
            tabDescriptions.put(1, new PageItem(tabPageIds[1], 1));
            tabDescriptions.put(2, new PageItem(tabPageIds[2], 2));
            tabDescriptions.put(3, new PageItem(tabPageIds[3], 3));
        }
    }

    /**
     * 生成tab
     */
    private void createTabs() {

        // Tab bar and fragment area use the same color resource, and the divider is set to full
        // width and 0.5dp tall.
        getTabContainer().setBackgroundColor(getResColor(2131099815));
        getFragmentContainer().setBackgroundColor(getResColor(2131099815));
        //设置分割线高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 0.5f));
        getTabDivider().setLayoutParams(layoutParams);

        //交友
        PositionedPage friendsTabPage = new PositionedPage();
        // Each tab's position must equal its index in tabDescriptions and tabPageIds, because the
        // selection callbacks read getPosition() to record the index and to spot the 社区 tab at
        // position 1. All four tabs share text sizes 10 and 8 and the same normal and selected
        // colors.
        friendsTabPage.setPosition(0);
        friendsTabPage.setTextVisible(true);
        friendsTabPage.addFragmentClassName(DynamicFriendsMainFragment.class.getName());
        friendsTabPage.setSelectedIconRes(2131231373);
        friendsTabPage.setIconRes(2131231374);
        friendsTabPage.setSelectedTextSize(8);
        friendsTabPage.setBadgeOffset(35, 10);
        friendsTabPage.setBadgeVisible(false);
        friendsTabPage.setTitle("交友");
        friendsTabPage.setTextSize(10);
        friendsTabPage.setSelectedColor(Color.parseColor("#a8a8a8"));
        friendsTabPage.setNormalColor(Color.parseColor("#333333"));

        //社区
        PositionedPage dynamicTabPage = new PositionedPage();
        dynamicTabPage.setPosition(1);
        dynamicTabPage.setTextVisible(true);
        dynamicTabPage.addFragmentClassName(DynamicContainerFragment.class.getName());
        dynamicTabPage.setSelectedIconRes(2131231371);
        dynamicTabPage.setIconRes(2131231372);
        dynamicTabPage.setSelectedTextSize(8);
        dynamicTabPage.setBadgeOffset(20, 5);
        dynamicTabPage.setBadgeVisible(false);
        dynamicTabPage.setTitle("社区");
        dynamicTabPage.setTextSize(10);
        dynamicTabPage.setSelectedColor(Color.parseColor("#a8a8a8"));
        dynamicTabPage.setNormalColor(Color.parseColor("#333333"));


        //消息
        PositionedPage chatTabPage = new PositionedPage();
        chatTabPage.setPosition(2);
        chatTabPage.setTextVisible(true);
        chatTabPage.addFragmentClassName(ConversationListFragment.class.getName());
        chatTabPage.setSelectedIconRes(2131231375);
        chatTabPage.setIconRes(2131231376);
        chatTabPage.setSelectedTextSize(8);
        chatTabPage.setBadgeOffset(22, 5);
        chatTabPage.setBadgeVisible(false);
        chatTabPage.setTitle("消息");
        chatTabPage.setTextSize(10);
        chatTabPage.setSelectedColor(Color.parseColor("#a8a8a8"));
        chatTabPage.setNormalColor(Color.parseColor("#333333"));


        //我的
        PositionedPage mineTabPage = new PositionedPage();
        mineTabPage.setPosition(3);
        mineTabPage.setTextVisible(true);
        mineTabPage.addFragmentClassName(FlowersMyInfoFragment.class.getName());
        mineTabPage.setSelectedIconRes(2131231377);
        mineTabPage.setIconRes(2131231378);
        mineTabPage.setSelectedTextSize(8);
        mineTabPage.setBadgeOffset(35, 10);
        mineTabPage.setBadgeVisible(false);
        mineTabPage.setTitle("我的");
        mineTabPage.setTextSize(10);
        mineTabPage.setSelectedColor(Color.parseColor("#a8a8a8"));
        mineTabPage.setNormalColor(Color.parseColor("#333333"));

        //添加到TabNavigation设置内
        setTabsAndSelect(DEFAULT_TAB_INDEX, friendsTabPage, dynamicTabPage, chatTabPage, mineTabPage);
    }

    /**
     * tab选中时切换，再次点击社区tab时发送双击广播
     */
    @Override
    public void onTabSelected(ABTBottomNavigationItemView tabView) {
        // Tapping the tab that is already current switches nothing. When that tab is 社区 (position
        // 1), a local broadcast with the double-click action goes out before the base class
        // handles the selection.
        if (tabView.getTabDescription() != null) {
            int position = ((PositionedPage) tabView.getTabDescription()).getPosition();
            if (getCurrentTab() != null && getCurrentTab() == tabView) {
                if (position == 1) {
                    LocalBroadcastManager.getInstance(this)
                            .sendBroadcast(new Intent("com.cyvaza.flower.dynamic.tab.double.click"));
                }
            }
        }
        super.onTabSelected(tabView);
    }

    /**
     * 抽象方法，用于初始化此页面的Tab子页面
     */
    public abstract void initTabPages();

    /**
     * Linear search of tabDescriptions by page id, returning the PageItem flag, which equals the
     * position. Returns -1 when nothing matches, e.g. for product_1101, which isTabPage accepts
     * but which has no entry. tabDescriptions must already be built.
     */
    public int getTabIndexByPageId(String pageId) {
        int index = -1;
        Set<Map.Entry<Integer, PageItem>> entrySet = tabDescriptions.entrySet();
        for (Map.Entry<Integer, PageItem> entry : entrySet) {
            if (entry.getValue().getPageId().equals(pageId)) {
                index = entry.getValue().getFlag();
                break;
            }
        }
        return index;
    }

    public int getSelectedTab() {
        if (selectedTab != -1) {
            return selectedTab;
        }

        return DEFAULT_TAB_INDEX;
    }

    /**
     * Reads the "scheme_params" extra. If it is a JSON object, its "scheme_eventid" is reported to
     * the page listener and its "go" page id decides the target.
     */
    public void handleSchemeParams() {
        String schemeParams = IntentExtras.getStringExtra("scheme_params", getIntent());
        String childId = "";
        if (!StringUtils.isEmptyOrNull(schemeParams) && JsonUtils.isJsonObject(schemeParams)) {
            try {
                JSONObject schemeJson = new JSONObject(schemeParams);
                String goPageId = JsonUtils.getString("go", schemeJson);
                // 埋点相关
                String sEventId = JsonUtils.getString("scheme_eventid", schemeJson);
                if (!StringUtils.isEmptyOrNull(sEventId) && LiveUiSdk.getInstance().getPageListener() != null) {
                    LiveUiSdk.getInstance().getPageListener().onEvent(this, sEventId, "", "");
                }

                // A non-tab target chat_1003 switches to tab 2 and stores the whole JSON string in
                // the static DesktopActivity.pendingJumpJson; any other non-tab id goes to
                // onJsonData. A tab target is written back as "subPage" on the intent, so later
                // reads of the intent see it.
                if (!isTabPage(goPageId)) {
                    if (goPageId.equals("chat_1003")) {
                        BottomTabActivity.this.selectTab(getTab(2));
                        DesktopActivity.pendingJumpJson = schemeParams;
                    } else {
                        onJsonData(schemeJson);
                    }
                } else {
                    getIntent().putExtra("subPage", goPageId);
                    childId = goPageId;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without a tab target from the scheme, falls back to the "subPage" extra. Only the four
        // tab ids change selectedTab, e.g. "chat_1000" sets 2; product_1101 or an empty id leaves
        // selectedTab unchanged.
        if (StringUtils.isEmptyOrNull(childId)) {
            childId = IntentExtras.getStringExtra("subPage", getIntent());
        }

        if (!StringUtils.isEmptyOrNull(childId)) {
            if (childId.equals(tabPageIds[0])) {
                selectedTab = 0;
            } else if (childId.equals(tabPageIds[1])) {
                selectedTab = 1;
            } else if (childId.equals(tabPageIds[2])) {
                selectedTab = 2;
            } else if (childId.equals(tabPageIds[3])) {
                selectedTab = 3;
            }
        }

        selectTab(getTab(selectedTab));
    }

    /**
     * @param childPageId 页面id
     * @return 判断是否是tab页面
     */
    public boolean isTabPage(String childPageId) {
        // True for the four tab ids and also for product_1101 and product_1201, which have no tab
        // of their own. Null or empty ids give false.
        if (!StringUtils.isEmptyOrNull(childPageId)) {
            if (tabPageIds.length > 0) {
                for (int i = 0; i < tabPageIds.length; i++) {
                    if (childPageId.equals(tabPageIds[i])) {
                        return true;
                    }
                }
            }
        }
        return "product_1101".equals(childPageId) || "product_1201".equals(childPageId);
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * Calls the base class first, then sends the same 社区 double-click broadcast as onTabSelected
     * when the reselected view is the current tab at position 1.
     */
    @Override
    public void onTabReselected(ABTBottomNavigationItemView tabView) {
        super.onTabReselected(tabView);

        if (tabView.getTabDescription() != null) {
            int position = ((PositionedPage) tabView.getTabDescription()).getPosition();
            if (getCurrentTab() != null && getCurrentTab() == tabView) {
                if (position == 1) {
                    LocalBroadcastManager.getInstance(this)
                            .sendBroadcast(new Intent("com.cyvaza.flower.dynamic.tab.double.click"));
                }
            }
        }
    }

    /**
     * Starts from the "subPage" extra when it is a tab page, else from tab 0. With isCreate,
     * selection waits for AppConfigFetcher: onProgress(loginJump) forces tab 0 or tab 1 for
     * loginJump 0 or 1 and keeps the computed index for any other value, while onFinish uses the
     * computed index. Every path then calls handleSchemeParams, so a scheme target is applied
     * after this choice and can replace it.
     */
    public void selectInitialTab(final boolean isCreate) {
        String childId = IntentExtras.getStringExtra("subPage", getIntent());
        Logger2.info("BottomTabActivity", "childId = " + childId);
        final int tabIndex;
        if (!StringUtils.isEmptyOrNull(childId) && isTabPage(childId)) {
            tabIndex = getTabIndexByPageId(childId);
        } else {
            tabIndex = DEFAULT_TAB_INDEX;
        }

        if (isCreate) {
            AppConfigFetcher fetcher = new AppConfigFetcher();
            fetcher.fetch(this, new ProgressCallback() {
                @Override
                public void onProgress(int loginJump) {
                    // 登錄是否跳轉
                    int indexNew = tabIndex;
                    if (loginJump == 0) {
                        indexNew = 0;
                    } else if (1 == loginJump) {
                        indexNew = 1;
                    }

                    // The null checks skip the selection when getTab returns null for the index.
                    if (getTab(indexNew) != null) {
                        selectTab(getTab(indexNew));
                    }
                    handleSchemeParams();
                }

                @Override
                public void onFinish() {
                    if (getTab(tabIndex) != null) {
                        selectTab(getTab(tabIndex));
                    }
                    handleSchemeParams();
                }
            });
        } else {
            if (getTab(tabIndex) != null) {
                selectTab(getTab(tabIndex));
            }
            handleSchemeParams();
        }
    }

    /**
     * 更新第二个tab（社区）的未读数量
     */
    public void updateMessageBadge(int count) {
        // A positive count shows the number on the tab at position 1; zero or a negative count
        // hides that badge.
        if (count > 0) {
            setBadgeNumberAt(1, count);
        } else {
            setBadgeVisibleAt(1, false);
        }
    }

    /**
     * 更新消息tab的未读数量
     */
    public void updateDynamicBadge(boolean isShow, int count) {
        // Tab at position 2: isShow decides visibility, and count is passed as is, even when it is
        // zero.
        if (isShow) {
            setBadgeNumberAt(2, count);
        } else {
            setBadgeVisibleAt(2, false);
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableImmersiveMode();
        lockPortrait();
        // Order matters: the page-id map must exist before selectInitialTab searches it, and the
        // tabs must be created before a tab is selected.
        buildTabDescriptions();//缓存初始化

        createTabs();//创建Tab

        initTabPages();//初始化Tab页面

        selectInitialTab(true);//选择Tab
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Replaces the value saved under the support library's fragment-state key with null, so
        // the next onCreate gets no saved state under that key and builds the tabs again through
        // createTabs.
        outState.putParcelable("android:support:fragments", null);
    }


    @Override
    public boolean canSelectTab(ABTBottomNavigationItemView abtBottomNavigationItemView) {
        // Allows every selection. It only records the target position in DesktopTabStore before
        // the switch, and skips even that when the view or its description is null.
        if (abtBottomNavigationItemView == null || abtBottomNavigationItemView.getTabDescription() == null) {
            return true;
        }
        int position = ((PositionedPage) abtBottomNavigationItemView.getTabDescription()).getPosition();
        DesktopTabStore.setTabIndex(position);
        Logger2.info("index","onPreSelect===="+position);

        return true;
    }

    @Override
    public void onTabSelected2(ABTBottomNavigationItemView abtBottomNavigationItemView) {
        // Stores the position of the newly selected tab in selectedTab, so getSelectedTab reflects
        // it.
        if (abtBottomNavigationItemView.getTabDescription() != null) {
            int index = ((PositionedPage) abtBottomNavigationItemView.getTabDescription()).getPosition();
            setSelectedTab(index);
            ((PositionedPage) abtBottomNavigationItemView.getTabDescription()).setPosition(index);
        }
    }
}
