/*
 * Callbacks for Card7Binder: clicks on the row and on the frame, and one fill method per view,
 * which render calls in the order name, date, tag, count, divider, avatar, cover, selection,
 * frame, row. The badge methods take a count or nothing instead of a view.
 */
package app.feed.card7.listener;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

public interface Card7Listener {

    // 点击区域整体点击
    void onPrimaryClick();

    // 展示行布局
    void showRow(LinearLayout row);

    // 展示主图
    void showCover(CircleImageView cover);

    // 展示头像
    void showAvatar(CircleImageView avatar);

    // 展示框架
    void showFrame(FrameLayout frame);

    // 点击框架
    void onFrameClick();

    // 展示复选框
    void showSelection(CheckBox selection);

    // 显示用户名
    void showName(TextView name);

    // 展示时间
    void showDate(TextView date);

    // 展示标签
    void showTag(TextView tag);

    // 展示数量
    void showCount(TextView count);

    // 展示分割线
    void setDividerVisible(View divider);

    // 显示徽章
    void showBadge(int count);

    // 隐藏徽章
    void hideBadge();

    // 徽章点击
    void onBadgeClick();

}
