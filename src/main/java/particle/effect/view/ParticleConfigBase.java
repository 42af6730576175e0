/*
 * Turns one image and a few counters into timed batches of particles. The image comes from
 * setBitmap, from loadImageResource or from a URL load, and createParticle wraps it in a Particle.
 * emitParticles is called once per frame with the current time and the canvas size. It works out
 * how many particles are due, sets each one up through the inherited definitions and adds it to
 * the inherited particle list. The counters carry emission across frames until release resets them
 * and recycles the image.
 */
package particle.effect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import syvelio.framework.MageApplication;

import app.embed.particle.model.Particle;
import app.util.DensityUtils;
import app.util.StringUtils;

/**
 * 处理的是粒子图片与发射参数的配置
 */
public abstract class ParticleConfigBase<T extends ParticleSceneBase> extends ParticleEmitterBase<T> {
    /**
     * Number of particles emitted since the last release; it is also the index given to the next
     * particle.
     */
    private int emittedCount = 0;
    private int totalCount = 0;
    /**
     * -1 means nothing has been emitted yet, which makes the next emitParticles call send the
     * first batch instead of counting elapsed intervals.
     */
    private long lastEmitTime = -1;
    private long emitIntervalMs = 50;
    private int perEmitCount = 5;

    private int imageResId = -1;
    private String imageUrl;
    private Bitmap bitmap;

    private int sizeDp = 25;

    public int getPerEmitCount() {
        return perEmitCount;
    }

    public T setPerEmitCount(int perEmitCount) {
        this.perEmitCount = perEmitCount;
        return (T) this;
    }

    /**
     * 在当前的气泡集合中初始化一个新的气泡颗粒
     */
    public Particle createParticle() {
        // Without a usable bitmap no particle is made, and the null ends the emit loop for this
        // frame.
        if (bitmap == null || bitmap.isRecycled())
            return null;

        return new Particle(bitmap);
    }

    @Override
    public void release() {
        super.release();
        totalCount = 0;
        emittedCount = 0;
        lastEmitTime = -1;

        // The bitmap is recycled even when it came from setBitmap, so a caller must not keep
        // drawing a bitmap it handed over.
        if (bitmap != null) {
            if (!bitmap.isRecycled())
                bitmap.recycle();
            bitmap = null;
        }
    }

    public T setBitmap(@NonNull Bitmap bitmap) {
        this.bitmap = bitmap;
        return (T) this;
    }

    /**
     * 如果气泡图是通过网络请求的，使用本方法进行设置
     */
    public T setImageUrl(@NonNull String imageUrl) {
        this.imageUrl = imageUrl;
        return (T) this;
    }


    public T setImageResId(@DrawableRes int imageResId) {
        this.imageResId = imageResId;
        return (T) this;
    }

    /**
     * 总共播放多少颗粒子
     */
    public T setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return (T) this;
    }

    /**
     * 每次粒子发射的间隔时长
     */
    public T setEmitInterval(long intervalMs) {
        this.emitIntervalMs = intervalMs;
        return (T) this;
    }

    /**
     * 每个气泡的大小
     */
    public T setSizeDp(int sizeDp) {
        this.sizeDp = sizeDp;
        return (T) this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public long getEmitInterval() {
        return emitIntervalMs;
    }

    public int getSizeDp() {
        return sizeDp;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 是否有图片对象
     */
    public boolean hasBitmap() {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * 通过图片资源文件生成 Bitmap
     */
    public void loadImageResource(Context context) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), imageResId);
    }

    /**
     * 判断有没有图片资源ID
     */
    public boolean hasImageResId() {
        return imageResId != -1;
    }

    /**
     * 判断有没有图片链接
     */
    public boolean hasImageUrl() {
        return !StringUtils.isEmptyOrNull(imageUrl);
    }

    /**
     * 根据发射间隔创建新的粒子，直到发射数量达到总数
     */
    public void emitParticles(long currentTime, int containerWidth, int containerHeight) {
        // 已经发射完所有粒子，直接返回
        if (emittedCount >= totalCount) {
            return;
        }

        // count：第一次发射 perEmitCount 个（不超过总数），之后按距上次发射的时间与发射间隔计算
        int count = 0;
        // Example: with perEmitCount 5 and totalCount 3 the first batch is 3; later, with a 50 ms
        // interval and 130 ms since the last emission, count is 130 / 50 = 2.
        if (lastEmitTime == -1) {
            count = Math.min(perEmitCount, totalCount);
        } else {
            count = (int) ((currentTime - lastEmitTime) / emitIntervalMs);
        }

        if (count > 0) {
            int actualCount = 0; // 真实产生的粒子数
            for (int i = 0; i < count; i++) {
                Particle particle = createParticle();
                if (particle == null) {
                    // Breaking here leaves lastEmitTime unchanged, so the missed time is counted
                    // again next frame, and until the first particle succeeds the first batch is
                    // retried.
                    break;
                }
                particle.reset();

                // 根据定义器的规则配置粒子
                applyToAll(particle);

                // 水平位置在容器宽度内随机，垂直位置在容器上方
                int left = randomInRange(0, containerWidth);
                // Both bounds are the same negative height, so randomInRange returns it directly
                // and every particle starts one image height above the top edge.
                int top = randomInRange(-particle.bitmap.getHeight(), -particle.bitmap.getHeight());
                // The scale set below maps the bitmap width to sizeDp: if dp2px gives 50 px for a
                // 100 px wide bitmap, the scale is 0.5.
                particle.setup(getDuration(), left, top);

                // 记录粒子的开始时间
                particle.setStartTime(currentTime);

                // 初始化粒子的编号
                particle.setIndex(emittedCount);

                // 控制初始的粒子大小
                particle.scale = (float) DensityUtils.dp2px(MageApplication.appContext, getSizeDp()) / particle.bitmap.getWidth();

                // 再把粒子生成加到 parent 里
                addParticle(particle);

                // 这里统计的是粒子数量，不是发射呼叫的次数
                emittedCount++;
                actualCount++;

                // 第一个粒子发射时回调
                if (particle.getIndex() == 0) {
                    // stop() runs only for the particle with index 0, so once per run until
                    // release resets emittedCount.
                    stop();
                }

                // The particle count passed here already includes the particle just added.
                onParticleCreated(particle.getIndex(), getParticleCount(), getTotalCount());
            }

            if (actualCount > 0) {
                // Moving lastEmitTime to this frame drops any remainder below one interval, e.g.
                // the 30 ms left from 130 ms at a 50 ms interval.
                lastEmitTime = currentTime;
            }
        }
    }
}
