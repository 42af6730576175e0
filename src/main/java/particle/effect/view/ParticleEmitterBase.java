/*
 * Holds the three lists that emission and drawing work on. Definitions set a new particle's
 * starting state once through applyToAll. Modifiers change each live particle every frame through
 * applyModifiers. The particle list is what gets updated, drawn, hit-tested and removed by index.
 * The add methods convert dp arguments to pixels before building definitions and modifiers. One
 * Random instance feeds both the definitions and randomInRange, and the duration given to each
 * particle also places fade-out modifiers in time.
 */
package particle.effect.view;

import android.graphics.Canvas;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import syvelio.framework.MageApplication;

import app.embed.particle.def.ParticleDef;
import app.embed.particle.def.PositionDef;
import app.embed.particle.def.RectDef;
import app.embed.particle.def.RotationDef;
import app.embed.particle.def.ScaleDef;
import app.embed.particle.def.SizeDef;
import app.embed.particle.def.SpeedDef;
import app.embed.particle.model.Particle;
import app.embed.particle.modifier.FadeOutModifier;
import app.embed.particle.modifier.OffsetModifier;
import app.embed.particle.modifier.ParticleModifier;
import app.core.log.Logger2;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.Random;

public abstract class ParticleEmitterBase<T extends ParticleSceneBase> extends ParticleOverlayBase<T> {
    /**
     * Subclasses synchronize on this object while drawing; since a string literal is interned,
     * every instance that keeps this value shares the same lock.
     */
    public Object lock = "ParticleBaseView";

    private ArrayList<ParticleDef> particleDefs = new ArrayList<>();
    private ArrayList<ParticleModifier> particleModifiers = new ArrayList<>();
    private ArrayList<Particle> particles = new ArrayList<>();
    private Random random = new Random();

    // 消散动画的持续时长
    private long duration = 7 * 1000;

    /**
     * 添加初始化的大小定义器，宽高使用同一个值，区间两端使用同一个值
     */
    public T addSizeDef(float heightDpWidth, int lowRate) {
        // Width and height get the same value and both rate bounds get lowRate, so this definition
        // has no spread between its low and high ends.
        addDef(new SizeDef(heightDpWidth, heightDpWidth, lowRate, lowRate));
        return (T) this;
    }

    /**
     * 设置图片宽高，单位dp
     */
    public T addSizeDefDp(float width, float height, int lowRate, int highRate) {
        addDef(new SizeDef(
                DensityUtils.dp2px(MageApplication.appContext, width),
                DensityUtils.dp2px(MageApplication.appContext, height),
                lowRate,
                highRate));
        return (T) this;
    }

    /**
     * 给所有粒子颗粒都做定义处理
     */
    public void applyToAll(Particle particle) {
        // Definitions run in the order they were added.
        for (int i = 0; i < getDefCount(); i++) {
            applyTo(i, particle);
        }
    }

    /**
     * 给指定位置粒颗粒做定义处理
     */
    public void applyTo(int index, Particle particle) {
        applyDef(getDef(index), particle);
    }

    /**
     * 给指定的颗粒施加定义效果
     */
    public void applyDef(ParticleDef particleDef, Particle particle) {
        // The shared Random is passed in, so all definitions draw from one sequence.
        particleDef.apply(particle, random);
    }

    /**
     * 制定粒子被发射的位置
     */
    public T addPositionDef(int left, int top) {
        addDef(new PositionDef(left, top));
        return (T) this;
    }

    /**
     * 制定粒子发射的角度范围，原点单位dp
     */
    public T addRotationDef(float originX, float originY, int min, int max) {
        // 保证最大角度不小于最小角度
        while (max < min) {
            // Example: min 300 and max 30 becomes max 390, a 90 degree range that crosses 0.
            max += 360;
        }

        addDef(new RotationDef(
                DensityUtils.dp2px(MageApplication.appContext, originX),
                DensityUtils.dp2px(MageApplication.appContext, originY),
                min,
                max));
        return (T) this;
    }

    /**
     * 对粒子的旋转角度做控制
     */
    public T addFixedRotationDef(float originX, float originY) {
        addDef(new RotationDef(
                DensityUtils.dp2px(MageApplication.appContext, originX),
                DensityUtils.dp2px(MageApplication.appContext, originY),
                0,
                0));
        return (T) this;
    }

    /**
     * 按固定比例缩放
     * @param scale 固定缩放比例
     */
    public T addUniformScaleDef(float scale) {
        addDef(new ScaleDef(scale, scale));
        return (T) this;
    }

    /**
     * 按非固定比例缩放
     */
    public T addScaleDef(float left, float top) {
        addDef(new ScaleDef(left, top));
        return (T) this;
    }

    /**
     * 添加速度因子，包括X轴和Y轴两个方向
     */
    public T addSpeedDef(float left, float top) {
        addDef(new SpeedDef(left, top));
        return (T) this;
    }

    /**
     * 添加矩形区域定义，单位dp
     */
    public T addRectDef(float left, float top, float right, float bottom) {
        addDef(new RectDef(
                DensityUtils.dp2px(MageApplication.appContext, left),
                DensityUtils.dp2px(MageApplication.appContext, top),
                DensityUtils.dp2px(MageApplication.appContext, right),
                DensityUtils.dp2px(MageApplication.appContext, bottom)));
        return (T) this;
    }

    /**
     * 添加粒子定义器
     */
    public T addDef(ParticleDef particleDef) {
        particleDefs.add(particleDef);
        return (T) this;
    }

    /**
     * 添加粒子修饰器
     */
    public T addModifier(ParticleModifier modifier) {
        particleModifiers.add(modifier);
        return (T) this;
    }

