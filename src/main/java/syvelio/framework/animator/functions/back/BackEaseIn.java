/*
 * Back ease-in curve: with p = t/d it returns c·p²·((s+1)p − s) + b, so the value first dips below
 * b and then reaches b + c at p = 1.
 */
package syvelio.framework.animator.functions.back;

import syvelio.framework.animator.functions.BaseFunctionMethod;

/**
 * 返回初始状态： EaseIn 持续到结束的过度范围和回弹的速度 s
 */
public class BackEaseIn extends BaseFunctionMethod
{
    private float s;

    /**
     * The overshoot starts at 1.70158 whatever s is; the argument only reaches the superclass.
     */
    public BackEaseIn(float s)
    {
        super(s);
        this.s = 1.70158f;
    }

    public BackEaseIn(float s, float overshootOrAmplitude)
    {
        this(s);
        this.s = overshootOrAmplitude;
    }

    @Override
    public Float calculate(float t, float b, float c, float d)
    {
        float postFix = (t /= d) * t;
        return c * postFix * ((s + 1) * t - s) + b;
    }
}
