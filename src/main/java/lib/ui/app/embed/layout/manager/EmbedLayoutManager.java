package lib.ui.app.embed.layout.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import particle.effect.view.ParticleSceneBase;
import syvelio.app.effect.embed.particle.views.ParticleLayout;

/**
 * Puts particle scenes (gift effects) over a page: each scene added is drawn by its own
 * ParticleLayout in the page's embed master layout when {@link #show()} runs.
 */
public class EmbedLayoutManager<T extends EmbedLayoutManager> {

    private final Activity activity;
    private final List<ParticleSceneBase> scenes = new ArrayList<>();

    public EmbedLayoutManager(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public T addScene(ParticleSceneBase scene) {
        if (scene != null) {
            scenes.add(scene);
        }
        return (T) this;
    }

    /** Shows every scene added so far and forgets them; does nothing when the page is gone. */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            scenes.clear();
            return;
        }
        for (ParticleSceneBase scene : scenes) {
            ParticleLayout layout = new ParticleLayout(activity);
            layout.createParticleView();
            layout.getParticleView().setParticleManager(scene);
            layout.show();
        }
        scenes.clear();
    }
}
