/*
 * Shows the invitation screen: a colored header, a company-name line, two pager tabs (invitation
 * QR code and invitation list), and buttons to share or to show a QR-code panel. onCreate sets
 * things up in a fixed order: it looks up the views, builds the page list, creates the pager
 * adapter from that list, binds the tab navigator to the pager, and finally creates the
 * presenters. Sharing takes two steps: a tap asks InvitationPresenter for invitation info, and its
 * success callback passes the returned title, content, URL and image to shareInvitation. One
 * debounced click listener serves the share, QR-code and back buttons.
 */
package com.cyvaza.courtship.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.base.template.pager.FragmentPageInfo;
import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.base.template.pager.adapters.ABTFragmentStatusPagerAdapter;
import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper;
import syvelio.app.effect.indicator.magicindicator.buildins.UIUtil;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import syvelio.app.effect.indicator.magicindicator.ext.titles.ScaleTransitionPagerTitleView;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityTitleContent;
import com.cyvaza.courtship.user.R;
import com.cyvaza.courtship.user.bean.InvitationQRCodeBean;
import com.cyvaza.courtship.user.listener.CompanyNameListener;
import com.cyvaza.courtship.user.listener.InvitationInfoListener;
import com.cyvaza.courtship.user.dialog.MyInvitationPanel;
import com.cyvaza.courtship.user.fragment.MyInvitationListFragment;
import com.cyvaza.courtship.user.fragment.MyInvitationQRCodeFragment;
import com.cyvaza.courtship.user.presenter.CompanyNamePresenter;
import com.cyvaza.courtship.user.presenter.InvitationPresenter;
import com.cyvaza.live.sdk.base.ui.utils.ToastUtils;

import java.util.ArrayList;

public class MyInvitationActivity extends CSFActivityTitleContent {

    /**
     * 标签页标题
     */
    private String[] tabTitles = new String[]{"邀请好友", "我的邀请"};

    /**
     * 页面适配器
     */
    private PagerAdapter pagerAdapter;

    /**
     * 分页的标签
     */
    private ScaleTransitionPagerTitleView tabTitleView;

    /**
     * 所有Fragment的列表
     */
    private ArrayList<FragmentPageInfo> pages;

    /**
     * 公司名称View
     */
    private TextView companyNameView;
    /**
     * Invitation presenter, assigned only in loadCompanyAndInvitations; the share button's handler
     * calls it.
     */
    private InvitationPresenter presenter;

    /**
     * 标签和指示器
     */
    private MagicIndicator tabIndicator;
    private ViewPager viewPager;

    private TextView shareButton;
    private TextView qrCodeButton;
    /**
     * Panel created in initViews and shown by the QR-code button; it stays null if the content
     * container was missing.
     */
    private MyInvitationPanel invitationPanel;



    @Override
    public void initContentLayout(FrameLayout viewGroup) {
        LayoutInflater.from(this).inflate(R.layout.lib_user_my_invitation_layout, viewGroup);
    }

    @Override
    public void initTitleLayout(FrameLayout viewGroup) {
        View layout = LayoutInflater.from(this).inflate(
                R.layout.lib_framework_common_head, viewGroup);
        TextView tvTitle = layout.findViewById(R.id.lib_frame_title);

        RelativeLayout mHeadParent = layout.findViewById(R.id
                .lib_frame_rl_parent);
        View bottomLine = layout.findViewById(R.id.lib_frame_bottom_line);
        ImageView back = layout.findViewById(R.id.lib_frame_right_back);
        tvTitle.setText("我的邀请");
        // The header background and bottom line use the same color resource as the status bar, the
        // selected tab text and the indicator line.
        tvTitle.setTextColor(getResources().getColor(R.color.live_ui_base_color_ffffff));
        mHeadParent.setBackgroundColor(getResources().getColor(R.color.color_94673D));
        bottomLine.setBackgroundColor(getResources().getColor(R.color.color_94673D));
        back.setImageResource(R.mipmap.lib_user_img_head_invitation_back_left_icon);
        // The back icon shares clickListener, whose back branch calls finish(), so the 200 ms
        // debounce also applies to leaving the screen.
        back.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStatusBar();

        // initViews must run before initViewPager and initTabs because they use viewPager and
        // tabIndicator found here; initPages must run before initViewPager because the adapter
        // takes the pages list.
        initViews();

        initPages();

        initViewPager();

        initTabs();

        // Creates the presenters last; the share button's handler reads the presenter field set
        // here.
        loadCompanyAndInvitations();
    }


