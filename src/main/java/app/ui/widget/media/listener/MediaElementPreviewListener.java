package app.ui.widget.media.listener;

import syvelio.mage.media.beans.MediaElement;

/**
 * A photo or video of a media grid (MediaElementView) was opened for preview.
 */
public interface MediaElementPreviewListener {

    void onPreview(MediaElement element);
}
