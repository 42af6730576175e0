package app.embed.particle.def;

import app.embed.particle.model.Particle;

import java.util.Random;

/**
 * The particle's speed by its parts (pixels per millisecond): sideways between minX and maxX,
 * downwards between minY and maxY.
 */
public class RectDef implements ParticleDef {

    private final float minSpeedX;
    private final float maxSpeedX;
    private final float minSpeedY;
    private final float maxSpeedY;

    public RectDef(float minSpeedX, float maxSpeedX, float minSpeedY, float maxSpeedY) {
        this.minSpeedX = minSpeedX;
        this.maxSpeedX = maxSpeedX;
        this.minSpeedY = minSpeedY;
        this.maxSpeedY = maxSpeedY;
    }

    @Override
    public void apply(Particle particle, Random random) {
        particle.speedX = Ranges.between(random, minSpeedX, maxSpeedX);
        particle.speedY = Ranges.between(random, minSpeedY, maxSpeedY);
    }
}
