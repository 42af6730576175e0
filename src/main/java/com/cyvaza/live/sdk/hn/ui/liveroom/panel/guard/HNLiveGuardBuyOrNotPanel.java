/*
 * Bottom panel that, once shown, asks GuardUserPresenter to load guard data from the extra data
 * JSON, then fills one of two layouts from the returned GuardLevelHelper. Loading starts in the
 * show listener set by initData, so setExtraData has to be called before show. The result comes
 * back through showGuardInfo, which stores it in guardInfo for the click handlers and binds the
 * views. Status 1 shows the grade and progress section; any other status shows the buy button with
 * discount prices. Privileges are split into pages of three for HNLiveGuardIconPagerAdapter, and
 * load errors, pay success and pay errors all close the panel.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.guard;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.base.activities.ABActivity;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.framework.panels.LiveBottomPanelForFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.utils.ToastUtils;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.guard.GuardBuyCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.guard.GuardInfoCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardLevelHelper;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardRankUser;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardUserInfo;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter.GuardBuyPresenter;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter.GuardUserPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 判断用户是否为守护，再显示不同布局
 */
public class HNLiveGuardBuyOrNotPanel extends LiveBottomPanelForFragment implements View.OnClickListener, GuardInfoCallback, GuardBuyCallback {

    /**
     * Request parameters handed to loadGuardInfo on each show; while it is null, showing the panel
     * loads nothing and the views keep their layout defaults.
     */
    private JSONObject extraData = null;

    private GuardUserPresenter userPresenter;

    private GuardBuyPresenter buyPresenter;

    /**
     * Last result from showGuardInfo; it stays null until the first load succeeds, and the intro
     * and buy clicks do nothing while it is null.
     */
    private GuardLevelHelper guardInfo;

    private CircleImageView avatarView;

    private TextView usernameText;

    private TextView tipText;

    private ConstraintLayout guardListLayout;

    private CircleImageView guardUserAvatar1;
    private CircleImageView guardUserAvatar2;
    private CircleImageView guardUserAvatar3;

    private ImageView introduceTagIcon;

    private TextView privilegeTipText;

    private ViewPager privilegePager;
    /**
     * Replaced with a new adapter each time guard info with at least one privilege is bound.
     */
    private HNLiveGuardIconPagerAdapter privilegeAdapter;

    private RelativeLayout discountInfoLayout;

    private TextView discountTipText1;
    private TextView discountTipText2;
    private TextView discountTipText3;

    private Button requestButton;

    private ConstraintLayout gradeInfoLayout;

    private ImageView gradeIcon;

    private TextView gradeLevelText;

    private TextView gradeNameText;

    private TextView upgradeGetText;

    private TextView upgradeNeedText;

    private TextView gradeStartText;

    private TextView gradeEndText;

    private ProgressBar gradeProgress;

    /**
     * 获取 extra data 对象
     *
     * @return extra data
     */
    public JSONObject getExtraData() {
        return extraData;
    }

    /**
     * 设置 extra data
     *
     * @param extraData extra data
     */
    public void setExtraData(JSONObject extraData) {
        this.extraData = extraData;
    }

    /**
     * 获取守护用户信息管理器
     */
    public GuardUserPresenter getUserPresenter() {
        // Created on first use with this panel as its GuardInfoCallback, then reused on later
        // shows.
        if (null == userPresenter) {
            userPresenter = new GuardUserPresenter(this);
        }
        return userPresenter;
    }

    /**
     * 获取购买守护管理器
     */
    public GuardBuyPresenter getPrivilegePresenter() {
        // Created lazily with this panel as the GuardBuyCallback, so onSuccess and onPayError come
        // back here.
        if (null == buyPresenter) {
            buyPresenter = new GuardBuyPresenter(this);
        }
        return buyPresenter;
    }


    public HNLiveGuardBuyOrNotPanel(@NonNull LiveRoomBaseFragment fragment) {
        super(fragment);
    }

