/*
 * Hosts the main screen's four bottom tabs. onCreate binds each tab view to selectTab and picks
 * the first tab from saved state, or else from the Intent through tabFrom; onNewIntent switches
 * tab when the new Intent names one. selectTab hides the other tab fragments, then shows the
 * target or creates it by class name through createTabFragment, which falls back to
 * UnavailableTabFragment when instantiation fails. Fragments are found by a tag equal to the tab
 * name, so a tab's fragment is reused once added. liveLifecycleBinder is attached in onResume and
 * detached in onPause.
 */
package com.cyvaza.courtship.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.courtship.R;
import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.live.sdk.hn.ui.helper.lifecycle.LiveLifecycleBinder;

import org.json.JSONObject;

/**
 * 描述：主页，底部四个页签：直播、匹配（男士为速配召唤，女士为抢单大厅）、消息、我的。
 * <p>
 * 页签的页面按类名创建（与路由表一样按名字找页面），同一页签的页面只创建一次，切换时显示/隐藏。
 * Intent 的 "tab"（live/match/message/me）选择打开时的页签；"subPage" 等其他参数留在 Intent 中给各页面读取。
 */
public class MainActivity extends ABUniversalActivity {

    public static final String EXTRA_TAB = "tab";

    public static final String TAB_LIVE = "live";
    public static final String TAB_MATCH = "match";
    public static final String TAB_MESSAGE = "message";
    public static final String TAB_ME = "me";

    /**
     * The order matches tabViews, so an index into TABS is also the index of that tab's view.
     * Index 0 (live) is the fallback.
     */
    static final String[] TABS = {TAB_LIVE, TAB_MATCH, TAB_MESSAGE, TAB_ME};

    /**
     * Tab pages are named by string and instantiated by name, so this class has no compile-time
     * reference to them.
     */
    private static final String FRAGMENT_LIVE = "com.cyvaza.courtship.live.fragment.MALiveFragment";
    private static final String FRAGMENT_MATCH_MAN = "com.cyvaza.courtship.match.fragment.man.CSSpeedDatingFragment";
    private static final String FRAGMENT_MATCH_WOMAN = "com.cyvaza.courtship.match.fragment.woman.CSRobToChatMainFragment";
    private static final String FRAGMENT_MESSAGE = "com.cyvaza.courtship.im.fragment.CSConversationListFragment";
    private static final String FRAGMENT_ME = "com.cyvaza.courtship.user.fragment.MAUserFragment";

    /** 连按两次返回键退出的间隔 */
    private static final long EXIT_INTERVAL = 2000;

    private TextView[] tabViews;

    /**
     * Last tab set by selectTab; saved in onSaveInstanceState and read back in onCreate.
     */
    private String currentTab;

    /**
     * Time of the last warning press; starts at 0, so the first press always just shows the hint.
     */
    private long lastBackTime;

    /** 页面在前台时听 IM 的被迫下线通知（账号在其他地方登录），去登录页 */
    private LiveLifecycleBinder liveLifecycleBinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        liveLifecycleBinder = new LiveLifecycleBinder(this);
        tabViews = new TextView[]{
                (TextView) findViewById(R.id.main_tab_live),
                (TextView) findViewById(R.id.main_tab_match),
                (TextView) findViewById(R.id.main_tab_message),
                (TextView) findViewById(R.id.main_tab_me)};
        for (int i = 0; i < TABS.length; i++) {
            final String tab = TABS[i];
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        // A saved tab wins over the Intent. Fragments restored by the FragmentManager are then
        // found by tag in selectTab and not created again.
        String tab = savedInstanceState != null ? savedInstanceState.getString(EXTRA_TAB) : null;
        selectTab(tab != null ? tab : tabFrom(getIntent()));
    }

    @Override
    public void onResume() {
        super.onResume();
        liveLifecycleBinder.attach();
    }

    @Override
    public void onPause() {
        super.onPause();
        liveLifecycleBinder.detach();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls, for example from the tab pages, see the new extras
        // such as subPage.
        setIntent(intent);
        // Without a tab extra, the current tab is kept.
        String tab = intent.getStringExtra(EXTRA_TAB);
        if (tab != null) {
            selectTab(tab);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_TAB, currentTab);
    }

