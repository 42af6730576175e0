/*
 * Base RecyclerView holder that keeps the bound item and the row's root view. Subclasses find
 * their views once in findViews and fill them in loadData. setData stores the item, runs the
 * onSetDataFinish hook, then calls loadData, so getData already returns the new item when loadData
 * runs. Resource lookups and image loading are left abstract for the context-specific subclasses.
 */
package syvelio.framework.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MageBaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * This is null until the first setData. findViews runs before it is set, so findViews must not
     * call getData.
     */
    private T data;

    /**
     * This is the same view as the itemView passed to the superclass, exposed as a public field.
     */
    public View rootView;

    /**************************************************************************
     *
     * 构造
     *
     *************************************************************************/
    public MageBaseViewHolder(@NonNull View itemView) {

        super(itemView);

        this.rootView = itemView;

    }

    /**************************************************************************
     *
     * 成员方法
     *
     *************************************************************************/

    /**
     * 寻找View，本质上相当于itemView.findViewById()
     *
     * @param resId View的id。
     */
    public <T extends View> T findViewById(@IdRes int resId) {

        // Returns null when no view under the root has this id. The type is inferred from the call
        // site, so a mismatched type fails there with a ClassCastException.
        return this.rootView.findViewById(resId);

    }

    /**
     * 寻找所有视图控件。
     */
    public abstract void findViews();

    /**
     * 加载数据。
     */
    public abstract void loadData();

    /**
     * 从Android资源文件中获取字符串
     *
     * @param resId 字符串的id
     */
    public abstract String getString(@StringRes int resId);

    /**
     * 从Android资源文件中获取颜色值
     *
     * @param resId 颜色的id
     */
    public abstract int getColor(@ColorRes int resId);

    /**
     * 加载网络图片
     *
     * @param imageView 要显示图片的图片控件
     * @param url       图片地址
     */
    public abstract void loadImage(@NonNull ImageView imageView, @NonNull String url);

    /**
     * 设置数据。
     *
     * @param data 目标数据。
     */
    public void setData(T data) {

        this.data = data;

        // This hook runs after the data is stored and before loadData, so a subclass can derive
        // state from getData before the views are filled.
        onSetDataFinish();

        loadData();
    }

    /**
     * 获取View
     */
    public View getItemView() {

        return this.rootView;

    }

    /**
     * 获取绑定的数据
     */
    public T getData() {

        return data;

    }

    /**
     * 数据设置后、加载数据前执行的逻辑
     */
    public void onSetDataFinish() {



    }

}
