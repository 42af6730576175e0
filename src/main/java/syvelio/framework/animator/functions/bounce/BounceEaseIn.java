/*
 * Bounce ease-in, built by mirroring BounceEaseOut in both time and value.
 */
package syvelio.framework.animator.functions.bounce;

import syvelio.framework.animator.functions.BaseFunctionMethod;

/**
 * 弹跳效果，逆动画Easeout深度回推
 */
public class BounceEaseIn extends BaseFunctionMethod
{
    private BounceEaseOut mBounceEaseOut;


    public BounceEaseIn(float s)
    {
        super(s);
        mBounceEaseOut = new BounceEaseOut(s);
    }

    @Override
    public Float calculate(float t, float b, float c, float d)
    {
        // Runs the ease-out backwards from d − t with start 0, subtracts that from c, then adds b.
        return c - mBounceEaseOut.calculate(d - t, 0, c, d) + b;
    }
}
