/*
 * Draws one round dot as an ImageView and builds animators for it. Construction reads color and
 * radius from styled attributes into a single oval drawable that the view displays.
 * createShowAnimator reveals the dot from its centre and makes it visible when the animation
 * starts. createTranslateAnimator moves the dot from its current translation to a target. Callers
 * start the returned animators themselves.
 */
package app.ui.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

import com.cyvaza.courtship.R;

public class DotIndicatorView extends ImageView {

    @NonNull
    private static final String TAG = "IndicatorDotView";

    @Dimension
    public static final int DEFAULT_SIZE_DP = 3;

    @ColorInt
    public static final int DEFAULT_COLOR = Color.LTGRAY;

    @ColorInt
    public static final int DEFAULT_INACTIVE_COLOR = Color.LTGRAY;

    @ColorInt
    public static final int WHITE_COLOR = Color.WHITE;

    /**
     * Fixed length in milliseconds of the show animation only; createTranslateAnimator takes its
     * duration from the caller.
     */
    private static final long ANIMATION_DURATION = 100;

    /**
     * The one drawable the view shows; color and size setters change this object in place instead
     * of replacing it.
     */
    @NonNull
    private final ShapeDrawable dotDrawable = new ShapeDrawable(new OvalShape());

    /**
     * Holds a radius in pixels, not an edge length; the drawable and reveal radius are derived
     * from it.
     */
    @Px
    private int dotSize;

    public DotIndicatorView(@NonNull Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public DotIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public DotIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DotIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.IndicatorDotView, defStyleAttr, defStyleRes);

        // Converts 3 dp to pixels and rounds to nearest, e.g. density 2.75 gives 8.25 + 0.5 =
        // 8.75, truncated to 8 px radius and a 16 px drawable.
        final int defaultDotSize = (int) (getResources().getDisplayMetrics().density * DEFAULT_SIZE_DP + 0.5);
        // Attributes are read by raw index into the IndicatorDotView styleable array (1 for size,
        // 0 for color), so these numbers must match that array's order.
        dotSize = typedArray.getDimensionPixelSize(1, defaultDotSize);
        setDotSize(dotSize);
        setDotColor(typedArray.getColor(0, DEFAULT_COLOR));

        // Recycling must come after both reads; the TypedArray cannot be used afterwards.
        typedArray.recycle();

        setImageDrawable(dotDrawable);
    }

    public void setDotColor(@ColorInt int color) {
        dotDrawable.getPaint().setColor(color);
    }

    @ColorInt
    public int getDotColor() {
        return dotDrawable.getPaint().getColor();
    }

    /**
     * 设置绘制点大小
     */
    public void setDotSize(@Px int dotRadius) {
        this.dotSize = dotRadius;
        // 绘制区域边长为半径的两倍
        dotDrawable.setIntrinsicWidth(dotSize * 2);
        dotDrawable.setIntrinsicHeight(dotSize * 2);
        invalidate();
    }

    /**
     * 获取大小
     */
    @Px
    public int getDotSize() {
        return dotSize;
    }

    /**
     * Chooses by API level: 21 and up uses a circular reveal growing from radius 0 to dotSize
     * around the given centre, which covers the drawable since its edge is twice dotSize. Older
     * levels scale X and Y from 0 to 1 together, through property holders from 14 up and through
     * named properties below that.
     */
    @NonNull
    private Animator createRevealAnimator(int centerX, int centerY) {
        final Animator appearAnimator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appearAnimator = ViewAnimationUtils.createCircularReveal(this, centerX, centerY,
                    0f, dotSize);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            appearAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f));
        } else {
            float fromScale = 0f;
            float toScale = 1f;

            ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", fromScale, toScale);
            ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", fromScale, toScale);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleAnimatorX, scaleAnimatorY);
            appearAnimator = animatorSet;
        }
        return appearAnimator;
    }

    /**
     * 创建显示动画
     */
    @NonNull
    public Animator createShowAnimator() {
        // Centre comes from the current size, so before layout both are 0 and the reveal is
        // centred on the top-left corner.
        final int centerX = getWidth() / 2;
        final int centerY = getHeight() / 2;

        Animator showAnimator = createRevealAnimator(centerX, centerY);

        showAnimator.setDuration(ANIMATION_DURATION);
        // 在动画一开始设置 view 显示
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }
        });
        return showAnimator;
    }

    /**
     * 创建位移动画
     */
    @NonNull
    public Animator createTranslateAnimator(float x, float y, long duration) {
        // Starts from the current translation, so x and y are absolute targets, not offsets: a dot
        // at translationX 10 with x 30 animates 10 to 30, and a second call continues from
        // wherever the first ended.
        float fromPositionX = getTranslationX();
        float fromPositionY = getTranslationY();

        Animator resultAnimator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            resultAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromPositionX, x),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromPositionY, y));
        } else {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "translationX", fromPositionX, x);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "translationY", fromPositionY, y);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorY);

            resultAnimator = animatorSet;
        }

        // The duration is set on the whole animator or set, so both axes move over the same time.
        resultAnimator.setDuration(duration);
        return resultAnimator;
    }
}
