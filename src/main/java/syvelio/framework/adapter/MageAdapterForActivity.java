/*
 * Ties the base adapter to an Activity and inflates item layouts with that Activity as the
 * context.
 */
package syvelio.framework.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * 适配器基类，仅供Activity来使用
 */
public abstract class MageAdapterForActivity<T> extends MageAdapter<T>
{
    /**
     * 用来跟活动进行绑定
     */
    public Activity activity;

    /**
     * 构造函数
     */
    public MageAdapterForActivity(@NonNull Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public View createItemView(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        return LayoutInflater.from(activity).inflate(layoutId, parent, false);
    }

    /**
     * 提供一个获取Activity的方法
     */
    public Activity getActivity(){
        return this.activity;
    }

    /**
     * 直接把数据传进来，不需要使用setItems
     */
    public MageAdapterForActivity(@NonNull Activity activity, @NonNull ArrayList<T> dataSet) {
        // The list goes through setItems, so the adapter holds it by reference.
        super(dataSet);
        this.activity = activity;
    }
}
