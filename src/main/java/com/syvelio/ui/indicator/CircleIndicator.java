/*
 * Row of dot views that mirrors a ViewPager's pages and marks the current page with a selected
 * background and an animation. Settings come from XML attributes or from configureIndicatorStyle.
 * initIndicator turns them into four animators: forward ones for selecting and reversed ones for
 * deselecting, each in an animated and a zero-duration copy. setViewPager builds one child per
 * page and registers pageChangeListener, which swaps backgrounds and plays animators between the
 * old and new child. selectPage does the same without a pager. currentPosition ties these paths
 * together, and -1 means no dot is marked yet.
 */
package com.syvelio.ui.indicator;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.AnimatorRes;
import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.courtship.R;

import java.util.Objects;

public class CircleIndicator extends LinearLayout {

    /**
     * Fallback width, height and margin in dp, converted to px whenever a value is still negative.
     */
    private static final int DEFAULT_SIZE = 5;

    private ViewPager viewPager;

    /**
     * Plays reversed on the dot being left when the page changes.
     */
    private Animator previousAnimator;

    /**
     * Plays forward on the dot being selected.
     */
    private Animator nextAnimator;

    /**
     * Zero-duration copies of the forward and reversed animators. They are used while dots are
     * built, so each dot reaches its end state at once.
     */
    private Animator selectedAnimator;

    private Animator unselectedAnimator;

    /**
     * -1 means unset; initIndicator replaces any negative size or margin with DEFAULT_SIZE in px.
     */
    private int indicatorMargin = -1;

    private int indicatorWidth = -1;

    private int indicatorHeight = -1;

    private int animatorResId = R.animator.scale_with_alpha;

    /**
     * 0 means there is no separate deselect animator, so the main animator is played backwards
     * instead.
     */
    private int animatorReverseResId = 0;

    private int indicatorBackgroundResId = R.drawable.white_radius;

    /**
     * If left at 0, initIndicator falls back to the selected background.
     */
    private int indicatorUnselectedBackgroundResId = R.drawable.white_radius;

    /**
     * Index of the dot currently marked, or -1 when none is.
     */
    private int currentPosition = -1;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // With no adapter or no pages there are no dots to update.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }

            // nextAnimator는 선택 항목용, previousAnimator는 선택 해제 항목용

            // 비선택 애니메이터가 실행 중이면 강제 중지
            if(previousAnimator.isRunning()){
                // end() pushes the running animation to its final values before the animator is
                // retargeted, so the dot it was on is not left part-way.
                previousAnimator.end();
                previousAnimator.cancel();
            }

            // 선택 애니메이터가 실행 중이면 강제 중지
            if(nextAnimator.isRunning()){
                nextAnimator.end();
                nextAnimator.cancel();
            }

            // A previous dot exists only once something has been selected. getChildAt returns null
            // for an index past the last child, and that case is skipped.
            if (currentPosition >= 0) {
                View currentIndicator = getChildAt(currentPosition);
                if(currentIndicator != null){
                    currentIndicator.setBackgroundResource(indicatorUnselectedBackgroundResId);
                    previousAnimator.setTarget(currentIndicator);
                    previousAnimator.start();
                }
            }

            // 선택할 위치의 표시기

            View selectedIndicator = getChildAt(position);
            if(selectedIndicator != null){

                selectedIndicator.setBackgroundResource(indicatorBackgroundResId);

                // 선택 애니메이터
                nextAnimator.setTarget(selectedIndicator);
                nextAnimator.start();
            }

            // The index is recorded even if no child exists there, so the next change still tries
            // to reset it.
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    /**
     * Rebuilds the dots when the adapter's page count changes. This class never registers it
     * itself; it is only handed out through getDataSetObserver.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if(viewPager == null){
                return;
            }

            int newCount = viewPager.getAdapter().getCount();
            int currentCount = getChildCount();
            // When the count is unchanged the existing dots stay valid, and pageChangeListener
            // keeps driving the selection.
            if (newCount == currentCount) {
                return;
            } else if (currentPosition < newCount) {
                // The pager's current item becomes the marked dot.
                currentPosition = viewPager.getCurrentItem();
            } else {
                // The old index no longer exists, so it is cleared. For example, currentPosition 4
                // is cleared after the pages shrink from 5 to 3.
                currentPosition = -1;
            }
            createIndicators();
        }
    };

    public CircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    public ViewPager getViewpager() {
        return viewPager;
    }

    /**
     * 표시기의 너비, 높이, 간격을 설정합니다. 단위는 px입니다.
     *
     * @param width
     * @param height
     * @param margin
     */
    public void configureIndicator(int width, int height, int margin) {
        // Keeps the default animator, no reverse animator, and the default background for both
        // states.
        configureIndicatorStyle(width, height, margin, R.animator.scale_with_alpha, 0, R.drawable.white_radius, R.drawable.white_radius);
    }

