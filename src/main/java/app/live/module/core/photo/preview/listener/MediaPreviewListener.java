package app.live.module.core.photo.preview.listener;

import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;

/**
 * A photo or video of the media grid was opened for preview.
 */
public interface MediaPreviewListener {

    void onPreview(FS_MediaElement element);
}
