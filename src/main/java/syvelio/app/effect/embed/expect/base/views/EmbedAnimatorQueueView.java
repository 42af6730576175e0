/*
 * Plays animators queued in four ordered stages on an image view, one animator at a time, then
 * settles in a final stage 5. restartDelayed clears the four queues, has the subclass fill them
 * through fillStage1 to fillStage4, sets the step to -1 and calls dispatchStep. Each dispatchStep
 * posts to the view's message queue and, going by stepFlag, either starts the next animator of the
 * current stage or moves on when that stage's queue is empty. Starting an animator does not
 * schedule another dispatch, so dispatchStep must be called again for playback to continue.
 * onStepChange is reported once for each stage entered, and the overridden post methods stop all
 * scheduling once the host is gone.
 */
package syvelio.app.effect.embed.expect.base.views;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 顺序定义多个Animator，并按顺序播放
 * 依次播放阶段1到阶段4的动画队列，全部播放完后进入阶段5
 */
public abstract class EmbedAnimatorQueueView extends AppCompatImageView {

    /**
     * 四个动画队列
     * 最多支持四个动画顺序
     */
    private ConcurrentLinkedQueue<Animator> stage1Animators = new ConcurrentLinkedQueue<>();
    /**
     * Like stage 1, each queue is drained with poll in insertion order, and poll returns null once
     * the queue is empty, which is how a stage is detected as finished.
     */
    private ConcurrentLinkedQueue<Animator> stage2Animators = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<Animator> stage3Animators = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<Animator> stage4Animators = new ConcurrentLinkedQueue<>();

    /**
     * 步骤
     * -1. 无任何动画
     * 1-4. 按顺序进行到哪个阶段
     * 5: 动画播放完
     */
    private int stepFlag = -1;

    /**
     * 正在执行的动画
     */
    private Animator currentAnimator;


    public EmbedAnimatorQueueView(Context context) {
        super(context);

    }

    public EmbedAnimatorQueueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmbedAnimatorQueueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 向阶段1填充动画组用的方法
     */
    public abstract void fillStage1(ConcurrentLinkedQueue<Animator> animators);

    /**
     * 向阶段2填充动画组用的方法
     */
    public abstract void fillStage2(ConcurrentLinkedQueue<Animator> animators);

    /**
     * 向阶段3填充动画组用的方法
     */
    public abstract void fillStage3(ConcurrentLinkedQueue<Animator> animators);

    /**
     * 向阶段4填充动画组用的方法
     */
    public abstract void fillStage4(ConcurrentLinkedQueue<Animator> animators);

    /**
     * 阶段改变时会被触发
     */
    public abstract void onStepChange(int oldStep, int newStep);

    /**
     * 分发下一个阶段
     */
    public void dispatchStep() {
        // stepFlag is read inside the posted runnable, not at call time, so several dispatchStep
        // calls in a row each act on whatever stepFlag holds when they run. If the host is
        // destroyed, the overridden post returns false and the chain stops without notice.
        this.post(new Runnable() {
            @Override
            public void run() {
                // -1 and 1 both lead to stage 1; from -1, playStage1 first reports the change from
                // -1 to 1. At 5 nothing more is posted, and any value outside -1 to 5 matches no
                // branch and does nothing.
                if (getStepFlag() == -1) {
                    playStage1();
                } else if (getStepFlag() == 1) {
                    playStage1();
                } else if (getStepFlag() == 2) {
                    playStage2();
                } else if (getStepFlag() == 3) {
                    playStage3();
                } else if (getStepFlag() == 4) {
                    playStage4();
                } else if (getStepFlag() == 5) {
                    enterStage5();
                }
            }
        });
    }

    /**
     * 播放阶段1
     */
    private void playStage1() {

        // A change is reported only when arriving from another step, so repeated calls within
        // stage 1 do not fire onStepChange again.
        if (stepFlag != 1) {
            transitionStep(stepFlag, 1);
        }

        // Example: with animators A and B queued, the first dispatch starts A and the second
        // starts B. The third finds the queue empty, moves 1 to 2 and dispatches again; that
        // begins stage 2 with no second report, because stepFlag is already 2.
        currentAnimator = stage1Animators.poll();
        if (currentAnimator != null) {
            currentAnimator.start();
        } else {
            // An empty stage, including one the subclass never filled, is passed through by
            // chained posts, so if stages 1 to 4 are all empty, playback walks straight to 5.
            transitionStep(1, 2);
            dispatchStep();
        }
    }

    /**
     * 播放阶段2
     */
    private void playStage2() {

        // Same pattern as stage 1; normally reached with stepFlag already 2 from the stage 1
        // handover, so no extra change is reported.
        if (stepFlag != 2) {
            transitionStep(stepFlag, 2);
        }

        currentAnimator = stage2Animators.poll();
        if (currentAnimator != null) {
            currentAnimator.start();
        } else {
            transitionStep(2, 3);
            dispatchStep();
        }
    }

