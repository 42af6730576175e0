/*
 * Shared contract for page classes: toast display with a restricted duration type, resource
 * lookups for colors, strings and drawables, and animation loading. MageBaseActivity implements it
 * for activities by delegating to ResourceHelper and ToastUtils.
 */
package syvelio.framework.activity.behavior.common;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

/**
 * MageActivity、MageFragment等各种稍有区别
 * 但又有一些共同行为的类，实现该接口。
 */
public interface CommonBehavior
{
    //////////////////////////////////////////////////////////
    //
    // Toast
    //
    /////////////////////////////////////////////////////////

    /**
     * 默认两种supportedType的类型：
     * TOAST_SHORT 与 TOAST_LONG
     *
     * @see #showToast(String, int)
     */
    @IntDef(value = {TOAST_SHORT, TOAST_LONG})
    @interface ToastType {}

    /**
     * The IntDef above limits duration arguments to these two values. MageBaseActivity passes them
     * straight to Toast.makeText, where 0 and 1 are the short and long lengths.
     */
    int TOAST_SHORT = 0;
    int TOAST_LONG = 1;

    /**
     * 显示一个Toast
     *
     * @param toastText 要显示的字符串。
     */
    void showToast(final String toastText, @ToastType int duration);

    //////////////////////////////////////////////////////////
    //
    // Resource
    //
    /////////////////////////////////////////////////////////

    int getResColor(@ColorRes int colorId);

    /**
     * Takes a string resource id and returns its text; MageBaseActivity resolves it through
     * ResourceHelper.
     */
    String getString2(@StringRes int stringId);

    /**
     * Takes a drawable resource id and returns the drawable; MageBaseActivity resolves it through
     * ResourceHelper with the activity as context.
     */
    Drawable getResDrawable(@DrawableRes int drawableId);

    /**
     * showStringToast()——一个更简便的ShowToast方法。使用String文件里的文字来显示Toast。
     *
     * @param stringResId String值对应的Id
     */
    void showStringToast(@StringRes int stringResId, @ToastType int toast);

    //////////////////////////////////////////////////////////
    //
    // Animation
    //
    /////////////////////////////////////////////////////////

    Animation loadAnimation(@AnimRes int id);

}
