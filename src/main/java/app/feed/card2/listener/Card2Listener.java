/*
 * Callbacks for Card2Binder: one click event for the whole panel, and five methods that each fill
 * or toggle one view.
 */
package app.feed.card2.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface Card2Listener {

    // 点击区域整体点击
    void onPrimaryClick();

    // 显示标题
    void showTitle(TextView title);

    void showSubtitle(TextView subtitle);

    void showPrice(TextView price);

    void showCover(ImageView cover);

    void setDividerVisible(View divider);

}
