package support.ui.media.preview.listener;

import app.ui.widget.media.listener.MediaElementPreviewListener;

/**
 * A photo of the media grid was opened for preview (the grid's MediaElementPreviewListener).
 */
public interface PreviewListener extends MediaElementPreviewListener
{
}
