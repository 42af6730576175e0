/*
 * Default skill that binds EmbedSkill to the base attack and victim view types and creates a plain
 * instance of each. It adds one animator, a 500 ms fly-in of the victim, to the main phase queue.
 * Every other phase builder and end callback is empty, so a subclass overrides only the phases it
 * needs.
 */
package embed.effect.basic;

import android.animation.Animator;
import android.content.Context;

import syvelio.app.effect.embed.expect.base.substitute.EmbedAttackView;
import syvelio.app.effect.embed.expect.base.substitute.EmbedVictimView;

import embed.effect.animation.EmbedAnimators;
import embed.effect.skill.EmbedSkill;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 普通的特效技能
 */
public abstract class EmbedBasicSkill extends EmbedSkill<
    EmbedAttackView,
    EmbedVictimView> {

    /**
     * 构造函数
     */
    public EmbedBasicSkill(String name) {
        super(name);
    }

    /**
     * 构造函数
     */
    public EmbedBasicSkill() {
        super();
    }

    /**
     * 生成一个攻击的视图
     */
    @Override
    public EmbedAttackView createAttackView(Context context) {
        // Creates a new view on each call; nothing is cached or reused here.
        return new EmbedAttackView(context);
    }

    /**
     * 生成一个受攻击的视图
     */
    @Override
    public EmbedVictimView createVictimView(Context context) {
        return new EmbedVictimView(context);
    }

    /**
     * 攻击进场动画
     */
    @Override
    public void buildEnterAnimators(EmbedAttackView attack, EmbedVictimView victim, ConcurrentLinkedQueue<Animator> q) {
    }

    /**
     * 构建主体动画
     * <p>
     * 攻击主体的时候，需要将攻击动画所需要动画添加到animators对象中
     */
    @Override
    public void buildMainAnimators(EmbedAttackView attack, EmbedVictimView victim, ConcurrentLinkedQueue<Animator> q) {
        // Offering to an unbounded ConcurrentLinkedQueue always succeeds. The animator is only
        // built here; whoever drains q starts it.
        q.offer(EmbedAnimators.createFlyInAnimator(attack, victim, 500));
    }

    /**
     * 离场动画
     */
    @Override
    public void buildExitAnimators(EmbedAttackView attack, EmbedVictimView victim, ConcurrentLinkedQueue<Animator> q) {

    }

    /**
     * 全部攻击完成之后的回调
     */
    @Override
    public void buildFinishAnimators(EmbedAttackView attack, EmbedVictimView victim, ConcurrentLinkedQueue<Animator> q) {
    }

    /**
     * 每当攻击者离场时触发
     */
    @Override
    public void onAttackEnd(EmbedAttackView attack) {
    }

    /**
     * 每当受攻击者离场时触发
     */
    @Override
    public void onVictimEnd(EmbedVictimView victim) {
    }
}
