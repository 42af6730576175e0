/*
 * Stands in for an original view as an image. showCapturedView shows a bitmap capture of
 * initialView, and offsetToRect shifts initialRect vertically and moves the view to it. release
 * clears the image, recycles the bitmap and detaches any effect view.
 */
package syvelio.app.effect.embed.expect.base.substitute;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.DeviceUtil;

/**
 * Description : 替身攻击的载体
 */
public class EmbedVictimView extends AppCompatImageView
{

    /**
     * 原来View的位置
     */
    private Rect initialRect;
    /**
     * 原来的View
     */
    private View initialView;

    /**
     * Detached from its parent and dropped by release.
     */
    private View victimEffectView;
    /**
     * 临时保存着View图像的Bitmap
     */
    private Bitmap bitmap;

    public EmbedVictimView(Context context)
    {
        super(context);
    }

    public EmbedVictimView(Context context, AttributeSet set)
    {
        super(context, set);
    }

    public EmbedVictimView(Context context, AttributeSet set, int i)
    {
        super(context, set, i);
    }

    public void offsetToRect(Rect tempRect)
    {
        //=== 1. 做一个Master到根目录的偏移
        getInitialRect().top -= tempRect.top;
        // Same in-place, vertical-only shift as the attacker's offsetRects; initialRect must be
        // set first.
        getInitialRect().bottom -= tempRect.top;

        //=== 2. 把自己设置到initialRect的位置
        setX(getInitialRect().left);
        setY(getInitialRect().top);
    }

    public void release()
    {
        initialView = null;
        // The image is cleared before the bitmap is recycled, so the ImageView no longer draws a
        // recycled bitmap.
        setImageDrawable(null);
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        // Nulling the field lets a later showCapturedView capture again. Until then the cached
        // bitmap is reused, and a null capture leaves the current image in place.
        bitmap = null;

        if (victimEffectView != null)
        {
            if (victimEffectView.getParent() != null)
                ((ViewGroup) victimEffectView.getParent()).removeView(victimEffectView);
            victimEffectView = null;
        }
    }

    public void removeFromParent()
    {
        // Does nothing when the view is already detached.
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
    }

    /**
     * 捕捉View的Canvas，并准备好bitmap
     */
    public void showCapturedView()
    {
        // 1. 生成View截图
        if (bitmap == null)
            bitmap = DeviceUtil.captureView(getInitialView());

        // 2. 临时把Bitmap设置给ImageView
        if (bitmap != null)
            setImageBitmap(bitmap);
    }

    public Rect getInitialRect()
    {
        return initialRect;
    }

    public View getInitialView()
    {
        return initialView;
    }

    public View getVictimEffectView()
    {
        return victimEffectView;
    }

    public void setInitialRect(Rect initialRect)
    {
        this.initialRect = initialRect;
    }

    public void setInitialView(View initialView)
    {
        this.initialView = initialView;
    }

    public void setVictimEffectView(View victimEffectView)
    {
        this.victimEffectView = victimEffectView;
    }
}
