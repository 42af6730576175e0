/*
 * Base of the chain that keeps the view the effect draws into, along with the touch and loop
 * flags. It turns ACTION_DOWN events on that view into onTouchAt calls, whose result tells the
 * view whether the touch was consumed. The empty hooks and the abstract start and stop are filled
 * in further down the hierarchy. release asks the view to clearParentLayout and then drops the
 * reference.
 */
package particle.effect.view;

import android.view.MotionEvent;
import android.view.View;

import app.embed.particle.model.Particle;
import syvelio.app.effect.embed.particle.views.ParticleView;

/**
 * 【核心】粒子效果的控制类：
 * <p>
 * == 集成泛型，是为了让代码链式调用时返回子类类型
 * <p>
 * 继承本类，必须实现以下方法：
 * 1. start() ，所有粒子播放结束时回调
 * 2. stop() ，第一个粒子发射时回调
 */
public abstract class ParticleOverlayBase<T extends ParticleSceneBase> {
    private boolean touchEnabled = false; // 是否支持触屏模式
    private boolean loopEnabled = false; // 是否循环播放
    private ParticleView particleView; // 绑定的粒子视图

    /**
     * 绑定点击粒子需要用的到 ParticleView
     */
    public void attach(ParticleView view) {
        // 保存点击View的对象
        this.particleView = view;
        // The flag is read only here, so setTouchEnabled must be called before attach for touches
        // to be handled.
        if (!touchEnabled) {
            // 不开启点击，直接退出
            return;
        }


        this.particleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event is forwarded; moves and ups return false, so the view does
                // not consume them.
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN)
                    // 分发触摸事件给所有粒子
                    return onTouchAt(event.getX(), event.getY());

                // 如果事件不符合拦截条件为，直接返回false
                return false;
            }
        });

    }

    /**
     * 触摸事件处理，交给子类去重载实现，并且返回相应的结果
     */
    public boolean onTouchAt(float x, float y) {
        // The default ignores touches; ParticleEmitterBase overrides this with a hit test.
        return false;
    }

    /**
     * 所有粒子播放结束时回调，该方法交给子类重载实现
     */
    public abstract void start();

    /**
     * 第一个粒子发射时回调，该方法交给子类重载实现
     */
    public abstract void stop();

    /**
     * 一旦有粒子被触摸，该方法就会响应
     */
    public void onParticleTouched(Particle particle) {
    }

    /**
     * 一旦有粒子结束播放，该方法就会响应
     */
    public void onParticleFinished(int index, int particleCount, int totalCount) {
    }

    /**
     * 一旦有粒子被创建，该方法就会响应
     */
    public void onParticleCreated(int index, int particleCount, int totalCount) {
    }

    /**
     * 得到 view 对象
     */
    public View getView() {
        return particleView;
    }

    /**
     * 如果要支持触屏模式，在这里设置
     */
    public T setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        // The unchecked cast to T lets chained setters return the concrete subclass type.
        return (T) this;
    }

    /**
     * 是否开启循环模式，默认不开启
     */
    public T setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
        return (T) this;
    }

    /**
     * 是否支持触屏模式
     */
    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * 是否开启循环模式
     */
    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    /**
     * 释放动画资源
     */
    public void release() {
        // 清除占位
        if (particleView != null)
            particleView.clearParentLayout();

        // 把分配的对象释放
        particleView = null;
    }
}
