package app.ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import syvelio.app.effect.drawable.ninepatch.NinePatchChunk;

/**
 * 该类用于存储 Bitmap绘图 与 九宫格信息 NinePatchChunk，在需要创建九宫格drawable的时候，调用createDrawable函数即可
 */
public class NinePatchBundle {

    public final Bitmap bitmap;

    public final NinePatchChunk chunk;

    public NinePatchBundle(Bitmap bitmap, NinePatchChunk chunk) {
        this.bitmap = bitmap;
        this.chunk = chunk;
    }

    /**
     * 创建一个新的drawable（用于铺满一个控件）
     *
     * @param res 获取资源的Resources对象
     */
    public NinePatchDrawable createDrawable(Resources res, String srcName) {
        // Callers must handle null, because no drawable can be built without a bitmap.
        if (bitmap == null) return null;
        // With no chunk, the whole image stretches (an empty chunk) with an empty Rect, so its
        // padding is zero on all sides.
        if (chunk == null)
            return new NinePatchDrawable(res, bitmap, NinePatchChunk.createEmptyChunk(bitmap.getWidth(), bitmap.getHeight()).toBytes(), new Rect(), srcName);
        return new NinePatchDrawable(res, bitmap, chunk.toBytes(), chunk.padding, srcName);
    }

}
