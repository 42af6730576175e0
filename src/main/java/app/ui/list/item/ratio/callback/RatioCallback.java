/*
 * Hooks that RatioHolder calls during dispatchBindings, one for each looked-up view, with the
 * RatioImageView going to setImageView, plus onRootClick for taps on the root view.
 */
package app.ui.list.item.ratio.callback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvelio.ui.view.RatioImageView;

public interface RatioCallback {

    void onHeaderBound(View rootView);
    void onFooterBound(View rootView);
    void onViewBound(View rootView);

    void onFrameBound(FrameLayout frameLayout);
    void setImageView(RatioImageView imageView);

    void onTitleBound(TextView titleView);
    void onTimeBound(TextView titleView);
    void onSubtitleBound(TextView subtitleView);
    void onCountBound(TextView postTime);

    void onRootClick(View view);
}
