/*
 * A full-screen dialog that shows tabbed lists for a matchmaker anchor. panelType picks the tab
 * set. Type 0 builds four pages from anchorTabTitles: recent link-mic, guard group, in room and
 * online users. Type 1 builds a queue page from micTabTitles, plus an on-mic page when linking is
 * true. setupPanel fills the titles, binds views, builds the ViewPager adapter and then binds the
 * MagicIndicator tab strip to it, so the titles must exist before the pager and indicator are
 * built. The setters have to run before the view is created. panelType, anchorId, roomId and
 * linking are written to the saved-state bundle and restored in onCreate, and every page receives
 * the anchor id, room id and panel type as arguments.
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
import syvelio.app.base.template.pager.FragmentPageItem;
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
import syvelio.mage.utils.DensityUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.anchor.HNLiveMatchRoomAnchorPageFragment;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.anchor.HNLiveMatchSubAnchorPageFragment;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.anchor.HNLiveRoomAnchorApplyFragment;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.anchor.HNLiveRoomAnchorOnMicFragment;

import java.util.ArrayList;

/**
 * The panel registers itself as the pager's page-change listener; all three callbacks have empty
 * bodies.
 */
public class HNLiveMatchMakerAnchorPanel extends DialogFragment implements ViewPager.OnPageChangeListener
{

    // --------------------------------------------View & Data------------------------------------------------
    // 头部
    private View topView;

    // 列表标签
    private MagicIndicator magicIndicator;

    // 列表分页
    private ViewPager viewPager;

    // 分页数据
    private ArrayList<FragmentPageItem> pageItems;

    // 默认显示页
    private int initialPage = 0;

    // 标签内容，所有标签名称，占位
    private ArrayList<String> anchorTabTitles = new ArrayList<>();
    /**
     * Filled in setupPanel with one or two titles, depending on linking.
     */
    private ArrayList<String> micTabTitles = new ArrayList<>();

    // 可选字段
    public static final String ANCHOR_ID_EXTRA = "PANEL_ANCHOR_ID";
    /**
     * These keys serve both as saved-state keys and as argument keys for every page.
     */
    public static final String ROOM_ID_EXTRA = "PANEL_ROOM_ID";
    public static final String TYPE_EXTRA = "PANEL_TYPE";

    /**
     * 0 selects the anchor-list tabs and 1 selects the mic tabs; setupPager builds no pages for
     * any other value.
     */
    private int panelType = 0;

    /**
     * Starts as an empty string rather than null, so the bundle and page arguments get an empty
     * value if the setter is never called.
     */
    private String anchorId = "";
    private String roomId = "";

    // 当前是否是上麦
    private boolean linking = false;


