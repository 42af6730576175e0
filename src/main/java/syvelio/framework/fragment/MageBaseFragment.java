package syvelio.framework.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import syvelio.framework.activity.behavior.common.CommonBehavior;

import mage.core.resource.ResourceHelper;

import support.widget.toast.compat.ToastUtils;

public class MageBaseFragment extends Fragment implements CommonBehavior
{

    // 用于保存每个Fragment的唯一标识
    private String uniqueTag;

    public MageBaseFragment()
    {
        super();
    }

    /**
     * duration is restricted by ToastType to a Toast duration constant.
     */
    @Override
    public void showToast(String message, @ToastType int duration)
    {
        ToastUtils.show(Toast.makeText(j1(), message, duration));
    }

    @Override
    public int getColor(@ColorRes int colorId)
    {
        return ResourceHelper.getColor(j1(), colorId);
    }

    @Override
    public String getString2(@StringRes int stringId)
    {
        return ResourceHelper.getString(j1(), stringId);
    }

    @Override
    public Drawable getDrawable(@DrawableRes int drawableId)
    {
        return ResourceHelper.getDrawable(j1(), drawableId);
    }

    @Override
    public void showStringToast(@StringRes int stringId, @ToastType int duration)
    {
        showToast(ResourceHelper.getString(getContext(), stringId),duration);
    }

    @Override
    public Animation loadAnimation(@AnimRes int animId)
    {
        return ResourceHelper.getAnimation(j1(), animId);
    }

    /**
     * 在创建的时候生成唯一标签
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 在创建Fragment的时候就定义好自己的唯一标签了。
        this.uniqueTag = this.getClass().getName() + "-" + System.currentTimeMillis();
    }

    /**
     * 返回用于标记Fragment的唯一标签，标签只在创建时生成一次，之后不会变化
     */
    public String getUniqueTag()
    {
        return uniqueTag;
    }
}
