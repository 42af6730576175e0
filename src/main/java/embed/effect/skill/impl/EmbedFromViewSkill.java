/*
 * Plays a skill whose attack starts from a given View. play() builds a new EmbedSkillContainer on
 * the application context, copies the EmbedSkillCore settings into it, prepares it from fromView
 * with the target and options, and plays it. setFromView returns this so calls can be chained.
 */
package embed.effect.skill.impl;

import android.view.View;

import syvelio.app.effect.embed.expect.skill.views.EmbedSkillContainer;
import syvelio.framework.MageApplication;

import embed.effect.core.EmbedSkillCore;

/**
 * 从一个View开始的攻击
 */
public class EmbedFromViewSkill extends EmbedSkillCore<EmbedFromViewSkill> {

    /**
     * 开始攻击的View
     */
    public View fromView;

    /**
     * 攻击
     */
    @Override
    public void play() {
        // Without a source view nothing is built; the method only logs and returns.
        if (fromView == null) {
            log("fromView不能为空!");
            return;
        }

        EmbedSkillContainer skillContainer = new EmbedSkillContainer(MageApplication.getContext());
        skillContainer.setSnapshotFromViewEnable(snapshotFromViewEnable);
        skillContainer.setSkillObject(skillObject);
        skillContainer.setInterval(getInterval());
        skillContainer.setWorldAttack(false);
        // The embed level is passed on only when it is positive; otherwise this method leaves the
        // container's level untouched.
        if (getEmbedLevel() > 0) {
            skillContainer.setEmbedLevel(getEmbedLevel());
        }
        skillContainer.setInflateReverse(isInflateReverse());
        skillContainer.prepare(fromView, attackTarget, attackOptions);
        skillContainer.play();
    }

    /**
     * 注入从哪里开始攻击的View
     */
    public EmbedFromViewSkill setFromView(View v) {
        this.fromView = v;
        return this;
    }

}
