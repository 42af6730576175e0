/*
 * Gives every group chat screen its storage permission check and window helpers, and declares the
 * hooks subclasses fill in for settings, panels and sending. setRootFitsSystemWindows works on a
 * view from the content layout, so it needs setContentView to have run first.
 * checkStoragePermission ends in one of two ways: it finishes the screen, or it calls
 * onPermissionGranted.
 */
package com.cyvaza.courtship.im.activity.group;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import syvelio.chat.kit.ChatUiKit;
import syvelio.chat.setting.ChatSettings;
import syvelio.framework.activity.permission.PermissionListener;
import syvelio.mage.audio.record.RecordedAudio;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.lib.framework.template.activity.CSFCommonBaseActivity;

public abstract class GroupChatBaseActivity extends CSFCommonBaseActivity implements ChatUiKit {

    /**
     * These storage permissions are asked for together by checkStoragePermission; on denial the
     * screen is closed.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * 配置聊天的UI配置
     */
    public abstract ChatSettings getChatSetting();

    /**
     * 收起各种面板
     */
    public abstract void hidePanel();

    /**
     * Empty here. Each subclass override calls super first and then finds its own views, so a
     * superclass's views are always found before the subclass's.
     */
    public void initViews() {

    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        // The flag is only added when asked for and on API 19 or later; passing false never clears
        // a flag set earlier.
        if (on && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.addFlags(bits);
        }
    }

    @TargetApi(14)
    public void setRootFitsSystemWindows(boolean needFitsSystemWindow) {

        if (needFitsSystemWindow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // root_view must already be in the content view, so this runs after setContentView.
            View rootView = findViewById(R.id.root_view);
            rootView.setFitsSystemWindows(true);
        }
    }

    @Override
    public AppCompatActivity getAppCompatActivity() {
        return this;
    }


    protected void checkStoragePermission() {

        requestPermission(new PermissionListener(permissions) {
            @Override
            public void onPermissionDenied(String[] requestPermissions) {
                finish();
            }

            @Override
            public void allPermissionGranted() {
                onPermissionGranted();
            }
        });
    }


    /**
     * 存储权限全部获得后调用
     */
    public abstract void onPermissionGranted();

    /**
     * 发送语音消息
     */
    public abstract void sendAudio(RecordedAudio audio, long duration);

    public abstract void sendImage(String path, long duration);

    public abstract void sendExpression(String path, long duration);
}
