/*
 * Names the ready-made animations; each constant holds the BaseViewAnimator subclass behind it.
 * getAnimator builds a new instance of that class by reflection on every call, and
 * MageAnimator.with(Techniques) relies on this so each play gets its own AnimatorSet. Any class
 * listed here needs a public no-argument constructor, and a failure to build one is thrown as an
 * Error.
 */
package syvelio.framework.animator;

import syvelio.framework.animator.animations.attention.LandingAnimator;
import syvelio.framework.animator.animations.bounce.BounceInAnimator;
import syvelio.framework.animator.animations.bounce.BounceInDownAnimator;
import syvelio.framework.animator.animations.bounce.BounceInLeftAnimator;
import syvelio.framework.animator.animations.bounce.BounceInRightAnimator;
import syvelio.framework.animator.animations.bounce.BounceInUpAnimator;
import syvelio.framework.animator.animations.fade.FadeInAnimator;
import syvelio.framework.animator.animations.fade.FadeOutAnimator;
import syvelio.framework.animator.animations.sliders.SlideInUpAnimator;
import syvelio.framework.animator.animations.sliders.SlideOutDownAnimator;

/**
 * The ready-made view animations, by name.
 */
public enum Techniques
{
    Landing(LandingAnimator.class),
    FadeIn(FadeInAnimator.class),
    FadeOut(FadeOutAnimator.class),
    SlideInUp(SlideInUpAnimator.class),
    SlideOutDown(SlideOutDownAnimator.class),
    BounceIn(BounceInAnimator.class),
    BounceInDown(BounceInDownAnimator.class),
    BounceInLeft(BounceInLeftAnimator.class),
    BounceInRight(BounceInRightAnimator.class),
    BounceInUp(BounceInUpAnimator.class);

    private final Class<? extends BaseViewAnimator> animatorClass;

    Techniques(Class<? extends BaseViewAnimator> clazz)
    {
        animatorClass = clazz;
    }

    public BaseViewAnimator getAnimator()
    {
        try
        {
            return animatorClass.newInstance();
        }
        catch (Exception e)
        {
            // Checked and unchecked failures alike end up here, and the Error carries only this
            // fixed message, not the caught exception.
            throw new Error("Can not init animatorClazz instance");
        }
    }
}
