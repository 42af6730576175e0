package syvelio.app.effect.indicator.magicindicator.abs;

/**
 * What a MagicIndicator shows (tab titles, dots): it follows the pager's scrolling.
 */
public interface IPagerNavigator
{
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
