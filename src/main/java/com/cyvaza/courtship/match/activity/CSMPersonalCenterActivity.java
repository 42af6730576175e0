/*
 * Shows another user's profile in a collapsing-header screen and lets the viewer follow or
 * unfollow, report, block or unblock that user, or answer a couple request. onCreate reads the
 * target uid and caller context from the intent and wires a CSMPersonalCenterPresenter for profile
 * data and couple requests. It also wires a CSFUserInteractionPresenter for follow and blacklist
 * operations. The activity is the listener for both presenters. Loaded data is turned into typed
 * rows for the RecyclerView, and results update the footer, the heart icon and the popup menu.
 * Changes are then reported to other screens through local broadcasts whose content depends on
 * fromPageID.
 */
package com.cyvaza.courtship.match.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.adapter.template.ViewTypeProvider;
import syvelio.mage.jump.IntentParams;
import syvelio.mage.utils.DensityUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.lib.framework.dialog.complaint.CSFUserComplainDialog;
import com.cyvaza.courtship.lib.framework.listener.CSFUserInteractionListener;
import com.cyvaza.courtship.lib.framework.listener.StatisticalCache;
import com.cyvaza.courtship.lib.framework.presenter.CSFUserInteractionPresenter;
import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityCoordinatorCollapsingTitleRecyclerViewTemplate;
import com.cyvaza.courtship.lib.framework.utils.ClickStatisticsSender;
import com.cyvaza.courtship.lib.framework.utils.CSFUserInteractionEnum;
import com.cyvaza.courtship.lib.framework.utils.ImageLoader;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;
import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.bean.CSMPersonalCenterDataBean;
import com.cyvaza.courtship.match.data.CSMPersonalCenterDataSource;
import com.cyvaza.courtship.match.listener.CSMPersonalCenterActionListener;
import com.cyvaza.courtship.match.listener.CSMPersonalCenterDataListener;
import com.cyvaza.courtship.match.presenter.CSMPersonalCenterPresenter;
import com.cyvaza.courtship.match.utils.dialog.CSMDialogHorizontal2BtnDialog;
import com.cyvaza.courtship.match.utils.dialog.builder.CSMDialogHorizontal2BtnBuilder;
import com.cyvaza.courtship.match.viewholder.CSMPersonalCenterAuthenticationViewHolder;
import com.cyvaza.courtship.match.viewholder.CSMPersonalCenterClassifyContentViewHolder;
import com.cyvaza.courtship.match.viewholder.CSMPersonalCenterFixedContentViewHolder;
import com.cyvaza.courtship.match.viewholder.CSMPersonalCenterPureContentViewHolder;
import com.cyvaza.courtship.match.viewholder.CSMPersonalCenterTitleViewHolder;
import com.cyvaza.courtship.match.viewholder.bean.CSMPersonalCenterItemBean;

import java.util.ArrayList;
import java.util.List;

