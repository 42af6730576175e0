package syvelio.app.base.template.pager;

import androidx.annotation.NonNull;

/**
 * A page of a pager (see PageItem): the fragment class and its arguments, under the name some panels give it.
 */
public class FragmentPageItem extends PageItem
{
    public FragmentPageItem(@NonNull String fragmentClassName)
    {
        super(fragmentClassName);
    }
}
