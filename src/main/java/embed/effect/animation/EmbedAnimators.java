/*
 * Factory methods that build Android property animators for views and for the attack/victim view
 * pair. The basic helpers wrap ObjectAnimator.ofFloat over a named View property. The composite
 * helpers combine those animators into AnimatorSets that share one duration, or attach a listener
 * that places the victim view when the animation starts and restores the views when it ends.
 * Positions come from the attack view's getAttackRect and getVictimRect, so those rectangles must
 * be filled before the animators run. Nothing is started here; the caller starts or queues each
 * returned animator.
 */
package embed.effect.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import syvelio.app.effect.embed.expect.base.substitute.EmbedAttackView;
import syvelio.app.effect.embed.expect.base.substitute.EmbedVictimView;

import embed.effect.callback.SimpleAnimatorListener;
import embed.effect.motion.EmbedArcListener;

public class EmbedAnimators {

    //===================================================
    // 各种基本Animator的实例化方法
    //===================================================

    /**
     * 透明度
     */
    public static ObjectAnimator alphaAnimator(View view, float... values) {
        // ObjectAnimator finds the setter for the named property by reflection. With a single
        // value, the start value is read from the view when the animation starts.
        return ObjectAnimator.ofFloat(view, "alpha", values);
    }

    /**
     * 旋转度
     */
    public static ObjectAnimator rotationAnimator(View view, float... values) {
        return ObjectAnimator.ofFloat(view, "rotation", values);
    }

    /**
     * X轴角度
     */
    public static ObjectAnimator rotationXAnimator(View view, float... values) {
        return ObjectAnimator.ofFloat(view, "rotationX", values);
    }

    /**
     * Y轴角度
     */
    public static ObjectAnimator rotationYAnimator(View view, float... values) {
        return ObjectAnimator.ofFloat(view, "rotationY", values);
    }

    /**
     * X轴缩放
     */
    public static ObjectAnimator scaleXAnimator(View view, float... values) {
        return ObjectAnimator.ofFloat(view, "scaleX", values);
    }

    /**
     * Y轴缩放
     */
    public static ObjectAnimator scaleYAnimator(View view, float... values) {
        return ObjectAnimator.ofFloat(view, "scaleY", values);
    }

    /**
     * X轴位置
     */
    public static ObjectAnimator translationXAnimator(View view, float... values) {
        return ObjectAnimator.ofFloat(view, "translationX", values);
    }

    /**
     * Y轴位置
     */
    public static ObjectAnimator translationYAnimator(View view, float... values) {
        return ObjectAnimator.ofFloat(view, "translationY", values);
    }

    //===================================================
    // 各种常用动画效果
    //===================================================

