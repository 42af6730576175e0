package beauty.live.common.faceunity.entity;

/**
 * A filter of the beauty panel: the name the FaceUnity bundle knows (also its path for the
 * beauty processor), its icon and the label under it.
 */
public class FilterItem extends beauty.core.filter.FilterItem {

    private final int iconResId;
    private final String label;

    public FilterItem(String filterName, int iconResId, String label) {
        super(filterName, filterName);
        this.iconResId = iconResId;
        this.label = label;
    }

    public String getFilterName() {
        return getName();
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getLabel() {
        return label;
    }
}
