/*
 * Defines what a chat message element must provide: its direction, title, time, description,
 * status and download icons, download and playback flags, binding of its entity through bindData,
 * and callbacks for message taps, long taps and status-icon taps. It is also a view click and
 * long-click listener.
 */
package app.ui.chat.message.api;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * <pre>
 *      desc    ：消息元素的规范
 * </pre>
 */

public interface MessageItem<T> extends View.OnClickListener, View.OnLongClickListener {

    /**
     * 消息是否由当前用户发出
     * true自己发的，false对方发的
     */
    boolean isOutgoing();

    /**
     * 消息的标题
     */
    String getTitle();

    /**
     * 消息状态的按钮图标
     */
    @DrawableRes
    int getStatusIconRes();

    /**
     * 消息时间
     */
    String getTime();

    /**
     * 消息的内容
     */
    String getDescription();

    /**
     * 下载状态的icon
     */
    @DrawableRes
    int getDownloadIconRes();

    /**
     * 消息正在下载的提示
     */
    @StringRes
    int setDownlodingTip();

    /**
     * 消息是否正在下载
     */
    boolean isDownloading();

    /**
     * Counterpart of isDownloading, letting callers change the flag that it reports.
     */
    void setDownloading(boolean is);

    /**
     * 绑定数据实体类
     */
    void bindData(T t);

    /**
     * 消息被点击了
     */
    void onMessageClicked();

    /**
     * 被长点击了
     */
    void onMessageLongClicked();

    /**
     * 状态按钮被点击了
     */
    void onStatusIconClicked();

    /**
     * Playback state, tracked apart from the download flag.
     */
    boolean isPlaying();
}
