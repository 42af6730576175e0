/*
 * Holds a user profile screen built on the same collapsing template, with empty view callbacks. On
 * creation it sets up the collapsing toolbar, reads the target uid and caller context from the
 * intent, starts loading the profile and creates the presenters and a dialog manager. Choices made
 * in the manager's dialogs arrive in onUserInteraction, which hands them to the interaction
 * presenter and shows loading.
 */
package com.cyvaza.courtship.match.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.mage.jump.IntentParams;

import com.cyvaza.courtship.lib.framework.presenter.CSFUserInteractionPresenter;
import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityCoordinatorCollapsingTitleRecyclerViewTemplate;
import com.cyvaza.courtship.lib.framework.utils.CSFUserInteractionEnum;
import com.cyvaza.courtship.match.presenter.CSMPersonalInfoBlacklistPresenter;
import com.cyvaza.courtship.match.presenter.CSMPersonalInfoLoader;
import com.cyvaza.courtship.match.presenter.CSMPersonalInfoPresenter;
import com.cyvaza.courtship.match.utils.manager.CSMUserInteractionDialogManager;

public class CSMPersonalInfoActivity extends CSFActivityCoordinatorCollapsingTitleRecyclerViewTemplate implements CSMUserInteractionDialogManager.OnUserInteractionListener {
    /**
     * These keys use the same strings that initData reads with literals.
     */
    public static final String KEY_FOR_UID = "forUid";
    public static final String KEY_ITEM_POSITION = "itemPosition";
    public static final String KEY_FROM_PAGE_ID = "fromPageID";
    private CSMPersonalInfoLoader loader;
    //对话框管理对象
    private CSMUserInteractionDialogManager dialogManager;
    private CSMPersonalInfoBlacklistPresenter blacklistPresenter;
    private CSFUserInteractionPresenter interactionHelper;
    private CSMPersonalInfoPresenter infoPresenter;
    //外部传入数据
    private String forUid, fromPageID;
    //操作对象再队列中的位置
    private int itemPosition;
    private String msgType = "";// 消息类型
    private String buttonStatus;//按钮状态
    private String ext;
    private String userName;//用户昵称
    private int position;
    private Button refuseButton, allowButton;
    private Boolean hasChangeSomeOne;
    private RelativeLayout refuseLayout, allowLayout;

    @Override
    protected boolean isCollapsingEnabled() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is set up before initData reads the intent and starts loading.
        initToolbar();
        initData();
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        if (isCollapsingEnabled()) {
            initCollapsingTitleBar();
            setCollapsingTitleStyle(0);
        }
        getCollapsingToolbarLayout().setContentScrimColor(Color.WHITE);

    }

    private void initData() {
        // Without an intent, forUid stays null and loadData receives null.
        if (getIntent() != null) {
            forUid = IntentParams.getString("forUid", getIntent());
            itemPosition = IntentParams.getInt("itemPosition", getIntent());
            fromPageID = IntentParams.getString("fromPageID", getIntent());
            ext = IntentParams.getString("ext", getIntent());
            userName = IntentParams.getString("userName", getIntent());
            position = IntentParams.getInt("position", getIntent());
        }

        infoPresenter = new CSMPersonalInfoPresenter(this);
        infoPresenter.loadData(forUid);

        blacklistPresenter = new CSMPersonalInfoBlacklistPresenter(this);
        interactionHelper = new CSFUserInteractionPresenter(this);
        loader = new CSMPersonalInfoLoader(this);
        // The activity registers as the manager's listener, so confirmed dialog actions come back
        // through onUserInteraction.
        dialogManager = new CSMUserInteractionDialogManager(this);
        dialogManager.setOnUserInteractionListener(this);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Only forUid is restored; the other fields come from the intent in initData.
        forUid = savedInstanceState.getString("forUid");

    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        super.saveState(savedInstanceState);
        savedInstanceState.putString("forUid", forUid);
    }

    @Override
    public void onCollapsingOffset(float offset) {

    }

    @Override
    public void createFixedHeader(FrameLayout fixedHeader) {

    }

    @Override
    public void createCollapsingView(FrameLayout collapsingView) {

    }

    @Override
    public void createFooter(CoordinatorLayout coordinatorFooter) {

    }

    @Override
    public void createBottomView(FrameLayout bottomView) {

    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {

    }

    @Override
    public void onHookS() {

    }

    @Override
    public void onHookT() {

    }

    @Override
    public void onUserInteraction(String uid, CSFUserInteractionEnum type) {
        // The operation is dispatched before the loading indicator is shown.
        interactionHelper.doUserOperation(uid, type);
        showLoading();
    }

}
