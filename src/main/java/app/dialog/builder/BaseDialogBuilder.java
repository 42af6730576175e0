/*
 * Wraps an AppCompat AlertDialog.Builder in a fluent builder whose setters forward to the wrapped
 * builder and return this cast to the subclass type T, so a subclass chain keeps its own methods.
 * The AlertDialog is created on the first show call and cached in dialog, so later show calls
 * reuse that instance and changes made through the wrapped builder afterwards do not reach it.
 * Every show variant ends in showDialog, which combines the outside-touch flag with cancelable,
 * shows the window, sizes it in dp and recolors the three buttons.
 */
package app.dialog.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import app.util.StringUtils;

/**
 * T must be the concrete subclass itself, as ItemsDialogBuilder and MessageDialogBuilder declare,
 * for the unchecked (T) this casts in the setters to hold.
 */
public class BaseDialogBuilder<T> {

    // 对话框构造器
    public AlertDialog.Builder builder;

    // 对话框实例
    public AlertDialog dialog;

    // 是否在触摸对话框外部时关闭该对话框。
    public boolean canceledOnTouchOutside = true;

    // 对话框是否可取消
    private boolean cancelable = true;

    // 最宽
    public int maxWidth = 300;   // 单位 dp



    // ----------------------------------------------------------------------
    //
    // 初始化
    //
    // ----------------------------------------------------------------------

    public BaseDialogBuilder(Context context) {
        // Only the wrapped builder is made here; the dialog waits until showDialog so that every
        // setter called before the first show is applied to it.
        this.builder = new AlertDialog.Builder(context);
    }

    // 将dp转化成px
    public static int dpToPx(Context context, float dp) {
        // Uses the resources of whatever context is passed, so the result follows that context's
        // screen density.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // applyDimension multiplies dp by the display density, so 300 dp at density 2.0 gives 600
        // px; the int cast drops any fraction, e.g. 300 dp at 1.33 gives 399 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        // Does nothing before the first show or when already hidden; the instance stays cached, so
        // a later show reopens the same dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    /**
     * 对话框将受到cancel影响。
     *
     * @param cancelable 是否需要cancel
     * @see Dialog#setCancelable(boolean)
     */
    @SuppressWarnings("unchecked")
    public T setCancelable(boolean cancelable) {
        // The builder flag governs back-key cancelling on the dialog it creates, while the field
        // is ANDed with the outside-touch flag in showDialog, so false here also blocks
        // outside-touch dismissal.
        this.builder.setCancelable(cancelable);
        // Unlike the builder flag, this field is read on every show, so it still affects outside
        // touches after the dialog exists.
        this.cancelable = cancelable;
        return (T) this;
    }

    /**
     * 是否在触摸对话框外部时关闭该对话框。
     * @param canceledOnTouchOutside 选项为真的情况下会在触摸外部取消对话框。
     */
    @SuppressWarnings("unchecked")
    public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // Only stored; showWithWidth passes it to showDialog, so it takes effect on the next show
        // call.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return (T) this;
    }

    /**
     * 设置对话框图标
     */
    @SuppressWarnings("unchecked")
    public T setIconRes(@DrawableRes int id) {
        this.builder.setIcon(id);
        return (T) this;
    }

    /**
     * 设置对话框图标
     *
     * @param icon 图标的可绘制对象
     */
    @SuppressWarnings("unchecked")
    public T setIconDrawable(Drawable icon) {
        this.builder.setIcon(icon);
        return (T) this;
    }

    /**
     * 添加负面按钮。
     * <p>负面按钮代表【取消】或者【返回】的概念。</p>
     *
     * @param negativeButtonTextId 负面信息按钮文字ID
     * @param negativeListener     负面按钮点击监听器
     */
    @SuppressWarnings("unchecked")
    public T setNegativeButton(@StringRes int negativeButtonTextId, @NonNull DialogInterface.OnClickListener negativeListener) {
        builder.setNegativeButton(negativeButtonTextId, negativeListener);
        return (T) this;
    }

    /**
     * 添加负面按钮。
     * <p>负面按钮代表【取消】或者【返回】的概念。</p>
     *
     * @param negativeButtonText 负面信息按钮文字
     * @param negativeListener   负面按钮点击监听器
     */
    @SuppressWarnings("unchecked")
    public T setNegativeButtonText(@NonNull String negativeButtonText, @NonNull DialogInterface.OnClickListener negativeListener) {
        builder.setNegativeButton(negativeButtonText, negativeListener);
        return (T) this;
    }

    /**
     * 添加中性按钮。
     *
     * @param neutralButtonTextId 中性按钮文字ID
     * @param neutralListener     中性按钮点击监听器
     */
    @SuppressWarnings("unchecked")
    public T setNeutralButton(@StringRes int neutralButtonTextId, @NonNull DialogInterface.OnClickListener neutralListener) {
        builder.setNeutralButton(neutralButtonTextId, neutralListener);
        return (T) this;
    }

    /**
     * 添加中性按钮。
     *
     * @param neutralButtonText 中性按钮文字
     * @param neutralListener   中性按钮点击监听器
     */
    @SuppressWarnings("unchecked")
    public T setNeutralButtonText(@NonNull String neutralButtonText, @NonNull DialogInterface.OnClickListener neutralListener) {
        builder.setNeutralButton(neutralButtonText, neutralListener);
        return (T) this;
    }

