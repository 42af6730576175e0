/*
 * An abstract chat activity that builds the chat screen in onCreate. It first loads the
 * conversation and finishes if that fails. It then binds the settings, sets the layout, creates
 * the ChatInputHolder input bar in kit, restores a saved draft and runs the bind hooks.
 * initPanels2 then wires each trigger button of the bar to its panel and to keyboard and focus
 * handling. Subclasses customize the screen through empty hooks, which the overridden framework
 * callbacks forward to. kit is null until onCreate creates it, and release writes the draft from
 * the input before it calls the teardown hooks and super.release.
 */
package syvelio.chat.styleQQ;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import syvelio.app.effect.kpswitch.widget.KPSwitchPanelFrameLayout;
import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.widgets.CIM_TriggerView;

import app.chat.ui.model.MenuItem2;
import e.b.n.chatview.ChatInputHolder;
import e.b.n.settings.ChatSettings;
import syvelio.chat.trigger.ChatTrigger;
import syvelio.chat.trigger.TriggerItem;
import syvelio.chat.panel.tools.bean.ToolItem;
import syvelio.chat.R;
import syvelio.chat.panel.audio.CIM_NewAudioRecordPanel;
import syvelio.app.base.cache.BaseCache;
import syvelio.app.base.notification.inner.ABNotice;
import app.skin.SkinConfig;
import chat.bean.wrapper.BaseMessage;
import syvelio.chat.trigger.ViewTriggerItem;
import syvelio.chat.setting.FileSettings;
import syvelio.chat.styleQQ.settings.QQChatSettings;
import app.chat.trigger.Trigger;
import lib.app.effect.expressions.model.input.InputExpressionItem;
import support.app.ui.keyboard.util.InputFocusUtil;
import support.app.ui.keyboard.util.KeyboardUtil;
import support.app.common.panel.item.ChatToolItem;
import lib.common.util.ActivityUtil;
import app.util.StringUtils;

import java.util.ArrayList;

/**
 * QQ风格的聊天基础模板。
 * <p>
 * 提供聊天页面的基础框架，方便继承并开发各类聊天模板。
 */
public abstract class CIM_QQTemplate<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation> extends CIM_ChatTemplate<FieldType, ConType> {

    /**
     * This tag is used for the keyboard-visibility log lines written in initPanels2.
     */
    public static final String TAG = "CIM_ChatKit";

    /**
     * 聊天附加组件
     */
    private ChatInputHolder kit;

    /**
     * 附加组件中心
     */
    private QQChatSettings panelManager;

    /**
     * 子面板列表
     */
    private ArrayList<ChatToolItem> subPanels;


    ///////////////////////////////////////////////////////////////////////////
    //
    //  自定义模块，方便子类实现自己的基础构建
    //
    ///////////////////////////////////////////////////////////////////////////
    public FrameLayout getContentFrame() {
        // This reads kit, which onCreate creates only after initPanels, so a call made before that
        // point throws a NullPointerException. getBottomLayout works the same way, while
        // getBottomBarView guards against it.
        return kit.getFrameLayout();
    }

    public LinearLayout getBottomLayout() {
        return kit.getToolLayout();
    }

    /**
     * Only a QQChatSettings reaches setupChatSettings, and any other ChatSettings is ignored.
     * onCreate passes getChatConfig(), which always returns a QQChatSettings, so the hook runs
     * there before the layout is set.
     */
    public void bindPanelManager(ChatSettings panelManager) {
        if (panelManager instanceof QQChatSettings)
            setupChatSettings((QQChatSettings) panelManager);
    }

    public void bindContentFrame(FrameLayout contentFrame) {
    }

    /**
     * onCreate calls this and bindPanelLayout once kit and the layout exist. They forward to
     * setupBottomPanel and setupPanelRoot.
     */
    public void bindBottomLayout(LinearLayout bottomLayout) {
        setupBottomPanel(bottomLayout);
    }

