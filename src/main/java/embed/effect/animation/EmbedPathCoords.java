/*
 * Holds the X and Y keyframe arrays produced by EmbedGeometry.computePath. The accessors store and
 * return the array references as given, and either array may be null.
 */
package embed.effect.animation;

/**
 * 记录最终动画使用的坐标
 */
public class EmbedPathCoords {

    /**
     * 动画的X轴序列
     */
    private float[] xPositions;

    /**
     * 动画的Y轴序列
     */
    private float[] yPositions;

    /**
     * 获取X轴坐标
     */
    public float[] getXPositions() {
        return xPositions;
    }

    /**
     * 获取Y轴坐标
     */
    public float[] getYPositions() {
        return yPositions;
    }

    /**
     * 设置X轴坐标
     */
    public void setXPositions(float[] xPositions) {
        this.xPositions = xPositions;
    }

    /**
     * 设置Y轴坐标
     */
    public void setYPositions(float[] yPositions) {
        this.yPositions = yPositions;
    }

}
