/*
 * Calls onCollide once, the first time during an animation's updates that the on-screen bounds of
 * the attack and victim views count as overlapping under EmbedGeometry.circlesOverlapRects. The
 * two Rect fields are reused on every frame as output buffers for getGlobalVisibleRect. The
 * triggered flag latches, so later frames skip the check, and it is never reset.
 */
package embed.effect.motion;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import syvelio.app.effect.embed.expect.base.substitute.EmbedAttackView;
import syvelio.app.effect.embed.expect.base.substitute.EmbedVictimView;

import embed.effect.animation.EmbedGeometry;

/**
 * 碰撞回调
 */
public abstract class EmbedCollisionListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * 攻击方
     */
    private EmbedAttackView attackView;

    /**
     * 受攻击方
     */
    private EmbedVictimView victimView;

    /**
     * 是否已经触发过
     */
    private boolean triggered = false;

    /**
     * 攻击方的区域
     */
    private Rect attackRect;

    /**
     * 受攻击方的区域
     */
    private Rect victimRect;

    /**
     * 构造方法
     */
    public EmbedCollisionListener(EmbedAttackView attackView, EmbedVictimView victimView) {
        // Allocated once so that per-frame updates do not create new objects.
        attackRect = new Rect();
        victimRect = new Rect();
        this.attackView = attackView;
        this.victimView = victimView;
    }

    /**
     * 动画更新的回调
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (!triggered) {

            // 攻击方位置和大小
            attackView.getGlobalVisibleRect(attackRect);

            // 受攻击方的位置和大小
            victimView.getGlobalVisibleRect(victimRect);

            // 判断两者是否重合
            if (EmbedGeometry.circlesOverlapRects(attackRect, victimRect)) {
                // The latch is set before the callback runs, so any later update skips the check.
                this.triggered = true;
                onCollide();
            }

        }
    }

    /**
     * 攻击方和受攻击方碰撞的时候执行
     */
    public abstract void onCollide();

}
