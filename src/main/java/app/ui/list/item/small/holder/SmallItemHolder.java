/*
 * Looks up a small item's icon, avatar, title and root layout, hands the first three to a
 * SmallItemCallback and reports taps on the root layout as onRootClick. bindViews must run before
 * dispatchBindings.
 */
package app.ui.list.item.small.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.list.item.small.callback.SmallItemCallback;

public class SmallItemHolder implements View.OnClickListener{

    private SmallItemCallback callback;

    public SmallItemHolder(SmallItemCallback callback) {
        super();
        this.callback = callback;
    }

    private ImageView imageIcon;
    private ImageView avatar;
    private TextView titleView;
    private LinearLayout rootLayout;

    public void bindViews(View rootView) {

        imageIcon = (ImageView) rootView.findViewById(2131297040);
        avatar = (ImageView) rootView.findViewById(2131297060);
        titleView = (TextView) rootView.findViewById(2131297077);
        rootLayout = (LinearLayout) rootView.findViewById(2131297157);
        // Taps are caught on the looked-up root layout, whose id onClick checks before calling the
        // callback.
        rootLayout.setOnClickListener(this);

    }

    /**
     * Needs a non-null callback, because the hooks are called here without a check.
     */
    public void dispatchBindings() {

        callback.onIconBound(imageIcon);
        callback.onTitleBound(titleView);
        callback.onAvatarBound(avatar);

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == 2131297157) {
            callback.onRootClick();
        }
    }
}
