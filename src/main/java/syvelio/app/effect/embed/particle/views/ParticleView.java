/*
 * Draws a particle scene on a transparent view and drives it only while the view is in a window.
 * setParticleManager attaches a ParticleSceneBase to this view. scheduleUpdate posts tickParticles
 * to the UI thread, which calls startWithBackground only when a manager exists and the view is
 * attached. onDraw draws a frame while attached and always asks for another draw, so drawing
 * repeats frame after frame. Detaching clears the flag and calls toggleStart on the manager. post
 * and postDelayed refuse work once ActivityUtils reports the owning activity destroyed.
 */
package syvelio.app.effect.embed.particle.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import particle.effect.view.ParticleSceneBase;
import app.util.ActivityUtils;

/**
 * 目的：粒子效果  视图
 */

public class ParticleView extends View {

    /**
     * Null until setParticleManager is called; the step, draw and detach paths each check it
     * before use.
     */
    private ParticleSceneBase particleManager;

    // 绘制时，判断自身是否添加在window中
    private boolean attached = true;

    public ParticleView(Context context) {
        super(context);

        this.setBackgroundColor(Color.TRANSPARENT);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setBackgroundColor(Color.TRANSPARENT);
    }

    public ParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 启动粒子效果
     */
    public static void tickParticles(ParticleView particleView) {
        // Static entry used by the runnable from scheduleUpdate; particleView must be non-null.
        particleView.stepParticles();
    }


    /**
     * 已添加在window中时启动粒子效果
     */
    private void stepParticles() {
        // A step that was posted before the view left the window finds attached false here and
        // does not start the scene again.
        if (particleManager != null && attached) {
            particleManager.startWithBackground();
        }
    }

    public void clearParentLayout() {
        if (this.getParent() != null) {

            // The cast requires the parent to be a ParticleLayout; any other parent type throws
            // ClassCastException. removeAllViews also removes this view, and only then is the
            // layout taken out of its master.
            ParticleLayout layout = (ParticleLayout) this.getParent();

            // 移除自己下属的所有view
            layout.removeAllViews();

            // 移除layout
            layout.removeFromMaster();
        }
    }

    public void scheduleUpdate() {
        // The result of post is ignored, so when the activity is already destroyed the step is
        // dropped and the particles are never started.
        this.post(new Runnable() {
            @Override
            public void run() {
                tickParticles(ParticleView.this);
            }
        });
    }

    public ParticleSceneBase getParticleManager() {
        return particleManager;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is cleared before toggleStart so a step still queued from scheduleUpdate cannot
        // restart the scene.
        attached = false;
        // 停止粒子效果
        if (particleManager != null) {
            particleManager.toggleStart();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (particleManager != null) {
            if (attached) particleManager.drawFrame(canvas);
        }

        // Called even with no manager or while detached, so the view keeps requesting redraws
        // after every draw.
        postInvalidate();
    }

    @Override
    public boolean post(Runnable action) {

        // 如果activity没有了，不再post，返回false
        if (ActivityUtils.isActivityDestroyed(this)) {

            // Returning false matches what View.post reports when the action could not be queued,
            // so callers see the request as rejected.
            return false;
        }
        return super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {

        // 如果activity没有了，不再post，返回false
        if (ActivityUtils.isActivityDestroyed(this)) {

            return false;
        }

        return super.postDelayed(action, delayMillis);
    }

    public void setParticleManager(ParticleSceneBase particleManager) {
        this.particleManager = particleManager;
        // Precondition: particleManager must be non-null, because attach is called on it
        // immediately.
        this.particleManager.attach(this);
    }
}
