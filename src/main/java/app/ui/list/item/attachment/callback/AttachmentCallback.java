/*
 * Hooks that AttachmentHolder calls once per bind, one for each looked-up view, so an
 * implementation can fill that view, plus onRootClick for taps on the item's root view.
 */
package app.ui.list.item.attachment.callback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public interface AttachmentCallback {

    void onHeaderBound(View rootView);
    void onFooterBound(View rootView);
    void onViewBound(View rootView);

    void onFrameBound(FrameLayout frameLayout);

    void onTitleBound(TextView titleView);
    void onTimeBound(TextView titleView);
    void onSubtitleBound(TextView subtitleView);
    void onCountBound(TextView postTime);

    void onRootClick(View view);

    void setAttachment(LinearLayout layout);

}
