/*
 * Connects a larger card to a Card6Listener. bindViews caches eight text views, two image views,
 * an inner RelativeLayout and the primary panel. render passes eleven of these to the listener to
 * fill, and only a tap on the primary panel comes back, as onPrimaryClick. The class keeps no
 * content of its own: everything shown comes from the listener during render.
 */
package app.feed.card6.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.feed.card6.listener.Card6Listener;

public class Card6Binder implements View.OnClickListener {

    private Card6Listener listener;
    private TextView headerView, summaryView, noteView, labelView;
    private ImageView coverView;
    private TextView subNoteView, leftView, rightView, bottomView;
    private ImageView avatarView;
    /**
     * findViewById casts when it assigns, so the view with id panel_inner must be a RelativeLayout
     * or a subclass of it. Otherwise bindViews throws a ClassCastException.
     */
    private RelativeLayout innerPanel;
    private View primaryPanel;

    public Card6Binder(Card6Listener listener) {
        this.listener = listener;
    }

    public void bindViews(View rootView) {
        headerView = rootView.findViewById(R.id.tv_header);
        summaryView = rootView.findViewById(R.id.tv_summary);
        noteView = rootView.findViewById(R.id.tv_note);
        labelView = rootView.findViewById(R.id.tv_label);
        coverView = rootView.findViewById(R.id.iv_cover);
        subNoteView = rootView.findViewById(R.id.tv_subnote);
        leftView = rootView.findViewById(R.id.tv_left);
        rightView = rootView.findViewById(R.id.tv_right);
        bottomView = rootView.findViewById(R.id.tv_bottom);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        innerPanel = rootView.findViewById(R.id.panel_inner);
        primaryPanel = rootView.findViewById(R.id.panel_primary);

        primaryPanel.setOnClickListener(this);
    }

    public void render() {
        listener.showHeader(headerView);
        listener.showSummary(summaryView);
        listener.showNote(noteView);
        listener.showFooter(labelView);
        // The inner panel is passed after the first four text views and before the sub-note, left,
        // right and bottom views. Reordering these lines changes the order in which the listener
        // is called.
        listener.showPanel(innerPanel);
        listener.showSubNote(subNoteView);
        listener.showLeft(leftView);
        listener.showRight(rightView);
        listener.showBottom(bottomView);
        listener.showImage(coverView);
        // The view found under iv_avatar is passed to showBadge, and tv_label was passed to
        // showFooter above, so field names and callback names differ here.
        listener.showBadge(avatarView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.panel_primary)
            listener.onPrimaryClick();
    }
}
