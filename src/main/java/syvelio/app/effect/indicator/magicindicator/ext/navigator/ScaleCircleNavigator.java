/*
 * Draws one dot per page, centred in the view, and animates them from pager callbacks. Each dot's
 * entry in mScales (0 to 1) sets both its radius between min and max and its colour between normal
 * and selected. Scrolling splits the scale between two dots, selection snaps it, and
 * notifyDataSetChanged rebuilds the array.
 */
package syvelio.app.effect.indicator.magicindicator.ext.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import syvelio.app.effect.indicator.magicindicator.abs.IPagerNavigator;
import syvelio.app.effect.indicator.magicindicator.buildins.UIUtil;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A row of dots, one per page; the current page's dot is bigger and in the selected colour, and
 * dots grow and shrink as the pager moves. A tap on a dot goes to the click listener.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator
{
    public interface OnCircleClickListener
    {
        void onClick(int index);
    }

    private int mMinRadius;
    private int mMaxRadius;
    private int mNormalCircleColor = 0xFFAAAAAA;
    private int mSelectedCircleColor = 0xFF444444;
    private int mCircleSpacing;
    private int mCircleCount;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * notifyDataSetChanged keeps this the same length as mCircleCount; onDraw treats a missing
     * entry as 0.
     */
    private float[] mScales = new float[0];
    private OnCircleClickListener mCircleClickListener;
    private boolean mFollowTouch = true;
    private float mDownX;

    public ScaleCircleNavigator(Context context)
    {
        super(context);
        mMinRadius = UIUtil.dip2px(context, 3);
        mMaxRadius = UIUtil.dip2px(context, 4);
        mCircleSpacing = UIUtil.dip2px(context, 8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Fits every dot at full radius plus the gaps; e.g. 5 dots, 4px radius and 8px spacing
        // give 40+32=72px plus padding.
        int w = mCircleCount * mMaxRadius * 2 + Math.max(0, mCircleCount - 1) * mCircleSpacing + getPaddingLeft() + getPaddingRight();
        int h = mMaxRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float centerX(int i)
    {
        int total = mCircleCount * mMaxRadius * 2 + Math.max(0, mCircleCount - 1) * mCircleSpacing;
        // Centres the row in the real width and ignores padding; e.g. width 100 and total 72 give
        // start 14, so dot 0 is at 18 and dot 1 at 34.
        float start = (getWidth() - total) / 2f;
        return start + mMaxRadius + i * (mMaxRadius * 2 + mCircleSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float cy = getHeight() / 2f;
        for (int i = 0; i < mCircleCount; i++)
        {
            float s = i < mScales.length ? mScales[i] : 0;
            mPaint.setColor(ColorTransitionPagerTitleView.blend(s, mNormalCircleColor, mSelectedCircleColor));
            // Radius goes linearly from min at scale 0 to max at scale 1; with 3px and 4px, a dot
            // at scale 0.5 is 3.5px.
            canvas.drawCircle(centerX(i), cy, mMinRadius + (mMaxRadius - mMinRadius) * s, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // With a listener, the down event is claimed so that the up event arrives here.
        if (mCircleClickListener == null)
            return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            mDownX = event.getX();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            for (int i = 0; i < mCircleCount; i++)
            {
                // A dot matches when the down x lies within its radius plus half the spacing, so
                // the zones tile the row; the up position is ignored and the first match wins.
                if (Math.abs(centerX(i) - mDownX) <= mMaxRadius + mCircleSpacing / 2f)
                {
                    mCircleClickListener.onClick(i);
                    break;
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // When touch following is off, the dots stay put while scrolling and only onPageSelected
        // moves the highlight.
        if (!mFollowTouch || mCircleCount == 0)
            return;
        for (int i = 0; i < mScales.length; i++)
            mScales[i] = 0;
        // Position is the page at the left of the swipe; e.g. position 2 and offset 0.3 give dot 2
        // a scale of 0.7 and dot 3 a scale of 0.3.
        if (position >= 0 && position < mCircleCount)
            mScales[position] = 1 - positionOffset;
        if (position + 1 < mCircleCount)
            mScales[position + 1] = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position)
    {
        for (int i = 0; i < mScales.length; i++)
            mScales[i] = i == position ? 1 : 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onAttachToMagicIndicator()
    {
        notifyDataSetChanged();
    }

    @Override
    public void onDetachFromMagicIndicator()
    {
    }

    @Override
    public void notifyDataSetChanged()
    {
        // A fresh array puts the highlight back on dot 0, whatever page is shown.
        float[] scales = new float[mCircleCount];
        if (mCircleCount > 0)
            scales[0] = 1;
        mScales = scales;
        requestLayout();
        invalidate();
    }

    public void setCircleCount(int count)
    {
        // Negative counts become 0, which gives an empty array and a zero-width row.
        mCircleCount = Math.max(0, count);
        notifyDataSetChanged();
    }

    public void setNormalCircleColor(int color)
    {
        mNormalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color)
    {
        mSelectedCircleColor = color;
        invalidate();
    }

    public void setMinRadius(int minRadius)
    {
        mMinRadius = minRadius;
        invalidate();
    }

    public void setMaxRadius(int maxRadius)
    {
        mMaxRadius = maxRadius;
        requestLayout();
    }

    public void setCircleSpacing(int spacing)
    {
        mCircleSpacing = spacing;
        requestLayout();
    }

    public void setCircleClickListener(OnCircleClickListener listener)
    {
        mCircleClickListener = listener;
    }

    public void setFollowTouch(boolean followTouch)
    {
        mFollowTouch = followTouch;
    }
}
