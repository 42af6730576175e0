/*
 * init builds a frame with an indicator layer under a horizontal row of title views, wrapped in a
 * HorizontalScrollView unless adjust mode is on; it runs on setAdapter, on attach to a
 * MagicIndicator and whenever the adapter reports a change, and each run throws away the previous
 * views. onLayout measures every title into a PositionData and hands that list to the indicator.
 * onPageScrolled then moves the indicator, fades the leaving and entering titles and keeps the
 * current title centred, while onPageSelected records the page and marks each title selected or
 * not.
 */
package syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.app.effect.indicator.magicindicator.abs.IPagerNavigator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles (from the adapter) with an indicator under them, scrolling sideways when
 * they don't fit (or sharing the width equally in adjust mode). The selected title follows the
 * pager.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator
{
    /**
     * Created by init only outside adjust mode; onPageScrolled scrolls only while it is non-null.
     */
    private HorizontalScrollView scrollView;

    private LinearLayout titleContainer;

    private LinearLayout indicatorContainer;

    private IPagerIndicator indicator;

    private CommonNavigatorAdapter adapter;

    private boolean adjustMode = false;

    private boolean followTouch = true;

    /**
     * Survives init, so rebuilt titles and the indicator's layout-time position start on the last
     * selected page; 0 until a page is selected.
     */
    private int selected = 0;

    /**
     * One list instance for the view's life: it is handed to the indicator, which keeps the
     * reference, so clearing and refilling it on each layout changes what the indicator reads.
     */
    private final List<PositionData> positions = new ArrayList<>();

    /**
     * A data change on the adapter reruns the whole build; notifyDataSetInvalidated reaches only
     * onInvalidated, which is not overridden here, so it rebuilds nothing.
     */
    private final DataSetObserver observer = new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            init();
        }
    };

    public CommonNavigator(Context context)
    {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter newAdapter)
    {
        // Returning on the same adapter keeps the observer from being registered twice.
        if (adapter == newAdapter)
            return;
        if (adapter != null)
            adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        if (adapter != null)
            adapter.registerDataSetObserver(observer);
        // Runs even with a null adapter, leaving empty containers and the old indicator field.
        init();
    }

    public CommonNavigatorAdapter getAdapter()
    {
        return adapter;
    }

    /**
     * Only stored; it takes effect at the next init, so it must be set before setAdapter or attach
     * to change the layout.
     */
    public void setAdjustMode(boolean adjustMode)
    {
        this.adjustMode = adjustMode;
    }

    public boolean isAdjustMode()
    {
        return adjustMode;
    }

    public void setFollowTouch(boolean followTouch)
    {
        this.followTouch = followTouch;
    }

    public IPagerIndicator getPagerIndicator()
    {
        return indicator;
    }

    public IPagerTitleView getPagerTitleView(int index)
    {
        // Indexes the child views, which match adapter indexes only when every title the adapter
        // returned was a View.
        return titleContainer == null ? null : (IPagerTitleView) titleContainer.getChildAt(index);
    }

    public LinearLayout getTitleContainer()
    {
        return titleContainer;
    }

    private void init()
    {
        // Old positions are cleared so no stale bounds are used before the next layout fills the
        // list again.
        removeAllViews();
        positions.clear();
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        indicatorContainer = new LinearLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adjustMode)
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        else
        {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            // Makes the title row at least as wide as the scroll view when the titles together are
            // narrower.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adapter == null)
            return;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++)
        {
            IPagerTitleView title = adapter.getTitleView(context, i);
            // Titles that are not Views are skipped, which shifts later child indexes against
            // adapter indexes.
            if (title instanceof View)
            {
                // In adjust mode a width of 0 plus the adapter's weight shares the width: three
                // titles of weight 1 in 300 px get 100 px each.
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, adapter.getTitleWeight(context, i))
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
                // Applying the current selection here keeps a rebuild from resetting which title
                // looks selected.
                if (i == selected)
                    title.onSelected(i, count);
                else
                    title.onDeselected(i, count);
            }
        }
        // A new indicator is fetched on every build; one that is not a View is still kept and fed
        // callbacks but never shown.
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View)
            indicatorContainer.addView((View) indicator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Before the first init there are no titles to measure.
        if (titleContainer == null)
            return;
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++)
        {
            View v = titleContainer.getChildAt(i);
            PositionData d = new PositionData();
            d.mLeft = v.getLeft();
            d.mTop = v.getTop();
            d.mRight = v.getRight();
            d.mBottom = v.getBottom();
            // For text titles the content bounds are the text centred in the view: left 200, width
            // 120, text 60 gives content 230 to 290.
            if (v instanceof TextView)
            {
                TextView tv = (TextView) v;
                int textWidth = (int) tv.getPaint().measureText(tv.getText().toString());
                d.mContentLeft = d.mLeft + (d.width() - textWidth) / 2;
                d.mContentRight = d.mContentLeft + textWidth;
            }
            else
            {
                d.mContentLeft = d.mLeft;
                d.mContentRight = d.mRight;
            }
            d.mContentTop = d.mTop;
            d.mContentBottom = d.mBottom;
            positions.add(d);
        }
        if (indicator != null)
        {
            indicator.onPositionDataProvide(positions);
            // With fresh bounds the indicator is placed straight onto the selected page at zero
            // offset.
            indicator.onPageScrolled(selected, 0, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if (adapter == null)
            return;
        if (indicator != null)
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int count = adapter.getCount();
        // Titles fade only while a next page exists and the offset is past 0; both get the same
        // offset and are always told left to right.
        if (followTouch && titleContainer != null && positionOffset > 0 && position + 1 < count)
        {
            IPagerTitleView leaving = getPagerTitleView(position);
            IPagerTitleView entering = getPagerTitleView(position + 1);
            if (leaving != null)
                leaving.onLeave(position, count, positionOffset, true);
            if (entering != null)
                entering.onEnter(position + 1, count, positionOffset, true);
        }
        // The scroll target is the centre between the two titles minus half this view's width:
        // centres 100 and 300 at offset 0.25 give 150, and a 200 px width scrolls to 50.
        if (scrollView != null && position < positions.size() && positions.size() > 0)
        {
            PositionData cur = positions.get(position);
            // On the last page next is clamped to the current title, so the centre stays on it.
            PositionData next = positions.get(Math.min(positions.size() - 1, position + 1));
            float center = cur.horizontalCenter() + (next.horizontalCenter() - cur.horizontalCenter()) * positionOffset;
            scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // Stored before the early return so a later init still selects this page.
        selected = position;
        if (adapter == null || titleContainer == null)
            return;
        int count = adapter.getCount();
        for (int i = 0; i < titleContainer.getChildCount(); i++)
        {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position)
                title.onSelected(i, count);
            else
                title.onDeselected(i, count);
        }
        if (indicator != null)
            indicator.onPageSelected(position);
    }

    /**
     * Moves the indicator onto the selected title, as a pager's scroll would: for a navigator
     * with no ViewPager, called after onPageSelected.
     */
    public void moveIndicatorToSelected()
    {
        // Zero offset puts the indicator exactly on the selected title and scrolls that title to
        // the centre.
        onPageScrolled(selected, 0f, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        if (indicator != null)
            indicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onAttachToMagicIndicator()
    {
        // Attaching rebuilds every view from the adapter.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator()
    {
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Goes through the adapter's observable, which reaches this navigator's observer and
        // reruns init.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
