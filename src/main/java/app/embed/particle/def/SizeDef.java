package app.embed.particle.def;

import app.embed.particle.model.Particle;

import java.util.Random;

/**
 * The particle's acceleration: a size (pixels per square millisecond) between min and max, in a
 * direction between two angles (degrees, 0 pointing right, 90 down).
 */
public class SizeDef implements ParticleDef {

    private final float minValue;
    private final float maxValue;
    private final int minAngle;
    private final int maxAngle;

    public SizeDef(float minValue, float maxValue, int minAngle, int maxAngle) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    @Override
    public void apply(Particle particle, Random random) {
        float value = Ranges.between(random, minValue, maxValue);
        double angle = Math.toRadians(Ranges.between(random, minAngle, maxAngle));
        particle.accelerationX = (float) (value * Math.cos(angle));
        particle.accelerationY = (float) (value * Math.sin(angle));
    }
}
