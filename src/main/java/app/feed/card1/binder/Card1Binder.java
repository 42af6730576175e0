/*
 * Connects one card layout to a Card1Listener. bindViews looks up seven views by id and makes the
 * primary panel and the badge clickable. render hands each content view to the listener to fill or
 * show, and onClick sends taps back to it. bindViews must run before render or onClick, because
 * every view field stays null until then.
 */
package app.feed.card1.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.feed.card1.listener.Card1Listener;

public class Card1Binder implements View.OnClickListener {

    private Card1Listener listener;
    private ImageView badgeView;
    private TextView titleView, subtitleView, priceView;
    private ImageView coverView;
    private View dividerView;
    private View primaryPanel;

    public Card1Binder(Card1Listener listener) {
        this.listener = listener;
    }

    public void bindViews(View rootView) {
        badgeView = rootView.findViewById(R.id.iv_badge);
        titleView = rootView.findViewById(R.id.tv_title);
        subtitleView = rootView.findViewById(R.id.tv_subtitle);
        priceView = rootView.findViewById(R.id.tv_price);
        coverView = rootView.findViewById(R.id.iv_cover);
        dividerView = rootView.findViewById(R.id.v_divider);
        primaryPanel = rootView.findViewById(R.id.panel_primary);

        primaryPanel.setOnClickListener(this);
        badgeView.setOnClickListener(this);
    }

    /**
     * The views go out in a fixed order, from title to badge. The listener does all content and
     * visibility work, and this class keeps no data of its own.
     */
    public void render() {
        listener.showTitle(titleView);
        listener.showSubtitle(subtitleView);
        listener.showPrice(priceView);
        listener.showCover(coverView);
        listener.setDividerVisible(dividerView);
        listener.showBadge(badgeView);
    }

    @Override
    public void onClick(View view) {
        // The panel and the badge both use this same click listener, so the view id tells the two
        // taps apart. A tap on the badge is reported as onAvatarClick.
        if (view.getId() == R.id.panel_primary)
            listener.onPrimaryClick();
        else if (view.getId() == R.id.iv_badge)
            listener.onAvatarClick();
    }
}
