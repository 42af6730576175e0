/*
 * Builds the loading page view. The constructor inflates a fixed layout, and the base class then
 * calls initViews. initViews finds the progress bar and message text and passes each to an
 * abstract hook, bindProgress or bindMessage, so subclasses can set them up before their own
 * constructor body runs.
 */
package app.ui.holder;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvaza.courtship.R;

/**
 * 一个布局的容器
 */
public abstract class ProgressHolder extends LayoutHolder {

    public static final int LAYOUT_ID = R.layout.app_util_page_status_loading_layout;

    private ProgressBar progressBar;

    private TextView messageView;

    public ProgressHolder(Context context) {
        inflateLayout(context, LAYOUT_ID);
    }

    @Override
    public void initViews() {
        progressBar = (ProgressBar) findView(R.id.progress);
        messageView = (TextView) findView(R.id.message);
        bindProgress(progressBar);
        bindMessage(messageView);
    }

    public abstract void bindProgress(ProgressBar progressBar);

    public abstract void bindMessage(TextView messageView);

}
