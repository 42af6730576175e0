package lib.app.effect.embed.barrage.listener;

import app.embed.barrage.model.EmbedBarrage;
import syvelio.app.effect.embed.barrage.view.EmbedBarrageView;

/**
 * Hears one barrage view: its barrage started to run across, and it was removed. The view and
 * its channel name these two calls differently; both names lead to the same call.
 */
public interface BarrageStatusListener {

    void onShow(EmbedBarrageView barrageView, EmbedBarrage barrage);

    void onDismiss(EmbedBarrage barrage);

    default void onBarrageStart(EmbedBarrageView barrageView, EmbedBarrage barrage) {
        onShow(barrageView, barrage);
    }

    default void onBarrageRemove(EmbedBarrage barrage) {
        onDismiss(barrage);
    }
}
