/*
 * Callback for day initialization: remaining count and call list, or a failure.
 */
package app.live.match.callback;

import org.json.JSONArray;

public interface OnDayInitListener {

    void onDayInitLoaded(int count, JSONArray callList);

    void onDayInitFailed(String msg);
}
