/*
 * Floats a child view over the activity and plays a queue of critical steps on it. onShow attaches
 * this layout to the EmbedMasterLayout, hides the child and critical views, then posts clipping
 * removal and setupTask with the close state. setupTask drains the task's steps into taskList and
 * binds each one to the critical view. With steps pending it slides the child in and calls
 * showNextTask, which plays one step at a time, each step's end posting the next. When the queue
 * empties, the child slides out after a stay delay; setupTask with the finish state then replays
 * the enter animation for steps added meanwhile, or clears the task and notifies the manager.
 */
package syvelio.app.effect.embed.crit.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import syvelio.app.effect.embed.base.EmbedLayout;
import syvelio.app.effect.embed.base.EmbedMasterLayout;
import syvelio.framework.MageApplication;

import lib.app.effect.embed.crit.CriticalManager;
import lib.app.effect.embed.crit.task.CriticalStep;
import lib.app.effect.embed.crit.task.CriticalTask;
import app.util.ActivityUtils;
import app.core.log.Logger2;
import embed.effect.animation.EmbedAnimators;
import embed.effect.callback.SimpleAnimatorListener;

import java.util.ArrayList;

/**
 * Critical View以Embed的形态悬浮在整个Activity界面上。
 */
public class EmbedCriticalView extends EmbedLayout
{
    // 加载进来的Critical任务
    private CriticalTask criticalTask;

    // 带有临界效果的View、它里面的子View有时会飞出EmbedLayout，因此需要取消掉View Tree上各个层级的裁剪。
    private View criticalView;

    // 临界效果的执行队列，通过它执行每一帧动画。
    private ArrayList<CriticalStep> taskList = new ArrayList<>();

    // 管理临界任务的Manager
    private CriticalManager manager;

    // 需要显示critical效果的View，它会显示和消失。
    private View childView;

    // 与childView同级的固定View。
    private View fixedView;

    // 进入动画的时长
    private long enterDuration = 300L;

    // 退出动画的时长
    private long exitDuration = 300L;

    // 退出动画开始前的停留时长
    private long stayDuration = 1500L;

    //==============================================================================

    // 初始状态，先播放进入动画，再执行队列。
    private int closeState = 1;

    // 退出动画结束后的状态，队列为空时结束任务。
    private int finishState = 2;

    // 队列执行完后的状态，队列为空时播放退出动画。
    private int waitState = 3;

    public EmbedCriticalView(Context context)
    {
        super(context);
    }

    public EmbedCriticalView(Context context, AttributeSet set)
    {
        super(context, set);
    }

    public EmbedCriticalView(Context context, AttributeSet set, int i)
    {
        super(context, set, i);
    }

    /**
     * 从criticalView的父View起，直到EmbedMasterLayout为止，取消掉所有上层View的裁剪
     */
    private void disableParentClipping()
    {
        // 根据criticalView的路径，逐级取消上级View的裁剪
        // 这样才能实现临界区域View飞出父View时的效果。
        ViewGroup targetView = (ViewGroup) getCriticalView().getParent();
        // Walks up from criticalView's parent, turning off child clipping at each level. The
        // EmbedMasterLayout is unclipped as well before the loop stops, so animated views can draw
        // past every ancestor up to and including it.
        while (targetView != null)
        {
            targetView.setClipChildren(false);
            if (targetView instanceof EmbedMasterLayout)
                break;
            targetView = (ViewGroup) targetView.getParent();
        }
    }

