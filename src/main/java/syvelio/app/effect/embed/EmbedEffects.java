package syvelio.app.effect.embed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.embed.EmbedHelper;
import lib.ui.app.embed.layout.manager.EmbedLayoutManager;
import particle.effect.view.ParticleSceneBase;
import syvelio.app.effect.embed.particle.listener.ParticleListener;
import syvelio.framework.MageApplication;

/**
 * Puts particle effects over the page in front: with(context).add(scene)...start(). The page is the context when
 * it is an activity, else the activity in front (MageApplication). Scenes that can't be shown (no page) end at
 * once, so whoever waits for them goes on.
 */
public final class EmbedEffects {

    private final Context context;
    private final List<ParticleSceneBase> scenes = new ArrayList<>();

    private EmbedEffects(Context context) {
        this.context = context;
    }

    public static EmbedEffects with(Context context) {
        return new EmbedEffects(context);
    }

    public EmbedEffects add(ParticleSceneBase scene) {
        if (scene != null) {
            scenes.add(scene);
        }
        return this;
    }

    public void start() {
        Activity activity = context instanceof Activity ? (Activity) context : MageApplication.getCurrentActivity();
        boolean shown = activity != null && !activity.isFinishing();
        EmbedLayoutManager manager = shown ? EmbedHelper.createLayoutManager(activity) : null;
        for (ParticleSceneBase scene : scenes) {
            if (scene instanceof ParticleListener) {
                ((ParticleListener) scene).begin();
            }
            if (manager != null) {
                manager.addScene(scene);
            } else if (scene instanceof ParticleListener) {
                ((ParticleListener) scene).end();
            }
        }
        scenes.clear();
        if (manager != null) {
            manager.show();
        }
    }
}
