/*
 * Connects a row card with avatar, cover, text fields, a checkbox and a count badge to a
 * Card7Listener. bindViews caches the views and makes the row and the cover frame clickable.
 * render passes ten views to the listener, and onClick routes taps on the two clickable views.
 * This class also exposes several views through getters, and it owns a QBadgeView that bindBadge
 * creates on first use and attaches to the avatar, so resetBadge only has an effect after
 * bindBadge has run once.
 */
package app.feed.card7.binder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.feed.card7.listener.Card7Listener;
import syvelio.framework.view.image.CircleImageView;

import q.rorbin.badgeview.QBadgeView;

public class Card7Binder implements View.OnClickListener {

    private Card7Listener listener;
    private CircleImageView avatarView, coverView;
    private TextView nameView, dateView, tagView, countView;
    /**
     * Stays null until the first call to bindBadge. Later calls reuse the same badge instead of
     * building a new one.
     */
    private QBadgeView badgeView;
    private View dividerView;
    private LinearLayout rowLayout;
    private FrameLayout coverFrame;
    private CheckBox selectionBox;

    public Card7Binder(Card7Listener listener) {
        this.listener = listener;
    }

    public void bindViews(View rootView) {
        avatarView = rootView.findViewById(R.id.iv_avatar);
        // The view with id iv_avatar_frame is kept as coverView and is passed to showCover.
        coverView = rootView.findViewById(R.id.iv_avatar_frame);
        // These text views use the ids tv_title, tv_subtitle and tv_price but are stored here as
        // name, date and tag.
        nameView = rootView.findViewById(R.id.tv_title);
        dateView = rootView.findViewById(R.id.tv_subtitle);
        tagView = rootView.findViewById(R.id.tv_price);
        countView = rootView.findViewById(R.id.tv_count);
        selectionBox = rootView.findViewById(R.id.cb_select);
        dividerView = rootView.findViewById(R.id.v_divider);
        rowLayout = rootView.findViewById(R.id.ll_row);
        coverFrame = rootView.findViewById(R.id.panel_cover);

        rowLayout.setOnClickListener(this);
        coverFrame.setOnClickListener(this);
    }

    public FrameLayout getFrame() {
        return coverFrame;
    }

    public CheckBox getCheckBox() {
        return selectionBox;
    }

    public CircleImageView getAvatar() {
        return avatarView;
    }

    public LinearLayout getRow() {
        return rowLayout;
    }

    public TextView getDate() {
        return dateView;
    }

    public TextView getTag() {
        return tagView;
    }

    public TextView getCount() {
        return countView;
    }

    public TextView getName() {
        return nameView;
    }

    public View getDivider() {
        return dividerView;
    }

    public void resetBadge() {
        if (badgeView != null) badgeView.setBadgeNumber(0);
    }

    public void render() {
        listener.showName(nameView);
        listener.showDate(dateView);
        listener.showTag(tagView);
        listener.showCount(countView);
        listener.setDividerVisible(dividerView);
        listener.showAvatar(avatarView);
        listener.showCover(coverView);
        listener.showSelection(selectionBox);
        listener.showFrame(coverFrame);
        listener.showRow(rowLayout);
    }

    /**
     * Builds and configures the badge only once, using the first context given. On every call it
     * then sets the offset from the sign of count and sets the number. For example, count -1 sets
     * the offset to 12,12, and a later count of 3 puts it back to 5,5, so an earlier negative call
     * does not leave the larger offset in place.
     */
    public void bindBadge(Context context, int count) {
        if (badgeView == null) {
            badgeView = new QBadgeView(context);
            badgeView.bindTarget(avatarView)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setExactMode(false)
                    .setBadgeTextSize(8f, true)
                    .setGravityOffset(5f, 5f, true)
                    .setBadgeBackgroundColor(Color.RED)
                    .setBadgeTextColor(0xffffffff)
                    .hide(false);
        }

        // 数量为负时使用更大的偏移
        if (count < 0) badgeView.setGravityOffset(12f, 12f, true);
        else badgeView.setGravityOffset(5f, 5f, true);

        badgeView.setBadgeNumber(count);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_row)
            listener.onPrimaryClick();
        else if (view.getId() == R.id.panel_cover)
            listener.onFrameClick();
    }
}
