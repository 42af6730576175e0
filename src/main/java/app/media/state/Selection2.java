package app.media.state;

/** How the image picker selects: one item or several (up to a maximum), and whether it offers the camera. */
public class Selection2 {

    private boolean multiple = true;
    private int maxCount = 9;
    private boolean showCamera = true;

    public boolean isMultiple() {
        return multiple;
    }

    public Selection2 setMultiple(boolean multiple) {
        this.multiple = multiple;
        return this;
    }

    public int getMaxCount() {
        return multiple ? maxCount : 1;
    }

    public Selection2 setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public Selection2 setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }
}
