package app.live.module.core.photo.preview.listener;

import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;

/**
 * Events of the media preview dialog (MediaEditDialog). Every method does nothing by default, so a
 * screen overrides only what it needs.
 */
public class MediaViewListener {

    /** The dialog was shown. */
    public void onShow() {
    }

    /** The dialog was hidden (it may be shown again). */
    public void onHide() {
    }

    /** The dialog was closed. */
    public void onDismiss() {
    }

    /** The edit button was tapped. */
    public void onEdit() {
    }

    /** The confirm (done) button was tapped. */
    public void onConfirm() {
    }

    /** The delete button was tapped for the element. */
    public void onDelete(FS_MediaElement element) {
    }

    /** The download button was tapped for the element. */
    public void onDownload(FS_MediaElement element) {
    }

    /** The element was selected or unselected with the check box. */
    public void onSelectionChanged(FS_MediaElement element, boolean selected) {
    }
}
