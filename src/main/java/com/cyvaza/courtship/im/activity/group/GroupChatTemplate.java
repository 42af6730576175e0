/*
 * Puts together the full group chat screen in the QQ-style layout. onCreate applies style
 * settings, sets the layout, finds views through the initViews chain and builds a PanelManager. It
 * then lets subclasses fill the banner, tools and panel containers, and wires each trigger to its
 * panel. Keyboard and panel switching is handed to KeyboardUtil and KPSwitchConflictUtil, and
 * hidePanel is the one path that closes both and resets the triggers. The back key closes an open
 * panel before it can leave the screen.
 */
package com.cyvaza.courtship.im.activity.group;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import syvelio.app.base.template.comment.CommentItem;
import syvelio.app.effect.expressions.classify.bean.ExpressionItem;
import syvelio.app.effect.kpswitch.b.KPSwitchConflictUtil;
import syvelio.app.effect.kpswitch.widget.KPSwitchPanelFrameLayout;
import syvelio.chat.setting.ChatSettings;
import syvelio.chat.styleQQ.setting.QQStyleSettings;
import syvelio.chat.styleQQ.settings.ChatStyleSettings;
import syvelio.chat.trigger.CustomPanelTriggerItem;
import syvelio.chat.trigger.TriggerItem;
import syvelio.chat.widgets.CIM_TriggerView;
import syvelio.mage.jump.builder.JumpBuilder;
import syvelio.mage.log.Logger;

import support.app.ui.keyboard.util.InputFocusUtil;
import support.app.ui.keyboard.util.KeyboardUtil;

import app.richtext.element.BaseElement;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.panel.manager.PanelManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用QQ风格的聊天界面
 */
public abstract class GroupChatTemplate extends GroupChatToolsActivity {

    /**
     * 样式设置
     */
    private QQStyleSettings styleSettings;

    /**
     * 面板管理器
     */
    private PanelManager panelManager;

    /**
     * 标题栏容器
     */
    private FrameLayout bannerContainer;

    private ArrayList<CommentItem> panelItems;

    @Override
    public ChatSettings getChatSetting() {
        // Every panel host method reads its settings from this same lazily built QQStyleSettings.
        return getStyleSettings();
    }


    /**
     * 标题栏返回按钮被点击
     */
    public abstract void onBackClicked();

    /**
     * 配置标题栏布局
     *
     * @param bannerLayout 标题栏布局容器
     */
    public abstract void setBannerLayout(FrameLayout bannerLayout);

    /**
     * 配置工具栏布局
     *
     * @param toolsLayout 工具栏布局容器
     */
    public abstract void setToolsLayout(LinearLayout toolsLayout);

    /**
     * 配置面板布局
     *
     * @param panelLayout 面板内容布局容器
     */
    public abstract void setPanelRoot(KPSwitchPanelFrameLayout panelLayout);

    /**
     * 配置聊天UI样式
     */
    public abstract void addChatItem(QQStyleSettings settings);

    public abstract void addTriggerItem(TriggerItem item);

    /**
     * 子类可增加自己的样式设置 (called from addChatItem by the square chat; empty here).
     */
    public void setupStyleSettings(ChatStyleSettings settings) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs first, and the steps below depend on their order. Settings come
        // before the layout, and setContentView comes before setRootFitsSystemWindows and
        // initViews. initViews runs before panelManager exists, and panelManager must exist before
        // the banner, tools, panel and trigger set-up, which all read from it.
        super.onCreate(savedInstanceState);

        // 配置聊天UI样式
        addChatItem(getStyleSettings());

        // 设置透明状态栏
        setTranslucentStatus(true);

        // 设置布局
        setContentView(R.layout.lib_im_activity_chat_group);

        // 设置状态栏高度适应
        setRootFitsSystemWindows(true);

        // 初始化视图控件
        initViews();

        // 初始化面板管理器
        panelManager = new PanelManager(this);

        // 配置标题栏
        setBannerLayout(getBannerLayout());