public class CSMPersonalCenterActivity extends CSFActivityCoordinatorCollapsingTitleRecyclerViewTemplate implements
        StatisticalCache,
        CSFUserInteractionListener,
        CSMPersonalCenterActionListener,
        CSMPersonalCenterDataListener {

    /**
     * Picks the branch in dispatchBroadcast: STATUS_PENDING sends only for certain source pages,
     * while STATUS_DONE always sends. STATUS_PENDING is also the second argument of every
     * showToast call in this class.
     */
    private static final int STATUS_PENDING = 0;
    private static final int STATUS_DONE = 1;

    private LinearLayout backLayout;
    private ImageView backIcon;
    private ImageView moreIcon;

    private TextView titleView, uidView;

    private CSFUserInteractionPresenter interactionHelper;

    private CSFUserComplainDialog complainDialog;// 用户举报对话框
    private PopupMenu moreMenu;// 更多
    /**
     * The target user's id is used for loading, the complaint dialog, follow and blacklist
     * operations and couple requests, and it is the only value written by saveState.
     */
    private String forUid;// 目标用户的uid
    private ImageView avatarView;
    /**
     * Row index from the calling list, sent back in the attention-change broadcast; it is separate
     * from position, which goes into the msg.status.change broadcast.
     */
    private int itemPosition;

    private AdapterForActivity adapter;

    //    --------------------------- 情侣对应的各种控件-----------------------------------
    private String msgType = "";// 消息类型
    /**
     * Holds "1" once the request is accepted and "2" once it is refused; updateButtonState treats
     * any other value as still open.
     */
    private String buttonStatus;//按钮状态
    private Button allowButton, refuseButton;
    private RelativeLayout allowLayout, refuseLayout;
    private CSMPersonalCenterDataSource dataSource;
    private ImageView attentionView;
    private CSMPersonalCenterPresenter presenter;
    private String fromPageID;

    private String userName;//用户昵称
    private String ext;
    /**
     * Read in createFooter with a default of false and passed to updateButtonState as isPass.
     */
    private Boolean hasChangeSomeOne;
    private int position;

    /**
     * Set in createFixedHeader and used as the anchor of the more popup menu.
     */
    private View headerView;

    @Override
    protected boolean isCollapsingEnabled() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isCollapsingEnabled()) {
            initCollapsingTitleBar();
            setCollapsingTitleStyle(0);
        }
        // Without an intent these fields keep their defaults, so forUid stays null for loadData
        // and the complaint dialog.
        if (getIntent() != null) {
            forUid = IntentParams.getString("forUid", getIntent());
            itemPosition = IntentParams.getInt("itemPosition", getIntent());
            fromPageID = IntentParams.getString("fromPageID", getIntent());
            ext = IntentParams.getString("ext", getIntent());
            userName = IntentParams.getString("userName", getIntent());
            position = IntentParams.getInt("position", getIntent());
        }
        getCollapsingToolbarLayout().setContentScrimColor(Color.WHITE);
        // Both listeners are set before loadData so that its result can reach
        // onPersonalCenterLoaded and the couple callbacks.
        presenter = new CSMPersonalCenterPresenter(this);
        presenter.setDataListener((CSMPersonalCenterDataListener) this);
        presenter.setActionListener((CSMPersonalCenterActionListener) this);
        presenter.loadData(forUid);

        interactionHelper = new CSFUserInteractionPresenter(this);
        interactionHelper.setStatisticalCache((StatisticalCache) this);
        interactionHelper.setUserInteractionListener((CSFUserInteractionListener) this);

        // Built once for the uid just read, so forUid must be assigned before this point.
        complainDialog = new CSFUserComplainDialog(this, forUid);

        // Relies on headerView having been set by createFixedHeader. moreMenu must exist before
        // the more button is clicked or any follow or blacklist result arrives, because those
        // paths dereference it without a null check.
        showMoreMenu(headerView);
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // Only forUid is restored; the other values come from the intent again.
        forUid = bundle.getString("forUid");
    }

    @Override
    public void saveState(Bundle bundle) {
        super.saveState(bundle);
        bundle.putString("forUid", forUid);
    }

    @Override
    public void createFixedHeader(FrameLayout fixedHeader) {
        // Inflated without attaching so the layout params come from fixedHeader, then added
        // explicitly at the end of the method.
        headerView = LayoutInflater.from(this).inflate(R.layout.cs_match_personal_center_coordinator_collapsing_fixed_header, fixedHeader, false);
        titleView = headerView.findViewById(R.id.tv_nickname);
        backIcon = headerView.findViewById(R.id.iv_btn_back);
        backLayout = headerView.findViewById(R.id.ll_btn_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerView.findViewById(R.id.ll_btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreMenu.show();
            }
        });
        moreIcon = headerView.findViewById(R.id.iv_btn_more);

        fixedHeader.addView(headerView);
    }

    @Override
    public void createBottomView(FrameLayout bottomView) {

    }

    @Override
    public void createCollapsingView(FrameLayout collapsingView) {
        View view = LayoutInflater.from(this).inflate(R.layout.cs_match_personal_center_collapsing_view, collapsingView, false);
        avatarView = view.findViewById(R.id.iv_presonal_center_collapsing);
        uidView = view.findViewById(R.id.tv_personal_center_uid);

        collapsingView.addView(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void createFooter(CoordinatorLayout coordinatorFooter) {
        View view = LayoutInflater.from(this).inflate(R.layout.cs_match_personal_center_coordinator_footer, coordinatorFooter, false);

        // The footer reads its own extras here because onCreate does not read msgType,
        // buttonStatus or hasChangeSomeOne.
        if (getIntent() != null) {
            msgType = IntentParams.getString("msgType", getIntent());
            buttonStatus = IntentParams.getString("buttonStatus", getIntent());
            hasChangeSomeOne = IntentParams.getBoolean("hasChangeSomeOne", getIntent(), false);
        }

        // 默认添加关注、屏蔽的View
        RelativeLayout footerContent = view.findViewById(R.id.rl_footer_personal_center_lib_match);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) footerContent.getLayoutParams();
        attentionView = view.findViewById(R.id.iv_attention_btn);
        refuseButton = view.findViewById(R.id.btn_refuse_personal_center_lib_match);
        refuseLayout = view.findViewById(R.id.rl_refuse_personal_center_lib_match);
        allowButton = view.findViewById(R.id.btn_allow_personal_center_lib_match);
        allowLayout = view.findViewById(R.id.rl_allow_personal_center_lib_match);
        LinearLayout selectLayout = view.findViewById(R.id.ll_select_personal_center_lib_match);

        // For the value the code marks as a couple request, the footer sits 35dp above the bottom,
        // the heart is hidden and the accept/refuse pair is shown. Every other message type gets a
        // 20dp margin and only the heart.
        if ("1032".equalsIgnoreCase(msgType)) {// 情侣申请
            params.bottomMargin = DensityUtils.dp2px(this, 35.0F);
            attentionView.setVisibility(View.GONE);
            selectLayout.setVisibility(View.VISIBLE);
            updateButtonState(hasChangeSomeOne, buttonStatus);
        } else {
            params.bottomMargin = DensityUtils.dp2px(this, 20.0F);
            attentionView.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.GONE);
        }

        footerContent.setLayoutParams(params);

        attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading indicator is dismissed in onFollowOperationSuccess or
                // onFollowOperationFailure.
                showLoading();
                toggleFollow();
            }
        });

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCoupleConfirmDialog("1");// 拒绝
            }
        });

        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCoupleConfirmDialog("0");// 同意

            }
        });

        coordinatorFooter.addView(view);
    }

    /**
     * Status "0" means accept and "1" means refuse. The request is sent only from the positive
     * button, and the presenter's answer returns through onAuthResult or onRequestExpired.
     */
    private void showCoupleConfirmDialog(final String status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("情侣认证通知");
        if ("0".equalsIgnoreCase(status)) {
            builder.setMessage("确认与" + userName + "成为情侣吗？");
        } else {
            builder.setMessage("拒绝与" + userName + "成为情侣吗？");
        }
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.handleCoupleRequest(status, ext, forUid);
            }
        });
        builder.show();
    }

    // 更新消息操作状态
    private void updateButtonState(Boolean isPass, String status) {
        // Both branches end the same way for status "1" (greyed disabled accept button reading the
        // agreed text, refuse hidden) and "2" (refuse shows the refused text, accept hidden). With
        // isPass true and any other status, both buttons are disabled with no text change. With
        // isPass false, both are enabled.
        if (isPass) {
            allowButton.setEnabled(false);
            refuseButton.setEnabled(false);
            allowButton.setBackground(ContextCompat.getDrawable(this, R.drawable.cs_match_icon_gray_oval));
            allowButton.setBackground(ContextCompat.getDrawable(this, R.drawable.cs_match_icon_gray_oval));

            if ("1".equalsIgnoreCase(status)) {
                allowButton.setText("已同意");
                refuseLayout.setVisibility(View.GONE);
            } else if ("2".equalsIgnoreCase(status)) {
                refuseButton.setText("已拒绝");
                allowLayout.setVisibility(View.GONE);
            }
        } else {
            if ("1".equalsIgnoreCase(status)) {
                allowButton.setBackground(ContextCompat.getDrawable(this, R.drawable.cs_match_icon_gray_oval));
                allowButton.setText("已同意");
                allowButton.setEnabled(false);
                refuseButton.setEnabled(false);
                refuseLayout.setVisibility(View.GONE);
            } else if ("2".equalsIgnoreCase(status)) {
                allowButton.setBackground(ContextCompat.getDrawable(this, R.drawable.cs_match_icon_gray_oval));
                refuseButton.setText("已拒绝");
                allowButton.setEnabled(false);
                refuseButton.setEnabled(false);
                allowLayout.setVisibility(View.GONE);
            } else {
                allowButton.setEnabled(true);
                refuseButton.setEnabled(true);
            }
        }
    }

    // 关注或者取消关注
    private void toggleFollow() {
        // Follow status 0 requests a follow and 1 cancels it; any other value sends nothing.
        switch (presenter.getFollowStatus()) {
            case 0:
                // 未关注，进行关注操作
                interactionHelper.doFollowOperation(forUid, CSFUserInteractionEnum.REQUEST_FOLLOW);
                break;
            case 1:
                interactionHelper.doFollowOperation(forUid, CSFUserInteractionEnum.CANCEL_FOLLOW);
                break;
        }
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // dataSource starts empty and is filled by bindData. Each row's viewType field selects one
        // of the five holders bound below, 0 through 4.
        dataSource = new CSMPersonalCenterDataSource();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = AdapterFactory.createForActivity(this, new ViewTypeProvider() {
            @Override
            public int getViewType(int position) {
                return ((CSMPersonalCenterItemBean) dataSource.getItem(position)).viewType;
            }
        }).setDataSource(dataSource)
                .bindViewHolder(0, CSMPersonalCenterTitleViewHolder.class)
                .bindViewHolder(1, CSMPersonalCenterPureContentViewHolder.class)
                .bindViewHolder(2, CSMPersonalCenterFixedContentViewHolder.class)
                .bindViewHolder(3, CSMPersonalCenterClassifyContentViewHolder.class)
                .bindViewHolder(4, CSMPersonalCenterAuthenticationViewHolder.class)
                .build();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onCollapsingOffset(float offset) {
        // The header is treated as collapsed below 0.4. For example, 0.3 shows the nickname title
        // with black icons, while 0.5 hides it and uses the white-background icons.
        if (offset < 0.4) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(getResources().getColor(R.color.color_000000));
            backIcon.setImageResource(R.drawable.cs_match_icon_arrow_back_black);
            moreIcon.setImageResource(R.drawable.cs_match_icon_btn_more_black);
        } else {
            titleView.setVisibility(View.GONE);
            backIcon.setImageResource(R.drawable.cs_match_icon_arrow_back_white_bg);
            moreIcon.setImageResource(R.drawable.cs_match_icon_btn_more_white_bg);
        }
    }

    // 更多菜单

    private void showMoreMenu(View anchor) {
        // The menu is created once, but the click listener and gravity are applied on every call.
        if (moreMenu == null) {
            moreMenu = new PopupMenu(CSMPersonalCenterActivity.this, anchor);
            moreMenu.getMenuInflater().inflate(R.menu.cs_match_personal_center_menu, moreMenu.getMenu());
        }
        moreMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                // Report opens the prebuilt complaint dialog, and both blacklist items go through
                // a confirmation dialog first.
                if (itemId == R.id.item_popup_report) {
                    // 举报
                    complainDialog.show();
                } else if (itemId == R.id.item_popup_add_black_list) {
                    // 加入黑名单
                    showBlackListDialog(getResources().getString(R.string.csm_hint_add_black_list), CSFUserInteractionEnum.ADD_BLACK_LIST);
                } else if (itemId == R.id.item_popup_remove_black_list) {
                    // 从黑名单移除
                    showBlackListDialog(getResources().getString(R.string.csm_hint_remove_black_list), CSFUserInteractionEnum.REMOVE_BLACK_LIST);
                }
                return true;
            }
        });
        moreMenu.setGravity(Gravity.RIGHT);
    }

    // 显示验证是否要将用户加入黑名单
    private void showBlackListDialog(String title, final CSFUserInteractionEnum interactionEnum) {
        CSMDialogHorizontal2BtnBuilder builder = new CSMDialogHorizontal2BtnBuilder();
        builder.setPositiveText("确认").
                setNegativeText("取消").setMessage(title).
                setCancelable(true).
                setCanceledOnTouchOutside(true).
                setOnClickListener(new CSMDialogHorizontal2BtnBuilder.HorizontalDialogClickListener() {
                    @Override
                    public void onPositiveClick(CSMDialogHorizontal2BtnDialog dialog, Object data) {
                        // The loading shown here is dismissed in onUserInteractionResult.
                        interactionHelper.doUserOperation(forUid, interactionEnum);
                        dialog.dismiss();// 关闭黑名单对话框
                        showLoading();
                    }

                    @Override
                    public void onNegativeClick(CSMDialogHorizontal2BtnDialog dialog, Object data) {
                        dialog.dismiss();
                    }
                });

        new CSMDialogHorizontal2BtnDialog(this, builder).show();
    }

    @Override
    public void onPersonalCenterLoaded(CSMPersonalCenterDataBean bean) {
        // dataSource is replaced before notifyDataSetChanged so the adapter redraws from the new
        // rows; the heart icon follows the presenter's current follow status.
        bindData(bean);
        adapter.notifyDataSetChanged();
        updateAttentionIcon();
    }

    private void bindData(CSMPersonalCenterDataBean bean) {
        // The uid text shows String.valueOf(getZodiac()), and the avatar image is loaded from
        // getSignature() with a default drawable as placeholder.
        uidView.setText(String.valueOf(bean.getZodiac()));
        ImageLoader.getInstance().loadImage(this, bean.getSignature(), R.drawable.cs_match_icon_default_avatar, avatarView);
        titleView.setText(bean.getNickname());

        // Rows are grouped into blocks, each starting with a viewType 0 title row, and the last
        // constructor argument is the row's viewType.
        List<CSMPersonalCenterItemBean> items = new ArrayList<>();
        // 第一大块
        items.add(new CSMPersonalCenterItemBean(getResources().getString(R.string.csm_personal_center_category_one), "标题栏", 0));
        items.add(new CSMPersonalCenterItemBean(bean.getNickname(), "nickname", 1));
        items.add(new CSMPersonalCenterItemBean(bean.getAvatar(), buildLocationText(bean), bean.getConstellation(), bean.getEmotion(), "age|city", 2));

        // 第二大块
        items.add(new CSMPersonalCenterItemBean(getResources().getString(R.string.csm_personal_center_category_three), "标题栏", 0));
        items.add(new CSMPersonalCenterItemBean(bean.getPhotoUrl(), "aim", 1));

        // 第三大块;
        if (!StringUtils.isEmpty(bean.getMarriage()) || bean.getVipLevel() == 1) {
            items.add(new CSMPersonalCenterItemBean(getResources().getString(R.string.csm_personal_center_category_four), "标题栏", 0));
            items.add(new CSMPersonalCenterItemBean(bean.getHobby(), bean.getVipLevel(), "authentication", 4));
        }

        dataSource.setData(items);

    }

    /**
     * Joins tag line and city with a space, dropping the city when it is empty or equal to the tag
     * line. For example, "A" and "B" give "A B", "A" and "A" give "A", and an empty tag line with
     * city "B" gives "B".
     */
    private String buildLocationText(CSMPersonalCenterDataBean bean) {
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(bean.getTagLine())) {
            builder.append(bean.getTagLine());
            if (!StringUtils.isEmpty(bean.getCity()) && !bean.getTagLine().equals(bean.getCity())) {
                builder.append(" ");// 空格
                builder.append(bean.getCity());
            }
        } else {
            if (!StringUtils.isEmpty(bean.getCity())) {
                builder.append(bean.getCity());
            } else {
                builder.append("");
            }
        }
        return builder.toString();
    }

    private void updateAttentionIcon() {
        // Any status other than 0 or 1 leaves the icon as it was.
        switch (presenter.getFollowStatus()) {
            case 0:
                attentionView.setImageResource(R.drawable.cs_match_icon_heart_attention_unseleted);
                break;
            case 1:
                attentionView.setImageResource(R.drawable.cs_match_icon_heart_attention_seleted);
                break;
        }
    }

    // 关注操作
    @Override
    public void onFollowOperationSuccess(int position, CSFUserInteractionEnum result) {
        // The icon and the presenter's follow status are updated here, because toggleFollow and
        // updateAttentionIcon read them on the next click.
        dismissLoading();
        switch (result) {
            case REQUEST_FOLLOW:
                ClickStatisticsSender.onEvent(this, "Pi_focus");
                attentionView.setImageResource(R.drawable.cs_match_icon_heart_attention_seleted);
                presenter.setFollowStatus(1);
                // After a successful follow, the menu shows the add-to-blacklist item and hides
                // the remove item.
                MenuItem itemBlackList = moreMenu.getMenu().findItem(R.id.item_popup_add_black_list);
                MenuItem itemRemoveBlackList = moreMenu.getMenu().findItem(R.id.item_popup_remove_black_list);
                itemRemoveBlackList.setVisible(true == false);
                itemBlackList.setVisible(true);
                break;
            case CANCEL_FOLLOW:
                ClickStatisticsSender.onEvent(this, "Pi_cfocus");
                attentionView.setImageResource(R.drawable.cs_match_icon_heart_attention_unseleted);
                presenter.setFollowStatus(0);
                break;
        }
        // Both broadcasts go through the conditional STATUS_PENDING branch, so what is sent
        // depends on fromPageID.
        dispatchBroadcast("csm_operation_change_attention_status", 0);
        dispatchBroadcast("csm_operation_refresh_list_data", 0);

    }

    @SuppressLint("ResourceType")
    @Override
    public void onUserInteractionResult(CSFUserInteractionEnum type, String content) {
        dismissLoading();
        dispatchBroadcast("csm_operation_refresh_list_data", 1);
        // When content is non-empty the menu and icon are left unchanged; only empty content
        // applies the blacklist result below.
        if (!TextUtils.isEmpty(content)) {
            return;
        }
        MenuItem itemBlackList = moreMenu.getMenu().findItem(R.id.item_popup_add_black_list);
        MenuItem itemRemoveBlackList = moreMenu.getMenu().findItem(R.id.item_popup_remove_black_list);

        switch (type) {
            case ADD_BLACK_LIST:
                itemBlackList.setVisible(false);
                itemRemoveBlackList.setVisible(true);
                // Blacklisting also resets the follow status to 0 and the heart to unselected, so
                // the next tap requests a follow.
                presenter.setFollowStatus(0);
                attentionView.setImageResource(R.drawable.cs_match_icon_heart_attention_unseleted);
                showToast("该用户已加入黑名单", STATUS_PENDING);
                break;
            case REMOVE_BLACK_LIST:
                itemRemoveBlackList.setVisible(false);
                itemBlackList.setVisible(true);
                showToast("已将该用户移出黑名单", STATUS_PENDING);
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg, STATUS_PENDING);
    }

    // 关注失败
    @Override
    public void onFollowOperationFailure(int position, CSFUserInteractionEnum result) {
        dismissLoading();
        showToast(getResources().getString(R.string.csm_hint_operation_error), STATUS_PENDING);
    }

    /**
     * Example: from page "match_1002", a follow sends only the attention-change intent, carrying
     * itemData and itemPosition. From "match_1003", both actions are sent without extras. With
     * status STATUS_DONE, the action is always sent bare.
     */
    private void dispatchBroadcast(String action, int status) {
        switch (status) {
            case STATUS_PENDING:
                if ("match_1002".equals(fromPageID) && action.equals("csm_operation_change_attention_status")) {
                    Intent changeAttenttionStatusIntent = new Intent(action);
                    changeAttenttionStatusIntent.putExtra("itemData", presenter.getItemData());
                    changeAttenttionStatusIntent.putExtra("itemPosition", itemPosition);


                    sendLocalBroadcast(changeAttenttionStatusIntent);
                }

                if ("match_1003".equals(fromPageID)) {
                    Intent removeBlackListIntent = new Intent(action);

                    sendLocalBroadcast(removeBlackListIntent);
                }

                if ("Message_1003".equals(fromPageID) && action.equals("csm_operation_change_attention_status")) {
                    Intent changeAttenttionStatusIntent = new Intent(action);
                    changeAttenttionStatusIntent.putExtra("itemData", presenter.getItemData());
                    changeAttenttionStatusIntent.putExtra("itemPosition", itemPosition);


                    sendLocalBroadcast(changeAttenttionStatusIntent);
                }

                break;
            case STATUS_DONE:

                sendLocalBroadcast(new Intent(action));

                break;
        }
    }

    @Override
    public void onAuthResult(String status) {
        // Maps the request status onto the button status: "0" (accept) becomes "1", and "1"
        // (refuse) becomes "2". Any other value keeps the previous buttonStatus.
        if ("0".equalsIgnoreCase(status)) {//同意
            buttonStatus = "1";
            ToastUtil.show(this, "恭喜您与" + userName + "结为情侣");
        } else if ("1".equalsIgnoreCase(status)) {//拒绝
            buttonStatus = "2";
        }
        // isPass is forced to true, so after an answer both buttons stay disabled whatever the
        // status.
        updateButtonState(true, buttonStatus);

        // Reports the new button status with the position taken from the intent, so the message
        // list can update that entry.
        Intent intent = new Intent();
        intent.setAction("msg.status.change");
        intent.putExtra("buttonStatus", buttonStatus);
        intent.putExtra("position", position);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onRequestExpired() {
        // Only a toast is shown; the buttons keep their current state.
        ToastUtil.show(this, "处理失败，申请消息已失效");
    }

    @Override
    public void onHookS() {

    }

    @Override
    public void onHookT() {

    }
}
