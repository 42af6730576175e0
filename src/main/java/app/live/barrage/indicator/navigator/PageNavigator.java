package app.live.barrage.indicator.navigator;

/**
 * What a page indicator draws: it receives the pager's scroll events and is told when it is
 * attached to or detached from its indicator container.
 */
public interface PageNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttach();

    void onDetach();

    /** The page count changed: redraw. */
    void notifyDataSetChanged();
}