        // 配置工具栏
        setToolsLayout(getToolsLayout());

        // 配置面板
        setPanelRoot(getPanelRoot());

        // 初始化面板切换
        initRefreshLayout();

        // The panels are paired with their triggers: the input panel's own set-up runs now.
        initInputPanel();

        // Queued after initViews, so messageList exists when runNextTask starts the task.
        enqueueRetryTask();

        // 检查存储权限
        checkStoragePermission();
    }

    @Override
    public void initViews() {
        // Runs the whole initViews chain and then adds the title banner. This happens before
        // panelManager exists, so nothing in initViews may call getBannerLayout or getToolsLayout.
        super.initViews();

        bannerContainer = (FrameLayout) findViewById(R.id.custom_navigation_banner);
        addTitleBanner(bannerContainer);
    }

    public QQStyleSettings getStyleSettings() {
        // Built on first use and reused; addChatItem in onCreate gets the same instance that
        // getChatSetting returns later.
        if (styleSettings == null) {
            styleSettings = new QQStyleSettings(this);
        }
        return styleSettings;
    }

    private void addTitleBanner(FrameLayout bannerContainer) {
        // Inflated with the container as parent only for its layout params; it is attached by hand
        // below.
        View titleView = LayoutInflater.from(this).inflate(R.layout.lib_im_activity_group_chat_title, bannerContainer, false);
        titleView.setBackgroundColor(getResColor(R.color.black));

        TextView titleText = (TextView) titleView.findViewById(R.id.banner_title);

        View backButton = titleView.findViewById(R.id.banner_title_left_arrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the keyboard and panels before the subclass handles going
                // back.
                hidePanel();
                onBackClicked();
            }
        });


        titleText.setText(R.string.lib_im_chat_chat_square);
        bannerContainer.addView(titleView);

    }

    /**
     * 设置键盘与面板的切换
     */
    private void initRefreshLayout() {


        // When the keyboard appears, a retry task is queued, all triggers and the record panel are
        // reset, and then onPanelOpened is called. The keyboard hiding is not reported to this
        // listener.
        KeyboardUtil.attach(this, getPanelRoot(), new KeyboardUtil.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (isVisible) {

                    enqueueRetryTask();

                    if (getPanelRoot() != null) {
                        panelManager.resetTriggers();
                        getAudioRecordPanel().reset();
                    }

                    onPanelOpened();
                }
            }
        });

        /*
         * 设置键盘面板菜单
         */
        ArrayList<InputFocusUtil.InputTouchListener> vE = new ArrayList<>();

        /*
         * 获得触发按钮
         */
        CIM_TriggerView vInputTrigger = panelManager.findTrigger(11112);
        // Triggers are looked up by id in PanelManager; below, these three ids are paired with the
        // record panel, the expression panel and the tools bar.
        CIM_TriggerView vExpressionTrigger = panelManager.findTrigger(1111);
        CIM_TriggerView vToolsTrigger = panelManager.findTrigger(11113);

        // 如果没有对应的触发器，就认为这个控件没有展示的必要了
        if (vToolsTrigger == null) {
            removeToolsBar();
        }
        if (vExpressionTrigger == null) {
            removeExpressionPanel();
        }
        if (vInputTrigger == null) {
            removeRecordPanel();
        }

        // 如果有触发器，指定他作为Panel的触发器
        ArrayList<TriggerItem> customOrder = getStyleSettings().getTriggerBarSettings().getTriggerItems();
        // Pairs are built in the order of the trigger bar settings, and that order is what reaches
        // KPSwitchConflictUtil. Each pair links a panel view to the trigger that opens it.
        for (int i = 0; i < customOrder.size(); i++) {

            // 获得UI设置
            TriggerItem panelSetting = customOrder.get(i);

            // 获得控件
            int controlID = panelSetting.getTriggerId();
            CIM_TriggerView controlTrigger = panelManager.findTrigger(controlID);

            // 获得指定的触发器，配置好关系
            if (controlID == 11112) {

                // The record panel gets this activity as its ChatUiKit before it is paired.
                if (getAudioRecordPanel() != null) {
                    getAudioRecordPanel().setChatUiKit(this);
                    vE.add(new InputFocusUtil.InputTouchListener(getAudioRecordPanel(), controlTrigger));
                }

            } else if (controlID == 1111) {

                if (getExpressionPanel() != null) {
                    // initHelpers is called on the expression panel only when it exists and is
                    // paired here.
                    getExpressionPanel().initHelpers();
                    vE.add(new InputFocusUtil.InputTouchListener(getExpressionPanel(), controlTrigger));
                }

            } else if (controlID == 11113) {

                if (getToolsBar() != null) {
                    vE.add(new InputFocusUtil.InputTouchListener(getToolsBar(), controlTrigger));
                }

            } else if (controlID == 11114) {

                // 该触发器不对应面板

            } else if (panelSetting.isCustom()) {

                // A custom item needs a found trigger and a CustomPanelTriggerItem. Its panel view
                // is both paired and added to the panel root, next to the built-in panels.
                if (controlTrigger != null &&
                        panelSetting instanceof CustomPanelTriggerItem) {

                    // 添加新的自定义面板，并将它映射到一个触发按钮上
                    View customPanel = ((CustomPanelTriggerItem) panelSetting).getPanelView();
                    vE.add(new InputFocusUtil.InputTouchListener(customPanel, controlTrigger));
                    getPanelRoot().addView(customPanel);
                }
            }
        }

        // 准备跳转关系
        int vEGroupSize = vE.size();
        // KPSwitchConflictUtil takes the pairs as an array; the list is cleared once they are
        // copied.
        InputFocusUtil.InputTouchListener[] vEGroup = new InputFocusUtil.InputTouchListener[vEGroupSize];
        for (int i = 0; i < vEGroupSize; i++) {
            vEGroup[i] = vE.get(i);
        }
        vE.clear();

        // 配置面板跳转关系
        KPSwitchConflictUtil.attach(
                getPanelRoot(),
                panelManager.getInputView(),
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View view, boolean isBegin) {
                        // isBegin true queues a retry task. False closes the keyboard and panels
                        // and returns focus to the input view.
                        if (isBegin) {
                            enqueueRetryTask();
                        } else {
                            // 隐藏面板
                            hidePanel();

                            panelManager.getInputView().requestFocus();

                            if (getAudioRecordPanel() != null) {
                                getAudioRecordPanel().reset();
                            }
                        }
                    }

                    @Override
                    public void onClickTrigger(View triggerView) {

                        // Triggers 1111 and 11112 may be missing. Only the expression
                        // trigger keeps focus on the input view, so chosen expressions go into the
                        // text; all other triggers clear the focus.
                        CIM_TriggerView expressionTrigger = panelManager.findTrigger(1111);
                        CIM_TriggerView inputTrigger = panelManager.findTrigger(11112);
                        if (expressionTrigger == null || triggerView.getId() != expressionTrigger.getId()) {
                            panelManager.getInputView().clearFocus();

                            // 如果是按钮切换录音TextView的效果
                            if (inputTrigger != null && triggerView.getId() == inputTrigger.getId()) {
                                onVoiceButtonClicked();
                            }

                            // 如果是点击表情图标的效果
                        } else {

                            onExpressionPanelShown();
                            panelManager.getInputView().requestFocus();
                            panelManager.switchTrigger((CIM_TriggerView) triggerView);
                        }

                        // 切换背景和图片
                        panelManager.switchTrigger((CIM_TriggerView) triggerView);

                        if (triggerView != null && triggerView instanceof CIM_TriggerView) {

                            CIM_TriggerView trigger = (CIM_TriggerView) triggerView;
                            // Only custom triggers are forwarded to onTriggerClicked; built-in
                            // ones are fully handled above.
                            if (trigger.getTrigger().isCustom()) {
                                onTriggerClicked(trigger);
                            }
                        }
                    }

                    @Override
                    public void onLongClickTrigger(View triggerView) {

                        if (triggerView != null && triggerView instanceof CIM_TriggerView) {

                            CIM_TriggerView trigger = (CIM_TriggerView) triggerView;
                            // Long presses are forwarded only for custom triggers; built-in
                            // triggers ignore them.
                            if (trigger.getTrigger().isCustom()) {
                                onTriggerLongClicked(trigger);
                            }
                        }
                    }

                },
                vEGroup
        );
    }

    /**
     * A tapped span of a text message: its jump ({"go": route, "link": ...}) opens that page.
     */
    public void onSpanClicked(BaseElement element) {
        // A null element or a null or empty jump ends here, without parsing.
        if (element == null || element.getJump() == null || element.getJump().length() == 0) {
            return;
        }
        try {
            JSONObject jump = new JSONObject(element.getJump());
            String go = jump.optString("go");
            // An empty go, or the value "-1", opens nothing. E.g. {"go":"-1","link":"x"} is
            // ignored, while {"go":"r","link":"x"} jumps to route r with link x. A missing link
            // key is put as an empty string.
            if (go.length() > 0 && !"-1".equals(go)) {
                JumpBuilder.create(go).put("link", jump.optString("link")).jump(this);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and nothing opens.
            e.printStackTrace();
        }
    }

    /**
     * 录音的按钮被点击
     */
    public void onVoiceButtonClicked() {

    }

    /**
     * 表情面板显示开始时触发
     */
    public void onExpressionPanelShown() {

    }

    /**
     * 点击了有额外事件的触发器
     */
    public void onTriggerClicked(CIM_TriggerView triggerView) {

    }

    /**
     * 长按了有额外事件的触发器
     */
    public void onTriggerLongClicked(CIM_TriggerView triggerView) {

    }

    /**
     * 工具栏触发器重置
     */
    @Override
    public void onInputTriggerReset() {
        // Without a tools trigger there is nothing to reset; otherwise a selected tools trigger is
        // deselected.
        CIM_TriggerView toolsTrigger = panelManager.findTrigger(11113);
        if (toolsTrigger == null) {
            return;
        }

        if (toolsTrigger.isSelected()) {
            toolsTrigger.setSelected(false);
        }
    }

    @Override
    public void onExpressionSelected(ExpressionItem expression) {
        // PanelManager inserts the chosen expression into the input view.
        panelManager.insertExpression(expression);
    }

    @Override
    public void onInputExpressionDeleteClicked(View mView) {
        // The expression panel's delete key removes content from the input view through
        // PanelManager.
        panelManager.deleteExpression(mView);
    }

    /**
     * 收起键盘
     */
    @Override
    public void hidePanel() {
        // Hides the panel and keyboard, resets every trigger and the record panel, then calls
        // onPanelClosed. With no panel root, nothing happens at all, including the hook.
        if (getPanelRoot() != null) {
            InputFocusUtil.hidePanelAndKeyboard(getPanelRoot());
            panelManager.resetTriggers();

            if (getAudioRecordPanel() != null) {
                getAudioRecordPanel().reset();
            }

            onPanelClosed();
        }
    }

    /**
     * 面板关闭时触发
     */
    public void onPanelClosed() {

    }

    /**
     * 面板开启时候触发
     */
    public void onPanelOpened() {
    }

    /**
     * 当页面回退时，要先收起键盘。
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // 如果是回退键，并且面板已经开启
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                getPanelRoot().getVisibility() == View.VISIBLE) {

            // 收起键盘
            hidePanel();

            Logger.log("dispatchKeyEvent ACTION = " + event.getKeyCode());
            // The back key is consumed only when the panel root is visible; otherwise super
            // handles it and the screen can go back.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public FrameLayout getBannerLayout() {
        // Valid only after onCreate has built panelManager; called earlier, it throws on the null
        // manager.
        return panelManager.getBannerContainer();
    }

    public LinearLayout getToolsLayout() {
        return panelManager.getToolsContainer();
    }

    public PanelManager getPanelManager() {
        return panelManager;
    }
}
