package app.embed.particle.def;

import java.util.Random;

/** Random values between two ends (the ends may come in either order). */
final class Ranges {

    private Ranges() {
    }

    static float between(Random random, float a, float b) {
        return a == b ? a : Math.min(a, b) + random.nextFloat() * Math.abs(b - a);
    }

    static int between(Random random, int a, int b) {
        return a == b ? a : Math.min(a, b) + random.nextInt(Math.abs(b - a) + 1);
    }
}
