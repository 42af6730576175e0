/*
 * Screen for writing a new post, built through the parent template's layout hooks. The content
 * slot gets a text-and-media input area. The input slot gets a media panel. An emoji panel is
 * registered as the only sub-panel, paired with the media panel's image view. The send button
 * starts disabled and grey; setSendEnabled switches it, and a tap hands off to the presenter's
 * publish. Leaving with content asks for confirmation first. Finishing releases the emoji-panel
 * manager when it exists and clears temporary video-cover files.
 */
package com.cyvaza.live.flowers.dynamic.activity.publish;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import syvelio.app.effect.kpswitch.widget.KPSwitchRootLinearLayout;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityKPSTitleContent;
import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;

import app.ui.listener.ClickListener;
import support.app.common.panel.item.ChatToolItem;
import app.dialog.factory.DialogFactory;
import permission.request.PermissionRequest;
import app.core.log.Logger2;
import app.photo.loader.SelectionManager;
import app.dynamic.callback.ReplyCallback;
import app.dynamic.publish.PublishContentController;
import app.dynamic.publish.PublishDynamicPresenter;
import app.dynamic.publish.PublishImageHelper;
import app.dynamic.publish.PublishMediaManager;
import flowers.dynamic.util.VideoCoverExtractor;

import java.util.ArrayList;

/**
 * 发布动态界面
 */
public class PublishDynamicActivity extends FlowersActivityKPSTitleContent implements ReplyCallback {

    // 动态发布的输入面板控制器
    private PublishContentController inputPanel;
    // 动态发布的媒体面板辅助器
    private PublishImageHelper mediaPanel;
    private TextView sendButton;
    private PublishMediaManager mediaManager;
    private PublishDynamicPresenter subPanel;
    private View inputView, mediaPanelView, emojiPanelView;

    /**
     * Requested once in onCreate. A denial shows no dialog and does nothing further, because the
     * denied callback is empty.
     */
    private String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Kept in step with the template by onKeyboardStateChanged.
     */
    public boolean keyboardShown = false;

    @Override
    public ArrayList<EditText> findEditTexts() {
        // Reads inputPanel directly, so initContentLayout must already have created it before the
        // template calls this.
        ArrayList<EditText> result = new ArrayList<>();
        result.add(inputPanel.contentEdit);
        return result;
    }

    public boolean isTitleFloating() {
        return false;
    }

