/*
 * Caches the views of a grid list item, exposes them through getters and passes them to a
 * GridItemCallback. bindViews looks up every view and makes this holder the click listener of only
 * the card and the avatar. dispatchBindings then hands all the views to the callback, and onClick
 * turns those two kinds of tap into callback calls.
 */
package app.ui.list.item.grid.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ui.list.item.grid.callback.GridItemCallback;

public class GridItemHolder implements View.OnClickListener {

    private TextView titleView;
    private TextView subtitleView;
    private TextView timeView;
    private TextView actionView;
    private TextView countView;
    private CardView cardView;
    private ImageView imageView;
    private ImageView avatarView;
    private ImageView iconView;
    private View rootView;

    public GridItemCallback callback;

    public GridItemHolder(GridItemCallback callback) {

        super();
        this.callback = callback;
    }

    /**
     * Must come before dispatchBindings, the getters and any click, because every view field is
     * null until it runs.
     */
    public void bindViews(View rootView) {

        this.rootView = rootView;

        titleView = (TextView) rootView.findViewById(2131297046);
        subtitleView = (TextView) rootView.findViewById(2131297016);
        actionView = (TextView) rootView.findViewById(2131297054);
        countView = (TextView) rootView.findViewById(2131297047);
        iconView = (ImageView) rootView.findViewById(2131297075);
        avatarView = (ImageView) rootView.findViewById(2131297039);
        imageView = (ImageView) rootView.findViewById(2131297056);
        timeView = (TextView) rootView.findViewById(2131297041);
        cardView = (CardView) rootView.findViewById(2131297153);

        // Only these two views get this holder as listener, so the title, image, icon and other
        // views produce no click callbacks.
        cardView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getCountView() {
        return countView;
    }

    public TextView getActionView() {
        return actionView;
    }

    /**
     * Skipped entirely when no callback was set. The order of the calls here is the order in which
     * the callback sees the views, subtitle first and avatar last.
     */
    public void dispatchBindings() {

        if (callback == null) {
            return;
        }

        callback.onSubtitleBound(subtitleView);
        callback.onTitleBound(titleView);
        callback.onImageBound(imageView);
        callback.onCountBound(countView);
        callback.onActionBound(actionView);
        callback.onTimeBound(timeView);
        callback.onIconBound(iconView);
        callback.onAvatarBound(avatarView);
        
    }

    @Override
    public void onClick(View view) {

        if (callback == null) {
            return;
        }

        // Routes by view id. A card tap reports rootView rather than cardView, so the callback
        // receives the whole item view.
        if (view.getId() == 2131297039) {

//          头像点击
            callback.onAvatarClick(avatarView);

        } else if (view.getId() == 2131297153) {
//           方块点击
            callback.onCardClick(rootView);

        }
    }
}
