/*
 * Draws a chat background image that fills the view's width and the screen height below the view's
 * top edge, centred and cropped. onDraw does not call super.onDraw; it draws the drawable through
 * its own matrix, which updateMatrix rebuilds when it is null or after one of the image setters
 * marks it dirty. The static helpers report whether a navigation bar is shown and how tall it is,
 * using system resources and a system property read by reflection.
 */
package com.syvelio.ui.view;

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

public class ChatBackground extends AppCompatImageView {

    private Matrix imageMatrix;
    /**
     * Set by each image setter so the next draw rebuilds the matrix for the new drawable.
     */
    private boolean matrixDirty = false;

    public ChatBackground(Context context) {
        this(context, null);
    }

    public ChatBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScaleType();
    }

    public ChatBackground(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScaleType();
    }

    private void drawBackground(Canvas canvas){
        // The matrix depends on the drawable size, the view width and its top on screen, and is
        // only rebuilt here.
        if ((imageMatrix == null || matrixDirty) && getDrawable() != null) {
            updateMatrix();
        }
        Drawable backgroundDrawable = getDrawable();
        if (backgroundDrawable == null) {
            return;
        }
        // A drawable with zero width or height is not drawn.
        if (backgroundDrawable.getIntrinsicWidth() == 0 || backgroundDrawable.getIntrinsicHeight() == 0) {
            return;
        }
        // Padding is applied before the matrix, and restoring to the saved count undoes both, so
        // later drawing on the canvas is unaffected.
        final int saveCount = canvas.getSaveCount();
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(imageMatrix);
        backgroundDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public static int getNavigationBarHeight(Context context) {
        // Returns 0 when no bar is reported or the system dimension cannot be found.
        if(hasNavigationBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if(resourceId > 0) {
                return res.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if(resourceId != 0) {
            // The system property overrides the resource value: "1" means no bar, "0" means a bar,
            // and any other value or null keeps the resource answer.
            boolean hasNav = res.getBoolean(resourceId);

            String navOverride = getNavBarOverride();
            if("1".equals(navOverride)) {
                hasNav = false;
            }else if("0".equals(navOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            // Without the resource, a bar is assumed exactly when the device has no permanent menu
            // key.
            boolean hasMenu = ViewConfiguration.get(context).hasPermanentMenuKey();
            return !hasMenu;
        }
    }

    // 通过反射读取系统属性 qemu.hw.mainkeys
    private static String getNavBarOverride() {
        String override = null;
        // Below KitKat, or if the reflective call throws anything, null is returned and the
        // resource value stands.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Class c = null;
            try {
                c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                override = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                override = null;
            }
        }
        return override;
    }

    private void initScaleType() {
        // The placement comes from imageMatrix in onDraw, not from this scale type.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    // 按屏幕高度减去视图顶部偏移后的区域，对图片做居中裁剪缩放
    private void updateMatrix() {
        Drawable bd = getDrawable();
        imageMatrix = new Matrix();

        Rect rect = new Rect();
        getGlobalVisibleRect(rect);

        Logger2.logWithTag("TTT", "top = " + rect.top + " , left = " + rect.left);

        int height = DeviceUtil.getScreenHeight(getContext());
        int bdw = bd.getIntrinsicWidth();
        int bdh = bd.getIntrinsicHeight();
        // bvw is the height from the view's top on screen to the screen bottom, and bvh is the
        // view width.
        int bvw = height - rect.top;
        int bvh = getWidth();
        float scale;
        float dx = 0;
        float dy = 0;
        // The image is scaled to cover both sides and centred, with the overflow split evenly.
        // Drawable 1000 by 2000, view width 1080, screen height 2340, top 240: bvw 2100, bvh 1080;
        // 1000 times 2100 is not greater than 1080 times 2000, so scale is 1080 over 1000, or
        // 1.08, and dy is (2100 minus 2160) times 0.5, or minus 30.
        if (bdw * bvw > bvh * bdh) {
            scale = (float) bvw / (float) bdh;
            dx = (bvh - bdw * scale) * 0.5f;
        } else {
            scale = (float) bvh / (float) bdw;
            dy = (bvw - bdh * scale) * 0.5f;
        }
        imageMatrix.setScale(scale, scale);
        // The offsets are rounded to whole pixels.
        imageMatrix.postTranslate(Math.round(dx), Math.round(dy));
        matrixDirty = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawBackground(canvas);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        matrixDirty = true;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        matrixDirty = true;
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        matrixDirty = true;
    }

}
