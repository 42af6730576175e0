package beauty.core.filter;

/**
 * A colour filter of the beauty processor: its name and the path the processor loads it from.
 */
public class FilterItem {

    private final String name;
    private final String path;

    public FilterItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    /** What the beauty processor's setFilter takes. */
    public String getPath() {
        return path;
    }
}
