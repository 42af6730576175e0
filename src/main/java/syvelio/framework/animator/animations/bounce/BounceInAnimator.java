/*
 * Pops a view in by fading it to full opacity while its scale overshoots and settles.
 */
package syvelio.framework.animator.animations.bounce;

import android.animation.ObjectAnimator;
import android.view.View;

import syvelio.framework.animator.BaseViewAnimator;

public class BounceInAnimator extends BaseViewAnimator
{
    @Override
    public void prepare(View target) {

        // Four evenly spaced keyframes: scale goes 0.3, 1.05, 0.9, 1, and alpha reaches 1 at one
        // third of the run and stays there.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(target, "scaleX", .3f, 1.05f, .9f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", .3f, 1.05f, .9f, 1)
        );

    }
}