    /**
     * 播放临界动画
     */
    private void playStep(CriticalStep step)
    {
        Animator animator = step.createAnimator();
        // A step with no animator is skipped and the queue moves on at once, without making
        // criticalView visible.
        if (animator == null)
        {
            showNextTask();
            return;
        }
        animator.addListener(new SimpleAnimatorListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Posted rather than called directly, so the next step starts only after this end
                // callback has returned.
                post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showNextTask();
                    }
                });
            }

            @Override
            public void onAnimationStart(Animator animator)
            {
                // criticalView stays INVISIBLE from onShow until the first step animator actually
                // starts.
                getCriticalView().setVisibility(VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * 播放进入动画
     */
    private void playEnterAnimation()
    {
        View targetView = getChildView();
        // Slides childView in from one child width off to the left. With a 200 px wide child,
        // translationX runs from -200 to 0 over enterDuration, which is 300 ms by default. The
        // width is read at this moment, so a child still 0 wide appears without sliding.
        ObjectAnimator animator = EmbedAnimators.translationXAnimator(targetView, -targetView.getWidth(), 0.0F);
        animator.setDuration(enterDuration);
        animator.addListener(new SimpleAnimatorListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The step queue starts only once the child is fully in place.
                showNextTask();
            }

            @Override
            public void onAnimationStart(Animator animation)
            {
                // 显示ChildView
                getChildView().setVisibility(VISIBLE);
                getFixedView().setVisibility(VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * 播放退场动画
     */
    private void playExitAnimation()
    {
        View targetView = getChildView();
        // Mirror of the enter slide: translationX runs from 0 to minus the child width.
        ObjectAnimator animator = EmbedAnimators.translationXAnimator(targetView, 0.0F, -targetView.getWidth());
        animator.setDuration(exitDuration);
        animator.addListener(new SimpleAnimatorListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Re-enters setupTask. Steps added to the task while the queue ran or the child
                // left bring the child back in; otherwise the task ends.
                setupTask(finishState);
            }

            @Override
            public void onAnimationStart(Animator animation)
            {
                // 显示ChildView
                getChildView().setVisibility(VISIBLE);
                getFixedView().setVisibility(VISIBLE);
            }
        });
        // With the defaults, the child stays 1500 ms after the queue drains and then leaves over
        // 300 ms, so it is gone 1800 ms after the last step.
        animator.setStartDelay(stayDuration);
        animator.start();
    }

    /**
     * 执行队列中的下一个临界效果
     */
    private void showNextTask()
    {

        // 1. 判断应用是否处于后台，防止在后台执行动画任务导致状态错乱。
        if (MageApplication.isInBackground)
        {
            // Dropping pending steps in the background sends the flow to the wait path below. That
            // path pulls only steps newly added to the task, and otherwise plays the exit.
            taskList.clear();
        }

        // 2. 判断消息所在的页面是否已经被销毁了，如果已经结束了，就没必要再继续执行动画了。
        if (ActivityUtils.isActivityDestroyed(this))
            return;

        // 3. 判断队列是否为空，不为空再执行消息事件
        if (taskList.size() == 0)
        {
            // 执行消息列表的状态
            setupTask(waitState);
            return;
        }

        // 4. 取出队列中的第一个元素，如果第一个元素无法执行，则依次向后查找，直到找到能执行的元素为止，或者队列变空。
        CriticalStep step = taskList.remove(0);
        if (ActivityUtils.isActivityDestroyed(this))
            return;

        // 判断临界动画是否能够执行
        if (manager.canShowStep(getChildView(), step))
        {
            // 执行临界动画
            playStep(step);
        } else
        {
            // A step the manager rejects is discarded for good and the next one is tried by
            // recursion, so a run of rejected steps ends in the wait path.
            showNextTask();
        }
    }

    public boolean hasNoCriticalTask()
    {
        return criticalTask == null;
    }

    public View getChildView()
    {
        return childView;
    }

    public CriticalTask getCriticalTask()
    {
        return criticalTask;
    }

    public String getCriticalTaskName()
    {
        if (this.criticalTask != null)
            return criticalTask.getName();
        return "";
    }

    public View getCriticalView()
    {
        return criticalView;
    }

    public long getEnterDuration()
    {
        return enterDuration;
    }

    public long getExitDuration()
    {
        return exitDuration;
    }

    public View getFixedView()
    {
        return fixedView;
    }

    public CriticalManager getManager()
    {
        return manager;
    }

    public long getStayDuration()
    {
        return stayDuration;
    }

    @Override
    public void onDismiss(EmbedMasterLayout masterLayout)
    {
        // 把自己移出EmbedMasterView。
        removeFromMaster();
    }

    @Override
    public void onShow(EmbedMasterLayout masterLayout)
    {
        // In the background nothing is attached or queued, and the task stays set, so
        // hasNoCriticalTask keeps returning false.
        if (MageApplication.isInBackground)
            return;

        //=== 1. 向顶层添加EFLayout ===========================
        if (getParent() == null)
        {
            masterLayout.addEmbedWithParams(this, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        //=== 2. 隐藏criticalView和childView  ==============
        getCriticalView().setVisibility(INVISIBLE);
        getChildView().setVisibility(INVISIBLE);

        //=== 3. 移动childView到自己这来
        if (getChildView().getParent() == null)
        {
            // childView is adopted only when it has no parent; if it is already attached
            // elsewhere, it stays there and is animated in place.
            addView(getChildView());
        }

        //=== 4. 预执行任务
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // 清除掉View Tree上criticalView上层级的所有裁剪
                disableParentClipping();
                // Deferred to a later message, so clipping is removed and the queue starts only
                // after the views added above are in the tree.
                setupTask(closeState);
            }
        });

    }

    @Override
    public void release()
    {
        // Detaches every child, childView included; the task and the queue are left as they are.
        this.removeAllViews();
    }

    @Override
    public void log(String msg)
    {
        Logger2.info("EmbedLayout", "Critical View: " + msg);
    }

    public void setChildView(View childView)
    {
        this.childView = childView;
    }

    public void setCriticalTask(CriticalTask criticalTask)
    {
        this.criticalTask = criticalTask;
    }

    public void setCriticalView(View criticalView)
    {
        this.criticalView = criticalView;
    }

    public void setEnterDuration(long enterDuration)
    {
        this.enterDuration = enterDuration;
    }

    public void setExitDuration(long exitDuration)
    {
        this.exitDuration = exitDuration;
    }

    public void setFixedView(View fixedView)
    {
        this.fixedView = fixedView;
    }

    public void setManager(CriticalManager manager)
    {
        this.manager = manager;
    }

    public void setStayDuration(long stayDuration)
    {
        this.stayDuration = stayDuration;
    }

    /**
     * 开始执行任务
     */
    public void setupTask(final int state)
    {
        // 1. 把将要执行的动画添加到执行队列里
        taskList.addAll(getCriticalTask().getSteps());

        // 2. 将全部动画itemModel清空
        getCriticalTask().getSteps().clear();

        // 3. 动画视图预绑定
        for (int i = 0; i < taskList.size(); i++)
            taskList.get(i).bindView(getCriticalView());

        // 4. 如果执行队列为空，则放弃绘制动画
        if (taskList.size() == 0)
        {
            // Close and finish both end the task when nothing is queued. A show with no steps
            // never animates the child, and an exit with no new steps closes everything.
            if (state == closeState || state == finishState)
            {
                // 4.1 如果已经没有任务了，就把自己撤掉
                setCriticalTask(null);
                setShowing(false);
                // The manager is told only after the task is cleared and showing is set to false.
                getManager().onCriticalFinished();
            } else if (state == waitState)
            {
                // 4.2 队列执行完后，播放退场动画
                playExitAnimation();
            }
            return;
        }

        // 5. 执行动画任务
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // Close and finish both lead into the enter animation, so steps that arrive after
                // an exit slide the child back in first. The wait state goes straight to the next
                // step.
                if (state == closeState || state == finishState)
                {
                    // Close或Finish状态时，播放进入动画。
                    playEnterAnimation();
                } else if (state == waitState)
                {
                    // 等待状态时，可以开始执行效果动画
                    showNextTask();
                }
            }
        });

    }

}
