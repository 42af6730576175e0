/*
 * Back ease-out: moves fast at first, passes b + c, then settles back onto it.
 */
package syvelio.framework.animator.functions.back;

import syvelio.framework.animator.functions.BaseFunctionMethod;

/**
 * 开始立刻急推，然后逐渐减速
 *
 */
public class BackEaseOut extends BaseFunctionMethod
{
    private float s;

    public BackEaseOut(float s)
    {
        super(s);
        this.s = 1.70158f;
    }

    public BackEaseOut(float s, float overshootOrAmplitude)
    {
        this(s);
        this.s = overshootOrAmplitude;
    }

    @Override
    public Float calculate(float t, float b, float c, float d)
    {
        // Shifting to t/d − 1 puts time in [−1, 0]. With the default s, t = 0 gives a bracket of
        // −2.70158 + 1.70158 + 1 = 0 and returns b, while t = d returns b + c.
        float postFix = t = t / d - 1;
        return c * (postFix * t * ((s + 1) * t + s) + 1) + b;
    }
}