    private void loadCompanyAndInvitations() {

        // The company name is requested only when a current user with a non-empty uid exists;
        // otherwise companyNameView keeps its layout text, while the invitation presenter below is
        // still created.
        if (CurrentUserManager.getInstance() != null && CurrentUserManager.getInstance().getCurrentUser() != null
                && !StringUtils.isEmpty(CurrentUserManager.getInstance().getCurrentUser().getUid())) {
            // The local CompanyNamePresenter named presenter shadows the field, so this block
            // never touches the InvitationPresenter field.
            if (companyNameView != null) {
                // 加载企业名称
                CompanyNamePresenter presenter = new CompanyNamePresenter();
                // 设置侦听
                presenter.setCompanyNameListener(new CompanyNameListener() {
                    @Override
                    public void onCompanyNameLoaded(String companyName) {
                        // A loaded name N yields the label prefix followed by N; on failure only
                        // the prefix is shown, replacing any earlier text.
                        StringBuilder builder = new StringBuilder("所属企业：").append(companyName);
                        companyNameView.setText(builder);
                    }

                    @Override
                    public void onCompanyNameFailed(String error) {
                        companyNameView.setText("所属企业：");
                    }
                });

                // 请求企业名称
                presenter.requestCompanyName(this, CurrentUserManager.getInstance().getCurrentUser().getUid());
            }
        }

        // 邀请分享
        presenter = new InvitationPresenter(this);
        presenter.setInvitationInfoListener(new InvitationInfoListener() {
            @Override
            public void onInvitationInfoLoaded(InvitationQRCodeBean data) {
                // The loaded bean's four share fields go straight to shareInvitation, so a share
                // tap leads to sharing only after this load succeeds.
                presenter.shareInvitation(data.getShareTitle(),
                        data.getShareContent(),
                        data.getShareUrl(),
                        data.getShareImageUrl());
            }

            @Override
            public void onInvitationInfoFailed(String error) {
                // On failure the presenter's error text is shown as a toast and nothing is shared.
                ToastUtils.showToast(MyInvitationActivity.this, error);
            }
        });
    }

    public void initStatusBar() {
        setStatusBarColor(getResources().getColor(R.color.color_94673D));
    }

    private void initViews() {

        // Without a content container every view field stays null and no click listeners are
        // attached.
        if (getContentContainer() == null) {
            return;
        }

        invitationPanel = new MyInvitationPanel(this);

        companyNameView = (TextView) getContentContainer().findViewById(R.id.tv_my_invitation_company_name);

        tabIndicator = (MagicIndicator) getContentContainer().findViewById(R.id.lib_user_my_invitation_list_tab_layout);

        shareButton = (TextView) getContentContainer().findViewById(R.id.lib_user_my_invitation_share_btn);

        qrCodeButton = (TextView) getContentContainer().findViewById(R.id.lib_user_my_invitation_qr_code_btn);

        viewPager = (ViewPager) getContentContainer().findViewById(R.id.lib_user_my_invitation_view_pager);



        shareButton.setOnClickListener(clickListener);

        qrCodeButton.setOnClickListener(clickListener);
    }

