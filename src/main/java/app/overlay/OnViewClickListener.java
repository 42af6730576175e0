package app.overlay;

import android.view.View;

/** A view (with an id) of the panel was tapped. */
public interface OnViewClickListener {
    void onViewClick(OverlayPanel overlayPanel, View view);
}
