package syvelio.framework.animator.functions;

import android.animation.TypeEvaluator;

/**
 * An easing curve for property animators: calculate(t, b, c, d) gives the value at time t of a
 * change from b by c over the duration d; as a TypeEvaluator it maps an animation fraction onto
 * the curve between the start and end values.
 */
public abstract class BaseFunctionMethod implements TypeEvaluator<Number>
{
    protected float mDuration;

    public BaseFunctionMethod(float duration)
    {
        mDuration = duration;
    }

    public void setDuration(float duration)
    {
        mDuration = duration;
    }

    @Override
    public final Float evaluate(float fraction, Number startValue, Number endValue)
    {
        float t = mDuration * fraction;
        float b = startValue.floatValue();
        float c = endValue.floatValue() - b;
        return calculate(t, b, c, mDuration);
    }

    public abstract Float calculate(float t, float b, float c, float d);
}
