/*
 * Draws its drawable scaled to cover the area from the view's top on screen down to the screen's
 * bottom, using a matrix of its own. onDraw never calls the ImageView drawing, so drawBackground
 * alone paints the content. The matrix is built on the first draw and rebuilt only on the next
 * draw after a setImage override marks it dirty; a change of size or position alone keeps the old
 * one. Two static helpers report whether a navigation bar is shown and how tall it is.
 */
package syvelio.chat.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.core.log.Logger2;
import app.util.DeviceUtil;

import java.lang.reflect.Method;

public class MageChatBackground
        extends AppCompatImageView
{

    /**
     * Scale and offset for the drawable in the padded content space; null until the first draw
     * that has a drawable.
     */
    private Matrix matrix;

    private boolean matrixDirty = false;

    public MageChatBackground(Context context) {
        this(context, null);
    }

    public MageChatBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCenterCropScale();
    }

    public MageChatBackground(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCenterCropScale();
    }

    private void drawBackground(Canvas canvas)
    {
        // 1. 获取绘制内容：如果背景为空，直接跳过绘制
        final Drawable d = getDrawable();
        if (d == null) { return; }

        // 如果矩阵为空，或者矩阵标记已脏，需要刷新矩阵
        if (matrix == null || matrixDirty) {
            updateMatrix();
        }

        // 如果背景宽高为零，不绘制
        if (d.getIntrinsicWidth() == 0 || d.getIntrinsicHeight() == 0) {
            return;
        }

        // Restoring to the saved count keeps the padding shift and the matrix from affecting
        // whatever the canvas draws after this view.
        final int saveCount = canvas.getSaveCount();
        canvas.save();

        // 偏移 padding
        canvas.translate(getPaddingLeft(), getPaddingTop());

        // 应用矩阵
        canvas.concat(matrix);

        // 绘制
        d.draw(canvas);

        canvas.restoreToCount(saveCount);
    }

    /**
     * Returns 0 when hasNavigationBar is false or the platform dimen is not found; otherwise the
     * platform's navigation_bar_height in pixels.
     */
    public static int getNavigationBarHeight(Context context)
    {
        int result = 0;
        if (hasNavigationBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            // The override beats the resource: "1" forces no bar, "0" forces a bar, and any other
            // value or null keeps the resource's answer.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Without the resource, a device that has no permanent menu key is taken to show an
            // on-screen bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    private void setCenterCropScale()
    {
        // 开启 centerCrop
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void updateMatrix()
    {
        // 获取背景内容
        final Drawable d = getDrawable();

        // 初始化矩阵
        matrix = new Matrix();

        // 获取 view 在屏幕上的 rect
        Rect rectView = new Rect();
        getGlobalVisibleRect(rectView);

        Logger2.logWithTag("TTT", "top = " + rectView.top + " , left = " + rectView.left);

        // 获取屏幕高度
        int screenH = DeviceUtil.getScreenHeight(getContext());

        // 获取源 bitmap 的宽高
        int bitmapW = d.getIntrinsicWidth();
        int bitmapH = d.getIntrinsicHeight();

        // 获取收缩比例
        float scale;
        float dx = 0;
        float dy = 0;

        // The target height runs from the view's global top to the screen bottom, not the view's
        // own height: a 2000-pixel screen with the view's top at 300 gives 1700.
        int heightView = screenH - rectView.top;
        int widthView  = getWidth();

        // Cross-multiplied aspect test: a drawable relatively wider than the target is fitted to
        // its height and centred horizontally; otherwise it is fitted to its width and centred
        // vertically. A 1000x2000 image into 1080x1920: 1000*1920 = 1,920,000 is not greater than
        // 1080*2000 = 2,160,000, so scale = 1.08 and dy = (1920 - 2160) / 2 = -120, cropping 120
        // pixels at the top and at the bottom.
        if (bitmapW * heightView > widthView * bitmapH) {
            scale = heightView / (float) bitmapH;
            dx = (widthView - bitmapW * scale) * 0.5f;
        }
        else {
            scale = widthView / (float) bitmapW;
            dy = (heightView - bitmapH * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        matrix.postTranslate(Math.round(dx), Math.round(dy));

        matrixDirty = false;
    }

    /**
     * Reads the qemu.hw.mainkeys system property by reflection on the hidden SystemProperties
     * class, only on KitKat and later; any failure is swallowed and gives null, which
     * hasNavigationBar treats as no override.
     */
    private static String getNavBarOverride()
    {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * Replaces the ImageView drawing entirely, since the super method is not called.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 绘制背景
        drawBackground(canvas);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // 调用父类方法
        super.setImageBitmap(bm);
        // 矩阵数据需要刷新，打上脏标记
        matrixDirty = true;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // 调用父类方法
        super.setImageDrawable(drawable);
        // 矩阵数据需要刷新，打上脏标记
        matrixDirty = true;
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        // 调用父类方法
        super.setImageResource(resId);
        // 矩阵数据需要刷新，打上脏标记
        matrixDirty = true;
    }

}
