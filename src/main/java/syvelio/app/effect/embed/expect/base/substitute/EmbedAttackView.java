/*
 * Carries one substitute attack: the attacker and victim rectangles, the victim view, an optional
 * effect view and the skill being played. The base queue view asks it to fill four animator
 * stages. Each fillStage method hands this view and the victim view to the matching build method
 * on the skill, and does nothing when no skill is set. Step changes from the queue go to the
 * skill's hooks and then to the move callback. reset releases the victim view, detaches the effect
 * view and clears the references.
 */
package syvelio.app.effect.embed.expect.base.substitute;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import syvelio.app.effect.embed.expect.base.views.EmbedAnimatorQueueView;

import embed.effect.callback.EmbedMoveCallback;
import embed.effect.skill.EmbedSkill;
import app.core.log.Logger2;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Description : 替身攻击的载体
 */
public class EmbedAttackView extends EmbedAnimatorQueueView
{
    /**
     * 被攻击的替身View
     */
    private EmbedVictimView victimView;

    /**
     * 攻击View的Rect
     */
    private Rect attackRect;

    /**
     * 被攻击View的Rect
     */
    private Rect victimRect;

    /**
     * 攻击序号
     */
    private int attackIndex = -1;

    /**
     * 攻击总数
     */
    private int attackCount = -1;
    /**
     * 被攻击时的效果View
     */
    private View victimEffectView;

    /**
     * 攻击的初始View
     */
    private View initialView;

    /**
     * 正在执行的Skill
     */
    private EmbedSkill skillObject;

    //==============================================================================

    /**
     * 当移动发生时，触发相应的监听器
     */
    private EmbedMoveCallback stepListener;

    //==============================================================================

    public EmbedAttackView(Context context)
    {
        super(context);
    }

    public EmbedAttackView(Context context, AttributeSet set)
    {
        super(context, set);
    }

    public EmbedAttackView(Context context, AttributeSet set, int i)
    {
        super(context, set, i);
    }

    @Override
    public void reset()
    {
        // The base queue state is cleared first; attackIndex and attackCount are not restored to
        // -1 here.
        super.reset();

        if (skillObject != null)
        {
            skillObject = null;
        }

        if (stepListener != null)
        {
            stepListener = null;
        }

        if (victimView != null)
        {
            // release makes the victim view recycle its bitmap and detach its own effect view.
            victimView.release();
            victimView = null;
        }

        if (initialView != null)
        {
            initialView = null;
        }

        // 移除效果View
        if (victimEffectView != null)
        {
            // The effect view is removed only when it still has a parent.
            if (victimEffectView.getParent() != null)
                ((ViewGroup) victimEffectView.getParent()).removeView(victimEffectView);
            victimEffectView = null;
        }

        attackRect = null;
        victimRect = null;

    }

    /**
     * 根据临时View的Rect，对于AttackView的rect及victimView的rect其进行偏移
     */
    public void offsetRects(Rect tempRect)
    {
        //=== 1. 做一个Master到根目录的偏移
        getAttackRect().top -= tempRect.top;
        // Only the vertical edges shift by tempRect.top; left and right keep their values. Both
        // rects are changed in place, so a second call offsets them again. For example, an
        // attackRect top of 500 with tempRect.top of 80 becomes 420, and this view is placed at y
        // 420.
        getAttackRect().bottom -= tempRect.top;
        getVictimRect().top -= tempRect.top;
        getVictimRect().bottom -= tempRect.top;

        //=== 2. 把自己设置到attackRect的位置
        setX(getAttackRect().left);
        setY(getAttackRect().top);
    }

    public void log(String info)
    {
        Logger2.info("EmbedLayout", "Exp Attack : " + info);
    }

    public int getAttackCount()
    {
        return attackCount;
    }

    public int getAttackIndex()
    {
        return attackIndex;
    }

    public Rect getAttackRect()
    {
        return attackRect;
    }

    public View getInitialView()
    {
        return initialView;
    }

    public Rect getParentRect()
    {
        // Returns a new Rect on each call, filled with the parent's visible area in root-view
        // coordinates; the parent must be a ViewGroup.
        Rect tempRect = new Rect();
        ((ViewGroup) getParent()).getGlobalVisibleRect(tempRect);
        return tempRect;
    }

    public EmbedSkill getSkillObject()
    {
        return skillObject;
    }

    public EmbedMoveCallback getStepListener()
    {
        return stepListener;
    }

    public View getVictimEffectView()
    {
        return victimEffectView;
    }

    public Rect getVictimRect()
    {
        return victimRect;
    }

    public EmbedVictimView getVictimView()
    {
        return victimView;
    }

    /**
     * Stage 3 takes the skill's enter animators; stages 1, 2 and 4 below take its exit, finish and
     * main animators.
     */
    @Override
    public void fillStage3(ConcurrentLinkedQueue<Animator> animators)
    {
        // 拼入入场动画列表
        if (skillObject != null)
            skillObject.buildEnterAnimators(this, getVictimView(), animators);
    }

    @Override
    public void fillStage1(ConcurrentLinkedQueue<Animator> animators)
    {
        // 拼入退场动画列表
        if (skillObject != null)
            skillObject.buildExitAnimators(this, getVictimView(), animators);
    }

    @Override
    public void fillStage4(ConcurrentLinkedQueue<Animator> animators)
    {
        // 拼入主动画列表
        if (skillObject != null)
            skillObject.buildMainAnimators(this, getVictimView(), animators);
    }

    @Override
    public void fillStage2(ConcurrentLinkedQueue<Animator> animators)
    {
        // 拼入结束动画列表
        if (skillObject != null)
            skillObject.buildFinishAnimators(this, getVictimView(), animators);
    }

    public void setAttackCount(int attackCount)
    {
        this.attackCount = attackCount;
    }

    public void setAttackIndex(int attackIndex)
    {
        this.attackIndex = attackIndex;
    }

    public void setAttackRect(Rect attackRect)
    {
        this.attackRect = attackRect;
    }

    public void setInitialView(View initialView)
    {
        this.initialView = initialView;
    }

    public void setSkillObject(EmbedSkill skillObject)
    {
        this.skillObject = skillObject;
    }

    public void setStepListener(EmbedMoveCallback stepListener)
    {
        this.stepListener = stepListener;
    }

    public void setVictimEffectView(View victimEffectView)
    {
        this.victimEffectView = victimEffectView;
    }

    public void setVictimRect(Rect victimRect)
    {
        this.victimRect = victimRect;
    }

    public void setVictimView(EmbedVictimView victimView)
    {
        this.victimView = victimView;
    }

    @Override
    public void onStepChange(int index, int stepState)
    {
        if (skillObject != null)
        {
            // State 2 triggers onPostStep and state 3 triggers onPreStep. Any other state reaches
            // only the position hook and the listener, which are called for every state.
            if (stepState == 2)
            {
                skillObject.onPostStep(this, getVictimView());
            } else if (stepState == 3)
            {
                skillObject.onPreStep(this, getVictimView());
            }

            // 位置改变
            skillObject.onPositionChanged(this, getVictimView(), index, stepState);
        }

        // 监听器通知
        if (stepListener != null)
            stepListener.onMove(this, getVictimView(), index, stepState);

    }
}
