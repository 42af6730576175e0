package lib.app.effect.embed.crit.task;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * One step of a critical (combo) effect: the bound view pops from scaleFrom to scaleTo.
 * id carries the step's data (the gift event's JSON: getPayload), content the key of its combo
 * (sender, receiver and gift: steps with one key are one task), priority the combo count.
 */
public class CriticalStep {

    private String id;
    private String content;
    private int priority;
    private float scaleFrom = 1.0f;
    private float scaleTo = 1.0f;
    private long duration = 300L;
    private View view;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The step's data (its id). */
    public String getPayload() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** The combo count shown for this step (its priority). */
    public int getCount() {
        return priority;
    }

    public float getScaleFrom() {
        return scaleFrom;
    }

    public void setScaleFrom(float scaleFrom) {
        this.scaleFrom = scaleFrom;
    }

    public float getScaleTo() {
        return scaleTo;
    }

    public void setScaleTo(float scaleTo) {
        this.scaleTo = scaleTo;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The view the step animates (the effect's critical view). */
    public void bindView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /** The pop of the bound view, or null without one. */
    public Animator createAnimator() {
        if (view == null) {
            return null;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scaleFrom, scaleTo),
                ObjectAnimator.ofFloat(view, "scaleY", scaleFrom, scaleTo));
        set.setDuration(duration);
        return set;
    }
}
