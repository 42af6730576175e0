/*
 * Bounce ease-in-out: the first half plays BounceEaseIn and the second BounceEaseOut, each over
 * doubled time and at half height.
 */
package syvelio.framework.animator.functions.bounce;

import syvelio.framework.animator.functions.BaseFunctionMethod;

/**
 * 弹跳效果，前半段使用EaseIn，后半段使用EaseOut
 */
public class BounceEaseInOut extends BaseFunctionMethod
{

    private BounceEaseIn mBounceEaseIn;

    private BounceEaseOut mBounceEaseOut;

    public BounceEaseInOut(float s)
    {
        super(s);
        mBounceEaseIn = new BounceEaseIn(s);
        mBounceEaseOut = new BounceEaseOut(s);
    }

    @Override
    public Float calculate(float t, float b, float c, float d)
    {
        if (t < d / 2)
        {
            // Doubling t makes this half span the full duration d inside BounceEaseIn, and halving
            // the output keeps it within b to b + c/2.
            return mBounceEaseIn.calculate(t * 2, 0, c, d) * 0.5f + b;
        }
        else
        {
            // t·2 − d restarts time at 0 for the second half, and the c/2 offset continues from
            // where the first half ended.
            return mBounceEaseOut.calculate(t * 2 - d, 0, c, d) * 0.5f + c * 0.5f + b;
        }
    }
}