    public void configureIndicatorStyle(int width, int height, int margin, @AnimatorRes int animatorId, @AnimatorRes int animatorReverseId, @DrawableRes int indicatorBackgroundId, @DrawableRes int indicatorUnselectedBackgroundId) {
        indicatorWidth = width;
        indicatorHeight = height;
        indicatorMargin = margin;

        animatorResId = animatorId;
        animatorReverseResId = animatorReverseId;

        indicatorBackgroundResId = indicatorBackgroundId;
        indicatorUnselectedBackgroundResId = indicatorUnselectedBackgroundId;

        // Only the animators and fallbacks are rebuilt here. Dots already added keep their old
        // size and background until they are recreated. Sizes of zero or more are kept as given,
        // and negative ones fall back to DEFAULT_SIZE.
        initIndicator(getContext());
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, which
        // truncates to 14 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same steps as pageChangeListener.onPageSelected but without the adapter check, so it works
     * on dots built by createIndicatorsAt when no ViewPager is attached.
     */
    public void selectPage(int position) {
        if (previousAnimator.isRunning()) {
            previousAnimator.end();
            previousAnimator.cancel();
        }

        if (nextAnimator.isRunning()) {
            nextAnimator.end();
            nextAnimator.cancel();
        }

        if (currentPosition >= 0) {
            View currentIndicator = getChildAt(currentPosition);
            if(currentIndicator != null){

                // 현재 선택된 위치의 표시기를 비선택 상태로 전환
                currentIndicator.setBackgroundResource(indicatorUnselectedBackgroundResId);
                previousAnimator.setTarget(currentIndicator);
                previousAnimator.start();
            }
        }

        // 선택한 위치의 표시기를 시작

        View selectedIndicator = getChildAt(position);
        if(selectedIndicator != null){
            selectedIndicator.setBackgroundResource(indicatorBackgroundResId);

            nextAnimator.setTarget(selectedIndicator);

            nextAnimator.start();
        }

        currentPosition = position;
    }

    /**
     * 선택한 위치의 배경 리소스를 변경
     *
     * @param indicatorBackgroundResId 선택된 위치의 배경 리소스 ID
     */
    public void setIndicatorBackgroundResId(int indicatorBackgroundResId) {
        // Affects only dots styled after this call; existing dots keep their background until they
        // are reselected or rebuilt.
        this.indicatorBackgroundResId = indicatorBackgroundResId;
    }

    /**
     * 선택하지 않은 배경 리소스를 바꾼다.
     *
     * @param indicatorUnselectedBackgroundResId 비선택 위치의 배경 리소스 ID
     */
    public void setIndicatorUnselectedBackgroundResId(int indicatorUnselectedBackgroundResId) {
        this.indicatorUnselectedBackgroundResId = indicatorUnselectedBackgroundResId;
    }

    /**
     * ViewPager에 페이지 변경 리스너를 등록합니다.
     */
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        // Throws NullPointerException with this message unless setViewPager was called first.
        // Removing before adding keeps the listener from being registered twice.
        Objects.requireNonNull(viewPager, "can not find Viewpager , setViewPager first");
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * ViewPager를 설정합니다.
     */
    public void setViewPager(ViewPager viewpager) {
        // A null pager, or one without an adapter, is stored but gets no dots and no listener.
        viewPager = viewpager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Reset so the onPageSelected call below does not try to deselect a dot left over from
            // an earlier pager.
            currentPosition = -1;
            createIndicators();
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Plays the forward animator on the pager's current dot, since createIndicators
            // applied only the zero-duration copy.
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    /**
     * 지정한 개수와 위치로 표시기를 만든다
     *
     * @param count    요소 개수
     * @param position 선택한 위치
     */
    public void createIndicatorsAt(int count, int position) {
        // A position outside 0..count-1 leaves every dot unselected, while currentPosition still
        // holds that position.
        currentPosition = position;
        removeAllViews();

        int orientation = getOrientation();

        for (int i = 0; i < count; i++) {
            if (position == i) {
                addIndicator(orientation, indicatorBackgroundResId, selectedAnimator);
            } else {
                addIndicator(orientation, indicatorUnselectedBackgroundResId, unselectedAnimator);
            }
        }
    }

    private void createIndicators() {
        removeAllViews();
        int count = viewPager.getAdapter().getCount();
        // Dots are cleared first, so an empty adapter leaves none behind.
        if (count <= 0) {
            return;
        }

        int currentItem = viewPager.getCurrentItem();

        int orientation = getOrientation();

        for (int i = 0; i < count; i++) {
            if (currentItem == i) {
                addIndicator(orientation, indicatorBackgroundResId, selectedAnimator);
            } else {
                addIndicator(orientation, indicatorUnselectedBackgroundResId, unselectedAnimator);
            }
        }
    }

    private void addIndicator(int orientation, @DrawableRes int indicatorBackgroundResId, Animator animator) {

        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }

        View Indicator = new View(getContext());
        Indicator.setBackgroundResource(indicatorBackgroundResId);
        // Width and height are in px. Margins go on both sides along the orientation, so the gap
        // between two dots is twice the margin, for example 28 px for a 14 px margin.
        addView(Indicator, indicatorWidth, indicatorHeight);
        LayoutParams params = (LayoutParams) Indicator.getLayoutParams();
        if (orientation == HORIZONTAL) {
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
        } else {
            params.topMargin = indicatorMargin;
            params.bottomMargin = indicatorMargin;
        }
        Indicator.setLayoutParams(params);
        // The shared animator is retargeted to each new dot in turn; with zero duration it sets
        // the dot's final animated state right away.
        animator.setTarget(Indicator);
        animator.start();
    }

    private void initIndicator(Context context) {
        // A negative value means unset, while zero is kept.
        indicatorWidth = indicatorWidth < 0 ? dpToPx(DEFAULT_SIZE) : indicatorWidth;
        indicatorHeight = indicatorHeight < 0 ? dpToPx(DEFAULT_SIZE) : indicatorHeight;
        indicatorMargin = indicatorMargin < 0 ? dpToPx(DEFAULT_SIZE) : indicatorMargin;
        // An id of 0 falls back to R.animator.scale_with_alpha.
        animatorResId = (animatorResId == 0) ? R.animator.scale_with_alpha : animatorResId;

        // 선택용 애니메이션
        nextAnimator = loadAnimator(context);
        // Each animator is a separately inflated instance, so the selecting animation and its
        // build-time copy never share a target.
        selectedAnimator = loadAnimator(context);
        selectedAnimator.setDuration(0);

        // 선택 해제용 애니메이션
        previousAnimator = createReversedAnimator(context);
        unselectedAnimator = createReversedAnimator(context);
        unselectedAnimator.setDuration(0);

        // 표시기 배경
        indicatorBackgroundResId = (indicatorBackgroundResId == 0) ? R.drawable.white_radius : indicatorBackgroundResId;
        // Order matters: the unselected background falls back to the selected one only after the
        // selected one has had its own fallback applied.
        indicatorUnselectedBackgroundResId = (indicatorUnselectedBackgroundResId == 0) ? indicatorBackgroundResId : indicatorUnselectedBackgroundResId;
    }

    private Animator createReversedAnimator(Context context) {
        Animator animator;
        // Without a reverse resource, the main animator is inflated again with
        // ReverseInterpolator, so it plays from end to start.
        if(animatorReverseResId == 0){
            animator = AnimatorInflater.loadAnimator(context, animatorResId);
            animator.setInterpolator(new ReverseInterpolator());
        }else{
            animator = AnimatorInflater.loadAnimator(context, animatorReverseResId);
        }
        return animator;
    }

    private Animator loadAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context,animatorResId);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if(attrs == null){
            return;
        }
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
        // Sizes default to -1 here so that initIndicator can substitute DEFAULT_SIZE afterwards.
        indicatorWidth = attributes.getDimensionPixelSize(R.styleable.CircleIndicator_ci_width, -1);
        indicatorHeight = attributes.getDimensionPixelSize(R.styleable.CircleIndicator_ci_height, -1);
        indicatorMargin = attributes.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, -1);

        animatorResId = attributes.getResourceId(R.styleable.CircleIndicator_ci_animator, R.animator.scale_with_alpha);
        animatorReverseResId = attributes.getResourceId(R.styleable.CircleIndicator_ci_animator_reverse, 0);
        indicatorBackgroundResId = attributes.getResourceId(R.styleable.CircleIndicator_ci_drawable, R.drawable.white_radius);
        // The unselected background defaults to whichever selected background was just read.
        indicatorUnselectedBackgroundResId = attributes.getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected, indicatorBackgroundResId);

        int orientation = attributes.getInt(R.styleable.CircleIndicator_ci_orientation, -1);
        // Only an explicit VERTICAL value gives a vertical row; a missing value or any other value
        // gives HORIZONTAL.
        setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);

        int gravity = attributes.getInt(R.styleable.CircleIndicator_ci_gravity, -1);
        // A missing gravity (-1) centers the dots.
        setGravity(gravity >= 0 ? gravity : Gravity.CENTER);

        attributes.recycle();
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes must be read first, because initIndicator fills in defaults only for values
        // that are still unset.
        readAttributes(context, attrs);
        initIndicator(context);
    }

    public class ReverseInterpolator implements android.view.animation.Interpolator {

        @Override
        public float getInterpolation(float input) {
            // Maps 0 to 1 and 1 to 0 (0.25 becomes 0.75), so any animator using it runs from end
            // to start.
            return Math.abs(1.0f - input);
        }
    }
}
