package app.embed.particle.def;

import app.embed.particle.model.Particle;

import java.util.Random;

/**
 * How fast the particle turns while it lives: degrees per second between the two ends.
 */
public class SpeedDef implements ParticleDef {

    private final float minSpeed;
    private final float maxSpeed;

    public SpeedDef(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
    }

    @Override
    public void apply(Particle particle, Random random) {
        particle.rotationSpeed = Ranges.between(random, minSpeed, maxSpeed);
    }
}
