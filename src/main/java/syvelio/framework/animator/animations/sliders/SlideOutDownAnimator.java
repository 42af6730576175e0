/*
 * Slide-out downward: translationY goes from 0 to a distance while alpha falls from 1 to 0, and
 * the view stays there once finished.
 */
package syvelio.framework.animator.animations.sliders;

import android.animation.ObjectAnimator;
import android.view.View;

import syvelio.framework.animator.BaseViewAnimator;

public class SlideOutDownAnimator extends BaseViewAnimator
{
    @Override
    public void prepare(View target)
    {
        // Height 0 means the view has not been laid out, so the screen height in pixels is used as
        // the distance instead.
        int distance = target.getHeight() > 0 ? target.getHeight() : target.getResources().getDisplayMetrics().heightPixels;
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                ObjectAnimator.ofFloat(target, "translationY", 0, distance));
    }
}