    public void bindPanelLayout(KPSwitchPanelFrameLayout panelLayout) {
        setupPanelRoot(panelLayout);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  事件回调
    //
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onMenuItemSelected(MenuItem2 item) {
        // A tool of the tools panel goes to the page's onToolSelected.
        if (item instanceof ToolItem)
            onToolSelected((ToolItem) item);
    }

    /**
     * While this is true, release neither saves nor clears the conversation draft. It starts as
     * false.
     */
    private boolean draftSkipped = false;

    @Override
    public void hideToolBadge() {
        // The lookup gives null when the bar has no trigger with id 11113, so in that case nothing
        // happens. A trigger that is found has its badge hidden only while the badge is shown.
        CIM_TriggerView toolTrigger = kit.findTriggerById(11113);

        if (toolTrigger != null && toolTrigger.getTrigger().isBadgeVisible())
            toolTrigger.hideBadge();
    }

    @Override
    public void onInputExpressionClicked(InputExpressionItem expressionItem) {
        // A tapped expression item is handed to kit, which decides how it changes the input.
        kit.addTextListener(expressionItem);
    }

    public boolean isDraftSkipped() {
        return draftSkipped;
    }

    public void setDraftSkipped(boolean draftSkipped) {
        this.draftSkipped = draftSkipped;
    }

    /**
     * The draft is written first, then onChatDestroy runs, then releaseResources, then
     * super.release. This order lets the hooks run after the input text has already been read.
     * Setting draftSkipped to true keeps the stored draft untouched.
     */
    @Override
    public void release() {

        // With drafts enabled, a non-empty input such as "see you" is stored with the current time
        // and saved. An empty input stores "" with the current time, which overwrites any older
        // draft. Both branches call save.
        if (!draftSkipped) {

            // 如果支持草稿，则保存草稿。
            if (getConversationManager().isDraftEnabled()) {

                // 获取输入框内容
                String draftText = kit.getInputEdit().getText().toString();

                // 保存草稿文字
                if (!StringUtils.isEmptyOrNull(draftText)) {

                    // 设置草稿
                    getConversation().setDraft(draftText);
                    getConversation().setDraftCreateTime(System.currentTimeMillis());
                    getConversation().save();
                }
                // 移除草稿
                else {

                    // 设置草稿
                    getConversation().setDraft("");
                    getConversation().setDraftCreateTime(System.currentTimeMillis());
                    getConversation().save();
                }
            }
        }

        onChatDestroy();
        releaseResources();

        super.release();
    }

    /** Where the chat's recordings and pictures are stored (the record panel names its files by it). */
    public FileSettings getFileSettings() {
        // getChatConfig creates the settings on first use, so this also works before onCreate has
        // run.
        return getChatConfig().getFileSettings();
    }

    public ChatInputHolder getChatKit() {
        return this.kit;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  显示逻辑
    //
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The order below matters. The conversation must load before it is bound, the layout must
        // be set before kit is built, and kit must exist before the bind hooks and initPanels2,
        // which all read it.
        super.onCreate(savedInstanceState);

        // When initConversation fails, the activity finishes at once. kit then stays null and none
        // of the panels are wired.
        if (!initConversation()) {
            finish();
            return;
        }

        //---------------------------------------------------------
        // 绑定会话
        //---------------------------------------------------------
        getConversation().bindChatTemplate(this);


        //---------------------------------------------------------
        // 面板管理类
        //---------------------------------------------------------
        bindPanelManager(getChatConfig());

        //---------------------------------------------------------
        // 状态栏
        //---------------------------------------------------------
        setTranslucentStatus(true);

        //---------------------------------------------------------
        // 展现UI布局
        //---------------------------------------------------------
        setContentView(2131492946);

        // 根据系统窗口布局，对界面做一次适当的调整
        applyFitsSystemWindows(true);


        //---------------------------------------------------------
        // 初始化面板
        //---------------------------------------------------------
        initPanels();

        //---------------------------------------------------------
        // 初始化聊天附加组件
        //---------------------------------------------------------
        this.kit = new ChatInputHolder(this);

        // 设置草稿
        if (getConversationManager().isDraftEnabled()) {

            // 获取草稿文字
            String draftText = getConversation().getDraft();

            // 恢复草稿文字
            if (!StringUtils.isEmptyOrNull(draftText)) {

                // A stored draft is put back into the input only when drafts are enabled and the
                // text is not empty or null.
                kit.getInputEdit().setText(draftText);
                // Setting the selection to the text length places the cursor after the last
                // character. For example, the draft "hello" gives the cursor position 5.
                kit.getInputEdit().setSelection(kit.getInputEdit().getText().length());
            }
        }

        // The frame and the bottom layout come from kit, so these calls must stay after kit is
        // created. bindContentFrame does nothing by default.
        bindContentFrame(getContentFrame());

        bindBottomLayout(getBottomLayout());

        bindPanelLayout(getPanelLayout());

        //---------------------------------------------------------
        // 初始化聊天附加面板
        //---------------------------------------------------------
        initPanels2();

        //---------------------------------------------------------
        // 刷新聊天消息列表
        //---------------------------------------------------------
        addRefreshTask();

        //---------------------------------------------------------
        // 申请必要的权限
        //---------------------------------------------------------
        requestPermissionAndInit();

        //---------------------------------------------------------
        // 设置系统导航栏颜色
        //---------------------------------------------------------
        if (panelManager.getNavigationBarColor() != -1)
            ActivityUtil.setNavigationBarColor(this, panelManager.getNavigationBarColor(), panelManager.getNavigationBarStyle());

    }

    @Override
    public void onInputExpressionDeleteClicked(View deleteBtn) {
        // The delete button of the expression panel is handed to kit, which removes from the
        // input.
        kit.onDeleteClick(deleteBtn);
    }

    @Override
    public void initChatView() {

        // Nothing happens until the panel layout exists. After that, the panel and the keyboard
        // are hidden, the selected trigger is cleared and the record panel, if any, is reset. When
        // the settings show sub-panels (isShowTitle), onResetSubPanelShow gets the face icon, and
        // last onPanelReset runs.
        if (getPanelLayout() != null) {
            InputFocusUtil.hidePanelAndKeyboard(getPanelLayout());
            kit.clearSelection();

            if (getRecordPanel() != null)
                getRecordPanel().resetAfterRelease();

            if (kit.triggerSettings.isShowTitle())
                onResetSubPanelShow(kit.getFaceIcon());

            onPanelReset();
        }
    }

    public void onDefaultPanelShow() {

    }

    public void onTriggerSwitched() {

    }

    /**
     * By default this forwards to onInputReset. An override that does not call super skips that
     * hook.
     */
    public void onPanelReset() {
        onInputReset();
    }

    public void onSubPanelShow(View trigger) {

    }

    /**
     * The focus listener calls this from onPanelShown only for a CIM_TriggerView whose trigger has
     * a panel. onTriggerHide works the same way for onPanelHidden.
     */
    public void onTriggerShow(CIM_TriggerView triggerView) {
        onTriggerPressed(triggerView);
    }

    public void onResetSubPanelShow(View trigger) {

    }

    public void onSubPanelHide(View trigger) {

    }

    public void onTriggerHide(CIM_TriggerView triggerView) {
        onTriggerReleased(triggerView);
    }

    public void onKeyboardShown() {

    }

    // 设置面板上的按钮
    public void bindTriggerItem(Trigger trigger) {
        // A tapped trigger of the bar goes to the page's onTriggerClicked.
        if (trigger instanceof ChatTrigger)
            onTriggerClicked((ChatTrigger) trigger);
    }

    /**
     * First a keyboard listener is attached. Then the panels whose trigger button is absent from
     * the bar are removed. Then one (panel, trigger) touch pair is collected for each built-in or
     * custom panel. Last, the pairs are attached to the input's focus handling. It needs kit and
     * the panel layout, so onCreate calls it after both exist.
     */
    private void initPanels2() {

        // 由内核维护键盘的展现逻辑
        KeyboardUtil.attach(this, getPanelLayout(), new KeyboardUtil.KeyboardVisibilityListener() {

            @Override
            public void onVisibilityChanged(boolean isOpen) {

                Log.d(TAG, String.format("Keyboard is %s", isOpen ? "showing" : "hiding"));

                // Only the keyboard opening has an effect. It refreshes the list, clears the
                // selected trigger, resets the record panel and calls onKeyboardShown, while the
                // keyboard closing changes nothing here.
                if (isOpen) {

                    addRefreshTask();

                    // 清除布局默认选中
                    if (getPanelLayout() != null) {
                        kit.clearSelection();
                        getRecordPanel().resetAfterRelease();
                    }

                    // 将事件通知给继承者
                    onKeyboardShown();
                }

            }
        });


        // 所有其他触点都注册到输入框上
        ArrayList<InputFocusUtil.InputTouchListener> touchList = new ArrayList<>();

        // 录音面板
        CIM_TriggerView recordTrigger = kit.findTriggerById(11112);

        // 表情面板
        CIM_TriggerView expressionTrigger = kit.findTriggerById(1111);

        // 工具面板
        CIM_TriggerView toolsTrigger = kit.findTriggerById(11113);

        // 如果图片按钮不存在，就把图片面板移除
        if (kit.findTriggerById(11114) == null)
            removeGalleryPanel();

        // 如果工具面板按钮不存在，就把工具面板移除
        if (toolsTrigger == null)
            removeToolsPanel();

        // 如果软表情按钮不存在，就把软表情面板移除
        if (expressionTrigger == null && !kit.triggerSettings.isShowTitle())
            removeExpressionPanel();

        // 如果录音按钮不存在，就把录音面板移除
        if (recordTrigger == null)
            removeRecordPanel();

        //-----------------------------
        // 处理自带的面板
        //-----------------------------
        // 如果支持QQ风格表情面板，就逐一初始化：
        if (kit.triggerSettings.isShowTitle()) {

            // 初始化表情面板
            getExpressionPanel().initHelpers();

            // 注册点击事件
            touchList.add(new InputFocusUtil.InputTouchListener(getExpressionPanel(), kit.getFaceIcon()));
        }

        //-----------------------------
        // 处理自定义面板
        //-----------------------------
        ArrayList<Trigger> triggerList = getChatConfig().getTriggerBarSettings().getTriggers();

        // Trigger ids 11112, 1111, 11113 and 11114 get this template's own panels when those
        // panels exist. Any other id gets a panel only when its trigger has a panel, its button is
        // in the bar and it is a ViewTriggerItem.
        for (int i = 0; i < triggerList.size(); i++) {

            Trigger triggerItem = triggerList.get(i);

            int triggerId = triggerItem.getTriggerId();

            CIM_TriggerView trigger = kit.findTriggerById(triggerId);

            //-----------------------------
            // 录音面板
            //-----------------------------
            if (triggerId == 11112) {

                if (getRecordPanel() != null) {

                    // The record panel is given this template through setChatUiKit before its
                    // touch pair is registered.
                    getRecordPanel().setChatUiKit(this);

                    touchList.add(new InputFocusUtil.InputTouchListener(getRecordPanel(), trigger));
                }
            }
            //-----------------------------
            // 表情面板
            //-----------------------------
            else if (triggerId == 1111) {

                if (getExpressionPanel() != null) {

                    getExpressionPanel().initHelpers();

                    touchList.add(new InputFocusUtil.InputTouchListener(getExpressionPanel(), trigger));
                }
            }
            //-----------------------------
            // 工具面板
            //-----------------------------
            else if (triggerId == 11113) {

                if (getToolsPanel() != null)
                    touchList.add(new InputFocusUtil.InputTouchListener(getToolsPanel(), trigger));
            }
            //-----------------------------
            // 图片面板
            //-----------------------------
            else if (triggerId == 11114) {

                if (getGalleryPanel() != null)
                    touchList.add(new InputFocusUtil.InputTouchListener(getGalleryPanel(), trigger));
            }

            //-----------------------------
            // 其他自定义面板
            //-----------------------------
            else {

                // 根据UI接口，创建出面板UI，然后添加到面板布局中。
                if (triggerItem.hasPanel() && trigger != null && triggerItem instanceof ViewTriggerItem) {

                    // The panel view is created here once per trigger. The same view is registered
                    // for touch and then added to the panel layout.
                    View panelView = ((ViewTriggerItem) triggerItem).createPanelView();

                    touchList.add(new InputFocusUtil.InputTouchListener(panelView, trigger));

                    getPanelLayout().addView(panelView);
                }
            }
        }

        // 结果转型
        InputFocusUtil.InputTouchListener[] touchArray = new InputFocusUtil.InputTouchListener[touchList.size()];
        // The list is copied into an array. The focus listener captures that array, so clearing
        // the list afterwards leaves the registered pairs intact.
        for (int i = 0; i < touchList.size(); i++)
            touchArray[i] = touchList.get(i);

        touchList.clear();


        //---------------------------------------------------------
        // 然后初始化输入框触摸状态
        //---------------------------------------------------------
        InputFocusUtil.attach(getPanelLayout(), kit.getInputEdit(), new InputFocusUtil.InputFocusListener() {

            @Override
            public void onPanelHidden(View v) {

                // 如果面板支持QQ风格的子面板，就把激活的选项隐藏。
                if (kit.triggerSettings.isShowTitle()) {

                    if (v == kit.getFaceIcon())
                        onSubPanelHide(v);
                }

                // This covers any CIM_TriggerView whose trigger has a panel, including the face
                // icon, which may already have gone to onSubPanelHide above. Such a view reaches
                // onTriggerReleased through onTriggerHide.
                if (v != null && v instanceof CIM_TriggerView) {

                    CIM_TriggerView panelUIShow = (CIM_TriggerView) v;

                    if (panelUIShow.getTrigger().hasPanel()) {

                        onTriggerHide(panelUIShow);
                    }

                }

            }

            @Override
            public void onFocusChanged(View v, boolean hasFocus) {

                // Gaining focus only refreshes the list. Losing focus resets the panels:
                // initChatView when there are no sub-panels, otherwise resetPanels over the
                // collected pairs. It then refocuses the input and shows the keyboard, so the
                // keyboard comes back up.
                if (hasFocus) {

                    // 刷新消息列表
                    addRefreshTask();
                } else {

                    // 如果支持子面板，就不要把气泡面板隐藏
                    if (!kit.triggerSettings.isShowTitle()) {

                        // 初始化Chat样式
                        initChatView();
                    } else
                        InputFocusUtil.resetPanels(touchArray, this);

                    // 输入框要重新获取焦点
                    kit.getInputEdit().requestFocus();

                    // 显示输入法
                    InputFocusUtil.showKeyboard(getPanelLayout(), kit.getInputEdit());

                    // 默认关闭录音键
                    if (getRecordPanel() != null)
                        getRecordPanel().resetAfterRelease();

                }
            }

            @Override
            public void onPanelShown(View v) {

                // Views are compared by view id. A shown panel other than the one for trigger 1111
                // runs onTriggerSwitched, focuses the input and selects its trigger. The 1111
                // panel, or any panel when that trigger is missing, clears the input focus
                // instead.
                if (kit.findTriggerById(1111) != null && v.getId() != kit.findTriggerById(1111).getId()) {

                    // 先处理自定义的事件
                    onTriggerSwitched();

                    // 显示输入框
                    kit.getInputEdit().requestFocus();

                    // 将选择的功能显示出来
                    kit.selectTrigger((CIM_TriggerView) v);

                } else {
                    // 输入的光标固定
                    kit.getInputEdit().clearFocus();

                }

                // 如果支持子面板，就把激活的选项显示
                if (kit.triggerSettings.isShowTitle() && v == kit.getFaceIcon()) {

                    // 清除选中
                    kit.clearSelection();

                    // 将子面板显示
                    onSubPanelShow(v);

                }

                // Showing the panel of trigger 11112 also calls onDefaultPanelShow. This does not
                // replace the steps that follow.
                if (kit.findTriggerById(11112) != null && v.getId() == kit.findTriggerById(11112).getId()) {

                    // 将选择的功能显示出来
                    onDefaultPanelShow();

                }

                // The selection is set again here for any trigger view, and the branch above may
                // already have done this.
                if (v instanceof CIM_TriggerView) {

                    // 将选择的功能显示出来
                    kit.selectTrigger((CIM_TriggerView) v);
                }

                // 气泡面板显示
                if (v != null && v instanceof CIM_TriggerView) {

                    // Only triggers that have a panel reach onTriggerShow and, through it,
                    // onTriggerPressed.
                    CIM_TriggerView panelUIShow = (CIM_TriggerView) v;

                    if (panelUIShow.getTrigger().hasPanel())
                        onTriggerShow(panelUIShow);
                }


            }
        }, touchArray);
    }

    @Override
    public QQChatSettings getChatConfig() {
        // The settings are created on the first call and the same instance is returned afterwards.
        // onCreate reads the panelManager field directly for the navigation bar colour, and that
        // works because bindPanelManager(getChatConfig()) has already created it.
        if (panelManager == null)
            panelManager = new QQChatSettings(this);

        return panelManager;
    }


    ///////////////////////////////////////////////////////////////////////////
    //
    //  The chat under the names the CS chat pages use: the hooks they fill in
    //  (each called from the step of this template it names) and the parts
    //  they reach (each one of this template's own).
    //
    ///////////////////////////////////////////////////////////////////////////

    /** The page sets up its chat settings (from bindPanelManager, before the layout). */
    public void setupChatSettings(QQChatSettings settings) {
    }

    /** The page fills the title bar container (frame_container) and colours the status bar. */
    public void setupTitleBar(FrameLayout titleLayout) {
    }

    public void setupStatusBar(FrameLayout statusBar) {
    }

    /** The page sets up the bar under the list (from bindBottomLayout). */
    public void setupBottomPanel(LinearLayout bottomView) {
    }

    /** The page sets up the panel layout, the input bar being made (from bindPanelLayout). */
    public void setupPanelRoot(KPSwitchPanelFrameLayout panelRoot) {
    }

    @Override
    public void initFrameContainer(FrameLayout frameContainer) {
        // The same frame container goes first to setupTitleBar and then to setupStatusBar.
        setupTitleBar(frameContainer);
        setupStatusBar(frameContainer);
    }

    /** The page lets go of what it holds (from release, before the draft is kept). */
    public void onChatDestroy() {
    }

    public void releaseResources() {
    }

    /** A trigger's panel was shown / hidden (onTriggerShow / onTriggerHide). */
    public void onTriggerPressed(CIM_TriggerView triggerView) {
    }

    public void onTriggerReleased(CIM_TriggerView triggerView) {
    }

    /** A trigger of the bar was tapped (bindTriggerItem). */
    public void onTriggerClicked(ChatTrigger trigger) {
    }

    /** The panels and the input were reset (onPanelReset). */
    public void onInputReset() {
    }

    /** A tool of the tools panel was tapped (onMenuItemSelected). */
    public void onToolSelected(ToolItem item) {
    }

    /** A broadcast the page registered (registerBroadcast) came in. */
    public void onReceiveBroadcast(String action, Intent data) {
    }

    public void registerBroadcast(String... actions) {
        // onIntentResult, after its super call, hands every action it receives to
        // onReceiveBroadcast.
        registerBroadcastActions(actions);
    }

    @Override
    public void onIntentResult(String action, Intent intent) {
        super.onIntentResult(action, intent);
        onReceiveBroadcast(action, intent);
    }

    /** An in-app notice the page shows itself (showInnerNotice). */
    public void onReceiveNotice(ABNotice notice) {
    }

    @Override
    public void showInnerNotice(ABNotice notice) {
        super.showInnerNotice(notice);
        // The base class runs its own showInnerNotice first, and then the page's hook gets the
        // same notice.
        onReceiveNotice(notice);
    }

    /** The page's JSON start data (onJsonData). */
    public void onReceiveData(JSONObject object) {
    }

    @Override
    public void onJsonData(JSONObject jsonObject) {
        // The base onJsonData is not called here, so the JSON object goes only to onReceiveData.
        onReceiveData(jsonObject);
    }

    /** Whether the page hears skin changes (onSkinChanged with the new skin's colours). */
    public boolean isSkinEnabled() {
        return false;
    }

    @Override
    public boolean isMessageReceiverEnabled() {
        // Skin messages reach onMessageReceived, and so onSkinChanged, only when a page overrides
        // isSkinEnabled to return true. The default is false.
        return isSkinEnabled();
    }

    public void onSkinChanged(BaseCache skinTheme) {
    }

    @Override
    public void onMessageReceived(SkinConfig skinConfig) {
        super.onMessageReceived(skinConfig);
        // The new SkinConfig is wrapped in a BaseCache before it is passed to the page.
        onSkinChanged(new BaseCache(skinConfig));
    }

    /** A light skin: dark status bar icons (API 23 and up). */
    public void applyLightSkin() {
        setLightStatusBar(true);
    }

    /** A dark skin: light status bar icons. */
    public void applyDarkSkin() {
        setLightStatusBar(false);
    }

    private void setLightStatusBar(boolean light) {
        // The light-status-bar flag exists from API 23 (M) onwards, so on older versions both
        // applyLightSkin and applyDarkSkin do nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        View decor = getWindow().getDecorView();
        // The current flags are read, changed and written back, so only the light-status-bar bit
        // changes. For example, when light is false, only that bit is cleared and any other set
        // flags stay.
        int flags = decor.getSystemUiVisibility();
        if (light)
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** The input bar (input, send button, triggers). */
    public ChatInputHolder getInputPanel() {
        // This and getInputBar both return kit, which is null before onCreate creates it.
        return kit;
    }

    public ChatInputHolder getInputBar() {
        return kit;
    }

    /** The record panel (its title and level chains head the panel). */
    public CIM_NewAudioRecordPanel getPanelHeader() {
        return getRecordPanel();
    }

    public QQChatSettings getChatSettings() {
        return getChatConfig();
    }

    /** The conversation whose messages the list shows (getMessage(position)). */
    public ConType getMessageProvider() {
        return getConversation();
    }

    public LinearLayout getBottomBarView() {
        // This gives null before kit exists instead of throwing, as getBottomLayout would.
        return kit == null ? null : getBottomLayout();
    }

    /** The chat's root view; with the translucent status bar, its background is behind the status bar. */
    public View getChatRootView() {
        // findViewById gives null before setContentView has run in onCreate.
        return findViewById(R.id.chat_root);
    }

    public View getStatusBarView() {
        return getChatRootView();
    }

    /** Closes the panels and the keyboard (initChatView). */
    public void hidePanels() {
        // This runs initChatView, so nothing happens while the panel layout is missing.
        initChatView();
    }

    public void refreshMessageList() {
        addRefreshTask();
    }

    /** The message list (null before initPanels). */
    public androidx.recyclerview.widget.RecyclerView getPanelPager() {
        return getRecyclerView();
    }

    /** The row at position is drawn again (addIndexedTask). */
    public void switchPanel(int position) {
        // Only the row at this position is drawn again through addIndexedTask, not the whole list.
        addIndexedTask(position);
    }

    /** The chat is ready: the storage permission was granted (onStoragePermissionGranted). */
    public void onChatReady() {
    }

    @Override
    public void onStoragePermissionGranted() {
        // The base class calls this once storage permission is granted, and the page then learns
        // through onChatReady that it can load.
        onChatReady();
    }

    /** Older messages are asked for (loadMoreHistory); with none to load, the pull just ends. */
    public void loadMoreMessages() {
        // By default, no history is loaded and the pull-to-load ends at once. A page that loads
        // older messages overrides this and calls finishLoadingHistory when it is done.
        finishRefresh();
    }

    @Override
    public void loadMoreHistory() {
        loadMoreMessages();
    }

    /** A message row was tapped (onMessageClick with its position). */
    public void onMessageClick(EntityBaseMessage message) {
    }

    @Override
    public void onMessageClick(FieldType message, int position) {
        // The position is dropped, so the page's hook gets only the message.
        onMessageClick((EntityBaseMessage) message);
    }

    /** A failed message's retry was tapped (onMessageReload). */
    public void onMessageResend(EntityBaseMessage message) {
    }

    @Override
    public void onMessageReload(FieldType message) {
        // A retry tap is forwarded to the page's onMessageResend with the same message.
        onMessageResend(message);
    }

    /** A message is deleted from the conversation. */
    @Override
    public void onMessageDelete(FieldType message) {
        // A null message, or a missing conversation, leaves the list unchanged.
        if (message != null && getConversation() != null)
            removeMessage(message);
    }

    /** A sender's avatar was tapped. */
    public void onAvatarClick(android.widget.ImageView view) {
    }

    /** Ends the pull-to-load of older messages. */
    public void finishLoadingHistory() {
        finishRefresh();
    }

    /**
     * A message the page built is saved, added to the list and sent (resendMessage with its list position).
     */
    @SuppressWarnings("unchecked")
    public void sendChatMessage(BaseMessage message) {
        // Nothing is added or sent when the message or the conversation is null.
        if (message == null || getConversation() == null)
            return;
        addMessage(message);
        FieldType field = (FieldType) message.getMessage();
        // The position is searched after addMessage, in the conversation's cached field list. If
        // the field sits at index 5, resendMessage gets 5, and if it is not found there, it gets
        // -1.
        int position = getConversation().getChatFieldsCache().getList().indexOf(field);
        resendMessage(field, position);
    }
}
