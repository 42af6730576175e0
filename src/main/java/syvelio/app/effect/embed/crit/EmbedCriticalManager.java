package syvelio.app.effect.embed.crit;

import android.view.View;

import lib.app.effect.embed.crit.CriticalManager;
import lib.app.effect.embed.crit.task.CriticalStep;
import syvelio.app.effect.embed.crit.model.EmbedCriticalModel;
import syvelio.app.effect.embed.crit.view.EmbedCriticalView;

/**
 * The effect library's combo manager (CriticalManager) fed with EmbedCriticalModel items: each item becomes a
 * step keyed by the item's key, popping from its start to its end scale with its combo number; the page makes the
 * item view (createCriticalView, given the manager's row) and binds each item to it (bindView). The manager plays
 * one combo at a time on its row; maxCount is how many rows of items the page allows for it.
 */
public abstract class EmbedCriticalManager extends CriticalManager {

    private int maxCount = 1;

    public abstract EmbedCriticalView createCriticalView(int position);

    public abstract boolean bindView(View view, EmbedCriticalModel data);

    @Override
    public EmbedCriticalView createView(int oldHeight) {
        return createCriticalView(oldHeight);
    }

    @Override
    public boolean bindView(View view, CriticalStep step) {
        return step instanceof ModelStep && bindView(view, ((ModelStep) step).model);
    }

    /** Queues the item: it joins the combo of its key, or waits for its turn. */
    public void addData(EmbedCriticalModel data) {
        if (data == null) {
            return;
        }
        ModelStep step = new ModelStep(data);
        step.setId(data.getContent());
        step.setContent(data.getKey());
        step.setScaleFrom(data.getStartScale());
        step.setScaleTo(data.getEndScale());
        step.setPriority(data.getComboNum());
        addStep(step);
    }

    /** How many items the page allows for this manager at once; the manager's row is the last of them. */
    public void setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        setLevel(this.maxCount - 1);
    }

    public int getMaxCount() {
        return maxCount;
    }

    /** Who shows the items (the page or application class): the tag of the views put on screen. */
    public void setOwnerName(String ownerName) {
        setTag(ownerName);
    }

    private static final class ModelStep extends CriticalStep {
        final EmbedCriticalModel model;

        ModelStep(EmbedCriticalModel model) {
            this.model = model;
        }
    }
}
