/*
 * Shows one dynamic post in a DynamicDetailFragment, with a comment input bar and an expression
 * panel beneath it. The post id and the source come from the intent on a fresh start and from
 * MmkvStore when the base class restores state; a restored instance without an id finishes at
 * once. The overrides initTitleLayout, initContentLayout, initInputLayout and getSubPanels build
 * the title, content and input areas. Keyboard and panel callbacks fill keyboardShowing and
 * subPanelShowing. When fromSource is 1, onResume stamps the time and finish broadcasts how long
 * the page stayed open.
 */
package com.cyvaza.live.flowers.dynamic.activity.dynamic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import syvelio.app.effect.expressions.panels.AEPagerInputExpressionPanel;
import syvelio.app.effect.kpswitch.widget.KPSwitchRootLinearLayout;

import com.cyvaza.live.flowers.dynamic.fragment.dynamic.DynamicDetailFragment;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityKPSTitleContent;

import app.util.DrawableUtils;
import app.util.StringUtils;
import app.jump.IntentExtras;
import app.kv.MmkvStore;
import app.live.util2.SpmReporter;
import app.ui.listener.ClickListener;
import support.app.common.panel.item.ChatToolItem;
import lib.app.effect.expressions.model.input.InputExpressionItem;
import live.flower.dynamic.comment.CommentInputPanel;

import java.util.ArrayList;

public class DynamicDetailActivity extends FlowersActivityKPSTitleContent {

    /**
     * 动态id
     */
    public static final String DYNAMIC_ID_KEY = "dynamicId";
    /**
     * 来源
     */
    public static final String FROM_SOURCE_KEY = "fromSource";

    private CommentInputPanel inputHolder;
    private DynamicDetailFragment detailFragment;
    private String dynamicId;
    /**
     * Set in onResume only when fromSource is 1; finish subtracts it from the current time.
     */
    private long resumeTime = -1;
    /**
     * Source of the page; only the value 1 turns on stay-time tracking.
     */
    private int fromSource;

    /**
     * 键盘是否正在显示
     */
    public boolean keyboardShowing = false;

    /**
     * 下方表情面板是否正在显示
     */
    public boolean subPanelShowing = false;

    // 需要EditText
    @Override
    public ArrayList<EditText> findEditTexts() {
        // Empty until initInputLayout has created inputHolder; after that it holds only the
        // comment input field.
        ArrayList<EditText> editTexts = new ArrayList<>();
        if (inputHolder != null) {
            editTexts.add(inputHolder.inputEditText);
        }
        return editTexts;
    }

