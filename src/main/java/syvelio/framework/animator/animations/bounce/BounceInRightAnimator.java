/*
 * Slides a view in from the right with a bounce while fading it in.
 */
package syvelio.framework.animator.animations.bounce;

import android.animation.ObjectAnimator;
import android.view.View;

import syvelio.framework.animator.BaseViewAnimator;

public class BounceInRightAnimator extends BaseViewAnimator
{
    @Override
    public void prepare(View target) {

        getAnimatorAgent().playTogether(

                ObjectAnimator.ofFloat(target, "translationX", target.getMeasuredWidth()+target.getWidth(),-30,10,0),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1)

        );

    }
}
