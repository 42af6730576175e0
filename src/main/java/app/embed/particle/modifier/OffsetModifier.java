package app.embed.particle.modifier;

import app.embed.particle.model.Particle;

/**
 * Pushes the particle further the longer it lives: an extra acceleration of the given size along
 * an angle (degrees, 0 pointing right), added to where the particle moved this frame.
 */
public class OffsetModifier implements ParticleModifier {

    private final float accelerationX;
    private final float accelerationY;

    public OffsetModifier(float acceleration, float angle) {
        double radians = Math.toRadians(angle);
        // The size is a distance the particle drifts over a second of its life.
        float perMs2 = acceleration / (1000f * 1000f);
        this.accelerationX = (float) (perMs2 * Math.cos(radians));
        this.accelerationY = (float) (perMs2 * Math.sin(radians));
    }

    @Override
    public void apply(Particle particle, long milliseconds) {
        particle.currentX += accelerationX * milliseconds * milliseconds;
        particle.currentY += accelerationY * milliseconds * milliseconds;
    }
}
