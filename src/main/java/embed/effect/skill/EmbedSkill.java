/*
 * Base class for an effect skill, with type parameters for its attack and victim views. A subclass
 * must create both views and fill four phase queues (enter, main, exit, finish) by offering
 * Animators onto the queue passed in. The shown code never starts those animators. The remaining
 * methods are empty hooks for init, prepare, start, per-round before/after, movement steps, hits
 * and leaves, and a subclass may override any of them. The optional name is used only in log
 * messages.
 */
package embed.effect.skill;

import android.animation.Animator;
import android.content.Context;
import android.view.View;

import syvelio.app.effect.embed.expect.base.substitute.EmbedAttackView;
import syvelio.app.effect.embed.expect.base.substitute.EmbedVictimView;
import syvelio.app.effect.embed.expect.skill.views.EmbedSkillContainer;

import app.core.log.Logger2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 特效技能基类
 */
public abstract class EmbedSkill<Attack extends EmbedAttackView,
                                 Victim extends EmbedVictimView> {

    /**
     * 技能名字
     */
    private String name;

    /**
     * 构造函数
     */
    public EmbedSkill(String name) {
        this.name = name;
    }

    /**
     * 构造函数
     */
    public EmbedSkill() {

    }

    /**
     * 生成一个攻击的视图
     */
    public abstract Attack createAttackView(Context context);

    /**
     * 生成一个受攻击的视图
     */
    public abstract Victim createVictimView(Context context);

    /**
     * 设置技能的名字
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获得技能的名字
     */
    public String getName() {
        return name;
    }

    /**
     * 日志输出
     */
    public void log(String msg) {
        // Uses the same tag and prefix as EmbedGeometry.logMessage.
        Logger2.log("EmbedLayout", "Exp Attack : " + msg);
    }

    /**
     * 技能准备执行的时候触发
     */
    public void onInit(EmbedSkillContainer skillContainer) {

    }

    /**
     * 技能准备执行的时候触发
     */
    public void onPrepare(EmbedSkillContainer skillContainer, ConcurrentLinkedQueue<Animator> q) {

    }

    /**
     * 技能重置的时候触发
     */
    public void onReset() {

    }

    /**
     * 技能开始执行的时候触发
     */
    public void onStart(EmbedSkillContainer skillContainer, ConcurrentLinkedQueue<Animator> q) {

    }

    /**
     * 获得攻击者的截图
     */
    public View getAttackSnapshot(Attack attack) {
        // Returns null by default; a subclass overrides this to supply a snapshot view.
        return null;
    }

    /**
     * 获得受攻击者的截图
     */
    public View getVictimSnapshot(Victim victim) {
        return null;
    }

    /**
     * 构建攻击进场动画
     * <p>
     * 攻击进场的时候，需要将攻击动画所需要动画添加到animators对象中
     */
    public abstract void buildEnterAnimators(Attack attack, Victim victim, ConcurrentLinkedQueue<Animator> q);

    /**
     * 构建主体动画
     * <p>
     * 攻击主体的时候，需要将攻击动画所需要动画添加到animators对象中
     */
    public abstract void buildMainAnimators(Attack attack, Victim victim, ConcurrentLinkedQueue<Animator> q);

    /**
     * 构建攻击离场动画
     * <p>
     * 攻击离场的时候，需要将攻击动画所需要动画添加到animators对象中
     */
    public abstract void buildExitAnimators(Attack attack, Victim victim, ConcurrentLinkedQueue<Animator> q);

    /**
     * 全体执行结束时候执行
     */
    public abstract void buildFinishAnimators(Attack attack, Victim victim, ConcurrentLinkedQueue<Animator> q);

    /**
     * 每轮攻击前执行
     */
    public void onBeforeAttack(EmbedSkillContainer skillContainer) {};

    /**
     * 每轮攻击后执行
     */
    public void onAfterAttack(EmbedSkillContainer skillContainer) {};

    /**
     * 每轮受攻击前执行
     */
    public void onBeforeVictim(EmbedSkillContainer skillContainer) {};

    /**
     * 每轮受攻击后执行
     */
    public void onAfterVictim(EmbedSkillContainer skillContainer) {};

    /**
     * 攻击者的位置发生移动时触发
     */
    public void onPositionChanged(Attack attack, Victim victim, int x, int y) {};

    /**
     * 攻击者移动前执行
     */
    public void onPreStep(Attack attack, Victim victim) {};

    /**
     * 攻击者移动后执行
     */
    public void onPostStep(Attack attack, Victim victim) {};

    /**
     * 每当攻击者离场时触发
     */
    public abstract void onAttackEnd(Attack attack);

    /**
     * 每当受攻击者离场时触发
     */
    public abstract void onVictimEnd(Victim victim);

    /**
     * 攻击击中
     */
    public void onVictimsHit(EmbedSkillContainer skillContainer, ArrayList<EmbedVictimView> victims) {};

    /**
     * 攻击击中后，受攻击者离场
     */
    public void onVictimsLeave(EmbedSkillContainer skillContainer, ArrayList<EmbedVictimView> victims) {
    };

    /**
     * 添加受攻击者动画
     */
    public void addVictimAnimators(EmbedSkillContainer skillContainer, ArrayList<EmbedVictimView> victims, ConcurrentLinkedQueue<Animator> animators) {

    }

    /**
     * 所有攻击结束后执行
     */
    public void logAllFinished(){
        // If the name was never set, string concatenation prints it as "null".
        log("技能" + name + "全部执行结束!");
    }

}
