/*
 * Caches the child views of an attachment list item and hands them to an AttachmentCallback.
 * Callers run bindViews first so the fields are filled, then dispatchBindings so the callback can
 * fill each view. A tap anywhere on the root is forwarded as onRootClick with the root view.
 */
package app.ui.list.item.attachment.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.list.item.attachment.callback.AttachmentCallback;

public class AttachmentHolder implements View.OnClickListener {

    public AttachmentCallback callback;

    public AttachmentHolder(AttachmentCallback callback) {
        super();
        this.callback = callback;
    }

    private View headerView;
    private FrameLayout frameLayout;

    private TextView titleView;
    private TextView subtitleView;
    private TextView countView;
    private TextView timeView;

    private View footerView;

    private View rootView;

    private LinearLayout attachmentLayout;

    /**
     * Must run before dispatchBindings or onClick, because every view field is null until then and
     * the callback would receive nulls.
     */
    public void bindViews(View rootView) {

        this.rootView = rootView;

        headerView = rootView.findViewById(2131296623);
        frameLayout = (FrameLayout) rootView.findViewById(2131297264);
        titleView = (TextView) rootView.findViewById(2131298101);
        footerView = rootView.findViewById(2131296622);
        countView = (TextView) rootView.findViewById(2131297968);
        countView = (TextView) rootView.findViewById(2131297968);
        subtitleView = (TextView) rootView.findViewById(2131298019);
        timeView = (TextView) rootView.findViewById(2131298085);
        attachmentLayout = (LinearLayout) rootView.findViewById(2131296418);

        // The holder itself is the listener, so any tap on the root reaches onClick below.
        this.rootView.setOnClickListener(this);
    }

    /**
     * Does nothing when no callback was given. Otherwise it passes each cached view to its
     * matching hook in a fixed order, and the LinearLayout goes to setAttachment.
     */
    public void dispatchBindings() {

        if (callback == null) {return;}

        callback.onTimeBound(timeView);
        callback.onTitleBound(titleView);
        callback.onCountBound(countView);
        callback.onFooterBound(footerView);
        callback.setAttachment(attachmentLayout);
        callback.onHeaderBound(headerView);
        callback.onFrameBound(frameLayout);
        callback.onViewBound(rootView);
        callback.onSubtitleBound(subtitleView);
    }

    @Override
    public void onClick(View view) {
        if (callback == null) {return;}
        callback.onRootClick(rootView);
    }
}
