/*
 * Callbacks for Card6Binder: one panel click and eleven fill methods, one per view. The order
 * declared here is not the order render calls them in, which begins with showHeader and ends with
 * showImage and then showBadge.
 */
package app.feed.card6.listener;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public interface Card6Listener {

    // 点击区域整体点击
    void onPrimaryClick();

    // 展示图片
    void showImage(ImageView cover);

    // 展示头部
    void showHeader(TextView header);

    // 展示摘要
    void showSummary(TextView summary);

    // 展示备注
    void showNote(TextView note);

    // 展示标签
    void showFooter(TextView label);

    // 展示图标
    void showBadge(ImageView badge);

    // 展示子备注
    void showSubNote(TextView subNote);

    // 展示左侧信息
    void showLeft(TextView left);

    // 展示右侧信息
    void showRight(TextView right);

    // 展示底部信息
    void showBottom(TextView bottom);

    // 展示面板
    void showPanel(RelativeLayout panel);

}
