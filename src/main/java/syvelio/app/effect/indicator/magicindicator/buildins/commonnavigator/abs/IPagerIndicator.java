package syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs;

import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under (or behind) the selected tab title; it moves with the pager.
 */
public interface IPagerIndicator
{
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
