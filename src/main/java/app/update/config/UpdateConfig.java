/*
 * Holds the settings for one app update download: the task that fetches the file, a progress
 * listener, dialog colors and title icon, button click handling, and notification options. Most
 * setters return this so calls can be chained, as in new
 * UpdateConfig().setTask(t).setShowDialog(false); setProgressColor returns nothing, so it can only
 * end a chain. The object stores values only and does no work of its own.
 */
package app.update.config;

import android.app.NotificationChannel;

import androidx.annotation.ColorInt;

import app.update.listener.UpdateListener;
import app.update.task.UpdateTask;

import syvelio.app.update.listener.OnButtonClickListener;

/**
 * The three colors and the icon id start at -1 and the listener, task, channel and click listener
 * start null, until their setters run.
 */
public class UpdateConfig {

    // 用户自己的更新请求任务
    private UpdateTask task;

    // 下载进度回调
    private UpdateListener listener;

    /*********************************************************************************************
     *
     * 进度对话框配置项
     *
     *********************************************************************************************/
    // 提示框上的text color
    private int textColor = -1;

    // 提示框上的progress color
    private int progressColor = -1;

    // 提示框上的按钮背景色
    private int buttonColor = -1;

    /**
     * 各个按钮的点击事件
     */
    private OnButtonClickListener buttonClickListener;

    // 是否显示默认下载提示对话框
    private boolean showDialog = true;

    // dialog的title中的icon
    private int iconResId = -1;

    // 弹框是否可以消失
    private boolean cancelable = true;

    // 是否显示通知栏
    private boolean showNotification = true;

    // 是否自动安装
    private boolean autoInstall = true;

    // 通知栏ID
    private int notificationId = 1011;

    // 通知栏通道
    private NotificationChannel channel;

    /*********************************************************************************************
     *
     * get&set方法
     *
     *********************************************************************************************/
    public UpdateConfig setAutoInstall(boolean autoInstall) {
        // Defaults to true when never set.
        this.autoInstall = autoInstall;
        return this;
    }

    public UpdateConfig setCancelable(boolean cancelable) {
        // Defaults to true, so the dialog can be dismissed unless this is turned off.
        this.cancelable = cancelable;
        return this;
    }

    public int getButtonColor() {
        // Stays -1 until setButtonColor is called.
        return buttonColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getIconResId() {
        // Stays -1 until setIconResId is called.
        return iconResId;
    }

    public UpdateTask getTask() {
        return task;
    }

    public NotificationChannel getChannel() {
        // Null unless setChannel was called.
        return channel;
    }

    public int getNotificationId() {
        // 1011 unless setNotificationId was called.
        return notificationId;
    }

    public OnButtonClickListener getButtonClickListener() {
        // Null unless setButtonClickListener was called.
        return buttonClickListener;
    }

    public UpdateListener getListener() {
        return listener;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public boolean isSilentMode() {
        // Defaults to false; although the field is declared further down, its initializer still
        // runs when the object is built, before any getter can be called.
        return silentMode;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public UpdateConfig setButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }

    /**
     * 整个dialog的button统一设置下颜色
     */
    public UpdateConfig setButtonColor(@ColorInt int textColor) {
        // The parameter is named textColor but is stored only in buttonColor; the textColor field
        // is left unchanged.
        this.buttonColor = textColor;
        return this;
    }

    /**
     * 整个dialog的上的text统一设置颜色
     */
    public UpdateConfig setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * 设置进度条的progress的颜色
     */
    public void setProgressColor(int progressColor) {
        // Returns void, so unlike the other setters it cannot be followed by another chained call.
        this.progressColor = progressColor;
    }

    /**
     * 设置dialog的title图标
     */
    public UpdateConfig setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    /**
     * 是否显示默认的下载提醒框
     */
    public UpdateConfig setShowDialog(boolean showDialog) {
        // Independent of silentMode and showNotification; setting one flag changes none of the
        // others here.
        this.showDialog = showDialog;
        return this;
    }

    // 是否静默下载，不添加任何界面提醒
    private boolean silentMode = false;

    /**
     * 设置是否是静默下载，不添加任何界面提醒
     */
    public UpdateConfig setSilentMode(boolean silentMode) {
        // Only stores the flag; showDialog and showNotification keep their own values.
        this.silentMode = silentMode;
        return this;
    }

    /**
     * 设置用户下载任务
     */
    public UpdateConfig setTask(UpdateTask task) {
        this.task = task;
        return this;
    }

    /**
     * 是否显示通知栏
     */
    public UpdateConfig setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    /**
     * 设置通知栏通道
     */
    public UpdateConfig setChannel(NotificationChannel channel) {
        this.channel = channel;
        return this;
    }

    /**
     * 设置通知栏id
     */
    public UpdateConfig setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    /**
     * 设置下载进度监听器
     */
    public UpdateConfig setListener(UpdateListener listener) {
        // Null until set; getListener returns whatever was stored here.
        this.listener = listener;
        return this;
    }
}
