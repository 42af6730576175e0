package app.embed.particle.def;

import app.embed.particle.model.Particle;

import java.util.Random;

/**
 * The particle's starting turn: an angle in degrees between the two ends.
 */
public class PositionDef implements ParticleDef {

    private final int minAngle;
    private final int maxAngle;

    public PositionDef(int minAngle, int maxAngle) {
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    @Override
    public void apply(Particle particle, Random random) {
        particle.initialRotation = Ranges.between(random, minAngle, maxAngle);
        particle.rotation = particle.initialRotation;
    }
}
