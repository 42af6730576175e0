/*
 * Moves the attack view along a quadratic Bézier curve from the attack rect's top-left corner to
 * the victim rect's top-left corner as a ValueAnimator value advances from 0 to 1. When enabled,
 * it also rotates the view to the direction of travel. The curve points are computed on the first
 * update and reused after that. Because neither the points nor the last position are ever cleared,
 * one instance serves a single flight.
 */
package embed.effect.motion;

import android.animation.ValueAnimator;

import syvelio.app.effect.embed.expect.base.substitute.EmbedAttackView;

import embed.effect.animation.EmbedGeometry;

/**
 * 圆弧动画
 */
public class EmbedArcListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * 攻击方
     */
    private EmbedAttackView attackView;

    /**
     * 偏置值，决定控制点的竖直偏置
     */
    private float offset;

    /**
     * 启用方向动画效果
     */
    private boolean enabled = true;

    //=======================================================

    /**
     * 起始点X
     */
    private float startX = -1;

    /**
     * 起始点Y
     */
    private float startY = -1;

    /**
     * 结束点X
     */
    private float endX = -1;

    /**
     * 结束点Y
     */
    private float endY = -1;

    /**
     * 控制点X
     */
    private float controlX = -1;

    /**
     * 控制点Y
     */
    private float controlY = -1;

    //========================================================

    /**
     * 上次记录的x
     */
    private float lastX = Float.MAX_VALUE;

    /**
     * 上次记录的y
     */
    private float lastY = Float.MAX_VALUE;

    //=================================================

    public EmbedArcListener(EmbedAttackView attackView, float offset) {
        this.attackView = attackView;
        this.offset = offset;
    }

    public EmbedArcListener(EmbedAttackView attackView, float offset, boolean enabled) {
        this.attackView = attackView;
        this.offset = offset;
        this.enabled = enabled;

    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 更新曲线
     *
     * @param t (0~1)正常的位置点
     */
    public void updateCurve(float t) {

        // Bernstein form of the curve. At t = 0.5, x is 0.25 of the start, 0.5 of the control
        // point and 0.25 of the end.
        float x =
            (1 - t) * (1 - t) * startX +
            2 * t * (1 - t) * controlX +
            t * t * endX;

        float y =
            (1 - t) * (1 - t) * startY +
            2 * t * (1 - t) * controlY +
            t * t * endY;

        attackView.setX(x);
        attackView.setY(y);

        // Float.MAX_VALUE marks that there is no previous point yet, so the first frame only
        // records a position and does not rotate.
        if (lastX != Float.MAX_VALUE && lastY != Float.MAX_VALUE && enabled) {

            // Heading from the previous frame's point to this one, 0 meaning up and increasing
            // clockwise.
            double angle = EmbedGeometry.angleBetween(lastX, lastY, x, y);
            attackView.setRotation((float) angle);

        }

        lastX = x;
        lastY = y;

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();

        // 初始化所有点的位置（仅做一次）
        if (startX == -1) {
            // -1 is the marker for uninitialised points. All six are filled together, on the first
            // frame only.
            startX = attackView.getAttackRect().left;
            startY = attackView.getAttackRect().top;
            endX = attackView.getVictimRect().left;
            endY = attackView.getVictimRect().top;
            controlX = (startX + endX) / 2.0f;

            // 攻击方和受攻击方的竖直距离
            float disY = Math.abs(attackView.getAttackRect().top - attackView.getVictimRect().top);
            // The control point sits above the higher of the two tops by their vertical gap plus
            // the offset, which arches the path upward. For example, tops of 800 and 300 with
            // offset 100 give 300 - 500 - 100 = -300.
            controlY = Math.min(attackView.getAttackRect().top, attackView.getVictimRect().top) - disY - offset;
        }

        updateCurve(value);
    }

}
