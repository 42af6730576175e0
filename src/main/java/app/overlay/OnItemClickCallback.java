package app.overlay;

import android.view.View;

/** An item of the content's adapter was tapped. */
public interface OnItemClickCallback {
    void onItemClick(Object item, View view, int position);
}
