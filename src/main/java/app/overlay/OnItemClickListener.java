package app.overlay;

import android.view.View;

/** An item of the panel's list was tapped. */
public interface OnItemClickListener {
    void onItemClick(OverlayPanel overlayPanel, Object item, View view, int position);
}
