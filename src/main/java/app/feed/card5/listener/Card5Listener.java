/*
 * Callbacks for Card5Binder: three click events for the panel, the avatar and the counter, and
 * five fill methods, which render calls in the order avatar, name, date, tag, counter.
 */
package app.feed.card5.listener;

import android.widget.TextView;

import syvelio.framework.view.image.RoundedImageView;

public interface Card5Listener {

    // 点击区域整体点击
    void onPrimaryClick();

    // 显示头像
    void showAvatar(RoundedImageView avatar);

    // 点击头像
    void onAvatarClick();

    // 显示用户名
    void showName(TextView name);

    // 显示时间
    void showDate(TextView date);

    // 显示标签
    void showTag(TextView tag);

    // 显示计数
    void showCounter(TextView count);

    // 点击计数
    void onCounterClick();

}
