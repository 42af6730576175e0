/*
 * Lists every state a pull can be in, each tagged as belonging to the header (pull down) or the
 * footer (pull up); None belongs to neither. The three checks below group the states for callers.
 */
package syvelio.framework.refresh2.constant;

/**
 * The states of a refresh layout: pulling, released, refreshing or loading, finishing.
 */
public enum RefreshState
{
    None(false, false),
    PullDownToRefresh(true, false),
    PullUpToLoad(false, true),
    PullDownCanceled(true, false),
    PullUpCanceled(false, true),
    ReleaseToRefresh(true, false),
    ReleaseToLoad(false, true),
    RefreshReleased(true, false),
    LoadReleased(false, true),
    Refreshing(true, false),
    Loading(false, true),
    RefreshFinish(true, false),
    LoadFinish(false, true);

    public final boolean isHeader;

    public final boolean isFooter;

    RefreshState(boolean header, boolean footer)
    {
        this.isHeader = header;
        this.isFooter = footer;
    }

    /**
     * True from release until finishing: the released and the active refresh or load states.
     */
    public boolean isOpening()
    {
        return this == Refreshing || this == Loading || this == RefreshReleased || this == LoadReleased;
    }

    public boolean isDragging()
    {
        // The canceled states are left out.
        return this == PullDownToRefresh || this == PullUpToLoad || this == ReleaseToRefresh || this == ReleaseToLoad;
    }

    public boolean isFinishing()
    {
        return this == RefreshFinish || this == LoadFinish;
    }
}
