package flower.dialog.callback;

import android.view.View;

/**
 * A row of a list dialog / bottom sheet was tapped: its position and view.
 */
public interface ItemActionListener {
    void onItemAction(int position, View view);
}
