package syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.model;

/**
 * Where a tab title lies in its strip: the view's bounds and its text's bounds.
 */
public class PositionData
{
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width()
    {
        return mRight - mLeft;
    }

    public int contentWidth()
    {
        return mContentRight - mContentLeft;
    }

    public int horizontalCenter()
    {
        return mLeft + width() / 2;
    }
}
