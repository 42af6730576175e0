/*
 * Turns vertical drags on the content into a signed offset, the spinner, and drives a header above
 * and a footer below through a RefreshState machine. Touches flow from onInterceptTouchEvent and
 * onTouchEvent into moveSpinner, which translates the views and reports progress and pull states;
 * on release, release picks refresh, load more or a rebound to zero. startRefresh and
 * startLoadMore call the listeners, and the finish methods later animate the spinner back to zero
 * and the state back to None. The state, the spinner and the single animator are shared by touch
 * handling, animation frames and the posted finish runnables.
 */
package syvelio.framework.refresh2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.refresh2.api.DefaultRefreshFooterCreator;
import syvelio.framework.refresh2.api.DefaultRefreshHeaderCreator;
import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.api.RefreshKernel;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.api.RefreshView;
import syvelio.framework.refresh2.constant.RefreshState;
import syvelio.framework.refresh2.constant.SpinnerStyle;
import syvelio.framework.refresh2.listener.OnLoadMoreListener;
import syvelio.framework.refresh2.listener.OnRefreshListener;
import syvelio.framework.refresh2.listener.OnRefreshLoadMoreListener;

/**
 * Pull the content down to refresh, up to load more. The layout holds one content view (its first
 * child that is not a header or footer), a header above it and a footer below it; both are made by
 * the default creators (see MiAiApplication) unless set. Dragging moves the "spinner" (the
 * content's offset, positive down); releasing past the header's (footer's) height starts
 * refreshing (loading) and calls the listener; finishRefresh / finishLoadMore close it again.
 * A RecyclerView content scrolled to its end loads more by itself (auto load more).
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout
{
    /**
     * Static, so one creator serves every layout; onAttachedToWindow uses it only for a layout
     * that still has no header.
     */
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    /**
     * Static like the header creator; consulted on attach only when the layout has no footer.
     */
    private static DefaultRefreshFooterCreator sFooterCreator;

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator)
    {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator)
    {
        sFooterCreator = creator;
    }

    private RefreshHeader header;

    private RefreshFooter footer;

    private View content;

    /**
     * notifyState is the only writer, and it tells both header and footer about each change.
     */
    private RefreshState state = RefreshState.None;

    private OnRefreshListener refreshListener;

    private OnLoadMoreListener loadMoreListener;

    private boolean enableRefresh = true;

    /**
     * Off until a footer or a load-more listener arrives; each of those turns it on unless
     * loadMoreSetByUser is set.
     */
    private boolean enableLoadMore = false;

    /**
     * Set by setEnableLoadMore, after which adding a footer or listener no longer overrides the
     * page's choice.
     */
    private boolean loadMoreSetByUser = false;

    /**
     * Lets the RecyclerView scroll listener start loading when the list reaches its end.
     */
    private boolean enableAutoLoadMore = true;

    private boolean noMoreData = false;

    /**
     * In pixels, from 60 dp: at density 3 this is 180 px (the footer's 50 dp gives 150 px).
     */
    private int headerHeight;

    private int footerHeight;

    /**
     * Finger travel times this rate moves the spinner: a 100 px move shifts it 50 px.
     */
    private float dragRate = 0.5f;

    /**
     * Caps a downward pull at header height times this: 180 px × 2.5 = 450 px.
     */
    private float headerMaxDragRate = 2.5f;

    private float footerMaxDragRate = 2.5f;

    private int reboundDuration = 300;

    /**
     * Release refreshes once spinner ≥ headerHeight × rate; with 1 and 180 px that is 180 px.
     */
    private float headerTriggerRate = 1f;

    private float footerTriggerRate = 1f;

    /**
     * Kept so colours set before the header or footer exists can be applied again on attach.
     */
    private int[] primaryColors;

    /**
     * Content offset in pixels: positive while the header is pulled down, negative while the
     * footer is pulled up, zero at rest.
     */
    private int spinner = 0;

    /**
     * downY measures total travel against the touch slop; lastY gives the step since the previous
     * move event.
     */
    private float downY;

    private float lastY;

    private boolean dragging = false;

    private final int touchSlop;

    /**
     * At most one animation runs; animSpinner cancels the old one before starting another.
     */
    private ValueAnimator animator;

    /**
     * Hands header and footer a way to change the state and move the spinner through the same
     * paths the layout itself uses.
     */
    private final RefreshKernel kernel = new RefreshKernel()
    {
        @NonNull
        @Override
        public RefreshLayout getRefreshLayout()
        {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setState(@NonNull RefreshState s)
        {
            // Through notifyState, so a repeated state is dropped and both header and footer hear
            // the change.
            notifyState(s);
            return this;
        }

        @Override
        public RefreshKernel moveSpinner(int value, boolean isDragging)
        {
            SmartRefreshLayout.this.moveSpinner(value, isDragging);
            return this;
        }

        @Override
        public RefreshKernel animSpinner(int endSpinner)
        {
            // No end state: the state is left as it is when the spinner arrives.
            SmartRefreshLayout.this.animSpinner(endSpinner, null);
            return this;
        }
    };

    public SmartRefreshLayout(Context context)
    {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Minimum travel before a move counts as a pull, so taps and small jitters still reach the
        // content.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(60);
        footerHeight = dp(50);
        setClipToPadding(false);
    }

    private int dp(float value)
    {
        // Rounds to the nearest pixel: 60 dp at density 2.75 gives 165 + 0.5, truncated to 165.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---------------------------------------------------------------- children

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The first header and first footer found are kept, and the first other child becomes the
        // content; any further children are still measured and laid out like content but never
        // scrolled or checked.
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null)
                header = (RefreshHeader) child;
            else if (child instanceof RefreshFooter && footer == null)
                footer = (RefreshFooter) child;
            else if (content == null)
                content = child;
        }
        // Only a RecyclerView content gets a scroll listener; other content never loads more by
        // itself.
        watchContent();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Covers layouts built in code, where onFinishInflate never ran; the content is the first
        // child that is neither header nor footer. With no such child the content stays null and
        // the next attach tries again.
        if (content == null)
        {
            for (int i = 0; i < getChildCount(); i++)
            {
                View child = getChildAt(i);
                if (child != viewOf(header) && child != viewOf(footer))
                {
                    content = child;
                    break;
                }
            }
            watchContent();
        }
        // A header already given (from XML or setRefreshHeader) wins; the creator is used only
        // when none exists.
        if (header == null && sHeaderCreator != null)
            setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        if (footer == null && sFooterCreator != null)
        {
            // setRefreshFooter would switch load more on unless the page chose; restoring the
            // earlier value keeps a default footer from enabling it alone. E.g. false before, true
            // inside setRefreshFooter, false again after.
            boolean keep = enableLoadMore;
            setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
            enableLoadMore = keep;
        }
        // Runs on every attach with the current sizes, e.g. 180 px height and 450 px maximum drag.
        if (header != null)
            header.onInitialized(kernel, headerHeight, (int) (headerHeight * headerMaxDragRate));
        if (footer != null)
        {
            footer.onInitialized(kernel, footerHeight, (int) (footerHeight * footerMaxDragRate));
            // Pushes the current no-more flag to a footer that may have been made before
            // setNoMoreData was called.
            footer.setNoMoreData(noMoreData);
        }
        // Colours set earlier reach a header or footer created just above by the default creators.
        if (primaryColors != null)
            setPrimaryColors(primaryColors);
    }

    private static View viewOf(RefreshView v)
    {
        return v == null ? null : v.getView();
    }

    private void watchContent()
    {
        if (content instanceof RecyclerView)
        {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
                {
                    // dy > 0 is scrolling toward the end, and canScrollVertically(1) false means
                    // the bottom is reached; autoLoadMore checks the state, so further scroll
                    // events during a load do nothing.
                    if (dy > 0 && enableAutoLoadMore && !recyclerView.canScrollVertically(1))
                        autoLoadMore();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int childH;
            // Header and footer get an exact height from the fields; the content is measured from
            // its own layout params minus padding.
            if (child == viewOf(header))
                childH = MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY);
            else if (child == viewOf(footer))
                childH = MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY);
            else
            {
                LayoutParams lp = child.getLayoutParams();
                childH = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            }
            int childW = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                    child.getLayoutParams().width);
            child.measure(childW, childH);
            // Only the content sets the layout's size; header and footer sit outside it and add
            // nothing.
            if (child == content)
            {
                maxW = Math.max(maxW, child.getMeasuredWidth());
                maxH = Math.max(maxH, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(
                resolveSize(maxW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (child == viewOf(header))
            {
                // A normal header sits just above the top edge, out of view until translated down
                // (top 0, height 180 gives −180 to 0); a FIXED_BEHIND header sits at the top,
                // behind the content.
                int ht = header.getSpinnerStyle() == SpinnerStyle.FIXED_BEHIND ? top : top - h;
                child.layout(left, ht, left + w, ht + h);
            }
            else if (child == viewOf(footer))
            {
                // Likewise a normal footer starts at the bottom padding edge, below the visible
                // area; a FIXED_BEHIND one ends at that edge, behind the content.
                int ft = footer.getSpinnerStyle() == SpinnerStyle.FIXED_BEHIND ? height - getPaddingBottom() - h : height - getPaddingBottom();
                child.layout(left, ft, left + w, ft + h);
            }
            else
                child.layout(left, top, left + w, top + h);
        }
        // Keeps each view's translation in step with the current spinner after a layout pass.
        applySpinner();
    }

    // ---------------------------------------------------------------- touch

    private boolean canPullDown()
    {
        // Pulling down needs refresh on and content already at its top; with no content it is
        // always allowed.
        return enableRefresh && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp()
    {
        return enableLoadMore && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // While the state reports opening or finishing, touches go to the children and the layout
        // takes no part.
        if (state.isOpening() || state.isFinishing())
            return false;
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Steals the gesture only past the slop and in an allowed direction: with slop 24,
                // a 30 px downward move on content at its top is taken.
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp()))
                {
                    dragging = true;
                    // Restarts the step origin here, so the slop distance already travelled does
                    // not jump the spinner.
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (state.isOpening() || state.isFinishing())
            return false;
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Claims the gesture only if some pull is possible, so otherwise the touch goes
                // back to the parent.
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                // When the layout got the touch directly, dragging starts only once the slop is
                // passed; until then moves are consumed but the spinner stays still.
                if (!dragging)
                {
                    float d = ev.getY() - downY;
                    if ((d > touchSlop && canPullDown()) || (d < -touchSlop && canPullUp()))
                        dragging = true;
                    else
                        return true;
                }
                // Moves by the step since the last event times dragRate: spinner 0, finger down 40
                // px gives 20.
                int next = spinner + (int) ((ev.getY() - lastY) * dragRate);
                lastY = ev.getY();
                int maxDown = (int) (headerHeight * headerMaxDragRate);
                int maxUp = (int) (footerHeight * footerMaxDragRate);
                // Keeps the spinner on one side: once pulling down is not allowed (e.g. content
                // not at its top), a drag can bring it back to zero but not past it.
                if (!canPullDown() && next > 0)
                    next = 0;
                if (!canPullUp() && next < 0)
                    next = 0;
                // Clamps to the drag limits, e.g. −375 (150 px footer × 2.5) to 450 (180 px header
                // × 2.5).
                next = Math.max(-maxUp, Math.min(maxDown, next));
                moveSpinner(next, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                {
                    dragging = false;
                    // Clearing dragging first means a later cancel or up for the same gesture
                    // releases nothing twice.
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release()
    {
        // Header is checked first: at density 3 with rate 1, spinner 190 refreshes, −160 loads
        // more (unless no more data), and 100 rebounds.
        if (spinner >= headerHeight * headerTriggerRate && enableRefresh)
            startRefresh();
        else if (-spinner >= footerHeight * footerTriggerRate && enableLoadMore && !noMoreData)
            startLoadMore();
        else
        {
            if (spinner > 0)
                notifyState(RefreshState.PullDownCanceled);
            else if (spinner < 0)
                notifyState(RefreshState.PullUpCanceled);
            // The canceled state is set first, then the spinner springs back and the state becomes
            // None when it arrives.
            animSpinner(0, RefreshState.None);
        }
    }

    // ---------------------------------------------------------------- spinner

    private void moveSpinner(int value, boolean isDragging)
    {
        // The views move before header or footer hear progress, so their callbacks see the new
        // offset applied.
        spinner = value;
        applySpinner();
        if (value > 0 && header != null)
        {
            // Progress as a fraction of header height: 90 px of 180 gives 0.5; the footer gets its
            // distance as a positive number.
            float percent = value * 1f / headerHeight;
            header.onPullProgress(isDragging, percent, value, headerHeight, (int) (headerHeight * headerMaxDragRate));
            header.onPullDistance(percent, value, headerHeight);
        }
        else if (value < 0 && footer != null)
        {
            float percent = -value * 1f / footerHeight;
            footer.onPullProgress(isDragging, percent, -value, footerHeight, (int) (footerHeight * footerMaxDragRate));
            footer.onPullDistance(percent, -value, footerHeight);
        }
        // Only drags change the pull states; animation frames pass false, so opening and
        // rebounding keep their own states.
        if (isDragging)
        {
            if (value > 0)
                notifyState(value >= headerHeight * headerTriggerRate ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            else if (value < 0)
                notifyState(-value >= footerHeight * footerTriggerRate && !noMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void applySpinner()
    {
        if (content != null)
            content.setTranslationY(spinner);
        View h = viewOf(header);
        if (h != null)
            h.setTranslationY(header.getSpinnerStyle() == SpinnerStyle.FIXED_BEHIND ? 0 : Math.max(spinner, 0));
        View f = viewOf(footer);
        if (f != null)
            f.setTranslationY(footer.getSpinnerStyle() == SpinnerStyle.FIXED_BEHIND ? 0 : Math.min(spinner, 0));
    }

    private void animSpinner(int end, final RefreshState endState)
    {
        // Cancelling runs the old animation's end listener, so its end state is still notified
        // before the new animation starts.
        if (animator != null)
            animator.cancel();
        // No distance to cover: the end state is set at once, e.g. closing when the spinner is
        // already at zero.
        if (spinner == end)
        {
            if (endState != null)
                notifyState(endState);
            return;
        }
        // Runs from the current offset to the target over reboundDuration, e.g. 180 to 0 in 300
        // ms, slowing toward the end.
        animator = ValueAnimator.ofInt(spinner, end);
        animator.setDuration(reboundDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // Frames pass isDragging false, so they move and report progress without changing
                // pull states.
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Cleared before the end state is sent, so a listener that starts a new animation
                // is not affected by this one.
                animator = null;
                if (endState != null)
                    notifyState(endState);
            }
        });
        animator.start();
    }

    private void notifyState(RefreshState newState)
    {
        RefreshState old = state;
        // A repeat is dropped, so header and footer only ever see real transitions.
        if (old == newState)
            return;
        state = newState;
        // Header first, then footer, each with the old and new state.
        if (header != null)
            header.onStateChanged(this, old, newState);
        if (footer != null)
            footer.onStateChanged(this, old, newState);
    }

    /**
     * Order: RefreshReleased, the header's release callback, the spinner starts opening to header
     * height, the state becomes Refreshing at once, and the listener is called before the opening
     * animation ends.
     */
    private void startRefresh()
    {
        notifyState(RefreshState.RefreshReleased);
        if (header != null)
            header.onRefreshReleased(this, headerHeight, (int) (headerHeight * headerMaxDragRate));
        animSpinner(headerHeight, null);
        // Set right away rather than at the animation's end, so a finishRefresh coming soon after
        // still finds Refreshing.
        notifyState(RefreshState.Refreshing);
        if (header != null)
            header.onHeaderStart(this, headerHeight, (int) (headerHeight * headerMaxDragRate));
        if (refreshListener != null)
            refreshListener.onRefresh(this);
    }

    /**
     * Mirrors startRefresh for the footer, with the spinner opening to minus the footer height.
     */
    private void startLoadMore()
    {
        notifyState(RefreshState.LoadReleased);
        if (footer != null)
            footer.onRefreshReleased(this, footerHeight, (int) (footerHeight * footerMaxDragRate));
        animSpinner(-footerHeight, null);
        notifyState(RefreshState.Loading);
        if (loadMoreListener != null)
            loadMoreListener.onLoadMore(this);
    }

    // ---------------------------------------------------------------- RefreshLayout

    @NonNull
    @Override
    public ViewGroup getLayout()
    {
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader newHeader)
    {
        // Only one header: the old view leaves the layout before the new one is added.
        View old = viewOf(header);
        if (old != null)
            removeView(old);
        header = newHeader;
        View v = newHeader.getView();
        // A view that already has a parent (e.g. declared in XML) is kept where it is; a new one
        // goes in at index 0.
        if (v.getParent() == null)
            addView(v, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // Before attach, onAttachedToWindow does this initialisation instead.
        if (isAttachedToWindow())
            header.onInitialized(kernel, headerHeight, (int) (headerHeight * headerMaxDragRate));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter newFooter)
    {
        View old = viewOf(footer);
        if (old != null)
            removeView(old);
        footer = newFooter;
        View v = newFooter.getView();
        if (v.getParent() == null)
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
        // A footer means load more is wanted, unless setEnableLoadMore has already been called.
        if (!loadMoreSetByUser)
            enableLoadMore = true;
        footer.setNoMoreData(noMoreData);
        if (isAttachedToWindow())
            footer.onInitialized(kernel, footerHeight, (int) (footerHeight * footerMaxDragRate));
        return this;
    }

    @Nullable
    @Override
    public RefreshHeader getRefreshHeader()
    {
        return header;
    }

    @Nullable
    @Override
    public RefreshFooter getRefreshFooter()
    {
        return footer;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener)
    {
        refreshListener = listener;
        return this;
    }

    /** The load-more listener; it turns loading more on unless the page set it. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener)
    {
        loadMoreListener = listener;
        // A null listener leaves the enabled flag as it is.
        if (listener != null && !loadMoreSetByUser)
            enableLoadMore = true;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener)
    {
        // One object serves as both refresh and load-more listener.
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled)
    {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled)
    {
        // Marks the choice as the page's own, so later footers and listeners do not change it.
        loadMoreSetByUser = true;
        enableLoadMore = enabled;
        return this;
    }

    /** setEnableLoadMore, under the name some lists use. */
    public RefreshLayout setLoadMoreEnabled(boolean enabled)
    {
        return setEnableLoadMore(enabled);
    }

    public boolean isEnableRefresh()
    {
        return enableRefresh;
    }

    public boolean isEnableLoadMore()
    {
        return enableLoadMore;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled)
    {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Whether the content shows the over-scroll effect at its ends (its over-scroll mode: always or never). */
    public RefreshLayout setEnableOverScroll(boolean enabled)
    {
        // Acts on the content known at this moment; called before the content has been found, it
        // changes nothing.
        if (content != null)
            content.setOverScrollMode(enabled ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColors(int... colors)
    {
        // Stored so onAttachedToWindow can apply them to a header or footer that arrives later.
        primaryColors = colors;
        if (header != null)
            header.setPrimaryColors(colors);
        if (footer != null)
            footer.setPrimaryColors(colors);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds)
    {
        // Resolves each resource id to a colour against this context, keeping the order.
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++)
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        return setPrimaryColors(colors);
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp)
    {
        // Converted to pixels; onMeasure uses this value for the header's exact height on the next
        // pass.
        headerHeight = dp(dp);
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp)
    {
        footerHeight = dp(dp);
        requestLayout();
        return this;
    }

    public RefreshLayout setHeaderMaxDragRate(float rate)
    {
        // Read on each move and at initialisation, so a change limits the next drags.
        headerMaxDragRate = rate;
        return this;
    }

    public RefreshLayout setFooterMaxDragRate(float rate)
    {
        footerMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float rate)
    {
        dragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration)
    {
        reboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean value)
    {
        // Stored for footers added later and passed on to the current footer now.
        noMoreData = value;
        if (footer != null)
            footer.setNoMoreData(value);
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData()
    {
        return setNoMoreData(false);
    }

    public boolean isNoMoreData()
    {
        return noMoreData;
    }

    @Override
    public RefreshLayout finishRefresh()
    {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed)
    {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success)
    {
        return finishRefresh(0, success);
    }

    /**
     * After the delay, closes only a real refresh: in any other state it just closes a header
     * still showing (spinner > 0). Otherwise it shows RefreshFinish, waits the milliseconds the
     * header's onFinish returns, then springs back to None; e.g. delay 0 and a wait of 500 close
     * it half a second later.
     */
    public RefreshLayout finishRefresh(int delayed, final boolean success)
    {
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // RefreshReleased counts too, since startRefresh passes through it before
                // Refreshing.
                if (state != RefreshState.Refreshing && state != RefreshState.RefreshReleased)
                {
                    if (spinner > 0)
                        animSpinner(0, RefreshState.None);
                    return;
                }
                notifyState(RefreshState.RefreshFinish);
                int wait = header != null ? header.onFinish(SmartRefreshLayout.this, success) : 0;
                // Negative waits and delays are treated as zero.
                postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        animSpinner(0, RefreshState.None);
                    }
                }, Math.max(0, wait));
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore()
    {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed)
    {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success)
    {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData()
    {
        return finishLoadMore(0, true, true);
    }

    /**
     * Like finishRefresh for the footer, with noMore able to mark the end of the data as the load
     * finishes.
     */
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMore)
    {
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Set before the state check, so no-more data applies even when no load is
                // showing.
                if (noMore)
                    setNoMoreData(true);
                if (state != RefreshState.Loading && state != RefreshState.LoadReleased)
                {
                    if (spinner < 0)
                        animSpinner(0, RefreshState.None);
                    return;
                }
                notifyState(RefreshState.LoadFinish);
                int wait = footer != null ? footer.onFinish(SmartRefreshLayout.this, success) : 0;
                postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        animSpinner(0, RefreshState.None);
                    }
                }, Math.max(0, wait));
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter()
    {
        // Closes whichever side is active through its finish path; otherwise it only springs a
        // half-pulled spinner back.
        if (state == RefreshState.Refreshing)
            finishRefresh();
        else if (state == RefreshState.Loading)
            finishLoadMore();
        else if (spinner != 0)
            animSpinner(0, RefreshState.None);
        return this;
    }

    /**
     * Opens the header and refreshes as if the user had pulled. Does nothing while another pull,
     * refresh or load is going on, or when refreshing is off.
     */
    @Override
    public boolean autoRefresh()
    {
        // Only from rest: any pull, refresh or load in progress makes this return false.
        if (state != RefreshState.None || !enableRefresh)
            return false;
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // Checked again because a touch may have moved the state before the posted run.
                if (state == RefreshState.None)
                    startRefresh();
            }
        });
        return true;
    }

    @Override
    public boolean autoLoadMore()
    {
        // Unlike autoRefresh this starts at once, with no post.
        if (state != RefreshState.None || !enableLoadMore || noMoreData)
            return false;
        startLoadMore();
        return true;
    }

    @NonNull
    @Override
    public RefreshState getState()
    {
        return state;
    }

    @Override
    public boolean isRefreshing()
    {
        // Only the Refreshing state counts, not RefreshReleased or RefreshFinish.
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading()
    {
        return state == RefreshState.Loading;
    }

    /** How far (in header heights) the header must be pulled before releasing refreshes. */
    public RefreshLayout setHeaderTriggerRate(float rate)
    {
        headerTriggerRate = rate;
        return this;
    }

    public RefreshLayout setFooterTriggerRate(float rate)
    {
        footerTriggerRate = rate;
        return this;
    }

    /** Turns pulling (refresh and load more) on or off. */
    public RefreshLayout setEnableRefreshAndLoadMore(boolean enabled)
    {
        // Load more goes through setEnableLoadMore, so it counts as the page's choice and later
        // footers or listeners do not switch it back on.
        setEnableRefresh(enabled);
        return setEnableLoadMore(enabled);
    }
}
