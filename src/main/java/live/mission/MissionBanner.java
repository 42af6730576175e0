/*
 * A plain banner holder with no JSON parsing. All four strings start as null and are set only
 * through the setters.
 */
package live.mission;

public class MissionBanner {
    private String title;
    private String description;
    private String iconUrl;
    private String actionUrl;

    public String getTitle() {
        return title;
    }

    /**
     * Returned exactly as stored; no check is made that it is a usable address.
     */
    public String getActionUrl() {
        return actionUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
