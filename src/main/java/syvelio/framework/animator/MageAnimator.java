/*
 * A fluent front end for BaseViewAnimator. with(...) wraps an animator in an AnimationComposer;
 * given a Techniques constant it makes a new animator on each call. The composer only records
 * duration, delay, interpolator, repeat count and listeners, and nothing touches the view until
 * playOn. playOn prepares the animator on the target, applies the recorded settings and listeners,
 * starts it, and returns a MageString that keeps the animator and view so the caller can poll or
 * stop that run.
 */
package syvelio.framework.animator;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a view animation: MageAnimator.with(Techniques.Landing).duration(1000).onEnd(...).playOn(view).
 * playOn gives a MageString to ask whether it still runs, or to stop it.
 */
public class MageAnimator
{
    /**
     * Single-method callback that onStart, onEnd, onCancel and onRepeat each wrap in a listener.
     */
    public interface AnimatorCallback
    {
        void call(Animator animator);
    }

    /** A running animation. */
    public static final class MageString
    {
        private final BaseViewAnimator animator;

        private final View target;

        private MageString(BaseViewAnimator animator, View target)
        {
            this.animator = animator;
            this.target = target;
        }

        public boolean isStarted()
        {
            return animator.isStarted();
        }

        public boolean isRunning()
        {
            return animator.isRunning();
        }

        public void stop()
        {
            stop(true);
        }

        /** Stops it; reset puts the view back as it was. */
        public void stop(boolean reset)
        {
            // Cancelling an Android Animator delivers onAnimationEnd after onAnimationCancel, so
            // onEnd callbacks also run when the animation is stopped.
            animator.cancel();
            // With reset false, the view keeps the values it had reached when cancelled.
            if (reset)
                animator.reset(target);
        }
    }

    public static final class AnimationComposer
    {
        private final BaseViewAnimator animator;

        private final List<Animator.AnimatorListener> listeners = new ArrayList<>();

        /**
         * Defaults match BaseViewAnimator: 1000 ms, no delay, no repeat, and no interpolator
         * unless interpolate is called.
         */
        private long duration = BaseViewAnimator.DURATION;

        private long delay = 0;

        private Interpolator interpolator;

        private int repeatTimes = 0;

        private AnimationComposer(BaseViewAnimator animator)
        {
            this.animator = animator;
        }

        public AnimationComposer duration(long duration)
        {
            this.duration = duration;
            return this;
        }

        public AnimationComposer delay(long delay)
        {
            this.delay = delay;
            return this;
        }

        public AnimationComposer interpolate(Interpolator interpolator)
        {
            this.interpolator = interpolator;
            return this;
        }

        public AnimationComposer repeat(int times)
        {
            this.repeatTimes = times;
            return this;
        }

        public AnimationComposer withListener(Animator.AnimatorListener listener)
        {
            listeners.add(listener);
            return this;
        }

        /**
         * Adds one listener that forwards only the event chosen by which (0 start, 1 end, 2
         * cancel, 3 repeat); its other three methods do nothing. Several calls add several
         * listeners, and all of them fire.
         */
        private AnimationComposer on(final AnimatorCallback callback, final int which)
        {
            listeners.add(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator a)
                {
                    if (which == 0)
                        callback.call(a);
                }

                @Override
                public void onAnimationEnd(Animator a)
                {
                    if (which == 1)
                        callback.call(a);
                }

                @Override
                public void onAnimationCancel(Animator a)
                {
                    if (which == 2)
                        callback.call(a);
                }

                @Override
                public void onAnimationRepeat(Animator a)
                {
                    if (which == 3)
                        callback.call(a);
                }
            });
            return this;
        }

        public AnimationComposer onStart(AnimatorCallback callback)
        {
            return on(callback, 0);
        }

        public AnimationComposer onEnd(AnimatorCallback callback)
        {
            return on(callback, 1);
        }

        public AnimationComposer onCancel(AnimatorCallback callback)
        {
            return on(callback, 2);
        }

        public AnimationComposer onRepeat(AnimatorCallback callback)
        {
            return on(callback, 3);
        }

        public MageString playOn(View target)
        {
            // setTarget resets the view and runs prepare before the setters below. prepare
            // therefore sees the animator's earlier duration. For LandingAnimator's bounce easing
            // this makes no difference, because evaluate multiplies the fraction by that duration
            // and calculate divides by it again.
            animator.setTarget(target);
            animator.setDuration(duration).setStartDelay(delay).setRepeatTimes(repeatTimes);
            // A null interpolator leaves the set's current one in place.
            if (interpolator != null)
                animator.setInterpolator(interpolator);
            // Listeners are only ever added here, so an animator played again through
            // with(BaseViewAnimator) keeps the listeners from earlier runs.
            for (Animator.AnimatorListener l : listeners)
                animator.addAnimatorListener(l);
            animator.animate();
            return new MageString(animator, target);
        }
    }

    /**
     * A fresh animator each time, so two plays of one technique never share an AnimatorSet.
     */
    public static AnimationComposer with(Techniques technique)
    {
        return new AnimationComposer(technique.getAnimator());
    }

    /**
     * The animator passed in is used as is, with whatever state it already has.
     */
    public static AnimationComposer with(BaseViewAnimator animator)
    {
        return new AnimationComposer(animator);
    }
}
