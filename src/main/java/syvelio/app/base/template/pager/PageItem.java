/*
 * Holds one tab page: the fragment class name kept by ArgsBundle and arguments set through
 * putArgument, whose overloads each call the ArgsBundle put method for their value type.
 */
package syvelio.app.base.template.pager;

import androidx.annotation.NonNull;

import java.io.Serializable;

import app.args.ArgsBundle;

/**
 * 页签页面项。
 * 一页的描述：页面Fragment的类名和传给它的参数（arguments），参数的存放和写入由 ArgsBundle 完成。
 */
public class PageItem extends ArgsBundle
{

    public PageItem(@NonNull String fragmentClassName)
    {
        super(fragmentClassName);
    }

    public void putArgument(@NonNull String key, String value)
    {
        putString(key, value);
    }

    public void putArgument(@NonNull String key, int value)
    {
        putInt(key, value);
    }

    public void putArgument(@NonNull String key, boolean value)
    {
        putBoolean(key, value);
    }

    /**
     * A boxed Integer or Boolean is Serializable, so it ends up here, not in the int or boolean
     * overload; a String still picks the more specific String overload.
     */
    public void putArgument(@NonNull String key, Serializable value)
    {
        putSerializable(key, value);
    }
}
