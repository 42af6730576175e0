/*
 * Holds eight values, two strings starting empty, one flag and five ints starting at 0, each with
 * an unchecked getter and setter.
 */
package flower.model;

/** The state of a red-packet task as shown on the floating view (its steps and whether it is finished). */
public class TaskState {

    private String description = "";
    private int endValue;
    /**
     * finished is its own flag, not computed from step and maxStep, so step can equal maxStep
     * while this is still false unless setFinished is called.
     */
    private boolean finished;
    private String label = "";
    private int level;
    private int maxStep;
    private int startValue;
    /**
     * No setter keeps step between 0 and maxStep or startValue below endValue; out-of-range values
     * are stored as given.
     */
    private int step;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getEndValue() {
        return endValue;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMaxStep() {
        return maxStep;
    }

    public void setMaxStep(int maxStep) {
        this.maxStep = maxStep;
    }

    public int getStartValue() {
        return startValue;
    }

    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

}
