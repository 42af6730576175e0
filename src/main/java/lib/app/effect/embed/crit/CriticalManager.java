package lib.app.effect.embed.crit;

import android.text.TextUtils;
import android.view.View;

import lib.app.effect.embed.crit.task.CriticalStep;
import lib.app.effect.embed.crit.task.CriticalTask;
import syvelio.app.effect.embed.crit.view.EmbedCriticalView;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues critical (combo) effects and shows them one at a time: steps with the same content key
 * form one task; a step for the task on screen joins it (the combo goes on), others wait their
 * turn. A subclass makes the view (createView) and binds each step's data to it (bindView).
 */
public abstract class CriticalManager {

    private final List<CriticalTask> waiting = new ArrayList<>();
    private CriticalTask current;
    private int level;
    private String tag;

    /** The view that plays a task; oldHeight is this manager's level (its row). */
    public abstract EmbedCriticalView createView(int oldHeight);

    /** Binds the step's data to the view; false skips the step. */
    public abstract boolean bindView(View view, CriticalStep step);

    public boolean canShowStep(View view, CriticalStep step) {
        return bindView(view, step);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public synchronized void addStep(CriticalStep step) {
        if (step == null) {
            return;
        }
        if (current != null && TextUtils.equals(current.getContent(), step.getContent())) {
            current.addStep(step);
            return;
        }
        for (CriticalTask task : waiting) {
            if (TextUtils.equals(task.getContent(), step.getContent())) {
                task.addStep(step);
                return;
            }
        }
        CriticalTask task = new CriticalTask(step.getContent());
        task.addStep(step);
        waiting.add(task);
        showNext();
    }

    /** The view on screen has played its task and left: the next one goes on. */
    public synchronized void onCriticalFinished() {
        current = null;
        showNext();
    }

    /** Drops what waits (the page goes away). */
    public synchronized void clear() {
        waiting.clear();
    }

    private void showNext() {
        if (current != null || waiting.isEmpty()) {
            return;
        }
        CriticalTask task = waiting.remove(0);
        EmbedCriticalView view = createView(level);
        if (view == null) {
            return;
        }
        current = task;
        view.setCriticalTask(task);
        view.setManager(this);
        if (tag != null) {
            view.setEmbedTag(tag + "_" + level);
        }
        view.show();
        if (view.getParent() == null) {
            // The page could not take the view (no activity, or in the background): the task
            // is dropped and the next one may go on later.
            current = null;
        }
    }
}
