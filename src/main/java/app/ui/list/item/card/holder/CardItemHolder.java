/*
 * Looks up the views of a card list item, exposes them through getters and forwards them to a
 * CardItemCallback. bindViews must run first, because it caches the views and registers this
 * holder as click listener on the image, card, action text and root. dispatchBindings then hands
 * the views to the callback, and onClick routes each tap by view id to one click hook.
 */
package app.ui.list.item.card.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ui.list.item.card.callback.CardItemCallback;

public class CardItemHolder implements View.OnClickListener {

    private TextView titleView;
    private TextView subtitleView;
    private TextView timeView;
    private CardView cardView;
    private TextView actionView;
    private ImageView imageView;
    private View rootView;

    public CardItemCallback callback;

    public CardItemHolder(CardItemCallback callback) {
        super();
        this.callback = callback;
    }

    public void bindViews(View itemView) {

        this.rootView = itemView;
        imageView = (ImageView) itemView.findViewById(2131297014);
        titleView = (TextView) itemView.findViewById(2131297045);
        timeView = (TextView) itemView.findViewById(2131297032);
        subtitleView = (TextView) itemView.findViewById(2131297063);
        actionView = (TextView) itemView.findViewById(2131297028);

        cardView = (CardView) itemView.findViewById(2131297153);

        imageView.setOnClickListener(this);
        cardView.setOnClickListener(this);
        actionView.setOnClickListener(this);

        this.rootView.setOnClickListener(this);
    }

    public TextView getActionView() {
        return actionView;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public View getRootView() {
        return rootView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public void dispatchBindings() {

        if (callback == null) {
            return;
        }

        callback.onTitleBound(titleView);
        callback.onTimeBound(timeView);
        // The count hook receives actionView, since this holder looks up no separate count view.
        callback.onCountBound(actionView);
        callback.onAvatarBound(imageView);
        callback.onSubtitleBound(subtitleView);
    }

    @Override
    public void onClick(View view) {

        if (callback == null) {
            return;
        }

        // Each branch compares against an id used in bindViews, and a tap on any other view, such
        // as the root, matches none and is ignored. The card branch reports rootView rather than
        // cardView.
        if (view.getId() == 2131297028) {
            //           方块内部文字点击
            callback.onActionClick(actionView);

        } else if (view.getId() == 2131297153) {
            //           方块点击
            callback.onCardClick(rootView);

        } else if (view.getId() == 2131297014) {
            callback.onImageClick(imageView);
        }
    }
}
