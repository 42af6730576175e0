/*
 * Single-method callback that receives the clicked View for a close action.
 */
package app.live.match.callback;

import android.view.View;

public interface OnCloseClickListener {
    void onCloseClick(View view);
}
