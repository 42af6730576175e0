/*
 * Builds a chat screen activity on ChatUiKit whose panels follow the buttons the input bar offers.
 * onCreate applies the ChatKitStyle configuration and looks up the list, input bar, keyboard
 * container and three panels. It then wires the keyboard, the panels, the picker buttons and the
 * trigger clicks in that order. setupKeyboard binds each panel to its trigger, found by an action
 * code, and removes a panel from the keyboard container when its trigger is absent. The panel
 * listener and setupViews share the input bar's trigger selection and the recording UI, and reset
 * both when panels close or the keyboard appears. The album and camera pickers report through one
 * ScanCallback, while the ChatPanelView callbacks forward to the message list.
 */
package com.syvelio.ui.chatkit.style002;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import syvelio.framework.adapter.MageAdapterForActivity;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.refresh.MageRefreshHeader;

import com.syvelio.ui.chatkit.R;
import com.syvelio.ui.chatkit.basekit.ChatUiKit;
import com.syvelio.ui.chatkit.panel.ChatAudioRecordPanel;
import com.syvelio.ui.chatkit.panel.ChatExpressionPanel;
import com.syvelio.ui.chatkit.panel.ChatToolsPanel;
import com.syvelio.ui.chatkit.widgets.ChatKitRefreshHeader;
import com.syvelio.ui.chatkit.widgets.TriggerView;

import app.adapter.AdapterFactory;
import base.common.popup.action.PopupHelper;
import app.ui.statusbar.StatusBarUtil;
import app.core.log.Logger2;

