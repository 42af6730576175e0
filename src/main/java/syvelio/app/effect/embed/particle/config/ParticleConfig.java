package syvelio.app.effect.embed.particle.config;

import particle.effect.view.ParticleSceneBase;
import toolkit.app.effect.embed.particle.launch.ParticleLauncher;

/** Sets a particle scene up to throw count particles of sizeDp (ParticleLauncher: default sizes, area and fade). */
public final class ParticleConfig {

    private ParticleConfig() {
    }

    public static void apply(ParticleSceneBase scene, int count, int sizeDp) {
        ParticleLauncher.emit(scene, count, sizeDp);
    }
}
