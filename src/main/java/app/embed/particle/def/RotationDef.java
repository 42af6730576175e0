package app.embed.particle.def;

import app.embed.particle.model.Particle;

import java.util.Random;

/**
 * The direction the particle is emitted in: a speed (pixels per millisecond) between min and max,
 * along an angle between minAngle and maxAngle (degrees, 0 pointing right, 90 down; maxAngle may
 * go past 360 so the range wraps through 0).
 */
public class RotationDef implements ParticleDef {

    private final float minSpeed;
    private final float maxSpeed;
    private final int minAngle;
    private final int maxAngle;

    public RotationDef(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    @Override
    public void apply(Particle particle, Random random) {
        float speed = Ranges.between(random, minSpeed, maxSpeed);
        double angle = Math.toRadians(Ranges.between(random, minAngle, maxAngle));
        particle.speedX = (float) (speed * Math.cos(angle));
        particle.speedY = (float) (speed * Math.sin(angle));
    }
}