    /**
     * 播放阶段3
     */
    private void playStage3() {

        if (stepFlag != 3) {
            transitionStep(stepFlag, 3);
        }

        currentAnimator = stage3Animators.poll();
        if (currentAnimator != null) {
            currentAnimator.start();
        } else {
            transitionStep(3, 4);
            dispatchStep();
        }
    }

    /**
     * 播放阶段4
     */
    private void playStage4() {

        if (stepFlag != 4) {
            transitionStep(stepFlag, 4);
        }

        currentAnimator = stage4Animators.poll();
        if (currentAnimator != null) {
            currentAnimator.start();
        } else {
            // Running out of stage 4 is the only path into stage 5.
            transitionStep(4, 5);
            dispatchStep();
        }
    }

    /**
     * Terminal step: fires onStepChange only when stepFlag is not yet 5, and posts nothing
     * further.
     */
    private void enterStage5() {
        if (stepFlag != 5) {
            transitionStep(stepFlag, 5);
        }
    }

    /**
     * The callback still sees the old value in stepFlag, because the field is written only after
     * onStepChange returns.
     */
    private void transitionStep(int oldStep, int newStep) {
        onStepChange(oldStep, newStep);
        setStepFlag(newStep);
    }

    private void setStepFlag(int stepFlag) {
        this.stepFlag = stepFlag;
    }

    /**
     * 重置队列内容
     */
    public void resetQueues() {
        // Same as restartDelayed with no delay; the work still runs in a later message, not during
        // this call.
        restartDelayed(0);
    }

    /**
     * 延迟重置队列内容
     */
    public void restartDelayed(long delay) {
        // Queues are refilled and stepFlag is set back to -1, so playback starts again at stage 1.
        this.postDelayed(new Runnable() {
            // The queues are cleared before filling because the fill methods receive the same
            // queue objects, so leftovers from the last run would otherwise still sit ahead of the
            // new entries. The previous animator is only dropped from the field here, not ended.
            @Override
            public void run() {

                stage1Animators.clear();
                stage2Animators.clear();
                stage3Animators.clear();
                stage4Animators.clear();
                currentAnimator = null;

                fillStage1(stage1Animators);
                fillStage2(stage2Animators);
                fillStage3(stage3Animators);
                fillStage4(stage4Animators);

                // Resetting to -1 makes the next dispatch go through playStage1 and report the
                // change from -1 to 1.
                setStepFlag(-1);
                dispatchStep();
            }
        }, delay);
    }

    /**
     * Ends a running animator and empties all four queues, but leaves stepFlag unchanged. A later
     * dispatchStep therefore continues from the current stage and finds empty queues;
     * restartDelayed is what refills them.
     */
    public void reset() {

        if (currentAnimator != null
                && currentAnimator.isRunning()) {
            currentAnimator.end();
            currentAnimator = null;
        }

        if (stage1Animators.size() > 0)
            stage1Animators.clear();

        if (stage2Animators.size() > 0)
            stage2Animators.clear();

        if (stage3Animators.size() > 0)
            stage3Animators.clear();

        if (stage4Animators.size() > 0)
            stage4Animators.clear();

        stringArg1 = null;
        stringArg2 = null;
        objArg1 = null;
        objArg2 = null;
    }

    @Override
    public boolean post(Runnable action) {

        // Both post overrides apply this check, so queued stage work is not scheduled once the
        // hosting activity is finishing or destroyed; callers get false.
        if (isHostDestroyed())
            return false;

        return super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {

        if (isHostDestroyed())
            return false;

        return super.postDelayed(action, delayMillis);
    }

    public boolean isHostDestroyed() {

        Context context = getContext();
        // Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
        // alone.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            if (activity == null
                    || activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()))
                return true;

            return false;
        }

        // A context that is not an Activity counts as destroyed only when it is null.
        if (context == null)
            return true;
        else
            return false;
    }

    public int getStepFlag() {
        return stepFlag;
    }

    /**
     * 使用这些参数，意味着你播放动画时需要额外参数支撑
     */
    public int intArg1;
    /**
     * Extra values for subclass animations; reset clears the string and object ones but keeps
     * intArg1 and intArg2.
     */
    public int intArg2;
    public String stringArg1;
    public String stringArg2;
    public Object objArg1;
    public Object objArg2;

    public int getIntArg1() {
        return intArg1;
    }

    public void setIntArg1(int intArg1) {
        this.intArg1 = intArg1;
    }

    public int getIntArg2() {
        return intArg2;
    }

    public void setIntArg2(int intArg2) {
        this.intArg2 = intArg2;
    }

    public String getStringArg1() {
        return stringArg1;
    }

    public void setStringArg1(String stringArg1) {
        this.stringArg1 = stringArg1;
    }

    public String getStringArg2() {
        return stringArg2;
    }

    public void setStringArg2(String stringArg2) {
        this.stringArg2 = stringArg2;
    }

    public Object getObjArg1() {
        return objArg1;
    }

    public void setObjArg1(Object objArg1) {
        this.objArg1 = objArg1;
    }

    public Object getObjArg2() {
        return objArg2;
    }

    public void setObjArg2(Object objArg2) {
        this.objArg2 = objArg2;
    }

}
