package app.ui.list.item.feed.callback;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Receives a feed row's bound views and its clicks. The methods ending in Click come only from
 * FeedItemHolder.onClick.
 */
public interface ItemActions {

    void onTitleBound(TextView titleView);
    void onSubtitleBound(TextView subtitleView);
    void onTimeBound(TextView timeView);
    void onCountBound(TextView countView);
    void onDividerBound(View dividerView);
    void onAvatarBound(ImageView avatarView);
    void onCheckBoxBound(CheckBox checkBox);
    void onAvatarFrameBound(FrameLayout avatarFrame);
    void onImageBound(ImageView imageView);
    void onRootLayoutBound(LinearLayout rootLayout);
    void onRootClick();
    void onAvatarFrameClick();
}
