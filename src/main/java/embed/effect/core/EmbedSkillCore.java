package embed.effect.core;

import android.view.View;

import embed.effect.skill.EmbedSkill;

import app.core.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * What every way of playing a skill shares: the skill to play, the views it strikes (the targets)
 * and the views that are struck too (the options), the pause between attackers, the embed level
 * and the inflate direction. Setters give back the concrete type, so a skill is set up in one
 * chain before play().
 */
public abstract class EmbedSkillCore<T extends EmbedSkillCore<T>> {

    /** Whether the attacker is drawn from a snapshot of the source view. */
    protected boolean snapshotFromViewEnable = true;

    /** The skill that builds the attack and victim views and their animators. */
    protected EmbedSkill skillObject;

    /** The views the attack is aimed at. */
    protected ArrayList<View> attackTarget = new ArrayList<>();

    /** The other views struck along with the targets. */
    protected ArrayList<View> attackOptions = new ArrayList<>();

    private long interval;

    private int embedLevel;

    private boolean inflateReverse;

    /** Plays the skill. */
    public abstract void play();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setSkill(EmbedSkill skill) {
        this.skillObject = skill;
        return self();
    }

    public EmbedSkill getSkill() {
        return skillObject;
    }

    public T setSnapshotFromViewEnable(boolean enable) {
        this.snapshotFromViewEnable = enable;
        return self();
    }

    public T addAttackTarget(View view) {
        if (view != null) {
            attackTarget.add(view);
        }
        return self();
    }

    public T setAttackTarget(List<View> views) {
        attackTarget.clear();
        if (views != null) {
            attackTarget.addAll(views);
        }
        return self();
    }

    public T addAttackOption(View view) {
        if (view != null) {
            attackOptions.add(view);
        }
        return self();
    }

    public T setAttackOptions(List<View> views) {
        attackOptions.clear();
        if (views != null) {
            attackOptions.addAll(views);
        }
        return self();
    }

    /** Milliseconds between two attackers. */
    public T setInterval(long interval) {
        this.interval = interval;
        return self();
    }

    public long getInterval() {
        return interval;
    }

    /** The layer the skill is shown on; 0 or less keeps the container's own. */
    public T setEmbedLevel(int embedLevel) {
        this.embedLevel = embedLevel;
        return self();
    }

    public int getEmbedLevel() {
        return embedLevel;
    }

    public T setInflateReverse(boolean inflateReverse) {
        this.inflateReverse = inflateReverse;
        return self();
    }

    public boolean isInflateReverse() {
        return inflateReverse;
    }

    public void log(String msg) {
        Logger2.log("EmbedLayout", "Skill : " + msg);
    }
}
