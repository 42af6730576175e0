package app.base.core.support.desc;

/**
 * Builds a view's content description from the page it is on, the page before, and its own id,
 * so that tests and accessibility tools can name each view: "pageId|fromPageId|viewId".
 */
public final class ContentDescriptionHelper {

    private ContentDescriptionHelper() {
    }

    public static String createDescription(String pageId, String fromPageId, int viewId) {
        return (pageId == null ? "" : pageId) + "|" + (fromPageId == null ? "" : fromPageId) + "|" + viewId;
    }
}
