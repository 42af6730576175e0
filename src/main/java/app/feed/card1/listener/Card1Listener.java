/*
 * Callbacks used by Card1Binder: two click events it forwards, and six methods that each receive
 * one view of the card to fill or toggle.
 */
package app.feed.card1.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface Card1Listener {

    // 点击区域整体点击
    void onPrimaryClick();

    // 点击头像点击
    void onAvatarClick();

    // 显示标题
    void showTitle(TextView title);

    void showSubtitle(TextView subtitle);

    void showPrice(TextView price);

    void showCover(ImageView cover);

    void setDividerVisible(View divider);

    void showBadge(ImageView badge);

}
