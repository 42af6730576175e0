/*
 * Holds one picked image: its source path, optional compressed and cropped copies, a store id, its
 * pixel size, whether it is selected, and a validity flag with a reason message. getResult decides
 * which of the three files a consumer should use.
 */
package app.imagecache.model;

public class GalleryPhoto {

    /**
     * The paths default to empty strings rather than null, so getResult falls back to path
     * whenever no copy was made.
     */
    private String path = "";
    private String compressPath = "";
    private String cropPath = "";

    private String id = "";

    private int width = 0;
    private int height = 0;

    private boolean checked = false;
    /**
     * A photo stays valid until setInvalid or setValid(false) is called; message stays null until
     * something sets it.
     */
    private boolean valid = true;

    private String message;

    public String getCompressPath() {
        return compressPath;
    }

    /** The picked file itself (path before compression or cropping). */
    public String getOriginPath() {
        return path;
    }

    /** The file to use: the cropped one, else the compressed one, else the picked one. */
    public String getResult() {
        // Null and empty both count as absent. With cropPath "" and compressPath "/c.jpg" the
        // result is "/c.jpg", and if all three are empty the empty path is returned.
        if (cropPath != null && cropPath.length() > 0) return cropPath;
        if (compressPath != null && compressPath.length() > 0) return compressPath;
        return path;
    }

    public String getCropPath() {
        return cropPath;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isValid() {
        return valid;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }

    /**
     * Clears the flag and records the reason in one call; a later setValid(true) restores validity
     * but keeps the old message.
     */
    public void setInvalid(String msg) {
        this.valid = false;
        this.message = msg;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Debug text of every field; a null message prints as the word null inside the quotes.
        return "CSFGalleryPhoto{" +
                "path='" + path + '\'' +
                ", compressPath='" + compressPath + '\'' +
                ", cropPath='" + cropPath + '\'' +
                ", id='" + id + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", isChecked=" + checked +
                ", isValid=" + valid +
                ", message='" + message + '\'' +
                '}';
    }
}