    /**
     * 添加正面按钮。
     * <p>正面按钮代表【确认】或者【保存】的概念。</p>
     *
     * @param positiveButtonTextId 正面信息按钮文字ID
     * @param positiveListener     正面按钮点击监听器
     */
    @SuppressWarnings("unchecked")
    public T setPositiveButton(@StringRes int positiveButtonTextId, @NonNull DialogInterface.OnClickListener positiveListener) {
        builder.setPositiveButton(positiveButtonTextId, positiveListener);
        return (T) this;
    }

    /**
     * 添加正面按钮。
     * <p>正面按钮代表【确认】或者【保存】的概念。</p>
     *
     * @param positiveButtonText 正面信息按钮文字
     * @param positiveListener   正面按钮点击监听器
     */
    @SuppressWarnings("unchecked")
    public T setPositiveButtonText(@NonNull String positiveButtonText, @NonNull DialogInterface.OnClickListener positiveListener) {
        builder.setPositiveButton(positiveButtonText, positiveListener);
        return (T) this;
    }

    /** Same as setPositiveButtonText. */
    public T setPositiveButton(@NonNull String positiveButtonText, @NonNull DialogInterface.OnClickListener positiveListener) {
        return setPositiveButtonText(positiveButtonText, positiveListener);
    }

    /** Same as setNegativeButtonText. */
    public T setNegativeButton(@NonNull String negativeButtonText, @NonNull DialogInterface.OnClickListener negativeListener) {
        return setNegativeButtonText(negativeButtonText, negativeListener);
    }

    /**
     * 设置对话框标题
     *
     * @param titleId 标题字符串ID
     */
    @SuppressWarnings("unchecked")
    public T setTitle(@StringRes int titleId) {
        builder.setTitle(titleId);
        return (T) this;
    }

    /**
     * 设置对话框标题
     *
     * @param title 标题字符串
     */
    @SuppressWarnings("unchecked")
    public T setTitleText(String title) {
        // When StringUtils.isEmptyOrNull reports the title as empty the call is skipped, leaving
        // any title set earlier by id or text in place.
        if (!StringUtils.isEmptyOrNull(title)) {
            builder.setTitle(title);
        }
        return (T) this;
    }

    /**
     * 显示该对话框。
     *
     * @return 对话框
     */
    public AlertDialog show() {
        // Uses maxWidth, 300 dp unless a caller changed the public field, together with the stored
        // outside-touch flag.
        return showWithWidth(maxWidth);
    }

    /**
     * 显示该对话框。
     *
     * @param width     宽度
     * @return          对话框
     */
    /** Same as setTitleText. */
    public T setTitle(String title) {
        return setTitleText(title);
    }

    /** Same as showWithWidth. */
    public AlertDialog show(int width) {
        return showWithWidth(width);
    }

    /** Shows the dialog at this width (dp), as showWithWidth; callers end their chain with it. */
    public AlertDialog setWidth(int width) {
        return showWithWidth(width);
    }

    public AlertDialog showWithWidth(int width){
        // Passes the current canceledOnTouchOutside value, so the flag set by
        // setCanceledOnTouchOutside is applied here.
        return showDialog(width, canceledOnTouchOutside);
    }

    /**
     * 显示对话框。
     *
     * @param width                   宽
     * @param cancelableOnTouchOutSide 是否点击对话框外部取消之
     * @return  对话框
     */
    public AlertDialog showDialog(int width, boolean cancelableOnTouchOutSide)
    {
        if (dialog == null) {
            // Created once; every later show returns this same instance, even if the wrapped
            // builder was changed in between.
            dialog = builder.create();
        }

        // 设置点击对话框外部是否允许关闭
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutSide && cancelable);

        // 如果没被打开
        if (!dialog.isShowing()) {
            // The dialog must be shown before its window attributes and buttons are touched,
            // because AlertDialog installs its content, buttons included, when shown.
            dialog.show();

            // 配置Dialog
            if (width > 0) {
                // Width is in dp: a value of 0 or less skips this block and keeps the theme's
                // default width, while 300 becomes dpToPx(300) px and the height wraps the
                // content.
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.width = dpToPx(dialog.getContext(), width);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(layoutParams);
            }

            // 获取Button
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            Button neutralButton  = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

            // 调整按钮字体颜色
            if (positiveButton != null) {
                // Each button is null-checked before recoloring, and all three get the same fixed
                // color.
                positiveButton.setTextColor(Color.parseColor("#DC254D"));    // 改变确定按钮字体颜色
            }
            if (negativeButton != null) {
                negativeButton.setTextColor(Color.parseColor("#DC254D"));    // 改变取消按钮字体颜色
            }
            if (neutralButton != null) {
                neutralButton.setTextColor(Color.parseColor("#DC254D"));    // 改变中性按钮字体颜色
            }
        }

        // When the dialog is already showing nothing is re-sized or recolored; only the
        // outside-touch flag is refreshed before the same instance returns.
        return dialog;
    }

    /**
     * 显示该对话框。此方法将设置点击对话框外面是否关闭对话框。
     *
     * @param cancelableOnTouchOutSide 是否点击对话框外部取消之
     * @return  对话框
     */
    public AlertDialog showWithCancelable(boolean cancelableOnTouchOutSide)
    {
        // The flag is stored first so showWithWidth reads the new value; it also stays set for
        // later show calls.
        setCanceledOnTouchOutside(cancelableOnTouchOutSide);
        return showWithWidth(maxWidth);
    }
}
