/*
 * Describes one highlighted area: its Shape, padding, radius and optional HighLightOptions, plus a
 * method that turns a target View into the RectF to highlight; implementations decide how these
 * values are derived.
 */
package syvelio.framework.guide.model;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

import app.widget.guide.model.HighLightOptions;

public interface HighLight {

    /**
     * 高亮的形状
     */
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    /**
     * 获取配置参数
     */
    @Nullable
    public abstract HighLightOptions getOptions();

    /**
     * 高亮的形状
     */
    public abstract Shape getShape();

    /**
     * 高亮的边距
     */
    public abstract int getPadding();

    /**
     * 高亮的半径
     */
    public abstract float getRadius();

    /**
     * 获取高亮的区域
     */
    public abstract RectF getHighlightRect(View targetView);
}
