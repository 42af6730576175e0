/*
 * Builds a chat screen activity on top of ChatUiKit. onCreate applies the subclass's
 * configuration, sets the status bar and layout, then creates the message list, input bar,
 * keyboard panel, expression and tools panels and the voice panel in a fixed order. The
 * ChatPanelView and ChatMenuView callbacks mostly forward to the message list or the input bar, so
 * panels and presenters drive the list through this activity. The lazily created config is shared
 * state: getConfig must have run, as it does at the start of onCreate, before the refresh header,
 * adapter or menu getters read the field directly. Pull-to-refresh goes through a RefreshHost
 * whose loadData calls onRefresh, and setEditable later ends the refresh and updates whether more
 * history exists.
 */
package com.syvelio.ui.chatkit.style001;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import syvelio.framework.adapter.MageAdapterForActivity;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.refresh.MageRefreshHeader;

import com.syvelio.ui.chatkit.R;
import com.syvelio.ui.chatkit.basekit.ChatUiKit;
import com.syvelio.ui.chatkit.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.syvelio.ui.chatkit.panel.ChatExpressionPanel;
import com.syvelio.ui.chatkit.panel.ChatToolsPanel;
import com.syvelio.ui.chatkit.widgets.ChatKitRefreshHeader;

import app.adapter.AdapterFactory;
import base.common.popup.action.ActionPopup;
import base.common.popup.action.PopupHelper;
import app.ui.statusbar.StatusBarUtil;

