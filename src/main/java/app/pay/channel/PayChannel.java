package app.pay.channel;

import syvelio.interceptor.layer.LibHeartLayer;

/**
 * The click listener of a PayConfigBuilder's dialog (LibHeartLayer): each button hands on the dialog
 * and whether its checkbox is ticked.
 */
public interface PayChannel {

    void onPositiveClick(LibHeartLayer layer, boolean checked);

    void onNegativeClick(LibHeartLayer layer, boolean checked);
}
