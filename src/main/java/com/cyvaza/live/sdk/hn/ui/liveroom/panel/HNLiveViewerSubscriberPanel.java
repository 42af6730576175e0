/*
 * Shows a full-screen, transparent dialog with a tab strip above a ViewPager of queue pages.
 * onCreate sets the dialog theme, and onCreateView inflates the layout and calls initViews, which
 * binds the views, builds one page per title and links the indicator to the pager. Set anchorId
 * and roomId through the setters before the view is created, because setupPager passes their
 * values into each page's arguments only at that point. onStart stretches the window to fill the
 * screen, and a tap on the top area dismisses it.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.base.listeners.ViewClickListener;
import syvelio.app.base.template.pager.PagerItem;
import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper;
import syvelio.app.effect.indicator.magicindicator.buildins.UIUtil;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import syvelio.mage.utils.ScreenUtils;

import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.viewer.HNLiveRoomViewerApplyFragment;

import java.util.ArrayList;

/**
 * 观众端的排队面板。
 */


public class HNLiveViewerSubscriberPanel extends DialogFragment implements ViewPager.OnPageChangeListener {

    /**
     * Argument key under which each page receives the anchor id; setupPager writes it.
     */
    public static final String ANCHOR_ID_KEY = "PANEL_ANCHOR_ID";

    public static final String ROOM_ID_KEY = "PANEL_ROOM_ID";

    private View topView;

    private MagicIndicator magicIndicator;

    private ViewPager viewPager;

    private ArrayList<PagerItem> fragments;

    /**
     * Page selected at the end of setupIndicator; 0 is the first page, and with one title it is
     * the only page.
     */
    private int initialPage = 0;

    // 标题名称与页面必须一一对应
    private String[] titles = new String[]{"排队中"};
    /**
     * Stays empty unless setAnchorId is called before onCreateView, because it is read only once,
     * in setupPager.
     */
    private String anchorId = "";
    private String roomId = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before DialogFragment builds its dialog, or the theme
        // is not applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.live_hn_MatchMakerPanelDialog);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 背景设置成透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 界面初始化
        View v = inflater.inflate(getLayoutId(), container, false);

        // 初始化控件
        initViews(v);

        return v;
    }


    /**
     * Layouts returned here must contain the three ids used by bindViews, or setting the click
     * listener on topView fails with a null view.
     */
    public int getLayoutId() {
        return R.layout.live_hn_matchmaker_anchor_panel;
    }


    /**
     * Order matters: bindViews fills the fields that the other two steps use, and setupIndicator
     * binds to a pager that already has its adapter.
     */
    public void initViews(View view) {
        // 绑定控件
        bindViews(view);

        // 设置分页模块
        setupPager();

        // 初始化指示器
        setupIndicator();
    }


    private void bindViews(View view) {
        topView = view.findViewById(R.id.matchmaker_panel_top);
        magicIndicator = view.findViewById(R.id.matchmaker_panel_magic_indicator);
        viewPager = view.findViewById(R.id.matchmaker_panel_vp);

        // 点击顶部空白区域就退出界面
        topView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // 隐藏面板
                dismiss();
            }
        });
    }


    private void setupPager() {

        // Keeps up to three pages on each side of the current one alive, so with one title no page
        // is ever torn down by paging.
        viewPager.setOffscreenPageLimit(3);

        fragments = new ArrayList<>();
        // All pages use the same fragment class and the same arguments; only their count follows
        // titles.
        for (int i = 0; i < titles.length; i++) {
            PagerItem pageItem = new PagerItem(HNLiveRoomViewerApplyFragment.class.getName());
            pageItem.putArg("MATCH_SUBPAGE_TYPE", 2);
            pageItem.putArg(ANCHOR_ID_KEY, anchorId);
            pageItem.putArg(ROOM_ID_KEY, roomId);
            fragments.add(pageItem);
        }

        // The child fragment manager makes the page fragments belong to this dialog, so they live
        // and die with it.
        ABTFragmentPagerAdapter adapter = new ABTFragmentPagerAdapter(getActivity(), getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }


    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Tabs are counted from titles, the same array that sized the page list, so tab
                // index i always selects page i.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setGravity(2);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.live_ui_base_color_99FFFFFF));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.live_ui_base_color_ffffff));
                // Adds 12dp of horizontal padding on each side of the title text.
                simplePagerTitleView.setPadding(ScreenUtils.dip2px(context, 12), 0, ScreenUtils.dip2px(context, 12), 0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The final index is captured by the listener, so tapping tab 0 selects
                        // page 0.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                // Line height and corner radius use the same 3dp value.
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setColors(getResources().getColor(R.color.live_ui_hn_color_ffac7b));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                // The line's start edge speeds up and its end edge slows down, so the bar
                // stretches and then shrinks as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with the pager's scrolling and selection; it must run after
        // the navigator is set.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Selecting a page after the indicator is bound makes the indicator show that page too.
        viewPager.setCurrentItem(initialPage);
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 扩充到全屏
        fillScreen();
    }


    /**
     * Runs from onStart, once the dialog window exists; getDialog returns null when the fragment
     * is not shown as a dialog, and the check skips that case.
     */
    private void fillScreen() {
        // 获得Dialog窗口的实例.
        Dialog dialog_delete = getDialog();

        // 进行必要的判定
        if (dialog_delete != null) {
            dialog_delete.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    /**
     * On API 17 and above, getRealSize gives the full display size including system bars; older
     * versions fall back to getSize. It needs an attached activity.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(outSize);
        } else {
            wm.getDefaultDisplay().getSize(outSize);
        }
        return outSize.x;
    }


    public int getScreenHeight() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(outSize);
        } else {
            wm.getDefaultDisplay().getSize(outSize);
        }
        return outSize.y;
    }


    /**
     * The pager change callbacks are registered in setupPager but do nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
