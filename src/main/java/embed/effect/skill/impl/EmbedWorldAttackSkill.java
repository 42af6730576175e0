/*
 * Same flow as the from-view skill, except that the container is flagged as a world attack,
 * receives no source view, and is never given an embed level.
 */
package embed.effect.skill.impl;

import syvelio.app.effect.embed.expect.skill.views.EmbedSkillContainer;
import syvelio.framework.MageApplication;

import embed.effect.core.EmbedSkillCore;

/**
 * 世界攻击
 * <p>
 * 攻击包含整个页面
 */
public class EmbedWorldAttackSkill extends EmbedSkillCore<EmbedWorldAttackSkill> {

    /**
     * 攻击
     */
    @Override
    public void play() {
        EmbedSkillContainer skillContainer = new EmbedSkillContainer(MageApplication.getContext());
        skillContainer.setSnapshotFromViewEnable(snapshotFromViewEnable);
        skillContainer.setSkillObject(skillObject);
        skillContainer.setInterval(getInterval());
        skillContainer.setInflateReverse(isInflateReverse());
        skillContainer.setWorldAttack(true);
        // No source view is passed because the world flag set just above makes the attack cover
        // the whole page.
        skillContainer.prepare(null, attackTarget, attackOptions);
        skillContainer.play();
    }

}
