/*
 * Contract for a failed-message view. The implementer receives its text, click container, avatar
 * and time views through setters, gets the inherited tap and long-press callbacks, and gets the
 * message object when the resend icon is tapped.
 */
package app.chat.message.view;

import android.view.View;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

public interface FailedMessageView extends MessageClickListener {

    /**
     * 设置文本内容
     */
    void setContentText(TextView contentText);

    /**
     * 设置点击容器
     */
    void setContentView(View contentView);

    /**
     * 设置头像
     */
    void setAvatarView(CircleImageView avatarView);

    /**
     * 设置时间的容器
     */
    void setTimeView(TextView timeView);

    /**
     * 当重新发送的按钮被点击之后
     */
    void onFailedIconClick(Object message);

}
