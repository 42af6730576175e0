/*
 * Drops a view in from above while fading it in.
 */
package syvelio.framework.animator.animations.bounce;

import android.animation.ObjectAnimator;
import android.view.View;

import syvelio.framework.animator.BaseViewAnimator;

public class BounceInDownAnimator extends BaseViewAnimator
{
    @Override
    public void prepare(View target) {

        getAnimatorAgent().playTogether(

                ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(target, "translationY", -target.getHeight(), 30, -10, 0)

        );

    }
}