    /**
     * Values are read from a store keyed by the class name, so each save overwrites whatever the
     * previous instance of this activity stored there.
     */
    @Override
    public void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);

        // 尝试从缓存中还原自己
        dynamicId = MmkvStore.getInstance().getString(getClass().getName(), DYNAMIC_ID_KEY);
        fromSource = MmkvStore.getInstance().getIntInStore(getClass().getName(), FROM_SOURCE_KEY);
    }

    @Override
    public void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);

        // Written to the same class-name store that onRestoreState reads.
        MmkvStore.getInstance().putStringInStore(getClass().getName(), DYNAMIC_ID_KEY, dynamicId);
        MmkvStore.getInstance().putIntInStore(getClass().getName(), FROM_SOURCE_KEY, fromSource);
    }

    @Override
    public void onKeyboardStateChanged(boolean bKeyboardShow) {
        keyboardShowing = bKeyboardShow;
    }

    /**
     * Needs the fragment, and asks it to remove one reply under one comment.
     */
    public void locateComment(String commentId, String replyId) {
        if (detailFragment == null) {
            return;
        }

        // Both ids are required; if either is empty, nothing is removed.
        if (StringUtils.isEmptyOrNull(commentId) || StringUtils.isEmptyOrNull(replyId)) {
            return;
        }

        detailFragment.removeReply(commentId, replyId);
    }

    public CommentInputPanel getInputHolder() {
        return inputHolder;
    }

    public DynamicDetailFragment getDetailFragment() {
        return detailFragment;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    /**
     * Hides the sub-panel through the base class, then runs onInputFocusLost, which is empty here.
     */
    public void hideInputPanels() {
        hidePanel();
        onInputFocusLost();
    }

    public boolean isSubPanelShowing() {
        return subPanelShowing;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    /**
     * The reply target is cleared only while the keyboard is up; the panels are hidden in either
     * case.
     */
    public void hideKeyboardAndPanels() {
        if (isKeyboardShowing() && getInputHolder() != null) {
            getInputHolder().clearReplyTarget();
        }

        hideInputPanels();
    }

    /**
     * Points the input panel at the comment being answered, then scrolls the list to that row; an
     * adapterPosition of -1 skips the scroll.
     */
    public void replyToComment(String replyToUid, String commentId, String nickname, int adapterPosition) {
        if (getInputHolder() != null) {
            getInputHolder().setReplyTarget(replyToUid, commentId, nickname);
        }

        if (detailFragment != null && adapterPosition != -1) {
            detailFragment.scrollToPosition(adapterPosition);
        }
    }

    @Override
    public boolean isBottomLayoutKept() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Stay time is reported only for fromSource 1. It is capped at 30000 ms and sent in whole
        // seconds: 45200 ms becomes 30000 and then 30, while 12800 ms becomes 12. The broadcast
        // goes out after super.finish().
        if (fromSource == 1) {
            Intent intent = new Intent("action_dynamic_detail_stay_time_stamp");
            final long stayTime = System.currentTimeMillis() - resumeTime;
            final long stayTimeTemp = (stayTime > 30000L) ? 30000L : stayTime;
            intent.putExtra("stayTime", stayTimeTemp / 1000);

            sendBroadcast(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // dynamicId is set before super.onCreate, so it is in place for initContentLayout, which
        // passes it to the fragment. A restored instance relies on onRestoreState having filled
        // dynamicId, and without one it finishes and skips super.onCreate. On a fresh start, an
        // empty extra leaves dynamicId unset.
        if (isRestoredFromState()) {
            if (StringUtils.isEmptyOrNull(dynamicId)) {
                finish();
                return;
            }
        } else {
            if (!StringUtils.isEmptyOrNull(IntentExtras.getStringExtra(DYNAMIC_ID_KEY, getIntent()))) {
                dynamicId = IntentExtras.getStringExtra(DYNAMIC_ID_KEY, getIntent());
            }
            fromSource = IntentExtras.getIntExtra(FROM_SOURCE_KEY, getIntent());
        }

        super.onCreate(savedInstanceState);

        lockPortrait();
        setStatusBarColor(Color.WHITE);

        //设置root的背景颜色
        KPSwitchRootLinearLayout kpSwitchRootLayout = findViewById(2131297642);
        kpSwitchRootLayout.setBackgroundColor(Color.WHITE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard and the panels first, and the event still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideInputPanels();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Page pause and resume are reported only when the page has a non-empty id.
        if (getPage() != null && !StringUtils.isEmptyOrNull(getPage().getPageId())) {
            SpmReporter.onPagePause(getActivity(), getPage().getPageId(), "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getPage() != null && !StringUtils.isEmptyOrNull(getPage().getPageId())) {
            SpmReporter.onPageResume(getActivity(), getPage().getPageId(), "");
        }

        // The timestamp is taken on every resume, so the stay time counts from the latest return
        // to the page.
        if (fromSource == 1) {
            resumeTime = System.currentTimeMillis();
        }
    }


    /**
     * Only the expression panel's id updates the button icon and subPanelShowing; other panels are
     * ignored.
     */
    @Override
    public void onSubPanelHide(View subPanelView) {
        //change input icon
        if (subPanelView.getId() == 2131297173) {
            if (inputHolder != null) {
                inputHolder.expressionButton.setImageResource(2131231067);
            }
            subPanelShowing = false;
        }
    }

    @Override
    public void onInputFocusLost() {

    }

    @Override
    public void onInputFocusGained() {

    }

    /**
     * Counterpart of onSubPanelHide: marks the expression panel as shown.
     */
    @Override
    public void onSubPanelShow(View subPanelView) {
        //change input icon
        if (subPanelView.getId() == 2131297173) {
            if (inputHolder != null) {
                inputHolder.expressionButton.setImageResource(2131231067);
            }
            subPanelShowing = true;
        }
    }

    @Override
    public void initContentLayout(FrameLayout frameLayout) {
        //添加内容布局
        View contentView = LayoutInflater.from(this).inflate(2131493115, frameLayout, false);
        frameLayout.addView(contentView);

        // The fragment is built with the current dynamicId and put into the content layout's
        // container with replace, so a second call swaps the fragment instead of stacking another
        // one.
        detailFragment = new DynamicDetailFragment(dynamicId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(2131296839, detailFragment);
        transaction.commit();
    }

    @Override
    public boolean shouldRequestFocus() {
        return false;
    }

    /**
     * 初始化底部输入布局
     */
    @Override
    public void initInputLayout(FrameLayout frameLayout) {
        //添加输入框
        View inputView = LayoutInflater.from(this).inflate(2131493211, frameLayout, false);
        // inputHolder wraps the inflated view; getSubPanels and findEditTexts both depend on it.
        inputHolder = new CommentInputPanel(this, inputView);
        frameLayout.addView(inputView);
    }

    @Override
    public ArrayList<ChatToolItem> getSubPanels() {
        //表情
        AEPagerInputExpressionPanel inputExpressionPanel = (AEPagerInputExpressionPanel) LayoutInflater.from(this).
                inflate(2131493146, null);
        inputExpressionPanel.setIndicatorUnSelectColor(Color.parseColor("#D8D8D8"));

        ArrayList<ChatToolItem> subPanels = new ArrayList<>();
        // Reads inputHolder.expressionButton directly, so initInputLayout must have run before
        // this method.
        subPanels.add(new ChatToolItem(inputExpressionPanel, inputHolder.expressionButton));
        inputExpressionPanel.setOnExpressionClickedListener(new AEPagerInputExpressionPanel.OnExpressionClickedListener() {
            @Override
            public void onExpressionClicked(InputExpressionItem inputExpressionItem) {

                // The listener looks up inputHolder on each click and inserts the chosen
                // expression only when both the panel and its input field exist.
                if (DynamicDetailActivity.inputHolderOf(DynamicDetailActivity.this)==null){
                    return;
                }

                if (DynamicDetailActivity.inputHolderOf(DynamicDetailActivity.this).inputEditText!=null) {
                    DynamicDetailActivity.inputHolderOf(DynamicDetailActivity.this).inputEditText.insertExpression(inputExpressionItem);
                }
            }
        });
        return subPanels;
    }

    @Override
    public void initTitleLayout(FrameLayout frameLayout) {
        //添加Toolbar布局
        View toolBarView = LayoutInflater.from(this).inflate(2131493217, frameLayout, false);
        // The left button closes the page and the right button calls onDeleteOrReport on the
        // fragment; both go through clickListener, which hides the input panels first.
        ImageView leftBtn = toolBarView.findViewById(2131296830);
        leftBtn.setOnClickListener(clickListener);
        TextView titleText = toolBarView.findViewById(2131296832);
        titleText.setText(2131755362);
        ImageView rightBtn = toolBarView.findViewById(2131296831);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageDrawable(DrawableUtils.tintDrawableByColorRes(this, 2131231100, 2131099811));
        rightBtn.setOnClickListener(clickListener);
        frameLayout.addView(toolBarView);
    }

    /**
     * Static accessors through which the anonymous listeners reach the fields.
     */
    public static CommentInputPanel inputHolderOf(DynamicDetailActivity activity) {
        return activity.inputHolder;
    }

    public static DynamicDetailFragment detailFragmentOf(DynamicDetailActivity activity) {
        return activity.detailFragment;
    }

    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            // Dispatches by the ids of the two title buttons; any other id does nothing.
            switch (v.getId()) {
                case 2131296830:
                    hideInputPanels();
                    finish();
                    break;
                case 2131296831:
                    hideInputPanels();
                    if (detailFragmentOf(DynamicDetailActivity.this) != null) {
                        detailFragmentOf(DynamicDetailActivity.this).onDeleteOrReport();
                    }
                    break;
            }
        }
    };


}
