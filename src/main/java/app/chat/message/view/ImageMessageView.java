/*
 * Contract for an image message view. Setters hand the implementer its time text, card container,
 * avatar and image view, alongside the inherited click callbacks. Its resend-icon callback takes
 * no message argument.
 */
package app.chat.message.view;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import syvelio.framework.view.image.CircleImageView;

public interface ImageMessageView extends MessageClickListener {

    /**
     * 设置时间的容器
     */
    void setTimeView(TextView timeView);

    /**
     * 设置消息主体容器
     */
    void setCardView(CardView cardView);

    /**
     * 当重新发送的按钮被点击之后
     */
    void onFailedIconClick();

    /**
     * 设置头像
     */
    void setAvatarView(CircleImageView avatarView);

    /**
     * 设置图片容器
     */
    public void setImageView(ImageView imageView);

}
