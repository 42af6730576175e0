/*
 * Base for one view animation built on a single AnimatorSet. A subclass's prepare(target) adds its
 * property animators to that set, and setTarget first resets the view's alpha, scale, translation
 * and rotation, then calls prepare. Duration, repeat count and repeat mode are kept in fields and
 * reach the set and its children only when start() runs. Start delay, interpolator and listeners
 * go onto the set at once. animate() and restart() both end in start().
 */
package syvelio.framework.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * One view animation: prepare(target) fills the animator set (getAnimatorAgent) with the
 * property animators; animate() plays them on the target.
 */
public abstract class BaseViewAnimator
{
    /**
     * Default duration in milliseconds: 1000 ms until setDuration changes it.
     */
    public static final long DURATION = 1000;

    /**
     * Not final: restart() swaps in a clone, and every later call acts on that copy.
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    private long duration = DURATION;

    /**
     * Repeat count given to each child ValueAnimator; 0 plays once.
     */
    private int repeatTimes = 0;

    private int repeatMode = android.animation.ValueAnimator.RESTART;

    protected abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent()
    {
        return animatorSet;
    }

    public BaseViewAnimator setTarget(View target)
    {
        // The reset comes before prepare, so properties this animation does not touch are at their
        // neutral values rather than where an earlier animation left them.
        reset(target);
        prepare(target);
        return this;
    }

    public void animate()
    {
        start();
    }

    public void restart()
    {
        // The clone replaces the field, so cancel, isRunning and listener calls after this act on
        // the copy; the earlier set is not cancelled here.
        animatorSet = animatorSet.clone();
        start();
    }

    /** Puts the view back as it was before any animation. */
    public void reset(View target)
    {
        target.setAlpha(1);
        target.setScaleX(1);
        target.setScaleY(1);
        target.setTranslationX(0);
        target.setTranslationY(0);
        target.setRotation(0);
        target.setRotationY(0);
        target.setRotationX(0);
    }

    public void start()
    {
        // AnimatorSet has no repeat setting of its own, so the count and mode go onto each child
        // ValueAnimator (ObjectAnimator is one); other Animator kinds get none.
        for (Animator animator : animatorSet.getChildAnimations())
        {
            if (animator instanceof android.animation.ValueAnimator)
            {
                ((android.animation.ValueAnimator) animator).setRepeatCount(repeatTimes);
                ((android.animation.ValueAnimator) animator).setRepeatMode(repeatMode);
            }
        }
        // A set's duration overrides each child's own, so subclasses need not give their animators
        // a duration.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public BaseViewAnimator setDuration(long duration)
    {
        this.duration = duration;
        return this;
    }

    public long getDuration()
    {
        return duration;
    }

    public BaseViewAnimator setStartDelay(long delay)
    {
        // Unlike duration, the delay goes onto the set immediately.
        animatorSet.setStartDelay(delay);
        return this;
    }

    public long getStartDelay()
    {
        return animatorSet.getStartDelay();
    }

    public BaseViewAnimator addAnimatorListener(Animator.AnimatorListener l)
    {
        animatorSet.addListener(l);
        return this;
    }

    public void cancel()
    {
        animatorSet.cancel();
    }

    public boolean isRunning()
    {
        return animatorSet.isRunning();
    }

    public boolean isStarted()
    {
        return animatorSet.isStarted();
    }

    public void removeAnimatorListener(Animator.AnimatorListener l)
    {
        animatorSet.removeListener(l);
    }

    public void removeAllListener()
    {
        animatorSet.removeAllListeners();
    }

    public BaseViewAnimator setInterpolator(Interpolator interpolator)
    {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    public BaseViewAnimator setRepeatTimes(int repeatTimes)
    {
        this.repeatTimes = repeatTimes;
        return this;
    }

    public BaseViewAnimator setRepeatMode(int repeatMode)
    {
        this.repeatMode = repeatMode;
        return this;
    }
}
