/*
 * Builds the empty-state page view. The constructor inflates one fixed layout, and the base class
 * then calls initViews. initViews looks up the ratio frame, icon, message text and action button,
 * then passes the root view and each child to a bind hook for subclasses to fill. bindRatioLayout
 * is the one optional hook and does nothing unless overridden.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.courtship.R;

import syvelio.framework.layout.RatioFrameLayout;

public abstract class EmptyStateHolder extends LayoutHolder {

    public static final int LAYOUT_ID = R.layout.app_util_page_status_empty_layout;

    private RatioFrameLayout ratioLayout;

    private ImageView imageView;

    private TextView titleView;

    private Button actionButton;

    public EmptyStateHolder(Context context) {
        // The bind hooks run inside this call, before any subclass constructor body or field
        // initializer, so subclass fields are still unset when the hooks use them.
        inflateLayout(context, LAYOUT_ID);
    }

    @Override
    public void initViews() {
        ratioLayout = (RatioFrameLayout) findView(R.id.app_util_status_empty_ratio_layout);
        imageView = (ImageView) findView(R.id.empty_icon);
        titleView = (TextView) findView(R.id.empty_message);
        actionButton = (Button) findView(R.id.action_button);
        bindRootView(getRootView());
        bindRatioLayout(ratioLayout);
        bindImage(imageView);
        bindTitle(titleView);
        bindAction(actionButton);
    }

    public abstract void bindRootView(View rootView);

    public void bindRatioLayout(RatioFrameLayout ratioLayout) {
    }

    public abstract void bindImage(ImageView imageView);

    public abstract void bindTitle(TextView titleView);

    public abstract void bindAction(Button actionButton);
}
