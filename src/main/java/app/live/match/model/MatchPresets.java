/*
 * Holds the two message lists, defaults and calls, that MatchBarrageController fills from the
 * server and picks barrage texts from.
 */
package app.live.match.model;

import java.util.ArrayList;
import java.util.List;

public class MatchPresets {
    /**
     * Both lists start empty, so the getters return non-null until a setter receives null. Setters
     * keep the passed list itself and getters return it, so changes made through either side are
     * shared.
     */
    private List<String> defaults = new ArrayList<>();
    private List<String> calls = new ArrayList<>();

    public MatchPresets() {
    }

    public List<String> getCalls() {
        return calls;
    }

    public List<String> getDefaults() {
        return defaults;
    }

    public void setCalls(List<String> calls) {
        this.calls = calls;
    }

    public void setDefaults(List<String> defaults) {
        this.defaults = defaults;
    }
}
