/*
 * Drives the effect one frame at a time. drawFrame holds the shared lock while it emits the
 * particles that are due. It then either draws each live particle and advances its modifiers, or
 * removes it and reports that it finished. Removing the particle with the last index of totalCount
 * marks the effect finished and posts start() then release() to the view. startWithBackground
 * picks the image source, and once an image is in place seedDefaultsAndRefresh adds default
 * definitions and a fade-out if none were set.
 */
package particle.effect.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import app.embed.particle.model.Particle;
import app.util.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 处理的是界面绘制的相关逻辑
 */
public abstract class ParticleRenderer<T extends ParticleSceneBase> extends ParticleConfigBase<T> {
    private int lastWidth = -1;
    private int lastHeight = -1;
    private long lastFrameTime = -1;

    /**
     * Set once the last particle is removed; toggleStart reads it.
     */
    private boolean finished = false;


    /**
     * 是否结束
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * 绘制方法，让子类动画时间回调调用，进行绘制
     */
    public void drawFrame(Canvas canvas) {
        // The lock is held for the whole frame, so any other code synchronizing on the same object
        // waits until the frame ends.
        synchronized (lock) {
            long currentTime = System.currentTimeMillis();
            if (lastFrameTime == -1) {
                lastFrameTime = currentTime;
            }

            lastFrameTime = currentTime;

            if (canvas.getWidth() != lastWidth) {
                lastWidth = canvas.getWidth();
            }

            if (canvas.getHeight() != lastHeight) {
                lastHeight = canvas.getHeight();
            }

            // emit new particles
            emitParticles(currentTime, canvas.getWidth(), canvas.getHeight());

            if (getParticleCount() > 0) {
                for (int i = 0; i < getParticleCount(); i++) {
                    // Drawing happens before the modifiers run, so modifier changes show from the
                    // next frame.
                    if (updateParticle(i, currentTime, lastWidth, lastHeight)) {
                        drawParticle(i, canvas);
                        applyModifiers(i, currentTime);
                    } else {
                        Particle particle = getParticle(i);
                        removeParticle(i);

                        // The particle count passed here is already lowered by this removal.
                        onParticleFinished(particle.getIndex(), getParticleCount(), getTotalCount());

                        // 移除后下标回退一位
                        i--;

                        // all particles are finished.
                        if (particle.getIndex() == getTotalCount() - 1) {
                            // Completion is keyed to the particle with index totalCount - 1, e.g.
                            // index 19 when totalCount is 20, not to the list becoming empty.
                            finished = true;

                            if (getView() != null) {
                                // 使用 view 的 post 方法，确保后续操作本身就放置在主线程中
                                getView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // start() runs while the view and lists still exist;
                                        // release() then clears them.
                                        start();
                                        release();
                                    }
                                });

                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 在做动画的时刻，需要给个初始化的背景
     */
    public void startWithBackground() {
        final View targetView = getView();
        if (targetView == null) {
            return;
        }

        // A bitmap already set wins over a resource id, which wins over a URL; with none of them
        // nothing is seeded.
        if (hasBitmap()) {
            // 先给定个初始状态
            seedDefaultsAndRefresh();

        } else if (hasImageResId()) {
            loadImageResource(targetView.getContext());
            // 先给定个初始状态
            seedDefaultsAndRefresh();

        } else if (hasImageUrl()) {

            // 加载图片，生成 Bitmap
            int sizePx = DensityUtils.dp2px(targetView.getContext(), getSizeDp());

            // The URL path is asynchronous: defaults are seeded only when Glide delivers the
            // image, and the preload is sized to sizeDp in pixels on both sides.
            Glide.with(targetView)
                    .load(getImageUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure as usual; no bitmap is
                            // set, so createParticle keeps returning null.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Only BitmapDrawable results are copied and seeded; any other
                            // drawable type is dropped.
                            if (resource instanceof BitmapDrawable) {
                                if (resource != null) {
                                    // The copy uses the drawable's intrinsic size, not sizePx; the
                                    // particle scale later maps its width to sizeDp.
                                    Bitmap bitmap = Bitmap.createBitmap(
                                            resource.getIntrinsicWidth(), resource.getIntrinsicHeight(),
                                            android.graphics.Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    resource.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                    resource.draw(canvas);
                                    setBitmap(bitmap);
                                }

                                // 给个默认值，一旦背景被拿到，那么就可以进行绘制了
                                seedDefaults(ParticleRenderer.this);
                            }
                            // Returning true tells Glide the resource was handled, so no target is
                            // notified.
                            return true;
                        }
                    }).preload(sizePx, sizePx);
        }
    }

    /**
     * 给气泡设定默认值
     */
    public static void seedDefaults(final ParticleRenderer particleBaseUtil) {
        particleBaseUtil.seedDefaultsAndRefresh();
    }

    private void seedDefaultsAndRefresh() {
        // Defaults are added only when no definition exists at all; a single custom definition
        // suppresses both defaults.
        if (getDefs().size() == 0) {
            // 重新初始化气泡的大小
            addSizeDef(0.0008f, 90);

            // 初始化气泡的坐标
            addRectDef(0f, 0f, 0.1f, 0.2f);
        }

        // Likewise, the accelerating fade over the last 200 ms is added only when no modifier
        // exists.
        if (getModifiers().size() == 0) {
            // 初始化一个消散的动画
            fadeOutWith(200, new AccelerateInterpolator());

        }

        // 如果父布局在就刷新
        if (getView() != null)
            getView().postInvalidate();
    }
}
