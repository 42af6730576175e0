/*
 * Builds the bad-network page view. The constructor inflates its fixed layout, which makes the
 * base class call initViews. initViews finds the message text and action button and passes each to
 * an abstract bind hook that subclasses implement to set text and click behaviour.
 */
package app.ui.holder;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.cyvaza.courtship.R;

/**
 * 一个布局的容器
 */
public abstract class NetworkErrorHolder extends LayoutHolder {

    public static final int LAYOUT_ID = R.layout.app_util_page_status_bad_network_layout;

    private TextView titleView;

    private Button actionButton;

    public NetworkErrorHolder(Context context) {
        inflateLayout(context, LAYOUT_ID);
    }

    @Override
    public void initViews() {
        titleView = (TextView) findView(R.id.empty_message);
        actionButton = (Button) findView(R.id.action_button);
        bindTitle(titleView);
        bindAction(actionButton);
    }

    public abstract void bindTitle(TextView titleView);

    public abstract void bindAction(Button actionButton);
}
