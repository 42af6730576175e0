package app.ui.widget.image.source;

import base.ui.widget.photo.source.PhotoSource;

/**
 * The image source of the large-image view under the name the media preview uses; fromPath,
 * fromUri and fromResource come from PhotoSource.
 */
public class ImageSourceFactory extends PhotoSource
{
    private ImageSourceFactory()
    {
        super(null, 0);
    }
}
