package app.embed.particle.def;

import app.embed.particle.model.Particle;

import java.util.Random;

/**
 * The particle's size as a factor of its bitmap, between the two ends (the same value twice
 * gives a fixed scale).
 */
public class ScaleDef implements ParticleDef {

    private final float minScale;
    private final float maxScale;

    public ScaleDef(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    @Override
    public void apply(Particle particle, Random random) {
        particle.scale = Ranges.between(random, minScale, maxScale);
    }
}
