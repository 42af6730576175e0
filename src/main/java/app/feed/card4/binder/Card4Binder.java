/*
 * Connects a card with avatar, name, date, tag, stats and badge views to a Card4Listener.
 * bindViews caches eight views and registers this class on the panel, the name and the avatar.
 * render passes the views out to be filled, and onClick maps each of the three clickable ids to
 * its own callback.
 */
package app.feed.card4.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.feed.card4.listener.Card4Listener;
import syvelio.framework.view.image.RoundedImageView;

public class Card4Binder implements View.OnClickListener {

    private Card4Listener listener;
    /**
     * findViewById casts to the field type when it assigns, so the view with id iv_avatar must be
     * a RoundedImageView or a subclass of it. Otherwise bindViews throws a ClassCastException.
     */
    private RoundedImageView avatarView;
    private TextView nameView, dateView, tagView, statsView;
    private ImageView badgeView, goodView;
    private View primaryPanel;

    public Card4Binder(Card4Listener listener) {
        this.listener = listener;
    }

    public void bindViews(View rootView) {
        avatarView = rootView.findViewById(R.id.iv_avatar);
        nameView = rootView.findViewById(R.id.tv_name);
        dateView = rootView.findViewById(R.id.tv_date);
        tagView = rootView.findViewById(R.id.tv_tag);
        statsView = rootView.findViewById(R.id.tv_stats);
        badgeView = rootView.findViewById(R.id.iv_badge);
        goodView = rootView.findViewById(R.id.iv_good);
        primaryPanel = rootView.findViewById(R.id.panel_primary);

        primaryPanel.setOnClickListener(this);
        nameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    public void render() {
        listener.showAvatar(avatarView);
        listener.showName(nameView);
        listener.showDate(dateView);
        listener.showTag(tagView);
        // The stats text and the good icon go out in one call, so the same listener method sets
        // both of them.
        listener.showStats(statsView, goodView);
        // The badge is filled here but gets no click listener in bindViews.
        listener.showBadge(badgeView);
    }

    @Override
    public void onClick(View view) {
        // A view with any other id does nothing, because none of the branches match it.
        if (view.getId() == R.id.panel_primary)
            listener.onPrimaryClick();
        else if (view.getId() == R.id.iv_avatar)
            listener.onAvatarClick();
        else if (view.getId() == R.id.tv_name)
            listener.onNameClick();
    }
}
