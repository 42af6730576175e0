/*
 * Base fragment implementing CommonBehavior: toasts, colors, strings, drawables and animations are
 * resolved through ResourceHelper against the host activity, and each instance gets a tag made in
 * onCreate. Most helpers call requireActivity(), so they throw IllegalStateException when the
 * fragment is not attached. The host getters return null in that case instead.
 */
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

    @Override
    public void showToast(String message, @ToastType int duration)
    {
        ToastUtils.show(Toast.makeText(requireActivity(), message, duration));
    }

    @Override
    public int getResColor(@ColorRes int colorId)
    {
        return getColor(colorId);
    }

    public int getColor(@ColorRes int colorId)
    {
        return ResourceHelper.getColor(requireActivity(), colorId);
    }

    /** getResColor, under the short name some pages use. */
    public int color(@ColorRes int colorId)
    {
        // Goes through getResColor, so a subclass that overrides getResColor also changes color().
        return getResColor(colorId);
    }

    @Override
    public String getString2(@StringRes int stringId)
    {
        return ResourceHelper.getString(requireActivity(), stringId);
    }

    @Override
    public Drawable getResDrawable(@DrawableRes int drawableId)
    {
        return getDrawable(drawableId);
    }

    public Drawable getDrawable(@DrawableRes int drawableId)
    {
        return ResourceHelper.getDrawable(requireActivity(), drawableId);
    }

    @Override
    public void showStringToast(@StringRes int stringId, @ToastType int duration)
    {
        // Unlike the other helpers, this one resolves the string with getContext(), which is null
        // when detached, and then hands the text to showToast.
        showToast(ResourceHelper.getString(getContext(), stringId),duration);
    }

    @Override
    public Animation loadAnimation(@AnimRes int animId)
    {
        return ResourceHelper.getAnimation(requireActivity(), animId);
    }

    /**
     * The activity this fragment is shown in (null while detached).
     */
    public android.app.Activity getHostActivity()
    {
        return getActivity();
    }

    /** The host activity as a Context, under the name some pages use (null while detached). */
    public android.content.Context getHostContext() { return getActivity(); }

    /**
     * The activity as a Context, for inflating and resources (null while detached).
     */
    public android.content.Context getActivityContext()
    {
        return getActivity();
    }

    /**
     * Finds a view below root, typed as the caller's variable.
     */
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T findView(android.view.View root, int id)
    {
        // The cast is unchecked: a view of another type fails with ClassCastException where the
        // caller assigns it, not here.
        return root == null ? null : (T) root.findViewById(id);
    }

    /**
     * 在创建的时候生成唯一标签
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Each onCreate builds a fresh tag. If getClass().getName() is Page and the clock reads
        // 1000, the tag is Page-1000. The tag is not saved in the Bundle, so a re-created fragment
        // gets a new one.
        super.onCreate(savedInstanceState);

        // 在创建Fragment的时候就定义好自己的唯一标签了。
        this.uniqueTag = this.getClass().getName() + "-" + System.currentTimeMillis();
    }

    /**
     * 返回用于标记Fragment的唯一标签，标签只在创建时生成一次，之后不会变化
     */
    public String getUniqueTag()
    {
        // Null until onCreate has run.
        return uniqueTag;
    }
}
