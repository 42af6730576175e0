/*
 * Wraps a host view holder and looks up the views that every message layout shares: bubble,
 * avatar, sender name, timestamp and status. Subclasses add only their own views. The constructor
 * copies only the item view, and every getter returns null until bindViews has run. Subclasses
 * override bindViews and call super first, so one call fills both the shared and the specific
 * views.
 */
package app.ui.chat.message.holder;

import android.view.View;
import android.widget.TextView;

import app.im.kit.R;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageBaseViewHolder;

/**
 * <pre>
 *      desc    ：各种消息类型共有的
 * </pre>
 */

public abstract class BaseMessageHolder {

    /**
     * 宿主构建出来的holder
     */
    private MageBaseViewHolder holder;

    /**
     * holder中的item
     */
    public View itemView;

    /**
     * 头像
     */
    private CircleImageView avatar;

    /**
     * 气泡的Layout
     */
    private View bubble;

    /**
     * 状态
     */
    private TextView status;

    /**
     * 时间戳
     */
    private TextView time;

    /**
     * 消息发送者
     */
    private TextView name;

    public BaseMessageHolder(MageBaseViewHolder holder) {
        this.holder = holder;
        this.itemView = holder.itemView;
    }

    /**
     * findViewById returns null for an id missing from the inflated layout, so a layout without,
     * say, the status view leaves getStatus returning null.
     */
    public void bindViews() {
        bubble = itemView.findViewById(R.id.custom_chat_message_bubble);
        avatar = itemView.findViewById(R.id.custom_chat_image_avatar);
        name = itemView.findViewById(R.id.custom_chat_text_name);
        time = itemView.findViewById(R.id.custom_chat_text_time);
        status = itemView.findViewById(R.id.custom_chat_view_status);
    }

    public CircleImageView getAvatar() {
        return avatar;
    }

    public TextView getStatus() {
        return status;
    }

    public View getBubble() {
        return bubble;
    }

    public TextView getTime() {
        return time;
    }

    public TextView getName() {
        return name;
    }
}
