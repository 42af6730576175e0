/*
 * Ties the base adapter to a Fragment and inflates item layouts with the fragment's context.
 */
package syvelio.framework.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * 适配器基类，仅供Fragment来使用
 */
public abstract class MageAdapterForFragment<T> extends MageAdapter<T>
{
    /**
     * 用来跟Fragment进行绑定
     */
    public Fragment fragment;

    /**
     * 构造函数
     */
    public MageAdapterForFragment(@NonNull Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public View createItemView(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        // The context is read from the fragment each time a row is inflated. Fragment.getContext
        // returns null when the fragment is not attached, so rows are created only while it is
        // attached.
        return LayoutInflater.from(fragment.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * 提供一个获取Fragment的方法
     */
    public Fragment getFragment(){
        return this.fragment;
    }

    /**
     * 直接把数据传进来，不需要使用setItems
     */
    public MageAdapterForFragment(@NonNull Fragment fragment, @NonNull ArrayList<T> dataSet) {
        super(dataSet);
        // The list goes through setItems, so the adapter holds it by reference.
        this.fragment = fragment;
    }
}
