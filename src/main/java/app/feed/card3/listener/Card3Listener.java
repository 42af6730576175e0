/*
 * Callbacks for Card3Binder: a panel click, and five fill methods, one per view, which render
 * calls in the order header, summary, note, footer, image.
 */
package app.feed.card3.listener;

import android.widget.ImageView;
import android.widget.TextView;

public interface Card3Listener {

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

}
