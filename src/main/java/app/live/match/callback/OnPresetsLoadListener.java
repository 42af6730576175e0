/*
 * Callback that delivers parsed MatchPresets or a failure message, as MatchBarrageController
 * reports.
 */
package app.live.match.callback;

import app.live.match.model.MatchPresets;

public interface OnPresetsLoadListener {

    void onPresetsLoaded(MatchPresets presets);

    void onPresetsFailed(String msg);
}
