/*
 * Collects the setup of one RecyclerView adapter and hands the adapter back. Each builder wraps
 * exactly one adapter: its constructor makes either an AdapterForActivity or an
 * AdapterForFragment, gives it the ItemProvider, and leaves the other field null. Every method
 * then picks its target by testing activityAdapter for null. The many alias methods all forward to
 * bind, setDataSource or build, and each setter returns this so the calls chain. build() hands
 * back the adapter's own reset() result, cast to A.
 */
package syvelio.framework.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.adapter.template.AdapterForFragment;

import app.adapter.item.ItemInfoAlt;
import app.adapter.item.ItemInfoDefault;
import app.base.AbstractBuilder;
import app.recycler.source.ItemProvider;

import java.util.List;

/**
 * Builds a list adapter for a page: AdapterBuilder.create(page, viewTypes).bind(type, Holder.class)
 * ...setDataSource(data).build(). Each view type is bound to a holder class (whose static
 * LAYOUT_ID names its layout); the data source is the list cache the rows come from. build()
 * checks that both are given and returns the adapter (AdapterForActivity for an Activity,
 * AdapterForFragment for a Fragment).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AdapterBuilder<A extends RecyclerView.Adapter>
{
    // Set only by the Activity constructor and null in a Fragment builder, which is how every
    // method tells the two kinds apart.
    private final AdapterForActivity activityAdapter;

    // Set only by the Fragment constructor and null whenever activityAdapter is set.
    private final AdapterForFragment fragmentAdapter;

    // The adapter is created and given its provider here, so every chained call afterwards works
    // on that one instance.
    protected AdapterBuilder(Activity activity, ItemProvider provider)
    {
        activityAdapter = new AdapterForActivity(activity);
        activityAdapter.setProvider(provider);
        fragmentAdapter = null;
    }

    protected AdapterBuilder(Fragment fragment, ItemProvider provider)
    {
        fragmentAdapter = new AdapterForFragment(fragment);
        fragmentAdapter.setProvider(provider);
        activityAdapter = null;
    }

    // The argument's static type chooses between the Activity and Fragment overloads, and that
    // choice fixes A to the adapter class that build() casts to.
    public static AdapterBuilder<AdapterForActivity> create(Activity activity, ItemProvider provider)
    {
        return new AdapterBuilder<>(activity, provider);
    }

    public static AdapterBuilder<AdapterForFragment> create(Fragment fragment, ItemProvider provider)
    {
        return new AdapterBuilder<>(fragment, provider);
    }

    // with, from, forActivity and forFragment give the same builder as create under other names.
    public static AdapterBuilder<AdapterForActivity> with(Activity activity, ItemProvider provider)
    {
        return create(activity, provider);
    }

    public static AdapterBuilder<AdapterForFragment> with(Fragment fragment, ItemProvider provider)
    {
        return create(fragment, provider);
    }

    public static AdapterBuilder<AdapterForActivity> from(Activity activity, ItemProvider provider)
    {
        return create(activity, provider);
    }

    public static AdapterBuilder<AdapterForFragment> from(Fragment fragment, ItemProvider provider)
    {
        return create(fragment, provider);
    }

    public static AdapterBuilder<AdapterForActivity> forActivity(Activity activity, ItemProvider provider)
    {
        return create(activity, provider);
    }

    public static AdapterBuilder<AdapterForFragment> forFragment(Fragment fragment, ItemProvider provider)
    {
        return create(fragment, provider);
    }

    // ---------------------------------------------------------------- holders

    /** Rows of this view type are shown by this holder class (layout from its LAYOUT_ID). */
    public AdapterBuilder<A> bind(int viewType, Class holderClass)
    {
        // The holder class goes to whichever of the two adapters exists; the this returned lets
        // the next binding chain on.
        if (activityAdapter != null)
            activityAdapter.registerSimpleItemType(viewType, holderClass);
        else
            fragmentAdapter.registerSimpleItemType(viewType, holderClass);
        return this;
    }

    public AdapterBuilder<A> bindViewHolder(int viewType, Class holderClass)
    {
        return bind(viewType, holderClass);
    }

    public AdapterBuilder<A> bindHolder(int viewType, Class holderClass)
    {
        return bind(viewType, holderClass);
    }

    public AdapterBuilder<A> addHolder(int viewType, Class holderClass)
    {
        return bind(viewType, holderClass);
    }

    public AdapterBuilder<A> registerHolder(int viewType, Class holderClass)
    {
        return bind(viewType, holderClass);
    }

    public AdapterBuilder<A> addViewHolder(int viewType, Class holderClass)
    {
        return bind(viewType, holderClass);
    }

    public AdapterBuilder<A> registerViewHolder(int viewType, Class holderClass)
    {
        return bind(viewType, holderClass);
    }

    public AdapterBuilder<A> registerSimpleItemType(int viewType, Class holderClass)
    {
        return bind(viewType, holderClass);
    }

    public AdapterBuilder<A> addItemHandler(int viewType, Class holderClass)
    {
        return bind(viewType, holderClass);
    }

    /** Rows of this view type use this layout and holder class. */
    public AdapterBuilder<A> registerItemType(int viewType, int layoutId, Class holderClass)
    {
        // Unlike bind, the layout id is passed in explicitly here.
        if (activityAdapter != null)
            activityAdapter.registerItemType(viewType, layoutId, holderClass);
        else
            fragmentAdapter.registerItemType(viewType, layoutId, holderClass);
        return this;
    }

    public AdapterBuilder<A> addHeader(ItemInfoAlt header)
    {
        if (activityAdapter != null)
            activityAdapter.addHeader(header);
        else
            fragmentAdapter.addHeader(header);
        return this;
    }

    public AdapterBuilder<A> addFooter(ItemInfoDefault footer)
    {
        if (activityAdapter != null)
            activityAdapter.addFooter(footer);
        else
            fragmentAdapter.addFooter(footer);
        return this;
    }

    // ---------------------------------------------------------------- data

    /**
     * The rows' data: a list cache (AbstractBuilder), or a plain List that is wrapped in one.
     */
    public AdapterBuilder<A> setDataSource(Object data)
    {
        // An AbstractBuilder is used as it stands. A List is wrapped in an anonymous
        // AbstractBuilder whose items field is set to that same list object, so the cache and the
        // caller share one list. Anything else, null included (instanceof is false for null),
        // throws IllegalArgumentException before either adapter is touched.
        AbstractBuilder cache;
        if (data instanceof AbstractBuilder)
            cache = (AbstractBuilder) data;
        else if (data instanceof List)
        {
            // The empty braces declare an anonymous subclass with no overrides.
            cache = new AbstractBuilder<Object, Object>()
            {
            };
            cache.items = (List) data;
        }
        else
            throw new IllegalArgumentException("data source must be a list cache (AbstractBuilder) or a List: " + data);
        // The cache is handed to the adapter as its item listener; calling any data setter again
        // hands over the newer one.
        if (activityAdapter != null)
            activityAdapter.setItemListener(cache);
        else
            fragmentAdapter.setItemListener(cache);
        return this;
    }

    public AdapterBuilder<A> bindData(Object data)
    {
        return setDataSource(data);
    }

    public AdapterBuilder<A> setDataHolder(Object data)
    {
        return setDataSource(data);
    }

    public AdapterBuilder<A> setData(Object data)
    {
        return setDataSource(data);
    }

    public AdapterBuilder<A> bindDataSource(Object data)
    {
        return setDataSource(data);
    }

    public AdapterBuilder<A> setDataProvider(Object data)
    {
        return setDataSource(data);
    }

    public AdapterBuilder<A> setDataList(Object data)
    {
        return setDataSource(data);
    }

    public AdapterBuilder<A> bindDataProvider(Object data)
    {
        return setDataSource(data);
    }

    // This one takes only an AbstractBuilder, so a List is rejected at compile time, while null
    // still reaches the exception in setDataSource.
    public AdapterBuilder<A> setItemListener(AbstractBuilder data)
    {
        return setDataSource(data);
    }

    /** Checks that holders and data are given, and returns the adapter. */
    public A build()
    {
        // The result is the adapter's reset() value, cast unchecked to A; nothing else is checked
        // here.
        if (activityAdapter != null)
            return (A) activityAdapter.reset();
        return (A) fragmentAdapter.reset();
    }

    public A reset()
    {
        return build();
    }
}
