/*
 * Plays a skill effect in stages inside an overlay container. The layout callbacks turn original
 * views into replacement victim and attacker views, and startAttack moves them in, lets the skill
 * object fill three animator queues, then starts the left queue. Each queue plays one animator at
 * a time on the UI thread, and each animator's end triggers the next poll. When the left queue
 * drains, control goes either to the substitute queue for world attacks or to staggered attacker
 * movement, whose step reports in onMove count moving attackers down to zero. Both routes end in
 * the right queue, whose drain resets the skill object, removes every child and detaches the
 * container.
 */
package syvelio.app.effect.embed.expect.skill.views;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import syvelio.app.effect.embed.expect.base.substitute.EmbedAttackView;
import syvelio.app.effect.embed.expect.base.substitute.EmbedVictimView;
import syvelio.app.effect.embed.expect.base.views.EmbedSubstituteContainer;

import embed.effect.callback.EmbedMoveCallback;
import embed.effect.callback.SimpleAnimatorListener;

import app.util.DeviceUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

public class EmbedSkillContainer
        extends EmbedSubstituteContainer
        implements EmbedMoveCallback
{

    /**
     * Filled by the skill object's onPrepare in startAttack and drained first; poll returning null
     * on an empty queue is what ends each queue's run.
     */
    private ConcurrentLinkedQueue<Animator> leftAnimations = new ConcurrentLinkedQueue<Animator>();
    /**
     * Filled by onStart and drained last, after either the attackers or the substitute queue have
     * finished.
     */
    private ConcurrentLinkedQueue<Animator> rightAnimations = new ConcurrentLinkedQueue<Animator>();
    /**
     * Filled only for world attacks, through addVictimAnimators.
     */
    private ConcurrentLinkedQueue<Animator> substituteAnimations = new ConcurrentLinkedQueue<Animator>();

    /**
     * The animator most recently polled from the left or right queue; both queues share it so
     * release can end whichever one is playing.
     */
    private Animator currentAnimator;

    /**
     * 正在移动过程中的小球计数
     */
    private int pendingStepCount = 0;

    /**
     * 左队列是否在运行中
     */
    private boolean isLeftRunning = false;

    /**
     * 右队列是否在运行中
     */
    private boolean isRightRunning = false;

    /**
     * 占位视图队列是否正在运行中
     */
    private boolean isSubstituteRunning = false;

    public EmbedSkillContainer(Context context){
        super(context);
    }

    public EmbedSkillContainer(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public EmbedSkillContainer(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    /**
     * 运行左队列
     */
    private void runLeftQueue()
    {
        // Posting runs each step on the UI thread, outside the previous animator's end callback. A
        // queue of N animators therefore takes N+1 runs, and the last run finds the queue empty.
        post(new Runnable(){
            @Override
            public void run(){
                // The flag makes onAfterAttack fire once per run of the queue, not once per
                // animator. It is cleared in the empty branch, so a later startAttack fires it
                // again.
                if(!isLeftRunning){
                    isLeftRunning = true;
                    getSkillObject().onAfterAttack(EmbedSkillContainer.this);
                }

                currentAnimator = leftAnimations.poll();

                if(currentAnimator != null){
                    // This listener chains the queue; without it only the first animator would
                    // play.
                    currentAnimator.addListener(new SimpleAnimatorListener(){
                        @Override
                        public void onAnimationEnd(Animator animation){
                            super.onAnimationEnd(animation);
                            runLeftQueue();
                        }
                    });
                    currentAnimator.start();

                }
                else{

                    isLeftRunning = false;
                    // Called after the last left animator has ended, before the attack phase
                    // begins.
                    getSkillObject().onBeforeAttack(EmbedSkillContainer.this);

                    // World attacks animate the victims through the substitute queue; otherwise
                    // each attacker moves on its own and onMove later starts the right queue.
                    if(isWorldAttack())
                        runSubstituteQueue();

                    else
                        startAttackersStaggered();
                }
            }
        });
    }

    /**
     * 运行右队列
     */
    private void runRightQueue()
    {
        post(new Runnable(){
            @Override
            public void run(){

                // As with the left queue, onAfterVictim fires once, on the first run, before any
                // right animator plays.
                if(!isRightRunning){
                    isRightRunning = true;
                    getSkillObject().onAfterVictim(EmbedSkillContainer.this);
                }

                currentAnimator = rightAnimations.poll();

                if(currentAnimator != null){
                    currentAnimator.addListener(new SimpleAnimatorListener(){
                        @Override
                        public void onAnimationEnd(Animator animation){
                            super.onAnimationEnd(animation);
                            runRightQueue();
                        }
                    });
                    currentAnimator.start();

                }
                else{

                    // Draining the right queue is the final stage: the skill object is reset,
                    // every child view is dropped and the container leaves its master.
                    isRightRunning = false;
                    getSkillObject().onBeforeVictim(EmbedSkillContainer.this);
                    getSkillObject().onReset();
                    removeAllViews();
                    removeFromMaster();
                }
            }
        });
    }

    @Override
    public void layoutVictim(View initial, View current, int attackIndex, int attackCount){

        // initial gives the attacker's start bounds and size; current gives the bounds it travels
        // to.
        Rect initialRect = getViewRect(initial);
        Rect currentRect = getViewRect(current);

        EmbedAttackView attackView = getSkillObject().createAttackView(getContext());
        attackView.setAttackIndex(attackIndex);
        attackView.setAttackCount(attackCount);
        attackView.setBackgroundColor(Color.TRANSPARENT);
        // The bitmap is applied only when snapshots are enabled and one exists; otherwise the view
        // keeps what the skill object gave it.
        if(isSnapshotFromViewEnable() && getAttackerBitmap() != null)
            attackView.setImageBitmap(getAttackerBitmap());
        attackView.setLayoutParams(new FrameLayout.LayoutParams(initialRect.width(), initialRect.height()));
        attackView.setAttackRect(initialRect);
        attackView.setVictimRect(currentRect);
        attackView.setInitialView(initial);
        attackView.setSkillObject(getSkillObject());
        // Registering this container sends the attacker's stage reports to onMove, which counts
        // them to decide when the right queue starts.
        attackView.setStepListener(this);
        addAttackerView(attackView);

        getSkillObject().onAttackEnd(attackView);

    }

    @Override
    public void layoutOtherVictim(View view){

        Rect initialRect = getViewRect(view);

        // Built here instead of by the skill object and given no initial view, so startAttack
        // shows it but does not hide the view it was captured from.
        EmbedVictimView victimView = new EmbedVictimView(getContext());
        victimView.setBackgroundColor(Color.TRANSPARENT);
        victimView.setImageBitmap(DeviceUtil.captureView(view));
        victimView.setInitialRect(initialRect);
        victimView.setLayoutParams(new FrameLayout.LayoutParams(initialRect.width(), initialRect.height()));
        addOtherSubstituteView(victimView);
    }

    @Override
    public void onVictimAdded(View view){

        Rect initialRect = getViewRect(view);

        // Unlike layoutOtherVictim, the skill object builds this view and it keeps its original
        // view, which startAttack hides once the copy is shown.
        EmbedVictimView victimView = getSkillObject().createVictimView(getContext());
        victimView.setBackgroundColor(Color.TRANSPARENT);
        victimView.setImageBitmap(DeviceUtil.captureView(view));
        victimView.setInitialRect(initialRect);
        victimView.setInitialView(view);
        victimView.setLayoutParams(new FrameLayout.LayoutParams(initialRect.width(), initialRect.height()));
        addSubstituteView(victimView);

        getSkillObject().onVictimEnd(victimView);

    }

    /**
     * 小球移动过程通知
     */
    @Override
    public void onMove(EmbedAttackView attack, EmbedVictimView victimView, int index, int stage){

        // 监听器通知小球已开始移动
        if(stage == 2)
            pendingStepCount++;

        // 监听器通知小球移动终点了
        else if(stage == 5){

            // Trace with three attackers that all report 2 before any reports 5: the count climbs
            // to 3, and the third 5 brings it back to 0, which starts the right queue once.
            pendingStepCount--;

            // 如果移动的小球计数降低到0，说明，所有的小球都已经移动完成了
            // 此时应该把控制权交给右队列了
            if(pendingStepCount == 0 && getSkillObject() != null){
                getSkillObject().logAllFinished();
                runRightQueue();
            }
        }

    }

    public void startAttackersStaggered()
    {
        // Delays grow linearly with the index. With an interval of 100, the attackers restart
        // after 0, 100 and 200, so index 0 starts at once.
        for(int i = 0; i < getAttackerSize(); i++){
            EmbedAttackView attackView = getAttackerView(i);
            attackView.restartDelayed(getInterval() * i);
        }
    }

    /**
     * 控制权交给了动画队列
     */
    public void runSubstituteQueue()
    {
        post(new Runnable(){
            @Override
            public void run(){

                // Only one animator is taken and started per call, and no end listener is attached
                // here. Each following animator starts only when runSubstituteQueue is called
                // again.
                Animator animator = substituteAnimations.poll();
                if(animator != null){

                    // onVictimsLeave fires only before the first substitute animator.
                    if(!isSubstituteRunning){
                        isSubstituteRunning = true;
                        getSkillObject().onVictimsLeave(EmbedSkillContainer.this, getSubstituteViews());
                    }

                    animator.start();

                }
                else{

                    // Once the queue is empty, the victims are reported hit and control passes to
                    // the right queue, the same final stage the non-world path reaches through
                    // onMove.
                    getSkillObject().onVictimsHit(EmbedSkillContainer.this, getSubstituteViews());
                    runRightQueue();
                }
            }
        });
    }


    @Override
    public void release()
    {
        super.release();

        // Ending a running animator runs its end listeners, the same callbacks that chain the
        // queues.
        if(currentAnimator != null){

            if(currentAnimator.isRunning())
                currentAnimator.end();

            currentAnimator = null;
        }

        // The queues are emptied after the base release, so no queued animator is polled and
        // started later.
        if(leftAnimations.size() > 0)
            leftAnimations.clear();

        if(rightAnimations.size() > 0)
            rightAnimations.clear();

        if(substituteAnimations.size() > 0)
            substituteAnimations.clear();

    }

    @Override
    public void startAttack()
    {
        // Every moved view is positioned against this container's own rect, so its recorded rects
        // line up inside the container.
        Rect parentRect = getViewRect(this);

        for(int i = 0; i < getOtherSubstituteSize(); i++){

            EmbedVictimView substituteView = getOtherSubstituteView(i);
            // A view can have only one parent, so it is detached from its current one first;
            // addView throws on a view that still has a parent.
            if(substituteView.getParent() != null)
                ((ViewGroup)substituteView.getParent()).removeView(substituteView);

            substituteView.offsetToRect(parentRect);
            substituteView.setVisibility(VISIBLE);
            addView(substituteView);
        }

        for(int i = 0; i < getSubstituteSize(); i++){

            EmbedVictimView substituteView = getSubstituteView(i);
            if(substituteView.getParent() != null)
                ((ViewGroup)substituteView.getParent()).removeView(substituteView);

            substituteView.offsetToRect(parentRect);
            substituteView.setVisibility(VISIBLE);
            addView(substituteView);
            // The original is hidden so that only its copy shows while the effect plays.
            substituteView.getInitialView().setVisibility(INVISIBLE);
        }

        if(!isWorldAttack()){

            for(int i = 0; i < getAttackerSize(); i++){

                EmbedAttackView attackView = getAttackerView(i);
                if(attackView.getParent() != null)
                    ((ViewGroup)attackView.getParent()).removeView(attackView);

                attackView.offsetRects(parentRect);
                attackView.setSkillObject(getSkillObject());
                attackView.setVisibility(VISIBLE);
                // Attacker i is paired with substitute i, so both lists must be in matching order.
                attackView.setVictimView(getSubstituteView(i));

                // Reverse inflation inserts the attacker at child index getSubstituteSize()
                // instead of appending it. Later children draw above earlier ones, so this places
                // the attacker below the children from that index on.
                if(isInflateReverse())
                    addView(attackView, getSubstituteSize());
                else
                    addView(attackView);
            }
        }

        for(int i = 0; i < getSubstituteSize(); i++){

            EmbedVictimView victimView = getSubstituteView(i);
            // Snapshots are added after all copies and attackers, so they draw above them. A null
            // skill object or a null snapshot simply skips that victim.
            View snapshot = getSkillObject() != null ? getSkillObject().getVictimSnapshot(victimView) : null;
            if(snapshot != null){

                if(snapshot.getParent() != null)
                    ((ViewGroup)snapshot.getParent()).removeView(snapshot);

                addView(snapshot);

                victimView.setVictimEffectView(snapshot);
            }
        }

        if(!isWorldAttack()){

            for(int i = 0; i < getAttackerSize(); i++){

                EmbedAttackView attackView = getAttackerView(i);
                View snapshot = getSkillObject() != null ? getSkillObject().getAttackSnapshot(attackView) : null;
                if(snapshot != null){

                    if(snapshot.getParent() != null)
                        ((ViewGroup)snapshot.getParent()).removeView(snapshot);

                    addView(snapshot);
                    attackView.setVictimEffectView(snapshot);
                }
            }
        }

        // Order matters here: onInit runs before the queues are filled, and every queue must be
        // filled before runLeftQueue polls the first animator.
        getSkillObject().onInit(this);
        getSkillObject().onPrepare(this, leftAnimations);
        getSkillObject().onStart(this, rightAnimations);

        if(isWorldAttack())
            getSkillObject().addVictimAnimators(this, getSubstituteViews(), substituteAnimations);

        runLeftQueue();

    }
}
