package syvelio.framework.adapter.template;

/**
 * ViewTypeProvider under the short name some list pages use: a(position) gives the row's view type.
 */
public abstract class a_2 extends ViewTypeProvider
{
    public abstract int a(int position);

    @Override
    public int getViewType(int position)
    {
        return a(position);
    }
}
