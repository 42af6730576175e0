package toolkit.app.effect.embed.particle.launch;

import particle.effect.view.ParticleRenderer;
import particle.effect.view.ParticleSceneBase;

/**
 * Sets a particle scene up to throw count particles of the given size (dp), with the default
 * sizes, area and fade where the scene sets none.
 */
public final class ParticleLauncher {

    private ParticleLauncher() {
    }

    public static void emit(ParticleSceneBase scene, int count, int sizeDp) {
        scene.setTotalCount(count);
        scene.setSizeDp(sizeDp);
        ParticleRenderer.seedDefaults(scene);
    }
}