    @Override
    public void initContentLayout(FrameLayout src) {

        // Inflated without attaching and then added by hand. inputPanel is bound to this view, and
        // getInputPanel reuses the same view.
        inputView = LayoutInflater.from(this).inflate(R.layout.view_dynamic_publish_panel_input, src, false);
        src.addView(inputView);
        inputPanel = new PublishContentController(this, inputView);
        // 设置输入区的触摸监听
        inputView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // 当用手点击输入区时，强制隐藏所有面板和键盘
                        hidePanelsAndKeyboard();
                        break;
                }
                // Returning false lets the touch still reach the children. Only ACTION_UP hides
                // the panels and keyboard.
                return false;
            }
        });
    }

    @Override
    public void initInputLayout(FrameLayout src) {
        mediaPanelView = LayoutInflater.from(this).inflate(R.layout.view_dynamic_publish_panel_image, src, false);
        // getSubPanels and onCreate both read mediaPanel.imageView directly, so this hook must run
        // before either of them.
        mediaPanel = new PublishImageHelper(this, mediaPanelView);
        src.addView(mediaPanelView);
    }

    @Override
    public ArrayList<ChatToolItem> getSubPanels() {

        emojiPanelView = LayoutInflater.from(this).inflate(R.layout.private_chat_view_emojicon_panel, null);

        ArrayList<ChatToolItem> result = new ArrayList<>();
        // The emoji view is paired with the media panel's image view. The media manager is then
        // built on that same emoji view.
        result.add(new ChatToolItem(emojiPanelView, mediaPanel.imageView));
        mediaManager = new PublishMediaManager(this, emojiPanelView);

        return result;
    }

    public void onPanelChanged() {

    }

    @Override
    public void onKeyboardStateChanged(boolean b) {
        keyboardShown = b;
    }

    @Override
    public void initTitleLayout(FrameLayout src) {
        View v = LayoutInflater.from(this).inflate(R.layout.view_chat_bottom_dialog, src, false);
        src.addView(v);

        ImageView cancel = (ImageView) v.findViewById(R.id.img_back);
        // Back and send share clickListener, which tells them apart by view id.
        cancel.setOnClickListener(clickListener);

        sendButton = (TextView) v.findViewById(R.id.iv_right);
        // The button starts with the same disabled, grey look that setSendEnabled(false) applies.
        sendButton.setTextColor(Color.parseColor("#C9C9C9"));
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setEnabled(false);
        sendButton.setBackgroundResource(R.drawable.radius_rec_btn_main_gray_bg);
        sendButton.setOnClickListener(clickListener);
    }

    public void hidePanels() {

    }

    public boolean isPanelEnabled() {
        return true;
    }

    public PublishImageHelper getMediaPanel() {
        // Builds the panel on first use only when initInputLayout has not set it yet. The
        // input-panel getter below works the same way.
        if (mediaPanel == null)
            mediaPanel = new PublishImageHelper(this, mediaPanelView);
        return mediaPanel;
    }

    public PublishContentController getInputPanel() {
        if (inputPanel == null)
            inputPanel = new PublishContentController(this, inputView);
        return inputPanel;
    }

    public PublishMediaManager getMediaManager() {
        // Built only when the emoji view exists, so this can return null. The null check in finish
        // covers that.
        if (mediaManager == null && emojiPanelView != null) {
            mediaManager = new PublishMediaManager(this, emojiPanelView);
        }
        return mediaManager;
    }

    @Override
    public void onInputFocusLost() {
    }

    @Override
    public void onInputFocusGained() {
    }

    @Override
    public boolean shouldRequestFocus() {
        return false;
    }

    @Override
    public boolean isBottomLayoutKept() {
        return true;
    }

    /** The page's content (text and picked media), under the name the publish presenter uses. */
    public PublishContentController getPublishData() {
        return getInputPanel();
    }

    public PublishDynamicPresenter getSubPanel() {
        if (subPanel == null)
            subPanel = new PublishDynamicPresenter(this, this);
        return subPanel;
    }

    /**
     * 隐藏键盘和所有面板
     */
    public void hidePanelsAndKeyboard() {
        // hidePanels is empty here, so in practice only the keyboard is hidden.
        hideKeyboard();
        hidePanels();
    }

    /**
     * 根据当前情况设置发送按钮状态
     *
     * @param enable true 是可以使用，false 是不可以使用
     */
    public void setSendEnabled(boolean enable) {
        // Enabled state, background and text colour change together, so the button looks active
        // only when taps are accepted.
        sendButton.setEnabled(enable);
        if (enable) {
            sendButton.setBackgroundResource(R.drawable.radius_rect_btn_main_pink_bg);
            sendButton.setTextColor(Color.WHITE);
        } else {
            sendButton.setBackgroundResource(R.drawable.radius_rec_btn_main_gray_bg);
            sendButton.setTextColor(Color.parseColor("#C9C9C9"));
        }
    }

    @Override
    public void finish() {
        super.finish();

        // getMediaManager may return null when the emoji view was never inflated, hence the check.
        if (getMediaManager() != null)
            getMediaManager().release();

        // Runs on every finish, including after the failed-reply path and the exit dialog.
        VideoCoverExtractor.clearTempFiles();
    }

    /**
     * Used as the request code in onActivityResult, so the picker must be started with this value.
     * It is public, static and not final, so changing it changes which result is accepted.
     */
    public static int maxSelectCount = 2000;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results for that code are handled. The picked items are read from the shared
        // SelectionManager, not from the data intent.
        if (requestCode == maxSelectCount && resultCode == RESULT_OK) {
            if (getInputPanel() != null
                    && SelectionManager.getInstance().getSelected() != null
                    && SelectionManager.getInstance().getSelected().size() > 0) {

                // 1. 获取选择的媒体数据
                ArrayList<FS_MediaElement> selectList = SelectionManager.getInstance().getSelected();

                if (getInputPanel().getMediaData() != null) {
                    // 2. 选择的是图片
                    if (selectList.get(0).isImage()) {
                        // 清除之前的数据
                        getInputPanel().getMediaData().clearImages();
                        // 拷贝选择数据
                        for (FS_MediaElement item : selectList) {
                            getInputPanel().getMediaData().addImage(item);
                        }
                        // 选择的图片要展示
                        getInputPanel().showImages();
                    }
                    // 3. 选择的是视频
                    else if (selectList.get(0).isVideo()) {
                        // 拷贝视频数据
                        getInputPanel().getMediaData().setVideo(selectList.get(0));
                        getInputPanel().showVideo();
                    }
                }
            }
        }
    }

    private void showExitDialog() {
        // The positive button closes the page. The negative button only dismisses the dialog, so
        // editing continues.
        DialogFactory.newMessageDialog(PublishDynamicActivity.this)
                .setMessage(getString(R.string.dynamic_save_dialog_content))
                .setPositiveButton(R.string.dynamic_save_dialog_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PublishDynamicActivity.this.finish();
                    }
                })
                .setNegativeButton(R.string.dynamic_save_dialog_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowStyle();

        setStatusBarColor(Color.WHITE);

        // 更改根布局背景色
        KPSwitchRootLinearLayout rootLayoutView = (KPSwitchRootLinearLayout) findViewById(R.id.abt_comment_panel_switch_root_layout);
        rootLayoutView.setBackgroundColor(Color.WHITE);

        // 申请存储读写权限
        PermissionRequest permission = new PermissionRequest(storagePermissions) {
            @Override
            public void allPermissionGranted() {
                Logger2.i("全部权限已申请成功!");
            }

            @Override
            public void onPermissionDenied(String[] strings) {

            }
        };
        permission.setShowDeniedDialogWhenDenied(false);
        requestPermission(permission);

        // mediaPanel must be set by this point, which means initInputLayout has to have run inside
        // super.onCreate.
        showPanel(mediaPanel.imageView);
    }

    @Override
    public void onSubPanelShow(View prolong) {
        // The trigger view's selected state follows the sub-panel's visibility.
        prolong.setSelected(true);
    }

    @Override
    public void onSubPanelHide(View prolong) {
        prolong.setSelected(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hidePanelsAndKeyboard();
            // Empty content finishes and lets the default handling run. Otherwise the dialog is
            // shown and the key event is consumed by returning true.
            if (getInputPanel().isContentEmpty()) {
                finish();
                return super.onKeyDown(keyCode, event);
            } else {
                showExitDialog();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReplySuccess() {

    }

    @Override
    public void onReplyFailed(String dataJson) {
        // Sets RESULT_OK with the given JSON under "resultJson" and closes, while onReplySuccess
        // does nothing.
        Intent intent = new Intent();
        intent.putExtra("resultJson", dataJson);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static void confirmExit(PublishDynamicActivity activity) {
        activity.showExitDialog();
    }

    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            // Both buttons hide panels and keyboard first. Back then finishes or asks for
            // confirmation, depending on whether there is content, and send starts publishing.
            if (id == R.id.img_back) {
                hidePanelsAndKeyboard();
                if (getInputPanel().isContentEmpty()) {
                    finish();
                } else {
                    confirmExit(PublishDynamicActivity.this);
                }

            } else if (id == R.id.iv_right) {
                hidePanelsAndKeyboard();

                getSubPanel().publish();
            }
        }
    };
}