    /**
     * 添加粒子元素
     */
    public T addParticle(Particle particle) {
        particles.add(particle);
        return (T) this;
    }


    /**
     * 通过当前的对象获取粒子数
     */
    public int getParticleCount() {
        return particles.size();
    }

    /**
     * 通过当前的对象获取粒子对象
     */
    public Particle getParticle(int index) {
        return particles.get(index);
    }

    /**
     * 移除一个粒子元素
     */
    public T removeParticle(int index) {
        // Removing shifts later particles down one index, which is why the drawing loop steps its
        // index back after a removal.
        particles.remove(index);
        return (T) this;
    }

    /**
     * 通过当前的对象更新粒子元素，如果更新成功会返回 true，否则返回 false
     */
    public boolean updateParticle(int index, long timestamp, int width, int height) {
        // The boolean from Particle.update decides whether drawFrame draws the particle or removes
        // it.
        return getParticle(index).update(timestamp, width, height);
    }

    /**
     * 通过当前对象来对粒子元素进行绘制
     */
    public T drawParticle(int index, Canvas canvas) {
        getParticle(index).draw(canvas);
        return (T) this;
    }

    /**
     * 对粒子片元素施加修饰器
     */
    public T applyModifiers(int index, long timestamp) {
        // Every modifier gets the same timestamp, in the order the modifiers were added.
        getParticle(index).applyModifiers(timestamp, particleModifiers);
        return (T) this;
    }

    /**
     * 获取定义 config 的数量
     */
    public int getDefCount() {
        return particleDefs.size();
    }

    /**
     * 获取修饰器的数量
     */
    public int getModifierCount() {
        return particleModifiers.size();
    }

    /**
     * 得到粒子的 config 定义器
     */
    public ParticleDef getDef(int index) {
        return particleDefs.get(index);
    }

    /**
     * 得到粒子的 config 定义器集合
     */
    public ArrayList<ParticleDef> getDefs() {
        // Returns the live list, not a copy; seedDefaultsAndRefresh reads its size to decide
        // whether to add defaults.
        return particleDefs;
    }

    /**
     * 得到粒子的修饰器
     */
    public ParticleModifier getModifier(int index) {
        return particleModifiers.get(index);
    }

    /**
     * 得到粒子的修饰器集合
     */
    public ArrayList<ParticleModifier> getModifiers() {
        return particleModifiers;
    }

    /**
     * 在两个值之间取随机数
     */
    public int randomInRange(int start, int end) {

        // 如果两个传入值一样，就不用再生成什么随机数
        if (start == end) {
            // The early return is needed because Random.nextInt(0) throws
            // IllegalArgumentException.
            return start;
        }

        // The upper bound is exclusive: randomInRange(0, 1080) gives 0 to 1079, and reversed
        // bounds such as (10, 4) give nextInt(6) + 4, i.e. 4 to 9.
        if (start < end) {
            // 在减出来的值上加 start ，就意味着 start 代表了 offset
            return random.nextInt(end - start) + start;
        } else {
            return random.nextInt(start - end) + end;
        }

    }

    public long getDuration() {
        return duration;
    }

    /**
     * 为颗粒添加消散的修饰
     */
    public T fadeOut(long splitTime) {
        // Linear fade over the last splitTime milliseconds of the particle's life.
        return fadeOutWith(splitTime, new LinearInterpolator());
    }

    /**
     * 为颗粒添加消散的修饰
     */
    public T fadeOutWith(long splitTime, Interpolator interpolator) {
        // Alpha goes from 255 to 0 between duration - splitTime and duration, using the duration
        // current at this call. For example, the default 7000 ms with splitTime 200 fades from
        // 6800 to 7000, and a later setDuration does not move it.
        addModifier(new FadeOutModifier(
                255,
                0,
                duration - splitTime,
                duration,
                interpolator));
        return (T) this;
    }


    /**
     * 给粒子添加偏移效果
     */
    public T addOffsetModifier(int offsetDp) {
        // 第二个参数固定为 0
        addModifier(new OffsetModifier(
                DensityUtils.dp2px(MageApplication.appContext, offsetDp), 0));
        return (T) this;
    }

    /**
     * Only particles emitted after this call and fade modifiers added after it use the new value.
     */
    public T setDuration(long duration) {
        this.duration = duration;
        return (T) this;
    }

    /**
     * 输出调试日志
     */
    public void logDebug(String message) {
        Logger2.log("EmbedLayout", "Particle : " + message);
    }

    /**
     * 播放状态下检测是否有点击发生在粒子区域
     */
    @Override
    public boolean onTouchAt(float x, float y) {
        // 如果没有粒子，不处理点击
        if (particles == null || particles.size() <= 0) {
            return false;
        }

        // 遍历所有粒子，查询发生点击的位置
        for (int i = 0; i < particles.size(); i++) {
            // Particles are checked in list order, oldest first, and only the first hit is
            // reported.
            Particle particle = particles.get(i);

            // 找到那个被点击了的粒子
            if (particle.contains(x, y)) {
                // 返回粒子被按压事件
                onParticleTouched(particle);
                return true;
            }
        }

        // 如果开启了循环播放，那就不把事件传递下去
        if (isLoopEnabled()) {
            // With looping on, a touch that misses every particle is still reported as handled, so
            // it is not passed on.
            return true;
        }

        return false;
    }

    /**
     * 释放动画资源
     */
    @Override
    public void release() {
        // The parent release runs first and detaches the view before the lists are emptied.
        super.release();
        particleDefs.clear();
        particleModifiers.clear();
        particles.clear();
    }
}
