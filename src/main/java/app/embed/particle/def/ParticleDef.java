package app.embed.particle.def;

import app.embed.particle.model.Particle;

import java.util.Random;

/**
 * Sets one property of a particle when it is emitted, drawn at random from the definition's range.
 */
public interface ParticleDef {
    void apply(Particle particle, Random random);
}
