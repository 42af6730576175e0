/*
 * Hosts a full-size ParticleView and puts itself into a master layout when shown. onShow detaches
 * the layout from any current parent, adds it to the master filling the whole area with a
 * transparent background, then posts a particle step to the view. That step happens only if
 * createParticleView ran before onShow. onDismiss and release do nothing.
 */
package syvelio.app.effect.embed.particle.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import syvelio.app.effect.embed.base.EmbedLayout;
import syvelio.app.effect.embed.base.EmbedMasterLayout;

/**
 * 目的：粒子效果布局
 */
public class ParticleLayout extends EmbedLayout {

    // 粒子动画效果
    private ParticleView particleView;

    public ParticleLayout(Context context) {
        super(context);
    }

    public ParticleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onShow(EmbedMasterLayout masterLayout) {
        // 先从原父容器中移除
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }

        // With a null masterLayout the layout is only taken out of its old parent and no particle
        // step is scheduled.
        if (masterLayout != null) {
            // 添加到父容器
            masterLayout.addView(ParticleLayout.this, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // 去掉背景，保持透明
            this.setBackgroundColor(Color.TRANSPARENT);

            // particleView stays null until createParticleView runs, so showing before that adds
            // an empty transparent layer.
            if (particleView != null) {
                particleView.scheduleUpdate();
            }
        }
    }

    @Override
    public void onDismiss(EmbedMasterLayout masterLayout) {

    }

    @Override
    public void release() {

    }

    /**
     * 创建粒子效果动画层
     */
    public void createParticleView() {

        // 铺满整个布局
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // Each call adds another child view and replaces the field, so views from earlier calls
        // stay in the layout.
        particleView = new ParticleView(this.getContext());
        particleView.setLayoutParams(lp);
        this.addView(particleView);
    }

    public ParticleView getParticleView() {
        return particleView;
    }
}
