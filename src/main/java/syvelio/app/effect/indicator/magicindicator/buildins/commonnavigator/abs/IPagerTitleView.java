package syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title: told when it becomes (or stops being) the selected one, and how far the pager is
 * on its way to or from it.
 */
public interface IPagerTitleView
{
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
