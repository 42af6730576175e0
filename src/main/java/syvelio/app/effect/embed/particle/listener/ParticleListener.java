package syvelio.app.effect.embed.particle.listener;

import particle.effect.view.ParticleSceneBase;

/**
 * A particle scene (the effect library's ParticleSceneBase) that tells its run: onStart and onRepeatStart when
 * EmbedEffects puts it on screen, onRepeatEnd and onFinish once its last particle is gone or its view left the
 * page (the library calls the scene's start() at that point). A scene runs once (one repeat of its duration).
 */
public abstract class ParticleListener extends ParticleSceneBase<ParticleListener> {

    private boolean running;

    public void onStart() {
    }

    public void onRepeatStart(int currentTimes, int totalTimes, int perRepeatDuration) {
    }

    public void onRepeatEnd(int currentTimes, int totalTimes, int perRepeatDuration) {
    }

    public void onFinish() {
    }

    /** The run begins (EmbedEffects.start). */
    public void begin() {
        running = true;
        onStart();
        onRepeatStart(1, 1, (int) getDuration());
    }

    /** The run is over: told once. */
    public void end() {
        if (!running) {
            return;
        }
        running = false;
        onRepeatEnd(1, 1, (int) getDuration());
        onFinish();
    }

    @Override
    public void start() {
        super.start();
        end();
    }
}
