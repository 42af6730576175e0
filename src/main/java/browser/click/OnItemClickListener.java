/*
 * Callback for a click on the item at a given position.
 */
package browser.click;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
