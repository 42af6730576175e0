/*
 * Gives the hierarchy do-nothing defaults for start and stop and lets the particle hooks defer to
 * the parent. toggleStart either calls start or releases everything, depending on whether the last
 * particle has finished.
 */
package particle.effect.view;

/**
 * 提供回调的默认实现
 */
public abstract class ParticleSceneBase<T extends ParticleSceneBase> extends ParticleRenderer<T> {

    /**
     * 未结束时调用 start()，已结束就释放资源
     */
    public void toggleStart() {
        if (!isFinished()) {
            start();
        } else {
            release();
        }
    }

    /**
     * 一旦有粒子结束播放，该方法就会响应
     */
    @Override
    public void onParticleFinished(int index, int particleCount, int totalCount) {
        super.onParticleFinished(index, particleCount, totalCount);
    }

    /**
     * 一旦有粒子被创建，该方法就会响应
     */
    @Override
    public void onParticleCreated(int index, int particleCount, int totalCount) {
        super.onParticleCreated(index, particleCount, totalCount);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
