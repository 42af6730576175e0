/*
 * Connects a card with avatar, name, date, tag and counter views to a Card5Listener. bindViews
 * caches six views and registers this class on the panel, the avatar and the counter. render
 * passes the five content views out, and onClick turns a tap on any of the three registered views
 * into its matching callback.
 */
package app.feed.card5.binder;

import android.view.View;
import android.widget.TextView;

import app.feed.card5.listener.Card5Listener;
import syvelio.framework.view.image.RoundedImageView;

public class Card5Binder implements View.OnClickListener {

    private Card5Listener listener;
    private View primaryPanel;
    private RoundedImageView avatarView;
    private TextView nameView, dateView, tagView, counterView;

    public Card5Binder(Card5Listener listener) {
        this.listener = listener;
    }

    public void bindViews(View rootView) {
        primaryPanel = rootView.findViewById(R.id.panel_primary);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        // The text fields in this layout use tv_info_* ids, while the counter uses tv_stats.
        nameView = rootView.findViewById(R.id.tv_info_name);
        dateView = rootView.findViewById(R.id.tv_info_date);
        tagView = rootView.findViewById(R.id.tv_info_tag);
        counterView = rootView.findViewById(R.id.tv_stats);

        primaryPanel.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        counterView.setOnClickListener(this);
    }

    public void render() {
        listener.showAvatar(avatarView);
        listener.showName(nameView);
        listener.showDate(dateView);
        listener.showTag(tagView);
        // The counter is filled here and is also clickable, and its taps go to onCounterClick.
        listener.showCounter(counterView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.panel_primary)
            listener.onPrimaryClick();
        else if (view.getId() == R.id.iv_avatar)
            listener.onAvatarClick();
        else if (view.getId() == R.id.tv_stats)
            listener.onCounterClick();
    }
}
