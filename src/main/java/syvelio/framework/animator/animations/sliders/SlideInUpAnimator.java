/*
 * Slide-in from below: translationY goes from a distance down to 0 while alpha rises from 0 to 1.
 */
package syvelio.framework.animator.animations.sliders;

import android.animation.ObjectAnimator;
import android.view.View;

import syvelio.framework.animator.BaseViewAnimator;

public class SlideInUpAnimator extends BaseViewAnimator
{
    @Override
    public void prepare(View target)
    {
        // A view not yet laid out reports height 0, so the screen height is used instead; for
        // example, a 1920-pixel-tall display starts the view 1920 px down.
        int distance = target.getHeight() > 0 ? target.getHeight() : target.getResources().getDisplayMetrics().heightPixels;
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                ObjectAnimator.ofFloat(target, "translationY", distance, 0));
    }
}
