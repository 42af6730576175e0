/*
 * Adds the card container and its image to the shared message-holder lookups for card messages.
 * The bindViews override runs the shared lookups first and then the card ones, so one call fills
 * every getter.
 */
package app.ui.chat.message.holder;

import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.im.kit.R;

import syvelio.framework.viewholder.MageBaseViewHolder;

/**
 * <pre>
 *      desc    ：卡片消息
 * </pre>
 */

public class CardMessageHolder extends BaseMessageHolder {

    /**
     * 卡片
     */
    private CardView card;

    /**
     * 卡片图片
     */
    private ImageView image;

    public CardMessageHolder(MageBaseViewHolder holder) {
        super(holder);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        card = itemView.findViewById(R.id.custom_chat_message_card);
        image = itemView.findViewById(R.id.custom_chat_image_card);
    }

    public CardView getCard() {
        return card;
    }

    public ImageView getImage() {
        return image;
    }
}
