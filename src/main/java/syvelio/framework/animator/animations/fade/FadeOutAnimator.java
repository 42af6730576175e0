/*
 * Fade-out: a single alpha animator from 1 to 0; the view stays transparent after the end until
 * something resets it.
 */
package syvelio.framework.animator.animations.fade;

import android.animation.ObjectAnimator;
import android.view.View;

import syvelio.framework.animator.BaseViewAnimator;

public class FadeOutAnimator extends BaseViewAnimator
{
    @Override
    public void prepare(View target)
    {
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 1, 0));
    }
}
