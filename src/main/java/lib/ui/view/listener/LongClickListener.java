package lib.ui.view.listener;

import android.view.View;

/**
 * A long-click listener whose handler is onViewLongClick: the random-gift buttons open their quantity dialog with it.
 * The return value is the one of {@link View.OnLongClickListener#onLongClick}: true when the long click was consumed.
 */
public interface LongClickListener extends View.OnLongClickListener {

    boolean onViewLongClick(View view);

    @Override
    default boolean onLongClick(View view) {
        return onViewLongClick(view);
    }
}
