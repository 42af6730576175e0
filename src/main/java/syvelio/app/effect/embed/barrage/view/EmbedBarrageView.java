/*
 * Runs one barrage item as an overlay that slides across the screen. onShow inflates and renders
 * the item's view, records its natural size when the item has no position, adds it, and hands this
 * layout to the master layout with a top margin of channelTop. The first measure that yields a
 * positive width starts a linear translationX animation. When the animation ends, the master
 * layout is asked to remove this view, and detaching then runs release.
 */
package syvelio.app.effect.embed.barrage.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import syvelio.app.effect.embed.base.EmbedLayout;
import syvelio.app.effect.embed.base.EmbedMasterLayout;

import app.embed.barrage.model.EmbedBarrage;
import lib.app.effect.embed.barrage.listener.BarrageStatusListener;
import app.util.DensityUtils;
import app.util.DeviceUtil;

/**
 * <p><b>Description:</b> 弹幕依托的View层。 </p>
 */

public class EmbedBarrageView extends EmbedLayout {

    private EmbedBarrage barrage;
    private BarrageStatusListener statusListener;
    private View barrageView;
    private int channelTop = 0;
    /**
     * Stays -1 until the first positive measured width and is never reset here, so the animation
     * starts at most once per instance.
     */
    private int lastWidth = -1;
    private ValueAnimator animator;

    public EmbedBarrageView(Context context) {
        super(context);
    }

    public EmbedBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmbedBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBarrageStatusListener(BarrageStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setChannelTop(int channelTop) {
        this.channelTop = channelTop;
    }

    public void setBarrage(EmbedBarrage barrage) {
        this.barrage = barrage;
    }

    /**
     * Ending a running animator fires onAnimationEnd while barrage is still set; clearing barrage
     * afterwards means the removal callback fires at most once.
     */
    @Override
    public void release() {

        if (animator != null) {
            if (animator.isRunning())
                animator.end();
            animator = null;
        }


        if (barrage != null) {
            if (statusListener != null) {
                statusListener.onBarrageRemove(barrage);
            }
            barrage = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 为布局设置尺寸
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        // 将布局重新根据新的尺寸进行测量
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();

        // Children are remeasured with UNSPECIFIED so the barrage keeps its natural width even
        // when wider than the space offered; FrameLayout then reports that content width, which
        // the animation uses as the distance past the left edge.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.UNSPECIFIED);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // 首次得到宽度时开启动画
        if (width > 0 && lastWidth == -1) {
            lastWidth = width;
            startTranslateAnimation();
        }
    }

    // ===============================
    //  依托在手机上
    // ===============================

    private void startTranslateAnimation() {

        // The path is screenW + barrageW long: on a 1080 px screen with a 300 px barrage, x goes
        // from 1080 to -300, entering at the right edge and leaving fully past the left.
        int screenW = DeviceUtil.getScreenWidth(getContext());
        int barrageW = getMeasuredWidth();


        // 设置弹幕的移动范围
        animator = ObjectAnimator.ofFloat(this, "translationX", screenW, -barrageW);

        // 设置起止时间
        long timeDuration = barrage.getDuration();
        // A negative duration means it is derived. With speed 0.1 on a 1080 px screen, speedValue
        // is 108, so a posX of 216 gives (2 + 1) * 1000 = 3000 ms; posX holds the measured width
        // when the item had no position.
        if (timeDuration < 0) {

            if (barrage.getLoopCount() < 0) {
                if (barrage.getSpeed() < 0) {
                    timeDuration = barrage.getDefaultDuration();
                } else {
                    // 计算弹幕速度
                    float speedValue = screenW * barrage.getSpeed();
                    timeDuration = (long) ((barrage.getPosX() / speedValue + 1) * 1000); // 计算时间
                }
            } else {
                // With a loop count, that count converted from dp to pixels is the divisor: posX
                // 300 over count 150 gives (2 + 1) * 1000 = 3000 ms.
                int count = DensityUtils.dp2px(getContext(), barrage.getLoopCount());
                timeDuration = (barrage.getPosX() / count + 1) * 1000 ;
            }
        }
        animator.setDuration(timeDuration);

        // 设置循环次数
        animator.setRepeatCount(Math.max(barrage.getLoopCount(), 0));

        // 设置插值器
        animator.setInterpolator(new LinearInterpolator());

        // 注册监听器
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (barrage != null)
                    log(barrage.getType() + " -- Start");

                if (statusListener !=null) {
                    BarrageStatusListener listener = peekStatusListener(EmbedBarrageView.this);
                    listener.onBarrageStart(EmbedBarrageView.this, peekBarrage(EmbedBarrageView.this));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // onAnimationEnd also follows a cancel or an end() from release, so this path runs
                // there too.
                if (barrage != null) {
                    log(barrage.getType() + " -- End");
                    barrage.onShow();
                }

                // 弹幕层从母布局上删除
                removeFromMaster();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (barrage != null)
                    log(barrage.getType() + " -- Cancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (barrage != null)
                    log(barrage.getType() + " -- Repeat");
            }
        });

        // 开始动画
        animator.start();
    }

    @Override
    public void onDismiss(EmbedMasterLayout masterLayout) {
        if (this.getParent() != null) {
            removeFromMaster();
        }
    }

    @Override
    public void onShow(EmbedMasterLayout masterLayout) {

        setBackgroundColor(Color.TRANSPARENT);

        // An attached view is already on screen, so a repeated show does nothing.
        if (this.getParent() != null)
            return;

        // 如果有背景VIEW，则开始依托，没有背景VIEW，则跳过，等待用户的下一个显示指令
        if (barrage == null) {
            return;
        }

        // 如果弹幕没有指定背景VIEW
        if (barrage.getViewId() == -1 ) {
            return;
        }

        // 激活barrageView 的信息
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = channelTop;

        // A reused barrageView is detached by clearing its parent, which is this layout after an
        // earlier show, and keeps its earlier rendering instead of being inflated again.
        if (barrageView != null) {
            // 如果该弹幕依托过
            ViewGroup parent = (ViewGroup) barrageView.getParent();
            parent.removeAllViews();
        } else {
            barrageView = LayoutInflater.from(getContext()).inflate(barrage.getViewId(), null);
            // 渲染barrageView //
            barrage.render(this, barrageView, barrage);
        }

        // Items without a position get posX and posY from the view's natural size, which feeds the
        // duration formula.
        if (!barrage.hasPosition())
            measureBarrageView();

        addView(barrageView);
        barrage.onAttach();

        // Insertion is posted, so attachment, the first measure and the animation start all happen
        // after this returns.
        masterLayout.addEmbedWithParams(this, lp);
    }

    private void measureBarrageView() {
        // Zero-size UNSPECIFIED specs let the view report its content size without limits.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        barrageView.measure(w, h);

        int width = barrageView.getMeasuredWidth();
        int height = barrageView.getMeasuredHeight();

        barrage.setPosX(width);
        barrage.setPosY(height);
    }

    public EmbedBarrage getBarrage() {
        return barrage;
    }

    public BarrageStatusListener getBarrageStatusListener() {
        return statusListener;
    }

    public int getChannelTop() {
        return channelTop;
    }

    // ==========================
    // PEEK
    // ==========================

    public static BarrageStatusListener peekStatusListener(EmbedBarrageView barrageView) {
        return barrageView.statusListener;
    }

    public static EmbedBarrage peekBarrage(EmbedBarrageView barrageView) {
        return barrageView.barrage;
    }
}
