/*
 * Single-method callback that receives the View that was clicked.
 */
package app.live.match.callback;

import android.view.View;

public interface OnViewClickListener {
    void onViewClick(View view);
}
