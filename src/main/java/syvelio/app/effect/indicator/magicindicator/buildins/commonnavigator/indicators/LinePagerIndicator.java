/*
 * Receives the titles' bounds from the navigator and, on each scroll, works out the line's left
 * and right edges by moving from the current title's bounds toward the next title's by the scroll
 * offset, each edge through its own interpolator. With colors set, the paint blends from the
 * current page's color to the next one's. The result is stored in one rectangle and the view is
 * invalidated; onDraw only paints that rectangle, which is empty until a scroll with bounds
 * arrives.
 */
package syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import syvelio.app.effect.indicator.magicindicator.buildins.UIUtil;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.model.PositionData;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.Arrays;
import java.util.List;

/**
 * A line under the selected tab title that slides with the pager. Its width is the title's
 * (MODE_MATCH_EDGE), the title text's (MODE_WRAP_CONTENT) or fixed (MODE_EXACTLY, lineWidth).
 */
public class LinePagerIndicator extends View implements IPagerIndicator
{
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    /**
     * Chooses how left and right measure a title; setMode rejects any value but the three
     * constants.
     */
    private int mMode = MODE_MATCH_EDGE;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private float mYOffset;
    private float mLineHeight;
    private float mXOffset;
    private float mLineWidth;
    private float mRoundRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PositionData> mPositionDataList;
    private List<Integer> mColors;
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context)
    {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // Default 3 dp line height and 10 dp width; the width is used only in MODE_EXACTLY.
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    /**
     * In MODE_EXACTLY the line is centred and xOffset is ignored: a title at 0 wide 100 with a 30
     * px line gives 35 to 65; the other modes pull both ends in by xOffset.
     */
    private float left(PositionData d)
    {
        if (mMode == MODE_WRAP_CONTENT)
            return d.mContentLeft + mXOffset;
        if (mMode == MODE_EXACTLY)
            return d.mLeft + (d.width() - mLineWidth) / 2;
        return d.mLeft + mXOffset;
    }

    private float right(PositionData d)
    {
        if (mMode == MODE_WRAP_CONTENT)
            return d.mContentRight - mXOffset;
        if (mMode == MODE_EXACTLY)
            return d.mLeft + (d.width() + mLineWidth) / 2;
        return d.mRight - mXOffset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Without bounds the rectangle and paint stay as they were.
        if (mPositionDataList == null || mPositionDataList.isEmpty())
            return;
        if (mColors != null && !mColors.isEmpty())
        {
            // Colors cycle by page: with three colors page 4 uses index 1 and page 5 index 2,
            // blended by the offset; Math.abs keeps a negative position from indexing below 0.
            int c = mColors.get(Math.abs(position) % mColors.size());
            int n = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor(ColorTransitionPagerTitleView.blend(positionOffset, c, n));
        }
        // Both indexes are clamped to the list, so on the last page cur and next are the same
        // title and the line stays put.
        PositionData cur = mPositionDataList.get(Math.min(mPositionDataList.size() - 1, Math.max(0, position)));
        PositionData next = mPositionDataList.get(Math.min(mPositionDataList.size() - 1, Math.max(0, position + 1)));
        // Separate interpolators let the two edges move at different rates, stretching the line
        // while the pager moves.
        float l = left(cur) + (left(next) - left(cur)) * mStartInterpolator.getInterpolation(positionOffset);
        float r = right(cur) + (right(next) - right(cur)) * mEndInterpolator.getInterpolation(positionOffset);
        // The line sits on the bottom edge, raised by yOffset.
        mLineRect.set(l, getHeight() - mLineHeight - mYOffset, r, getHeight() - mYOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList)
    {
        // Keeps the navigator's list itself, so later layouts that refill it change the bounds
        // used on the next scroll.
        mPositionDataList = dataList;
    }

    public int getMode()
    {
        return mMode;
    }

    public void setMode(int mode)
    {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY)
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        mMode = mode;
    }

    public void setColors(Integer... colors)
    {
        // The first color is set at once so the line has it before any scroll; an empty list
        // leaves the paint color unchanged.
        mColors = Arrays.asList(colors);
        if (!mColors.isEmpty())
            mPaint.setColor(mColors.get(0));
    }

    public List<Integer> getColors()
    {
        return mColors;
    }

    public Paint getPaint()
    {
        return mPaint;
    }

    public void setStartInterpolator(Interpolator startInterpolator)
    {
        // Null falls back to linear, so onPageScrolled never calls a null interpolator.
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator)
    {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setYOffset(float yOffset)
    {
        mYOffset = yOffset;
    }

    public void setXOffset(float xOffset)
    {
        mXOffset = xOffset;
    }

    public void setLineHeight(float lineHeight)
    {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth)
    {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius)
    {
        mRoundRadius = roundRadius;
    }

    public float getLineHeight() { return mLineHeight; }

    public float getLineWidth() { return mLineWidth; }

    public float getRoundRadius() { return mRoundRadius; }

    public Interpolator getStartInterpolator() { return mStartInterpolator; }

    public Interpolator getEndInterpolator() { return mEndInterpolator; }
}
