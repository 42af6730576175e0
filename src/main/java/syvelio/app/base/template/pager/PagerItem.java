/*
 * Holds one ViewPager page: the fragment class name given to ArgsBundle and its arguments, with
 * each putArg overload calling the ArgsBundle put method of its value type.
 */
package syvelio.app.base.template.pager;

import androidx.annotation.NonNull;

import java.io.Serializable;

import app.args.ArgsBundle;

/**
 * ViewPager的页面项。
 * 一页的描述：页面Fragment的类名和传给它的参数（arguments），参数的存放和写入由 ArgsBundle 完成。
 */
public class PagerItem extends ArgsBundle
{

    public PagerItem(@NonNull String fragmentClassName)
    {
        super(fragmentClassName);
    }

    public void putArg(@NonNull String key, String value)
    {
        putString(key, value);
    }

    public void putArg(@NonNull String key, int value)
    {
        putInt(key, value);
    }

    public void putArg(@NonNull String key, boolean value)
    {
        putBoolean(key, value);
    }

    /**
     * Java picks an overload by the argument's compile-time type, so a boxed Integer or Boolean is
     * stored through putSerializable rather than putInt or putBoolean.
     */
    public void putArg(@NonNull String key, Serializable value)
    {
        putSerializable(key, value);
    }
}