    /**
     * Time of the last accepted click in milliseconds; starting at 0 lets the first click through.
     */
    private long lastClickTime = 0;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            long currentTime = System.currentTimeMillis();
            // Debounce example: clicks at 1000 ms and 1150 ms differ by 150, not over 200, so the
            // second is dropped; one at 1250 ms (250 later) is handled. Only accepted clicks
            // update lastClickTime.
            if (currentTime - lastClickTime > 200) {

                lastClickTime = currentTime;

                // Branches on view id, since the same listener is set on the share, QR-code and
                // back views.
                if (v.getId() == R.id.lib_user_my_invitation_share_btn) {

                    presenter.requestInvitationInfo(MyInvitationActivity.this);

                } else if (v.getId() == R.id.lib_user_my_invitation_qr_code_btn) {

                    showQrCodePanel();


                } else if (v.getId() == R.id.lib_frame_right_back) {
                    finish();
                }

            }
        }
    };

    private void initPages() {

        // Reuses the list when present and clears it, so a second call does not duplicate pages.
        if (pages == null) {
            pages = new ArrayList<>();
        } else {
            pages.clear();
        }

        FragmentPageInfo page0 = new FragmentPageInfo(MyInvitationQRCodeFragment.class.getName());

        FragmentPageInfo page1 = new FragmentPageInfo(MyInvitationListFragment.class.getName());

        // Order matters: index 0 is the QR-code page and index 1 the list page, matching tabTitles
        // by position.
        pages.add(page0);
        pages.add(page1);
    }

    /**
     * Needs pages and viewPager to be ready; the adapter is built over the pages list and page 0
     * is selected.
     */
    private void initViewPager() {

        // 适配器
        pagerAdapter = createPagerAdapter();

        // 适配Vp
        viewPager.setAdapter(pagerAdapter);
        //当前第一个
        viewPager.setCurrentItem(0);
    }

    private void initTabs() {

        CommonNavigator titleNavigator = new CommonNavigator(getActivityContext());
        titleNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from tabTitles, which must stay the same length as pages so
                // that each tab maps to a page.
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int pos) {
                // The field is overwritten on each call, so after the navigator builds its tabs it
                // holds only the last title view.
                tabTitleView = new ScaleTransitionPagerTitleView(context);
                tabTitleView.setNormalColor(getResources().getColor(R.color.color_727278));
                tabTitleView.setSelectedColor(getResources().getColor(R.color.color_94673D));
                tabTitleView.setText(tabTitles[pos]);
                tabTitleView.setTextSize(16);
                tabTitleView.setMinScale(1f);
                // Both positions get the same horizontal padding of 70, given in raw pixels, not
                // dp.
                if (pos == 0) {
                    tabTitleView.setPadding(70, 0, 70, 0);
                } else if (pos == 1) {
                    tabTitleView.setPadding(70, 0, 70, 0);
                }

                tabTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 如果主界面不等于空，那么选择某个子界面
                        if (viewPager != null) {
                            // pos is captured per tab, so tapping tab 1 selects page 1.
                            viewPager.setCurrentItem(pos);
                        }

                    }
                });

                return tabTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // 下拉着的线
                int mLineMarginBottom = DisplayUtils.dpToPx(context, 5.0f);
                // The line uses a fixed width of 70 with MODE_EXACTLY, a 3 dp corner radius and a
                // 5 dp vertical offset, both converted to pixels.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.color_94673D));
                indicator.setLineWidth(70);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                indicator.setYOffset(mLineMarginBottom);
                return indicator;
            }
        });

        tabIndicator.setNavigator(titleNavigator);
        // Links the indicator to viewPager so that swiping pages and tapping tabs stay in step;
        // both views must be non-null here.
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    /**
     * 创建Pager适配器
     */
    public PagerAdapter createPagerAdapter() {
        // Both adapter kinds receive the same pages list and the support fragment manager;
        // shouldUseAbtAdapter picks which one is used.
        return shouldUseAbtAdapter() ? new ABTFragmentPagerAdapter(this, getSupportFragmentManager
                (), pages) : new ABTFragmentStatusPagerAdapter(this, getSupportFragmentManager(),
                pages);
    }

    /**
     * 为true时使用ABTFragmentPagerAdapter，否则使用ABTFragmentStatusPagerAdapter
     */
    public boolean shouldUseAbtAdapter() {
        // Fixed at true in this class; a subclass can override it to get the status variant.
        return true;
    }

    private void showQrCodePanel() {
        // The guard covers the case where initViews returned early and no panel was built.
        if (invitationPanel != null)
            invitationPanel.showPanel();
    }
}