    private static String tabFrom(Intent intent) {
        // With no tab extra, a subPage extra selects the match tab, and otherwise live is used. So
        // {subPage: x} gives "match" and {} gives "live".
        String tab = intent == null ? null : intent.getStringExtra(EXTRA_TAB);
        if (tab == null && intent != null && intent.hasExtra("subPage")) {
            tab = TAB_MATCH;
        }
        return tab == null ? TAB_LIVE : tab;
    }

    public String getCurrentTab() {
        return currentTab;
    }

    /**
     * 切换到页签：显示该页签的页面（第一次时创建），隐藏其他页签的页面
     */
    public void selectTab(String tab) {
        int index = indexOf(tab);
        // Unknown or null names fall back to the first tab, and tab is replaced by the TABS entry
        // before it is used as a fragment tag.
        if (index < 0) {
            index = 0;
        }
        tab = TABS[index];
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (String other : TABS) {
            Fragment f = fm.findFragmentByTag(other);
            // The other tabs are hidden in the same transaction that shows the target, so after
            // the commit the target is the only visible tab fragment.
            if (f != null && !other.equals(tab)) {
                ft.hide(f);
            }
        }
        Fragment target = fm.findFragmentByTag(tab);
        if (target == null) {
            target = createTabFragment(tab);
            // The tab name is used as the fragment tag, which is how later calls find the fragment
            // again.
            ft.add(R.id.main_tab_container, target, tab);
        } else {
            ft.show(target);
        }
        // commitAllowingStateLoss does not throw if state was already saved; the transaction runs
        // asynchronously.
        ft.commitAllowingStateLoss();
        currentTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
    }

    private static int indexOf(String tab) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].equals(tab)) {
                return i;
            }
        }
        return -1;
    }

    /** 页签的页面类名；匹配页签按当前用户的性别选择 */
    static String fragmentClassOf(String tab, UserInfoBean user) {
        // For the match tab, sex "f" in any letter case gives the woman page, and a null user or
        // any other value gives the man page. Unknown tabs map to the live page.
        switch (tab) {
            case TAB_MATCH:
                return user != null && "f".equalsIgnoreCase(user.getSex()) ? FRAGMENT_MATCH_WOMAN : FRAGMENT_MATCH_MAN;
            case TAB_MESSAGE:
                return FRAGMENT_MESSAGE;
            case TAB_ME:
                return FRAGMENT_ME;
            default:
                return FRAGMENT_LIVE;
        }
    }

    private Fragment createTabFragment(String tab) {
        // Sex is read from the stored user only when the tab is first created; an existing match
        // fragment is not swapped later.
        String className = fragmentClassOf(tab, UserInfoDao.getInstance().getUserInfo());
        try {
            // instantiate loads the class by name and calls its no-arg constructor, and throws
            // Fragment.InstantiationException when that fails.
            return getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        } catch (Fragment.InstantiationException e) {
            // 该页签的页面不在本次构建中
            return UnavailableTabFragment.create(className);
        }
    }

    /**
     * 连按两次返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            // A press more than 2000 ms after the last warning records the time and warns again; a
            // press within 2000 ms finishes. Presses at 5,000 and 6,500 ms exit; presses at 5,000
            // and 7,500 ms do not.
            if (now - lastBackTime > EXIT_INTERVAL) {
                lastBackTime = now;
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
            // Back is consumed in both branches, so the default back handling does not run for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onDataReceived(JSONObject jsonObject) {
    }

    public void onJsonData(JSONObject jsonObject) {
    }

    /**
     * 页签页面不可用时的占位页
     */
    public static class UnavailableTabFragment extends Fragment {

        /**
         * The class name goes into the arguments, which survive fragment re-creation; onCreateView
         * does not show it.
         */
        static UnavailableTabFragment create(String className) {
            UnavailableTabFragment f = new UnavailableTabFragment();
            Bundle args = new Bundle();
            args.putString("className", className);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Built in code as a centred, full-size text view, so the placeholder needs no layout
            // resource.
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            view.setText("页面暂不可用");
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    }
}