import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.expression.message.BaseMessage;
import app.chat.panel.callback.ChatMenuView;
import app.chat.panel.callback.ChatPanelView;
import sdk.chat.ui.kit.keyboard.util.KeyboardUtil;
import sdk.chat.ui.kit.keyboard.util.PanelSwitch;
import app.chat.config.MenuBuilder;
import app.chat.config.StyleBuilder;
import app.chat.config2.ChatKitConfig;
import app.chat.config2.MessageListConfig;
import app.chat.voice.VoiceBoardPanel;
import app.chat.input4.ChatInputBar;
import app.chat.input4.ChatItemTemplate;
import app.ui.refresh.RefreshHost;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class ChatKitTemplate001<T>
        extends
        ChatUiKit<T>
        implements
        ChatPanelView,
        ChatMenuView {

    // TAG
    public static final String TAG = "ChatKitTemplate001";

    // 下拉刷新头
    private ChatKitRefreshHeader refreshHeader;

    // 配置表
    private ChatKitConfig config;

    // 配置表的getter
    public ChatKitConfig getConfig() {
        // Created on first access so applyConfig in onCreate receives a non-null table to fill;
        // later calls return the same instance.
        if (config == null) {
            config = new ChatKitConfig();
        }
        return config;
    }

    // 主内容区
    private FrameLayout contentLayout;

    // 设置主内容区
    public abstract void setContentLayout(FrameLayout contentLayout);

    // 消息列表控件
    private ChatItemTemplate messageList;

    // 输入栏
    private ChatInputBar inputBar;

    // 键盘面板
    private KPSwitchPanelLinearLayout kpSwitchLayout;

    // 表情面板
    private ChatExpressionPanel expressionPanel;

    // 更多功能面板
    private ChatToolsPanel toolsPanel;

    // 发送方控制器
    private VoiceBoardPanel sendController;

    //------------------------------------------------------------------------------------------------------------------------
    // 系统方法


    @TargetApi(14)
    private void enableFitsSystemWindows(boolean enable) {
        // Both the flag and API level 14 must hold, otherwise the view keeps its layout default.
        // fitsSystemView is looked up in whatever content view is current at the time of the call.
        if (enable && Build.VERSION.SDK_INT >= 14) {
            findViewById(R.id.fitsSystemView).setFitsSystemWindows(true);
        }
    }

    @TargetApi(19)
    private void enableTranslucentStatus(boolean enable) {
        // Translucent status lets content draw under the status bar; onCreate pairs it with
        // fitsSystemWindows so the layout is padded back below the bar.
        if (enable && Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    //------------------------------------------------------------------------------------------------------------------------
    // 自定义方法

    /**
     * 运用配置表
     * */
    public abstract void applyConfig(ChatKitConfig config);

    /**
     * 创建下拉刷新回调
     * */
    private RefreshHost createRefreshCallback(){
        // The host gives the message list its context, a lazily built header and the load hook;
        // startLoading does nothing here.
        return new RefreshHost() {
            @Override
            public Context getContext() {
                return (Context)ChatKitTemplate001.this;
            }

            @Override
            public MageRefreshHeader getRefreshHeader() {

                // Built once and cached in the field, so setEditable later updates this same
                // header. It reads config directly, so getConfig must already have run, which
                // onCreate does before the message list is created.
                if (refreshHeader == null) {
                    refreshHeader = new ChatKitRefreshHeader(ChatKitTemplate001.this);
                    MessageListConfig messageListConfig = config.getMessageListConfig();
                    refreshHeader.setPullLoadMoreBackgroundColor(messageListConfig.getInputBackgroundColor());
                    refreshHeader.setPullLoadMoreTextColor(messageListConfig.getInputDividerColor());
                    refreshHeader.setTextForLoading(messageListConfig.getPlaceholderText());
                    refreshHeader.setTextForPreLoad(messageListConfig.getTipText());
                    refreshHeader.setTextForPulling(messageListConfig.getSendText());
                    refreshHeader.setTextForNoMore(messageListConfig.getSuffixText());
                    // Starts out assuming more history exists; setEditable replaces the flag after
                    // each load.
                    refreshHeader.setHasMore(true);
                }

                return refreshHeader;
            }

            @Override
            public void loadData() {
                // Loading more from the refresh header is delegated to ChatUiKit's onRefresh.
                onRefresh();
            }

            @Override
            public void startLoading() {

            }
        };
    }

    // 监听键盘和面板的交互
    private void setupKeyboard() {

        // Scrolls to the newest message whenever the keyboard appears, so the latest lines stay
        // visible above it.
        KeyboardUtil.observeKeyboard(ChatKitTemplate001.this, kpSwitchLayout, shown -> {

            Log.d(TAG, String.format("Keyboard is %s", shown ? "showing" : "hiding"));

            if(shown){
                // 键盘弹出时滚动到底部
                getMessageList().scrollToBottom();
            }

        });

        // Binds the expression panel to the emoji button and the tools panel to the more button
        // inside kpSwitchLayout. It reads the input bar and both panels, so it must run after
        // onCreate has created them.
        PanelSwitch.bind(kpSwitchLayout,
                         getInputBar().getInputEditText(),
                         new PanelSwitch.PanelListener() {
                             @Override
                             public void onPanelVisibilityChanged(boolean visible) {

                                 // Focus leaves the text field while a panel shows and returns to
                                 // it when the panel hides.
                                 if (visible) {

                                     // 显示面板
                                     getInputBar().getInputEditText().clearFocus();
                                     getMessageList().scrollToBottom();

                                 } else {

                                     // 显示输入法
                                     getInputBar().getInputEditText().requestFocus();

                                 }
                             }

                             @Override
                             public void onTriggerClick(View triggerView) {}
                         },
                         new PanelSwitch.PanelBinding(expressionPanel, getInputBar().getEmojiButtonView()),
                         new PanelSwitch.PanelBinding(toolsPanel, getInputBar().getMoreButton()));
    }

    //------------------------------------------------------------------------------------------------------------------------
    // 面板互动效果

    /**
     * 隐藏表情提示
     */
    @Override
    public void resetPanel() {
        // Hides the badge that onCreate shows when the face config has checked items.
        getInputBar().hideEmojiBadge();
    }

    /**
     * 处理需要展示在列表中的操作事件
     */
    @Override
    public void handleResult(Object result) {
        getMessageList().appendMessage(result);
    }

    /**
     * 显示消息列表
     */
    @Override
    public void showItems(List items, boolean hasMore) {
        // Older items go to the front of the list, and hasMore is passed along with them.
        getMessageList().prependMessages(items, hasMore);
    }

    /**
     * 刷新整个列表
     */
    @Override
    public void showLoading() {
        getMessageList().refreshAll();
    }

    /**
     * 隐藏各种面板
     */
    @Override
    public void setupViews() {

        // The field is null until onCreate looks it up, so a call before that does nothing.
        if (kpSwitchLayout != null) {
            PanelSwitch.hidePanel(kpSwitchLayout);
        }

    }

    /**
     * 刷新指定位置的条目
     */
    @Override
    public void onIndexChanged(int index) {
        getMessageList().refreshItem(index);
    }

    /**
     * 结束刷新并设置是否还有更多
     */
    @Override
    public void setEditable(boolean editable) {
        // Ends the pull-to-refresh and stores editable as the header's has-more flag.
        // refreshHeader is set only once the list has asked the host for its header.
        getMessageList().releaseRefresh();
        refreshHeader.setHasMore(editable);
    }

    /**
     * 刷新消息列表
     */
    @Override
    public void clearInput() {
        getMessageList().notifyDataChanged();
    }

    /**
     * 通知消息列表插入指定位置
     * */
    @Override
    public void scrollToPosition(int position) {
        getMessageList().insertMessage(position);
    }

    /**
     * 解析消息配置
     */
    @Override
    public void sendMessage(BaseMessage message) {

        // Failures from any of the three checked exceptions are printed and swallowed, so onCreate
        // carries on even if the message fails to load.
        try {
            message.load((Context)this);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

    }

    /**
     * 重写返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the key release is handled. Releasing Back while the panel is visible closes the
        // panels, and returning true keeps the Activity's own back handling from running, so the
        // screen stays open. Every other key, and the key-down event, goes to super.
        if (event.getAction() == KeyEvent.ACTION_UP) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && kpSwitchLayout.getVisibility() == View.VISIBLE) {
                setupViews();
                return true;
            }

        }

        return super.dispatchKeyEvent(event);
    }

    //------------------------------------------------------------------------------------------------------------------------
    // 参数getter

    public ChatInputBar getInputBar() {
        return inputBar;
    }

    public ChatItemTemplate getMessageList() {
        return messageList;
    }

    @Override
    public ChatExpressionPanel getExpressionPanel() {
        return expressionPanel;
    }

    public VoiceBoardPanel getSendController() {
        return sendController;
    }

    //------------------------------------------------------------------------------------------------------------------------
    // Activity方法

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Order matters here: the config is filled before the status bar colour is read and before
        // any view is built from it.
        super.onCreate(savedInstanceState);

        // 应用配置表
        applyConfig(getConfig());

        // 设置状态栏背景色
        if (config.getStatusBarColor() != -1) {
            // Runs only when the status bar colour is not -1. Translucent status,
            // fitsSystemWindows on the empty layout and then the tint are applied in that order.
            enableTranslucentStatus(true);  // 透明状态栏
            setContentView(R.layout.app_view_empty);
            enableFitsSystemWindows(true);  // 防止错位
            StatusBarUtil.setColor(this,
                                            config.getStatusBarColor(),
                                            config.getStatusBarAlpha());
        } else {
            setContentView(R.layout.app_view_empty);
        }

        // 设置视图
        setContentView(R.layout.app_chat_kit_bench_template_style_101);

        // 初始化ui
        setContentLayout(contentLayout = (FrameLayout) findViewById(R.id.chatKitContentLayout));             // 设置内容栏
        // The bench template layout set just before replaces the empty layout, so these lookups
        // resolve in it. The list takes the refresh host, whose header reads config lazily.
        messageList = new ChatItemTemplate(ChatKitTemplate001.this, createRefreshCallback());
        inputBar = new ChatInputBar(ChatKitTemplate001.this);
        kpSwitchLayout = (KPSwitchPanelLinearLayout) findViewById(R.id.widget_emo_keyboard);
        expressionPanel = (ChatExpressionPanel) findViewById(R.id.appChatKitBenchTemplateStyle101ExpressionPanel);
        toolsPanel = (ChatToolsPanel) findViewById(R.id.appChatKitBenchTemplateStyle101ToolsPanel);

        // 设置键盘开关逻辑
        toolsPanel.setPanelSettings(ChatKitTemplate001.this);
        // Loads the shared BaseMessage before the expression panel is initialised; a load failure
        // only prints a stack trace.
        sendMessage(BaseMessage.getInstance());
        expressionPanel.setPanelSettings(ChatKitTemplate001.this);
        expressionPanel.initPanel();
        // Must follow the creation of inputBar, kpSwitchLayout and both panels, because it binds
        // them.
        setupKeyboard();

        // 初始化语音面板
        sendController = new VoiceBoardPanel(ChatKitTemplate001.this, getMessageList().getMessageContainer());

        // 有勾选的表情项时显示表情提示
        if(config.getFaceConfig().countChecked() > 0){
            // Example: a face config with 2 checked items gives countChecked 2 > 0 and the badge
            // is shown; with 0 it stays hidden until resetPanel or further changes.
            getInputBar().showEmojiBadge();
        }

        // 去除等待框
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what showActionPopup bound through PopupHelper.bindActivity.
        PopupHelper.release();
    }

    //------------------------------------------------------------------------------------------------------------------------
    // 特殊处理的getter

    /**
     * 创建适配器
     */
    @Override
    public MageAdapterForActivity createRecyclerAdapter() {

        // 构造适配器
        AdapterForActivity adapter = AdapterFactory.createActivityAdapter(this, config.getMessageListConfig().getViewTypeHolder());

        // 通用注册类型
        ArrayList<Pair<Integer,Class>> viewTypeHolder = config.getMessageListConfig().getViewTypes();
        // A new adapter is built on every call. Each (view type, class) pair is registered in list
        // order; for example, a list of two pairs makes two registerSimpleItemType calls, index 0
        // then 1.
        for(int i=0;i<viewTypeHolder.size();i++){
            Pair typePair = viewTypeHolder.get(i);
            adapter.registerSimpleItemType((Integer)typePair.first, (Class)typePair.second);
        }

        // 设置适配器
        adapter.setItemListener(createPageHelper()).reset();
        return adapter;
    }

    @Override
    public int getMode() {
        // The input mode comes from the chat input section of config.
        return config.getChatInputConfig().getInputMode();
    }

    /**
     * 返回聊天小组件实例
     * */
    @Override
    public StyleBuilder getPanelSettings() {
        return config.getChatItemConfig();
    }

    /**
     * 往UI套件里面添加自定义的消息
     * */
    @Override
    public void addCustomMessage(InputAction action) {
        this.inputBar.handleInputEvent(action);
    }

    @Override
    public MenuBuilder getItemProvider() {
        return config.getFaceConfig();
    }

    /**
     * 各种事件监听
     * */
    @Override
    public void onItemAdded(T item) {

    }

    @Override
    public void onItemRemoved(T item) {

    }

    //------------------------------------------------------------------------------------------------------------------------
    // 公开功能方法

    /**
     * 设置聊天框的背景图
     * */
    public void setBackgroundRes(@DrawableRes int resId) {
        // messageList is created in onCreate, so this needs onCreate to have run.
        messageList.setBackgroundRes(resId);
    }

    /**
     * 设置聊天框的背景图
     * */
    public void setBackgroundBitmap(Bitmap bitmap) {
        // Null or recycled bitmaps are ignored, because Android throws when a recycled bitmap is
        // drawn.
        if(bitmap != null && !bitmap.isRecycled())
            messageList.setBackgroundBitmap(bitmap);
    }

    /**
     * 显示动作面板
     * */
    public void showActionPopup(View touchView, int menuId){

        // A new popup is built from the menu resource on each call.
        ActionPopup popup = new ActionPopup.Builder()
                .setMenuRes(menuId)
                .build();

        // The binding made here is undone by PopupHelper.release in onDestroy.
        PopupHelper.bindActivity(this);

        // The popup is anchored at touchView within the message container.
        PopupHelper.showAt((Context)this, touchView, getMessageList().getMessageContainer())
                   .setPopup(popup)
                   .show();
    }

    @Override
    public void setVoiceDuration(String audioPath, long duration) {
        // Passes the recorded path and duration unchanged to ChatUiKit's onVoiceRecordDone.
        onVoiceRecordDone(audioPath, duration);
    }
}
