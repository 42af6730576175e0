/*
 * Caches the views of a feed list item, exposes them through getters and passes them to an
 * ItemActions callback, and it also manages a count badge drawn over the avatar. bindViews must
 * run first. dispatchBindings hands every view to the callback, and onClick routes taps on the
 * root layout and on the avatar frame. showBadge and clearBadge share a QBadgeView that is created
 * on first use.
 */
package f.h.a.m.feed.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

import app.ui.list.item.feed.callback.ItemActions;
import q.rorbin.badgeview.QBadgeView;

public class FeedItemHolder implements View.OnClickListener {

    private TextView titleView;
    private TextView subtitleView;
    private TextView timeView;
    private TextView countView;
    private LinearLayout rootLayout;
    private FrameLayout avatarFrame;
    private View dividerView;
    private ImageView imageIcon;
    private CircleImageView avatar;
    /**
     * Created on the first showBadge call and reused afterwards; it stays null until then, which
     * clearBadge checks for.
     */
    private QBadgeView badgeView;
    private CheckBox checkBox;

    private ItemActions callback;

    public FeedItemHolder(ItemActions callback) {
        super();
        this.callback = callback;
    }

    public void bindViews(View itemView) {

        imageIcon = (ImageView) itemView.findViewById(2131297024);
        avatar = (CircleImageView) itemView.findViewById(2131297022);
        titleView = (TextView) itemView.findViewById(2131297077);
        subtitleView = (TextView) itemView.findViewById(2131297034);
        timeView = (TextView) itemView.findViewById(2131297058);
        countView = (TextView) itemView.findViewById(2131297059);
        checkBox = (CheckBox) itemView.findViewById(2131297033);
        dividerView = itemView.findViewById(2131297035);

        rootLayout = (LinearLayout) itemView.findViewById(2131297157);
        avatarFrame = (FrameLayout) itemView.findViewById(2131297023);

        // Only the root layout and the avatar frame report clicks, while the checkbox and the text
        // views are not wired here.
        rootLayout.setOnClickListener(this);
        avatarFrame.setOnClickListener(this);

    }

    public FrameLayout getAvatarFrame() {
        return avatarFrame;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public CircleImageView getAvatar() {
        return avatar;
    }

    public ImageView getImageIcon() {
        return imageIcon;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public TextView getCountView() {
        return countView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getDividerView() {
        return dividerView;
    }

    /**
     * Sets the number on the existing badge to zero, and before any showBadge call there is no
     * badge, so nothing happens.
     */
    public void clearBadge() {

        if (badgeView != null) {
            badgeView.setBadgeNumber(0);
        }
    }

    /**
     * Needs bindViews and a non-null callback, because no null check is made here. Each view,
     * including the root layout, goes to its own hook.
     */
    public void dispatchBindings() {

        callback.onTitleBound(titleView);
        callback.onSubtitleBound(subtitleView);
        callback.onTimeBound(timeView);
        callback.onCountBound(countView);
        callback.onDividerBound(dividerView);
        callback.onAvatarBound(avatar);
        callback.onCheckBoxBound(checkBox);
        callback.onAvatarFrameBound(avatarFrame);
        callback.onImageBound(imageIcon);
        callback.onRootLayoutBound(rootLayout);

    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View view) {

        // Matches the two ids registered in bindViews: the root layout maps to onRootClick and the
        // avatar frame to onAvatarFrameClick, and neither call gets a view argument.
        if (view.getId() == 2131297157) {
            callback.onRootClick();
        } else if (view.getId() == 2131297023) {
            callback.onAvatarFrameClick();
        }
    }

    /**
     * Needs bindViews to have run, because the badge is bound to avatar. The context is used only
     * when the badge is first created.
     */
    public void showBadge(Context context, int count) {

        if (badgeView == null) {

            badgeView = new QBadgeView(context);
            badgeView.bindTarget(avatar)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setExactMode(false)
                    .setBadgeTextSize(8, true)
                    .setGravityOffset(5, 5, true)
                    .setBadgeBackgroundColor(Color.RED)
                    .setBadgeTextColor(Color.WHITE)
                    .hide(false);
        }

        // Negative counts move the badge 12 units from its top-right anchor instead of 5. The
        // offset is set again on every call, so a later count of 0 or more returns it to 5.
        if (count < 0) {
            badgeView.setGravityOffset(12, 12, true);
        } else {
            badgeView.setGravityOffset(5, 5, true);
        }

        badgeView.setBadgeNumber(count);
    }
}
