package base.ui.widget.photo.source;

import android.net.Uri;

import java.io.File;

/**
 * Where a large-image view (syvelio.framework.view.image.photo.SubsamplingScaleImageView) reads
 * its picture from: a file path, a content/file uri, or a drawable resource id.
 */
public class PhotoSource
{
    private final Uri uri;

    private final int resourceId;

    protected PhotoSource(Uri uri, int resourceId)
    {
        this.uri = uri;
        this.resourceId = resourceId;
    }

    /** A local file; a path that already holds a scheme (file://, content://) is taken as a uri. */
    public static PhotoSource fromPath(String path)
    {
        if (path == null)
            throw new NullPointerException("path must not be null");
        if (path.contains("://"))
            return new PhotoSource(Uri.parse(path), 0);
        return new PhotoSource(Uri.fromFile(new File(path)), 0);
    }

    public static PhotoSource fromUri(Uri uri)
    {
        if (uri == null)
            throw new NullPointerException("uri must not be null");
        return new PhotoSource(uri, 0);
    }

    public static PhotoSource fromResource(int resourceId)
    {
        return new PhotoSource(null, resourceId);
    }

    /** The uri to read, or null for a resource. */
    public Uri getUri()
    {
        return uri;
    }

    /** The file path when the source is a local file, else null. */
    public String getPath()
    {
        return uri != null && "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }

    /** The drawable resource id, or 0 when the source is a uri. */
    public int getResourceId()
    {
        return resourceId;
    }
}
