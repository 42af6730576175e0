package app.chat.ui.kit.expression.model.input;

/**
 * One key of an emoji (input) expression group: the text it stands for in a message (e.g. "[微笑]"),
 * the text it types into the input field, and its picture (an asset path or a URL). The delete key
 * of a group is an InputAction too, with {@link #isDelete()} true.
 */
public class InputAction {

    private String id;
    private String text;
    private String content;
    private String imagePath;
    private String url;
    private String iconUrl;
    private boolean delete;

    public InputAction() {
    }

    public InputAction(String text, String imagePath) {
        this.text = text;
        this.imagePath = imagePath;
    }

    /** The delete key: removes the last character or expression from the input field. */
    public static InputAction createDelete(String imagePath) {
        InputAction action = new InputAction();
        action.delete = true;
        action.imagePath = imagePath;
        return action;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    /** What a tap types into the input field: the content when set, else the text. */
    public String getContent() { return content != null ? content : (text != null ? text : ""); }
    public void setContent(String content) { this.content = content; }

    /** The picture: an asset path ("file:///android_asset/...") or a URL; falls back to the URL. */
    public String getImagePath() { return imagePath != null ? imagePath : (url != null ? url : ""); }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }

    /** The picture to load by URI: the URL when set, else the image path. */
    public String getUrl() { return url != null ? url : getImagePath(); }
    public void setUrl(String url) { this.url = url; }

    public String getIconUrl() { return iconUrl != null ? iconUrl : getUrl(); }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public boolean isDelete() { return delete; }
    public boolean isDeleteKey() { return delete; }
    public void setDelete(boolean delete) { this.delete = delete; }
}
