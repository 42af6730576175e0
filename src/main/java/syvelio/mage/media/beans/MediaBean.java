package syvelio.mage.media.beans;

/**
 * A picture or video that just appeared in the phone's media store (MediaObserver): a media
 * element plus the time it was added.
 */
public class MediaBean extends MediaElement
{
    // seconds since 1970, as the media store keeps it
    private long dateAdded;

    public long getDateAdded()
    {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded)
    {
        this.dateAdded = dateAdded;
    }
}
