/*
 * Callback for a seat tap, given the seat's position and view.
 */
package app.live.sdk.core.room.ui.listener;

import android.view.View;

public interface OnSeatClickListener{
    void onSeatClick(final int position, View view);
}
