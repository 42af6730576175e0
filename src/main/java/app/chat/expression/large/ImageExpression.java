package app.chat.expression.large;

/**
 * One picture (sticker) of a large expression group: sent as an image message by its URL.
 */
public class ImageExpression {

    private String id;
    private String label;
    private String url;
    private String thumbnailUrl;

    public ImageExpression() {
    }

    public ImageExpression(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    /** The picture to send: same as {@link #getUrl()}. */
    public String getImageUrl() { return url; }

    /** The small picture for the grid: the thumbnail when there is one, else the picture. */
    public String getThumbnailUrl() { return thumbnailUrl != null ? thumbnailUrl : url; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
}
