/*
 * Connects a text-and-image card to a Card3Listener. bindViews caches four text views, a cover
 * image and the primary panel. render passes each view to the listener, and a tap on the panel
 * calls onPrimaryClick.
 */
package app.feed.card3.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.feed.card3.listener.Card3Listener;

public class Card3Binder implements View.OnClickListener {

    private Card3Listener listener;
    private TextView headerView, summaryView, noteView, labelView;
    private ImageView coverView;
    private View primaryPanel;

    public Card3Binder(Card3Listener listener) {
        this.listener = listener;
    }

    public void bindViews(View rootView) {
        headerView = rootView.findViewById(R.id.tv_header);
        summaryView = rootView.findViewById(R.id.tv_summary);
        noteView = rootView.findViewById(R.id.tv_note);
        labelView = rootView.findViewById(R.id.tv_label);
        coverView = rootView.findViewById(R.id.iv_cover);
        primaryPanel = rootView.findViewById(R.id.panel_primary);

        primaryPanel.setOnClickListener(this);
    }

    public void render() {
        listener.showHeader(headerView);
        listener.showSummary(summaryView);
        listener.showNote(noteView);
        // The view found under tv_label is passed to showFooter, so the field name and the
        // callback name refer to the same view.
        listener.showFooter(labelView);
        // The cover image is filled last, after all four text views.
        listener.showImage(coverView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.panel_primary)
            listener.onPrimaryClick();
    }
}