import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.expression.message.BaseMessage;
import app.chat.panel.callback.ChatMenuView;
import app.chat.panel.callback.ChatPanelView;
import sdk.chat.ui.kit.keyboard.KeyboardContainer;
import sdk.chat.ui.kit.keyboard.util.KeyboardUtil;
import sdk.chat.ui.kit.keyboard.util.PanelSwitch;
import app.chat.config.MenuBuilder;
import app.chat.config.StyleBuilder;
import app.chat.style.ChatKitStyle;
import app.chat.style.MessageStyleBuilder;
import app.chat.input5.InputBarConfig;
import app.chat.input5.InputBarController;
import app.media.listener.ScanCallback;
import app.picker.model.SelectedItem;
import app.picker.ui.ImagePicker;
import app.ui.refresh.RefreshHost;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class ChatKitTemplate002<T>
        extends
        ChatUiKit<T>
        implements
        ChatPanelView,
        ChatMenuView {

    // TAG
    public static final String TAG = "ChatKitTemplate002";

    // 下拉刷新头
    private ChatKitRefreshHeader refreshHeader;

    // 配置表
    private ChatKitStyle config;


    // 主内容区
    private FrameLayout contentLayout;

    // 消息列表控件
    private InputBarConfig messageList;

    // 消息列表适配器
    private AdapterForActivity adapter;

    // 输入栏
    private InputBarController inputBar;

    // 键盘面板
    private ViewGroup kpSwitchLayout;

    // 表情面板
    private ChatExpressionPanel expressionPanel;

    // 语音录音面板
    private ChatAudioRecordPanel audioRecordPanel;

    // 更多功能面板
    private ChatToolsPanel toolsPanel;

    //------------------------------------------------------------------------------------------------------------------------
    // 系统方法


    @TargetApi(14)
    private void enableFitsSystemWindows(boolean enable) {
        // Both the flag and API level 14 must hold, otherwise the view keeps its layout default.
        // fitsSystemView is looked up in the content view current at the time of the call.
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
    public abstract void setConfig(ChatKitStyle config);

    /**
     * 创建下拉刷新回调
     * */
    private RefreshHost createRefreshCallback(){
        // The host gives the message list its context, a lazily built header and the load hook;
        // startLoading does nothing here.
        return new RefreshHost() {
            @Override
            public Context getContext() {
                return (Context)ChatKitTemplate002.this;
            }

            @Override
            public MageRefreshHeader getRefreshHeader() {

                // Built once and cached, so setEditable later updates this same header. It reads
                // the config field directly, which onCreate fills through getConfig before the
                // message list exists.
                if (refreshHeader == null) {
                    refreshHeader = new ChatKitRefreshHeader(ChatKitTemplate002.this);
                    MessageStyleBuilder messageStyleBuilder = config.getMessageStyle();
                    refreshHeader.setPullLoadMoreBackgroundColor(messageStyleBuilder.getHintColor());
                    refreshHeader.setPullLoadMoreTextColor(messageStyleBuilder.getDividerColor());
                    refreshHeader.setTextForLoading(messageStyleBuilder.getLeftTitle());
                    refreshHeader.setTextForPreLoad(messageStyleBuilder.getEmptyHint());
                    refreshHeader.setTextForPulling(messageStyleBuilder.getEmptyText());
                    refreshHeader.setTextForNoMore(messageStyleBuilder.getRightTitle());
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

    private void setupKeyboard() {
        // 监听键盘
        KeyboardUtil.observeKeyboard(ChatKitTemplate002.this, (KeyboardContainer)kpSwitchLayout, new KeyboardUtil.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean isShow) {
                Log.d(TAG, String.format("Keyboard is %s", isShow ? "showing" : "hiding"));

                if (isShow) {
                    // 键盘出来,滚动到底部
                    getMessageList().scrollToBottom();
                    // 键盘出来, 取消按钮的选中并重置录音界面
                    if(kpSwitchLayout != null) {
                        getInputBar().clearSelection();
                        if(audioRecordPanel != null)
                            audioRecordPanel.resetRecordingUi();
                    }
                }
            }
        });

        ArrayList<PanelSwitch.PanelBinding> panelBindingList = new ArrayList<>();

        // Triggers are looked up by action code, and null means the bar has no such button. In
        // that case the matching panel is removed from kpSwitchLayout, so none of the three panels
        // stays in the container without a button to open it.
        final TriggerView audioTrigger = getInputBar().findTriggerByAction(2);
        final TriggerView face2MessageTrigger = getInputBar().findTriggerByAction(1);
        final TriggerView toolsTrigger = getInputBar().findTriggerByAction(3);

        // 准备更多功能面板
        if (toolsTrigger == null){
            // 说明不需要搞按钮按住的切换了
            if(toolsPanel != null)
                kpSwitchLayout.removeView(toolsPanel);
        } else {
            // Only a panel present in the layout is configured and added, so a layout without the
            // tools panel contributes no binding.
            if (toolsPanel != null) {
                // 初始化面板
                toolsPanel.setPanelSettings(ChatKitTemplate002.this);
                panelBindingList.add(new PanelSwitch.PanelBinding(toolsPanel, toolsTrigger));
            }
        }

        // 准备表情面板
        if (face2MessageTrigger == null){
            // 说明不需要这个按钮按住的切换了
            if(expressionPanel != null)
                kpSwitchLayout.removeView(expressionPanel);
        } else {
            if (expressionPanel != null) {
                // The shared BaseMessage is loaded only when the expression trigger exists, and
                // before the panel is initialised.
                sendMessage(BaseMessage.getInstance());
                expressionPanel.setPanelSettings(ChatKitTemplate002.this);
                expressionPanel.initPanel();
                panelBindingList.add(new PanelSwitch.PanelBinding(expressionPanel, face2MessageTrigger));
            }
        }

        // 准备语音面板
        if (audioTrigger == null){
            // 说明不需要语音面板
            if(audioRecordPanel != null)
                kpSwitchLayout.removeView(audioRecordPanel);
        } else {
            if (audioRecordPanel != null) {
                // The record panel receives this activity as its ChatUiKit before it is bound.
                audioRecordPanel.setChatUiKit(ChatKitTemplate002.this);
                panelBindingList.add(new PanelSwitch.PanelBinding(audioRecordPanel, audioTrigger));
            }
        }


        // 绑定面板
        int bindCount = panelBindingList.size();
        // Copies the bindings into an array for PanelSwitch.bind, in the order tools, expression,
        // audio. Example: with triggers for actions 1 and 3 only, bindCount is 2, the tools
        // binding sits at index 0 and the expression binding at 1.
        PanelSwitch.PanelBinding[] panelBindingArr = new PanelSwitch.PanelBinding[bindCount];
        for (int i = 0; i < bindCount; i++) {
            panelBindingArr[i] = panelBindingList.get(i);
        }
        panelBindingList.clear();

        // Binds every collected panel inside kpSwitchLayout against the text field; with bindCount
        // 0 the array is empty.
        PanelSwitch.bind(kpSwitchLayout,
                getInputBar().getInputEditText(),
                new PanelSwitch.PanelListener() {

                    // 面板是否是显示状态
                    private boolean isPanelVisible = false;

                    @Override
                    public void onPanelVisibilityChanged(boolean visible) {

                        // Records the latest visibility so that onTriggerClick can tell a switch
                        // between panels from a click made while none is showing.
                        isPanelVisible = visible;

                        // On hide, focus returns to the text field and the recording UI is reset,
                        // so it starts fresh when the panel opens again.
                        if (visible) {

                            // 显示面板
                            getMessageList().scrollToBottom();

                        } else {

                            // 显示输入法
                            getInputBar().getInputEditText().requestFocus();

                            // 关闭面板的时候,隐藏录音界面
                            if(audioRecordPanel != null)
                                audioRecordPanel.resetRecordingUi();

                        }
                    }

                    @Override
                    public void onTriggerClick(View triggerView) {

                        // With a panel showing, a click on the expression trigger keeps focus in
                        // the text field, while any other trigger clears it, and the clicked
                        // trigger then becomes the selected one. With no panel showing, setupViews
                        // hides the panels and clears the selection.
                        if(isPanelVisible) {
                            TriggerView faceTrigger = getInputBar().findTriggerByAction(1);
                            // View ids are compared, so when there is no expression trigger every
                            // clicked button takes the clear-focus branch.
                            if (faceTrigger == null || triggerView.getId() != faceTrigger.getId()){
                                // 从语音和更多的面板切换过来, 不要获得焦点
                                getInputBar().getInputEditText().clearFocus();
                            }else {
                                // 从表情面板切换过来
                                getInputBar().getInputEditText().requestFocus();
                            }
                            // 选中当前按钮
                            getInputBar().selectTrigger(triggerView);

                        }else {
                            // 隐藏各种面板
                            setupViews();
                        }
                    }

                },
                panelBindingArr);
    }

    /**
     * 绑定图片和拍照按钮
     * */
    private void bindPanelButtons(){

        // 绑定发送图片按钮
        ImageView imageButton = getInputBar().findTriggerByAction(5);
        // The action 5 button opens the album picker; if the bar has no such button, nothing is
        // wired.
        if (imageButton != null) {
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openImagePicker();
                }
            });
        }

        // 绑定拍照按钮
        ImageView fileButton = getInputBar().findTriggerByAction(4);
        // The action 4 button opens the camera through openFilePicker; if it is missing, nothing
        // is wired.
        if (fileButton != null) {
            fileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFilePicker();
                }
            });
        }
    }


    /**
     * 图片选择回调
     */
    private ScanCallback selectCallback = new ScanCallback() {

        // Both pickers report to this one callback.
        @Override
        public void onScanStart() {
            super.onScanStart();
        }

        @Override
        public void onFolderFound(String folderCurrent) {
            // Shows the name of the found folder as a short toast.
            showToast(folderCurrent, Toast.LENGTH_SHORT);
        }

        @Override
        public void onFiltersSet(String[] filters) {
            super.onFiltersSet(filters);
            showStringToast(R.string.toast_filter_toast, Toast.LENGTH_SHORT);
        }

        @Override
        public void onItemsSelected(ArrayList<SelectedItem> selectedItems) {

            // Only the first selected item's title is used as the path; openImagePicker caps the
            // count at 1. The second argument passed to onVoiceRecordDone is the current time in
            // milliseconds. A null or empty selection shows a toast instead.
            super.onItemsSelected(selectedItems);

            if (selectedItems != null && selectedItems.size() > 0) {
                String path = selectedItems.get(0).getTitle();
                onVoiceRecordDone(path, System.currentTimeMillis());
            } else {
                showStringToast(R.string.toast_select_no_item, Toast.LENGTH_SHORT);
            }
        }

    };


    /**
     * 打开相机
     * */
    private void openFilePicker(){
        // Cropping follows the toggle style's needCrop. The following setupViews closes the panels
        // and clears the trigger selection while the camera is open.
        ImagePicker.create()
                .openCamera(ChatKitTemplate002.this,
                            selectCallback,
                            config.getToggleStyle().needCrop());

        // 关闭面板
        setupViews();
    }

    /**
     * 打开选择图片
     * */
    private void openImagePicker(){

        // Allows a single image of type jpeg, jpg or png and ignores gif. The toolbar, title and
        // status bar colours come from the text style.
        ImagePicker.create()
                .setMaxCount(1)
                .setHintIgnore(config.getTextStyle().getViewHolderTypes())
                .setToolbarColor(config.getTextStyle().getToolbarColor())
                .setToolbarTextColor(config.getTextStyle().getTitleColor())
                .setStatusbarColor(config.getTextStyle().getStatusbarColor())
                .setExpectFileTypes(new String[]{"jpeg", "jpg", "png"})
                .setIgnoreTypes(new String[]{"gif"})
                .openAlbumWithCallback(ChatKitTemplate002.this, selectCallback);

        // 关闭面板
        setupViews();
    }

    /**
     * 设置内容布局
     */
    public abstract void setContentLayoutId(int bundle);


    /**
     * 设置消息区View
     */
    public abstract void setContentLayout(FrameLayout contentLayout);

    /**
     * 设置按钮
     */
    public abstract void setTriggerViews(ArrayList<TriggerView> arrayList);

    //------------------------------------------------------------------------------------------------------------------------
    // 面板互动效果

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

        // Besides hiding the panel, clears the selected trigger and resets the recording UI.
        // Before onCreate looks up kpSwitchLayout this does nothing.
        if (kpSwitchLayout != null) {
            PanelSwitch.hidePanel(kpSwitchLayout);
            getInputBar().clearSelection();
            if(audioRecordPanel != null)
                audioRecordPanel.resetRecordingUi();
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

        // Failures from any of the three checked exceptions are printed and swallowed, so
        // setupKeyboard continues to initialise the expression panel.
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
        // panels, logs the key code and returns true, which keeps the Activity's own back handling
        // from running. Every other key, and the key-down event, goes to super.
        if (event.getAction() == KeyEvent.ACTION_UP) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && kpSwitchLayout.getVisibility() == View.VISIBLE) {

                setupViews();
                Logger2.info(TAG, "dispatchKeyEvent ACTION = " + event.getKeyCode());

                return true;
            }

        }

        return super.dispatchKeyEvent(event);
    }

    //------------------------------------------------------------------------------------------------------------------------
    // 参数getter

    public InputBarController getInputBar() {
        return inputBar;
    }

    public InputBarConfig getMessageList() {
        return messageList;
    }

    @Override
    public ChatExpressionPanel getExpressionPanel() {
        return expressionPanel;
    }

    //------------------------------------------------------------------------------------------------------------------------
    // Activity方法

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // getConfig must run before any direct read of the config field; setConfig hands the
        // subclass the lazily built ChatKitStyle to fill.
        super.onCreate(savedInstanceState);

        // 应用配置表
        setConfig(getConfig());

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

        // 初始化ui
        setContentLayout(contentLayout = (FrameLayout) findViewById(R.id.chatKitContentLayout));             // 设置内容栏
        // The views below are looked up in the content view set above. The list takes the refresh
        // host, whose header reads config lazily.
        messageList = new InputBarConfig(this, createRefreshCallback());
        inputBar = new InputBarController(this);
        kpSwitchLayout = (ViewGroup) findViewById(R.id.widget_emo_keyboard);
        toolsPanel = (ChatToolsPanel) findViewById(R.id.appChatKitBenchTemplateStyle101ToolsPanel);
        expressionPanel = (ChatExpressionPanel) findViewById(R.id.appChatKitBenchTemplateStyle101ExpressionPanel);
        // Any of these panels may be absent, and setupKeyboard null-checks each one. The trigger
        // list goes to the subclass first, then setupKeyboard binds or removes the panels,
        // bindPanelButtons wires the picker buttons, and only after that are trigger clicks
        // enabled.
        audioRecordPanel = (ChatAudioRecordPanel) findViewById(R.id.audioRecordPanel);

        // 添加按钮到集合
        setTriggerViews(getInputBar().getTriggerViews());

        // 开始初始化键盘面板
        setupKeyboard();

        // 设置图片和拍照按钮
        bindPanelButtons();

        // 启用按钮点击
        getInputBar().enableTriggerClicks();

        // 去除等待框
        hideLoading();

        // Ends with the list scrolled to its newest message.
        getMessageList().scrollToBottom();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases PopupHelper state when the activity is destroyed.
        PopupHelper.release();
    }

    //------------------------------------------------------------------------------------------------------------------------
    // 特殊处理的getter

    /**
     * 创建适配器
     */
    @Override
    public MageAdapterForActivity createRecyclerAdapter() {
        // Built once and cached in the field, so later calls return the same adapter with the same
        // registered types.
        if(adapter == null){
            // 构造适配器
            adapter = AdapterFactory.createActivityAdapter(this, config.getMessageStyle().getViewTypeHolder());

            // 通用注册类型
            ArrayList<Pair<Integer,Class>> viewTypeHolder = config.getMessageStyle().getViewHolderTypes();
            // Each (view type, class) pair is registered in list order; for example, a list of
            // three pairs makes three registerSimpleItemType calls.
            for(int i=0;i<viewTypeHolder.size();i++){
                Pair typePair = viewTypeHolder.get(i);
                adapter.registerSimpleItemType((Integer)typePair.first, (Class)typePair.second);
            }

            // 设置适配器
            adapter.setItemListener(createPageHelper()).reset();
        }

        return adapter;
    }

    @Override
    public int getMode() {
        // The input mode comes from the edit text style.
        return config.getEditTextStyle().getInputMode();
    }

    public ImageView getImageButton(int action) {
        // Looks up the trigger view by the given index through getTriggerViewAt.
        return getInputBar().getTriggerViewAt(action);
    }

    /**
     * 返回聊天小组件实例
     * */
    @Override
    public StyleBuilder getPanelSettings() {
        return config.getViewHolderStyle();
    }

    /**
     * 往UI套件里面添加自定义的消息
     * */
    @Override
    public void addCustomMessage(InputAction action) {
        this.inputBar.handleInput(action);
    }

    @Override
    public MenuBuilder getItemProvider() {
        return config.getItemStyle();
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

    @Override
    public void setVoiceDuration(String audioPath, long duration) {
        // Passes the recorded path and duration unchanged to ChatUiKit's onVoiceRecordDone.
        onVoiceRecordDone(audioPath, duration);
    }


    public ChatKitStyle getConfig() {
        // Created on the first call, with this activity as its context. onCreate makes that call
        // right after super.onCreate, and the refresh header, adapter, pickers and status bar code
        // then read the field directly.
        if (config == null) {
            config = new ChatKitStyle((Context)(ChatKitTemplate002.this));
        }
        return config;
    }
}
