/*
 * Back ease-in-out: time is measured in half-durations, and each half is scaled by c/2, so the
 * curve runs from b to b + c with an overshoot at both ends.
 */
package syvelio.framework.animator.functions.back;

import syvelio.framework.animator.functions.BaseFunctionMethod;

/**
 * 开始和结束同时使用s值
 *
 * 在开始是t/(d/2) 会使时间范围变成2倍长，所以函数后的位置需要乘以c/2， 不然会超出范围。
 */
public class BackEaseInOut extends BaseFunctionMethod
{
    private float s;

    public BackEaseInOut(float s)
    {
        super(s);
        this.s = 1.70158f;
    }

    public BackEaseInOut(float s, float overshootOrAmplitude)
    {
        this(s);
        this.s = overshootOrAmplitude;
    }

    @Override
    public Float calculate(float t, float b, float c, float d)
    {
        // t becomes t/(d/2), so values below 1 are the first half; at t = d the second branch gets
        // t = 2 − 2 = 0 and returns c/2·2 + b = b + c.
        if ((t /= d / 2) < 1)
        {
            return c / 2 * (t * t * ((s + 1) * t - s)) + b;
        }
        else
        {
            float postFix = t -= 2;
            return c / 2 * (postFix * t * ((s + 1) * t + s) + 2) + b;
        }
    }
}
