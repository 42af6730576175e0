/*
 * Connects a card layout with no badge to a Card2Listener. bindViews caches five content views and
 * the primary panel, render passes each content view to the listener, and a tap on the panel comes
 * back as onPrimaryClick.
 */
package app.feed.card2.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.feed.card2.listener.Card2Listener;

public class Card2Binder implements View.OnClickListener {

    private Card2Listener listener;
    private TextView titleView, subtitleView, priceView;
    private ImageView coverView;
    private View dividerView;
    private View primaryPanel;

    public Card2Binder(Card2Listener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before render, because render otherwise passes null views to the listener.
     */
    public void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.tv_title);
        subtitleView = rootView.findViewById(R.id.tv_subtitle);
        priceView = rootView.findViewById(R.id.tv_price);
        coverView = rootView.findViewById(R.id.iv_cover);
        dividerView = rootView.findViewById(R.id.v_divider);
        primaryPanel = rootView.findViewById(R.id.panel_primary);

        primaryPanel.setOnClickListener(this);
    }

    public void render() {
        listener.showTitle(titleView);
        listener.showSubtitle(subtitleView);
        listener.showPrice(priceView);
        listener.showCover(coverView);
        listener.setDividerVisible(dividerView);
    }

    @Override
    public void onClick(View view) {
        // Only the primary panel registers this class as its click listener, so in practice this
        // check always matches.
        if (view.getId() == R.id.panel_primary)
            listener.onPrimaryClick();
    }
}
