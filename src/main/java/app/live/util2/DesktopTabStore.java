package app.live.util2;

/**
 * Which tab of the desktop (bottom tab screen) is showing; the tab screen sets it, the match banners read it.
 */
public class DesktopTabStore {

    private static volatile int tabIndex;

    private DesktopTabStore() {
    }

    public static int getTabIndex() {
        return tabIndex;
    }

    public static void setTabIndex(int index) {
        tabIndex = index;
    }
}
