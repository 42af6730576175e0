package app.embed.particle.modifier;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.embed.particle.model.Particle;

/**
 * Takes the particle's alpha from one value to another between two ages (milliseconds), along the
 * interpolator; before the start it keeps the first value, after the end the last.
 */
public class FadeOutModifier implements ParticleModifier {

    private final int initialValue;
    private final int finalValue;
    private final long startMillis;
    private final long endMillis;
    private final Interpolator interpolator;

    public FadeOutModifier(int initialValue, int finalValue, long startMillis, long endMillis, Interpolator interpolator) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.interpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    @Override
    public void apply(Particle particle, long milliseconds) {
        if (milliseconds < startMillis) {
            particle.alpha = initialValue;
        } else if (milliseconds >= endMillis || endMillis <= startMillis) {
            particle.alpha = finalValue;
        } else {
            float fraction = interpolator.getInterpolation((milliseconds - startMillis) * 1f / (endMillis - startMillis));
            particle.alpha = Math.round(initialValue + (finalValue - initialValue) * fraction);
        }
    }
}