    public HNLiveGuardBuyOrNotPanel(@NonNull LiveRoomBaseFragment fragment, int themeResId) {
        super(fragment, themeResId);
    }

    protected HNLiveGuardBuyOrNotPanel(@NonNull LiveRoomBaseFragment fragment, boolean cancelable, OnCancelListener cancelListener) {
        super(fragment, cancelable, cancelListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_ui_base_live_room_panel_guard_buy_or_not;
    }

    @Override
    public void initViews() {
        avatarView = (CircleImageView)(findViewById(R.id.live_ui_panel_guard_avatar));

        usernameText = (TextView) findViewById(R.id.live_ui_panel_guard_username);

        tipText = (TextView) findViewById(R.id.live_ui_panel_guard_tip);

        guardListLayout = (ConstraintLayout) findViewById(R.id.layout_guard_list);

        guardUserAvatar1 = (CircleImageView)findViewById(R.id.iv_guard_user_1);
        guardUserAvatar2 = (CircleImageView)findViewById(R.id.iv_guard_user_2);
        guardUserAvatar3 = (CircleImageView)findViewById(R.id.iv_guard_user_3);

        introduceTagIcon = (ImageView) findViewById(R.id.iv_introduce_tag);

        privilegeTipText = (TextView)findViewById(R.id.live_ui_panel_privilege_tip);

        privilegePager = (ViewPager) findViewById(R.id.pager_guard_privilege);

        discountInfoLayout = (RelativeLayout) findViewById(R.id.layout_discount_info);

        discountTipText1 = (TextView)(findViewById(R.id.live_ui_panel_guard_discounts_tip_1));
        discountTipText2 = (TextView)(findViewById(R.id.live_ui_panel_guard_discounts_tip_2));
        discountTipText3 = (TextView)(findViewById(R.id.live_ui_panel_guard_discounts_tip_3));

        requestButton = (Button) findViewById(R.id.btn_request_guard);

        gradeInfoLayout = (ConstraintLayout)findViewById(R.id.layout_grade_info);
        gradeIcon = (ImageView) findViewById(R.id.iv_grade_privilege);
        gradeLevelText = (TextView) findViewById(R.id.tv_grade_level);
        gradeNameText = (TextView) findViewById(R.id.tv_grade_name);
        upgradeGetText = (TextView) findViewById(R.id.tv_upgrade_get);
        upgradeNeedText = (TextView) findViewById(R.id.tv_upgrade_need);
        gradeStartText = (TextView) findViewById(R.id.tv_grade_start);
        gradeEndText = (TextView) findViewById(R.id.tv_grade_end);
        gradeProgress = (ProgressBar)findViewById(R.id.pb_grade_cur_progress);

        // Only these three views react to clicks; onClick tells them apart by view id.
        guardListLayout.setOnClickListener(this);

        introduceTagIcon.setOnClickListener(this);

        requestButton.setOnClickListener(this);

        //给原价添加删除线
        discountTipText3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //给button添加背景
        BubbleStyler.setDefaultBackground(requestButton);
    }

    @Override
    public void initData() {
        // Because the load sits in the show listener, every show starts a fresh load, so reopening
        // the panel refreshes its data. The panel expects the result through showGuardInfo or
        // onLoadError.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 获取主播信息
                if (null != extraData) {
                    getUserPresenter().loadGuardInfo(extraData);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This branch and the buy branch both need guardInfo, so taps made before the first load
        // succeeds are ignored.
        if (v.getId() == R.id.iv_introduce_tag && null != guardInfo) {
            HNLiveH5ExplainPanel explainPanel = new HNLiveH5ExplainPanel(getFragment(),
                    "守护介绍",guardInfo.getIntroduceUrl(),true);
            explainPanel.show();
        }
        if (v.getId() == R.id.btn_request_guard && null != guardInfo) {
            // Buys for the anchor's user id; the outcome arrives through onSuccess or onPayError.
            getPrivilegePresenter().buyGuard(getFragment(), guardInfo.getAnchorInfo().getUserId());


            // The statistics event is sent only when the host activity is an ABActivity with a
            // non-empty page id and a statistics listener is registered. The event id is that page
            // id followed by "_26".
            if (getFragment() != null && getFragment().getActivity() != null && getFragment().getActivity() instanceof ABActivity
                && LiveSdkManager.getInstance().getStatisticsListener() != null) {
                ABActivity activity = (ABActivity)getFragment().getActivity();
                if (activity.getPageInfo() != null && !activity.getPageInfo().getPageId().isEmpty()) {
                    LiveSdkManager.getInstance().getStatisticsListener().onEvent(activity,
                        activity.getPageInfo().getPageId() + "_26",
                        "直播间-守护面板-点击守护按钮",
                        "");
                }
            }

        }
        if (v.getId() == R.id.layout_guard_list) {
            // The panel closes before the check, so a tap with no anchor info just closes it
            // without opening the list.
            dismiss();
            if (null != guardInfo && null != guardInfo.getAnchorInfo()) {
                HNLiveGuardUserListPanel listPanel = new HNLiveGuardUserListPanel(getFragment(), R.style.live_ui_base_transbottomsheet_dialog_style);
                listPanel.setAnchorId(guardInfo.getAnchorInfo().getUserId());
                listPanel.show();
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    private void bindGuardInfo(GuardLevelHelper guardInfo) {
        GuardUserInfo guardUserInfo = guardInfo.getAnchorInfo();
        Glide.with(getFragment()).load(guardUserInfo.getAvatarUrl()).into(this.avatarView);
        usernameText.setText(guardUserInfo.getNickname());
        tipText.setText(guardInfo.getGuardTip());

        // Up to three guard avatars are filled in list order, and any users after the third are
        // not shown. Slots are only made visible here, never hidden, so slots beyond the list size
        // keep whatever visibility the layout gives them.
        if (guardInfo.getGuardUsers().size() > 0) {
            guardUserAvatar1.setVisibility(View.VISIBLE);
            Glide.with(getFragment()).load(guardInfo.getGuardUsers().get(0).getAvatarUrl()).into(guardUserAvatar1);
        }
        if (guardInfo.getGuardUsers().size() > 1) {
            guardUserAvatar2.setVisibility(View.VISIBLE);
            Glide.with(getFragment()).load(guardInfo.getGuardUsers().get(1).getAvatarUrl()).into(guardUserAvatar2);
        }
        if (guardInfo.getGuardUsers().size() > 2) {
            guardUserAvatar3.setVisibility(View.VISIBLE);
            Glide.with(getFragment()).load(guardInfo.getGuardUsers().get(2).getAvatarUrl()).into(guardUserAvatar3);
        }

        privilegeTipText.setText(guardInfo.getPrivilegeTip());

        if (guardInfo.getPrivileges().size() > 0) {
            privilegePager.setVisibility(View.VISIBLE);

            // Keys run from 0 to pageCount-1, and the adapter uses them directly as page
            // positions.
            HashMap<Integer, List<GuardLevelHelper.GuardPrivilege>> privilegeHashMap = new HashMap<>();

            // 每页三个特权，最后一页可不满
            int pageCount = (guardInfo.getPrivileges().size() + 2) / 3;

            // Example: 7 privileges give (7+2)/3 = 3 pages. Page 0 takes indexes 0 to 2 and page 1
            // takes 3 to 5; page 2 takes only 6, because the j < size check ends the inner loop.
            for (int i = 0; i < pageCount; i++) {
                List<GuardLevelHelper.GuardPrivilege> pageItems = new ArrayList<>();
                for (int j = i*3; j <= i*3+2 && j < guardInfo.getPrivileges().size(); j++) {
                    pageItems.add(guardInfo.getPrivileges().get(j));
                }
                privilegeHashMap.put(i,pageItems);
            }
            privilegeAdapter = new HNLiveGuardIconPagerAdapter(getFragment(),privilegeHashMap);
            privilegePager.setAdapter(privilegeAdapter);
        }else {
            privilegePager.setVisibility(View.GONE);
        }

        // Status 1 hides the buy button and discount block and shows the grade section; any other
        // value shows the purchase view instead.
        if (guardInfo.getGuardStatus() == 1) {
            requestButton.setVisibility(View.GONE);
            discountInfoLayout.setVisibility(View.GONE);
            gradeInfoLayout.setVisibility(View.VISIBLE);

            GuardRankUser guardRankUser = guardInfo.getRankInfo();

            // With no rank info the grade section is still visible but keeps its layout contents.
            if (null != guardRankUser) {
                if (!StringUtils.isEmpty(guardRankUser.getGradeName())) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) gradeNameText.getLayoutParams();
                    // Grade names longer than two characters get a 2dp left margin; shorter ones
                    // get 6dp.
                    if (guardRankUser.getGradeName().length() > 2) {
                        layoutParams.leftMargin = DisplayUtils.dpToPx(getFragment().getContext(), 2.0F);
                    } else {
                        layoutParams.leftMargin = DisplayUtils.dpToPx(getFragment().getContext(), 6.0F);
                    }
                    gradeNameText.setLayoutParams(layoutParams);
                }

                // The level string is parsed as an integer to pick both the icon and the text
                // colour from GuardLevelHelper.
                gradeIcon.setImageResource(GuardLevelHelper.getLevelIconRes(Integer.parseInt(guardRankUser.getLevel())));
                gradeLevelText.setTextColor(getFragment().getResources().getColor(GuardLevelHelper.getLevelColorRes(Integer.parseInt(guardRankUser.getLevel()))));
                gradeLevelText.setText(guardRankUser.getLevel());


                gradeNameText.setText(guardRankUser.getGradeName());
                gradeStartText.setText("Lv."+guardRankUser.getLevel());
                gradeEndText.setText("Lv."+guardRankUser.getNextLevel());
                upgradeGetText.setText(guardRankUser.getUpgradeReward());
                upgradeNeedText.setText(guardRankUser.getUpgradeNeed());

                // Progress is a fraction string scaled by 100 and truncated, so "0.456" becomes
                // 45. An empty string resets the bar to 0.
                if (!StringUtils.isEmpty(guardRankUser.getProgress())) {
                    float curProgress = Float.parseFloat(guardRankUser.getProgress());
                    gradeProgress.setProgress((int)(curProgress * 100.0F));
                }else {
                    gradeProgress.setProgress(0);
                }
            }

        }else {
            requestButton.setVisibility(View.VISIBLE);
            discountInfoLayout.setVisibility(View.VISIBLE);
            gradeInfoLayout.setVisibility(View.GONE);

            // The discount tip, discounted price and original price go into the three tip views;
            // the third one was given strike-through text in initViews.
            discountTipText1.setText(guardInfo.getDiscountTip());
            discountTipText2.setText(guardInfo.getDiscountPrice());
            discountTipText3.setText(guardInfo.getOriginalPrice());
        }
    }

    @Override
    public void showGuardInfo(GuardLevelHelper guardInfo) {
        // Stored before binding so that clicks made after the views are filled see the same data.
        this.guardInfo = guardInfo;
        bindGuardInfo(guardInfo);
    }

    @Override
    public void onLoadError(String error) {
        // A failed load closes the panel and shows the error text as a toast with duration 0.
        dismiss();
        ToastUtils.show(getFragment().getActivity(), error, 0);
    }

    @Override
    public void onSuccess(String msg) {
        // A successful purchase only closes the panel; msg is not shown.
        dismiss();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onPayError(String msg) {
        // A payment failure closes the panel and shows msg as a toast.
        dismiss();
        ToastUtils.show(getFragment().getActivity(), msg, 0);
    }


}
