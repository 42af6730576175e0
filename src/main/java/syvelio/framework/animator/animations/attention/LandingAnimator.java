/*
 * Landing animation: scaleX and scaleY go from 1.5 to 1 through a bounce-out evaluator while alpha
 * rises from 0 to 1 on the plain interpolated path, all three played together.
 */
package syvelio.framework.animator.animations.attention;

import android.animation.ObjectAnimator;
import android.view.View;

import syvelio.framework.animator.BaseViewAnimator;

public class LandingAnimator extends BaseViewAnimator
{
    @Override
    public void prepare(View target)
    {
        // Drops in from a little above, scaled up, and settles with a bounce.
        ObjectAnimator sx = ObjectAnimator.ofFloat(target, "scaleX", 1.5f, 1f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(target, "scaleY", 1.5f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0, 1f);
        // One evaluator is shared by both scale animators, so width and height bounce in step.
        syvelio.framework.animator.functions.bounce.BounceEaseOut ease = new syvelio.framework.animator.functions.bounce.BounceEaseOut(getDuration());
        sx.setEvaluator(ease);
        sy.setEvaluator(ease);
        getAnimatorAgent().playTogether(sx, sy, alpha);
    }
}
