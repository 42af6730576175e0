/*
 * Callback that delivers a loaded MatchItem or a failure message.
 */
package app.live.match.callback;

import app.live.match.model.MatchItem;

public interface OnItemListener {

    void onItemLoaded(MatchItem item);

    void onItemFailed(String msg);
}
