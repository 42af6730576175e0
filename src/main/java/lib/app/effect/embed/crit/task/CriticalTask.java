package lib.app.effect.embed.crit.task;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of one combo (one content key), played by one EmbedCriticalView; steps added while it
 * plays are taken up before it leaves.
 */
public class CriticalTask {

    private final String content;
    private final List<CriticalStep> steps = new ArrayList<>();

    public CriticalTask(String content) {
        this.content = content;
    }

    /** The task's name (its content key). */
    public String getName() {
        return content;
    }

    public String getContent() {
        return content;
    }

    public List<CriticalStep> getSteps() {
        return steps;
    }

    public void addStep(CriticalStep step) {
        steps.add(step);
    }
}
