/*
 * Adds the message image to the shared message-holder lookups. bindViews fills the shared views
 * through super before finding the image, so getImage is null until it runs.
 */
package app.ui.chat.message.holder;

import android.widget.ImageView;

import app.im.kit.R;

import syvelio.framework.viewholder.MageBaseViewHolder;

/**
 * <pre>
 *      desc    ：图片消息
 * </pre>
 */

public class ImageMessageHolder extends BaseMessageHolder {

    /**
     * 图片
     */
    private ImageView image;

    public ImageMessageHolder(MageBaseViewHolder holder) {
        super(holder);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        image = itemView.findViewById(R.id.custom_chat_message_image);
    }

    public ImageView getImage() {
        return image;
    }
}
