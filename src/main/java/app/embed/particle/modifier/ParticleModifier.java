package app.embed.particle.modifier;

import app.embed.particle.model.Particle;

/**
 * Changes a living particle by its age (milliseconds since it was emitted); run once per frame.
 */
public interface ParticleModifier {
    void apply(Particle particle, long milliseconds);
}
