/*
 * Bounce-out easing: the normalized time p = t/d is split at 1/2.75, 2/2.75 and 2.5/2.75 into four
 * parabolic arcs. Each arc reaches the full change c, and between them the value dips to 0.75,
 * 0.9375 and 0.984375 of it.
 */
package syvelio.framework.animator.functions.bounce;

import syvelio.framework.animator.functions.BaseFunctionMethod;

/**
 * Ends like a ball bouncing to rest (Penner's bounce-out).
 */
public class BounceEaseOut extends BaseFunctionMethod
{
    public BounceEaseOut(float duration)
    {
        super(duration);
    }

    @Override
    public Float calculate(float t, float b, float c, float d)
    {
        // Example from 1.5 to 1 at p = 0.5, which falls on the second arc: 0.5 - 1.5/2.75 =
        // -0.04545, and 7.5625 × 0.002066 + 0.75 = 0.765625, giving 1.5 - 0.5 × 0.765625 =
        // 1.1171875. At p = 1 the last arc gives exactly 1.
        if ((t /= d) < (1 / 2.75f))
            return c * (7.5625f * t * t) + b;
        else if (t < (2 / 2.75f))
            return c * (7.5625f * (t -= (1.5f / 2.75f)) * t + .75f) + b;
        else if (t < (2.5 / 2.75))
            return c * (7.5625f * (t -= (2.25f / 2.75f)) * t + .9375f) + b;
        else
            return c * (7.5625f * (t -= (2.625f / 2.75f)) * t + .984375f) + b;
    }
}
