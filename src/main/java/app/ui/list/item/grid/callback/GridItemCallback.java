/*
 * Hooks used by GridItemHolder: each Bound method gets one view of a grid item to fill during
 * dispatchBindings, while onAvatarClick and onCardClick report taps on the avatar and on the card.
 */
package app.ui.list.item.grid.callback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface GridItemCallback {

    void onAvatarClick(ImageView avatarView);

    void onCardClick(View cardView);

    void onTitleBound(TextView titleView);

    void onSubtitleBound(TextView subtitleView);

    void onTimeBound(TextView timeView);

    void onCountBound(TextView countView);

    void onImageBound(ImageView imageView);

    void onAvatarBound(ImageView avatarView);

    void onActionBound(TextView actionView);

    void onIconBound(ImageView iconView);
}
