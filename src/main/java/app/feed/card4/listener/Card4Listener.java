/*
 * Callbacks for Card4Binder: three click events, one each for the panel, the avatar and the name,
 * and six methods that each fill one view, or two views in the case of showStats.
 */
package app.feed.card4.listener;

import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.view.image.RoundedImageView;

public interface Card4Listener {

    // 点击区域整体点击
    void onPrimaryClick();

    // 显示头像
    void showAvatar(RoundedImageView avatar);

    // 点击头像
    void onAvatarClick();

    // 显示用户名
    void showName(TextView name);

    // 点击用户名
    void onNameClick();

    // 显示时间
    void showDate(TextView date);

    // 显示图标
    void showBadge(ImageView badge);

    // 显示标签
    void showTag(TextView tag);

    // 显示统计
    void showStats(TextView comment, ImageView good);

}
