package syvelio.framework.adapter;

import android.app.Activity;

import syvelio.framework.adapter.template.AdapterForActivity;

import app.recycler.source.ItemProvider;

/**
 * AdapterBuilder under the short names some list pages use:
 * a_2.a(activity, viewTypes).a(type, Holder.class).a(data).e() builds the adapter.
 */
public final class a_2
{
    private final AdapterBuilder<AdapterForActivity> builder;

    private a_2(AdapterBuilder<AdapterForActivity> builder)
    {
        this.builder = builder;
    }

    public static a_2 a(Activity activity, ItemProvider viewTypes)
    {
        return new a_2(AdapterBuilder.create(activity, viewTypes));
    }

    /** bindViewHolder */
    public a_2 a(int viewType, Class holderClass)
    {
        builder.bindViewHolder(viewType, holderClass);
        return this;
    }

    /** setDataSource */
    public a_2 a(Object data)
    {
        builder.setDataSource(data);
        return this;
    }

    /** build */
    public AdapterForActivity e()
    {
        return builder.build();
    }
}