    /**
     * 往内部移动
     */
    public static ObjectAnimator createFlyInAnimator(EmbedAttackView attackView, EmbedVictimView victimView, long time) {
        // The 0 to 1 fade drives the whole fly-in; the listener below does the placement and the
        // cleanup around it.
        ObjectAnimator alphaAnimator = alphaAnimator(victimView, 0.0f, 1.0f);
        alphaAnimator.setDuration(time);
        alphaAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Before the first frame, the victim view is moved to the victim rect's top-left
                // corner and any rotation or scale left from an earlier effect is cleared, so a
                // reused view always starts upright and at scale 1.
                victimView.setX(attackView.getVictimRect().left);
                victimView.setY(attackView.getVictimRect().top);
                victimView.setAlpha(0);
                victimView.setRotationX(0);
                victimView.setRotationY(0);
                victimView.setScaleX(1);
                victimView.setScaleY(1);
                victimView.showCapturedView();
                victimView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the fade finishes, the views returned by getInitialView are shown again,
                // the two effect views are hidden, and the attack view is reset for its next use.
                attackView.getInitialView().setVisibility(View.VISIBLE);
                victimView.getInitialView().setVisibility(View.VISIBLE);
                victimView.setVisibility(View.INVISIBLE);
                attackView.setVisibility(View.INVISIBLE);
                attackView.reset();
            }
        });
        return alphaAnimator;
    }

    /**
     * 翻转效果
     */
    public static ObjectAnimator createFlipAnimator(View view, long time) {
        view.setRotationX(0);
        // getHeight() is 0 until the view has been laid out, so the pivot is only meaningful on a
        // measured view.
        view.setPivotY(view.getHeight());
        // 360 * 8 is 2880 degrees, eight full turns about the Y axis; DecelerateInterpolator makes
        // the turns slow down toward the end.
        ObjectAnimator flipAnimator = EmbedAnimators.rotationYAnimator(view, 0, 360 * 8);
        flipAnimator.setDuration(time);
        flipAnimator.setInterpolator(new DecelerateInterpolator());
        return flipAnimator;
    }

    /**
     * 飞入饭内部，飞入后翻转效果
     */
    public static ObjectAnimator createTiltAnimator(View view, long time) {
        view.setRotationX(0);
        view.setRotationY(0);
        view.setPivotY(view.getHeight());
        // Five keyframes are spaced evenly in fraction (0, 0.25, 0.5, 0.75, 1), so 90 degrees is
        // reached at fraction 0.5 and then held. With AccelerateInterpolator (t squared), fraction
        // 0.5 falls at about 71% of the elapsed time.
        ObjectAnimator tiltAnimator = EmbedAnimators.rotationXAnimator(view, 0, 45, 90, 90, 90);
        tiltAnimator.setDuration(time);
        tiltAnimator.setInterpolator(new AccelerateInterpolator());
        return tiltAnimator;
    }

    /**
     * 震动效果
     */
    public static AnimatorSet createShakeAnimator(
        EmbedAttackView attackView,
        EmbedVictimView victimView,
        long time) {

        AnimatorSet shakeSet = new AnimatorSet();

        // The shake amplitude is a third of the victim width. For example, a width of 300 gives wd
        // 100, and X goes left, left+100, left, left-100, left, left+100.
        int wd = attackView.getVictimRect().width() / 3;
        // Y moves from the rect top to minus the rect height while the shake runs, so the view
        // drifts upward over the duration.
        ObjectAnimator vAnimator = ObjectAnimator.ofFloat(victimView, "translationY",
            new float[]{
                attackView.getVictimRect().top,
                -attackView.getVictimRect().height()
            });

        ObjectAnimator animator = ObjectAnimator.ofFloat(victimView, "translationX",
            new float[]{
                attackView.getVictimRect().left,
                attackView.getVictimRect().left + wd,
                attackView.getVictimRect().left,
                attackView.getVictimRect().left - wd,
                attackView.getVictimRect().left,
                attackView.getVictimRect().left + wd});

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(victimView, "scaleX", new float[]{1, 0.6f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(victimView, "scaleY", new float[]{1, 0.6f});
        // Alpha keyframes 1, 0, 0 make the view fully transparent by the halfway point and keep it
        // hidden for the rest of the run.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(victimView, "alpha", new float[]{1, 0f, 0f});
        // AnimatorSet.setDuration overrides the duration of every child, so all five animators
        // span the same time.
        shakeSet.setDuration(time);
        shakeSet.playTogether(vAnimator, animator, scaleX, scaleY, alphaAnimator);

        return shakeSet;
    }

    /**
     * 向内部挤压效果
     */
    public static AnimatorSet createZoomAnimatorSet(View view, long time) {
        AnimatorSet zoomSet = new AnimatorSet();

        // Scale runs from 0 to 1.5 by the quarter mark, holds at 1.5 until three quarters, then
        // settles at 1.3. Alpha fades in over the full duration.
        ObjectAnimator scaleX = EmbedAnimators.scaleXAnimator(view, 0f, 1.5f, 1.5f, 1.5f, 1.3f);
        ObjectAnimator scaleY = EmbedAnimators.scaleYAnimator(view, 0f, 1.5f, 1.5f, 1.5f, 1.3f);
        ObjectAnimator alphaAnimator = EmbedAnimators.alphaAnimator(view, 0, 1);
        zoomSet.setDuration(time);
        zoomSet.playTogether(scaleX, scaleY, alphaAnimator);
        return zoomSet;
    }

    /**
     * 移动组合动画
     */
    public static AnimatorSet createMoveAnimator(
        EmbedAttackView attackView,
        long time) {
        // With zero offsets, the attack view ends exactly on the victim rect's top-left corner.
        return createMoveToVictimAnimator(attackView, time, 0, 0);
    }

    /**
     * 移动组合动画
     */
    public static AnimatorSet createMoveToVictimAnimator(
        EmbedAttackView attackView,
        long time,
        float offsetX,
        float offsetY) {

        AnimatorSet moveSet = new AnimatorSet();
        // Translation runs from the attack rect's corner to the victim rect's corner minus the
        // offsets. For example, a victim left of 400 with offsetX 50 stops at 350, short of the
        // target.
        ObjectAnimator xAnimator = translationXAnimator(attackView,
            attackView.getAttackRect().left,
            attackView.getVictimRect().left - offsetX
        );
        ObjectAnimator yAnimator = translationYAnimator(attackView,
            attackView.getAttackRect().top,
            attackView.getVictimRect().top - offsetY);
        moveSet.setDuration(time);
        moveSet.playTogether(xAnimator, yAnimator);

        return moveSet;
    }

    /**
     * 二阶贝塞尔曲线的动画
     * (.^.)的动画效果
     */
    public static AnimatorSet createArcAnimator(
        final EmbedAttackView attackView,
        float offset,
        long time,
        boolean enableRotation) {

        // The 0 to 1 value is only a progress fraction. EmbedArcListener maps it onto a quadratic
        // curve and moves the attack view itself, so no view property is animated here. The set
        // supplies the shared duration.
        ValueAnimator dAnimator = ValueAnimator.ofFloat(0, 1f);
        dAnimator.addUpdateListener(new EmbedArcListener(attackView, offset, enableRotation));

        AnimatorSet arcAnimatorSet = new AnimatorSet();
        arcAnimatorSet.setDuration(time);
        arcAnimatorSet.playTogether(dAnimator);

        return arcAnimatorSet;
    }
}