    // --------------------------------------------Override------------------------------------------------


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Each read falls back to the current field value when its key is missing from the
            // bundle.
            panelType = savedInstanceState.getInt(TYPE_EXTRA, panelType);
            anchorId = savedInstanceState.getString(ANCHOR_ID_EXTRA, anchorId);
            roomId = savedInstanceState.getString(ROOM_ID_EXTRA, roomId);
            linking = savedInstanceState.getBoolean("PANEL_LINKING", linking);
        }
        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.live_hn_MatchMakerPanelDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // 设置背景透明，透出dialog以下的界面效果
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 初始化View
        View rootView = inflater.inflate(getLayoutId(), container, false);

        // 进行必要面板初始化设置
        setupPanel(rootView);

        // 返回根View
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(TYPE_EXTRA, panelType);
        outState.putString(ANCHOR_ID_EXTRA, anchorId);
        outState.putString(ROOM_ID_EXTRA, roomId);
        // The linking flag uses a literal key; it must match the one read in onCreate.
        outState.putBoolean("PANEL_LINKING", linking);
    }

    public int getLayoutId()
    {
        return R.layout.live_hn_matchmaker_anchor_panel;
    }

    /**
     * 设置面板主体
     *
     */
    public void setupPanel(View rootView)
    {
        // setupPanel runs on every view creation while the fields persist, so clearing first keeps
        // the titles from being duplicated when the view is rebuilt.
        micTabTitles.clear();
        anchorTabTitles.clear();
        anchorTabTitles.add("最近连麦");
        anchorTabTitles.add("守护团");
        anchorTabTitles.add("房间内");
        anchorTabTitles.add("在线用户");

        // With linking true, micTabTitles becomes [queue, link mic], giving two type-1 pages; with
        // linking false, it holds only the queue title.
        if (linking)
        {
            micTabTitles.add("排队中");
            micTabTitles.add("连麦");
        }
        else
        {
            micTabTitles.add("排队中");
        }


        // 找控件
        bindViews(rootView);

        // 设置Pager
        setupPager();

        // 设置指示器
        setupIndicator();
    }

    /**
     * 绑定所有必要控件
     *
     */
    private void bindViews(View rootView)
    {
        topView = rootView.findViewById(R.id.matchmaker_panel_top);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.matchmaker_panel_magic_indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.matchmaker_panel_vp);

        // Tapping the header area closes the dialog.
        topView.setOnClickListener(new ViewClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                dismiss();
            }
        });
    }

    /**
     * 设置滚动分页器
     *
     */
    private void setupPager()
    {
        // With four pages starting at index 0, a limit of 3 keeps every anchor page alive once it
        // has been created.
        viewPager.setOffscreenPageLimit(3);
        pageItems = new ArrayList<>();
        if (panelType == 0)
        {
            for (int i = 0; i < anchorTabTitles.size(); i++)
            {
                // 生成需要的Fragment实例
                FragmentPageItem pageItem = null;

                // Index mapping: 0 is the sub-page with type 1, 1 is the sub-page with type 2, 2
                // is the room page with type -1, and 3 is the sub-page with type 0.
                if (i == 0)
                {
                    pageItem = new FragmentPageItem(HNLiveMatchSubAnchorPageFragment.class.getName());
                    pageItem.putArgument("MATCH_SUBPAGE_TYPE", 1);
                }
                else if (i == 1)
                {
                    pageItem = new FragmentPageItem(HNLiveMatchSubAnchorPageFragment.class.getName());
                    pageItem.putArgument("MATCH_SUBPAGE_TYPE", 2);
                }
                else if (i == 2)
                {
                    pageItem = new FragmentPageItem(HNLiveMatchRoomAnchorPageFragment.class.getName());
                    pageItem.putArgument("MATCH_SUBPAGE_TYPE", -1);
                }
                else if (i == 3)
                {
                    pageItem = new FragmentPageItem(HNLiveMatchSubAnchorPageFragment.class.getName());
                    pageItem.putArgument("MATCH_SUBPAGE_TYPE", 0);
                }

                // pageItem stays null only for an index above 3; with the four titles set in
                // setupPanel, every index gets a page.
                if (pageItem != null)
                {
                    pageItem.putArgument(ANCHOR_ID_EXTRA, anchorId);
                    pageItem.putArgument(ROOM_ID_EXTRA, roomId);
                    pageItem.putArgument(TYPE_EXTRA, panelType);
                    pageItems.add(pageItem);
                }
            }
        }
        else if (panelType == 1)
        {
            for (int i = 0; i < micTabTitles.size(); i++)
            {
                // Index 0 is the apply list with subpage type 2; index 1, which exists only when
                // linking, is the on-mic list with type 3.
                if (i == 0)
                {
                    FragmentPageItem pageItem = new FragmentPageItem(HNLiveRoomAnchorApplyFragment.class.getName());
                    pageItem.putArgument("MATCH_SUBPAGE_TYPE", 2);
                    pageItem.putArgument(ANCHOR_ID_EXTRA, anchorId);
                    pageItem.putArgument(ROOM_ID_EXTRA, roomId);
                    pageItem.putArgument(TYPE_EXTRA, panelType);
                    pageItems.add(pageItem);
                }
                else if (i == 1)
                {
                    FragmentPageItem pageItem = new FragmentPageItem(HNLiveRoomAnchorOnMicFragment.class.getName());
                    pageItem.putArgument("MATCH_SUBPAGE_TYPE", 3);
                    pageItem.putArgument(ANCHOR_ID_EXTRA, anchorId);
                    pageItem.putArgument(ROOM_ID_EXTRA, roomId);
                    pageItem.putArgument(TYPE_EXTRA, panelType);
                    pageItems.add(pageItem);
                }
            }
        }

        // Pages are added in title order, so page index matches tab index for types 0 and 1.
        ABTFragmentPagerAdapter pagerAdapter = new ABTFragmentPagerAdapter(getActivity(), getChildFragmentManager(), pageItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 初始化指示器
     *
     */
    private void setupIndicator()
    {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter()
        {
            @Override
            public int getCount()
            {
                // The count uses the same panelType split as setupPager, so for types 0 and 1 the
                // number of tabs equals the number of pages.
                int count = 0;

                if (panelType == 0)
                {
                    count = anchorTabTitles != null ? anchorTabTitles.size() : 0;
                }
                else
                {
                    count = micTabTitles != null ? micTabTitles.size() : 0;
                }

                return count;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position)
            {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);

                if (panelType == 0)
                {
                    simplePagerTitleView.setText(anchorTabTitles.get(position));
                }
                else
                {
                    simplePagerTitleView.setText(micTabTitles.get(position));
                }

                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setGravity(2);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.live_ui_base_color_99FFFFFF));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.live_ui_base_color_ffffff));
                simplePagerTitleView.setPadding(DensityUtils.dpToPx(context, 12), 0, DensityUtils.dpToPx(context, 12), 0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // 埋点
                        if (position == anchorTabTitles.size() - 1)
                        {
                            LiveSdkManager.getInstance().getEventTracker().trackEvent(getActivity(), "zhuchiren_invitelist", "", "");
                        }

                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context)
            {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                // The line height and corner radius are both 3dp converted to pixels.
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setColors(getResources().getColor(R.color.live_ui_hn_color_ffac7b));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's scrolling and page selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // 设置默认分页
        viewPager.setCurrentItem(initialPage);
    }


    // ------------------------------------------set get-----------------------------------------------

    public String getAnchorId()
    {
        return anchorId;
    }

    public void setAnchorId(String anchorId)
    {
        this.anchorId = anchorId;
    }

    public void setPanelType(int type)
    {
        panelType = type;
    }

    public String getRoomId()
    {
        return roomId;
    }

    public void setRoomId(String roomId)
    {
        this.roomId = roomId;
    }

    public boolean isLinking()
    {
        return linking;
    }

    public void setLinking(boolean linking)
    {
        this.linking = linking;
    }


    // -------------------------------------------override-------------------------------------------

    @Override
    public void onStart()
    {
        super.onStart();

        // The dialog's window exists by this point, so its size can be set here after the base
        // onStart.
        fillDialogWindow();
    }


    // -------------------------------------------function------------------------------------------

    /**
     * 设置Dialog充满大屏
     *
     */
    private void fillDialogWindow()
    {
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // MATCH_PARENT in both directions replaces the dialog's default wrap size, making the
            // panel fill the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 获取手机屏幕宽度
     */
    public int getScreenWidth()
    {
        // Requires an attached activity. On API 17 and later, getRealSize includes system
        // decoration areas; older devices use getSize, which excludes them.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        if (Build.VERSION.SDK_INT >= 17)
        {
            wm.getDefaultDisplay().getRealSize(outPoint);
        }
        else
        {
            wm.getDefaultDisplay().getSize(outPoint);
        }

        // Only the width component of the measured display size is returned.
        return outPoint.x;
    }

    /**
     * 获取屏幕高度
     *
     */
    public int getScreenHeight()
    {
        // Uses the same measurement as getScreenWidth but returns the y component.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        if (Build.VERSION.SDK_INT >= 17)
        {
            wm.getDefaultDisplay().getRealSize(outPoint);
        }
        else
        {
            wm.getDefaultDisplay().getSize(outPoint);
        }

        return outPoint.y;
    }


    // -------------------------------------viewpager listener-------------------------------------------


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
}
