/*
 * Hooks used by CardItemHolder: the Bound methods receive a card's views to fill during
 * dispatchBindings, and the Click methods report taps on the image, the card or the action text.
 */
package app.ui.list.item.card.callback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface CardItemCallback {

    void onAvatarBound(ImageView avatarView);
    void onImageClick(ImageView imageView);
    void onTitleBound(TextView titleView);
    void onSubtitleBound(TextView subtitleView);
    void onTimeBound(TextView timeView);
    void onCountBound(TextView countView);
    void onCardClick(View cardView);
    void onActionClick(TextView actionView);
}
