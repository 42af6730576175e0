/*
 * Caches the views of a list item that shows a RatioImageView and hands them to a RatioCallback.
 * bindViews fills the fields and makes this holder the root's click listener. dispatchBindings
 * then passes each view to its hook, and any tap on the root is reported through onRootClick with
 * the root view.
 */
package app.ui.list.item.ratio.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvelio.ui.view.RatioImageView;

import app.ui.list.item.ratio.callback.RatioCallback;

public class RatioHolder implements View.OnClickListener {

    private RatioCallback callback;

    public RatioHolder(RatioCallback callback) {
        super();
        this.callback = callback;
    }

    private View headerView;
    private FrameLayout frameLayout;

    private TextView titleView;
    private TextView subtitleView;
    private TextView countView;
    private TextView timeView;

    private View footerView;

    private View rootView;

    private RatioImageView imageView;

    /**
     * Call this before dispatchBindings, because every field stays null until then and the
     * callback would be handed nulls.
     */
    public void bindViews(View rootView) {

        this.rootView = rootView;

        headerView = rootView.findViewById(2131296623);
        frameLayout = (FrameLayout) rootView.findViewById(2131297264);
        titleView = (TextView) rootView.findViewById(2131298101);
        footerView = rootView.findViewById(2131296622);
        countView = (TextView) rootView.findViewById(2131297968);
        subtitleView = (TextView) rootView.findViewById(2131298019);
        timeView = (TextView) rootView.findViewById(2131298085);
        imageView = (RatioImageView) rootView.findViewById(2131297112);

        this.rootView.setOnClickListener(this);
    }

    /**
     * Returns at once when there is no callback. Otherwise the image goes to setImageView while
     * the other views go to their Bound hooks.
     */
    public void dispatchBindings() {

        if (callback == null) {return;}

        callback.onTimeBound(timeView);
        callback.onTitleBound(titleView);
        callback.onCountBound(countView);
        callback.onFooterBound(footerView);
        callback.setImageView(imageView);
        callback.onHeaderBound(headerView);
        callback.onFrameBound(frameLayout);
        callback.onViewBound(rootView);
        callback.onSubtitleBound(subtitleView);
    }

    @Override
    public void onClick(View view) {
        if (callback == null) {return;}
        callback.onRootClick(rootView);
    }
}
