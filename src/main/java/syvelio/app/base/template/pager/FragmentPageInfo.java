package syvelio.app.base.template.pager;

import androidx.annotation.NonNull;

/**
 * A page of a pager template (see PageInfo): the fragment class and its arguments, under the name some
 * pages give it.
 */
public class FragmentPageInfo extends PageInfo
{
    public FragmentPageInfo(@NonNull String fragmentClassName)
    {
        super(fragmentClassName);
    }
}
