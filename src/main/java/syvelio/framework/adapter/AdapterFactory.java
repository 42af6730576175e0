/*
 * Adds static shortcuts to the inherited app.adapter.AdapterFactory that return an AdapterBuilder
 * instead of a finished adapter, so holders and data can be bound before build(). All four methods
 * just forward to AdapterBuilder.create. The argument's static type picks the Activity or Fragment
 * overload, and with it the adapter type.
 */
package syvelio.framework.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.adapter.template.AdapterForFragment;

import app.recycler.source.ItemProvider;

/**
 * Makes list adapters: createActivityAdapter / createFragmentAdapter give the adapter itself
 * (app.adapter.AdapterFactory); create / createForActivity / createForFragment give an
 * AdapterBuilder to bind holders and data first.
 */
public class AdapterFactory extends app.adapter.AdapterFactory
{
    public static AdapterBuilder<AdapterForActivity> create(Activity activity, ItemProvider provider)
    {
        return AdapterBuilder.create(activity, provider);
    }

    public static AdapterBuilder<AdapterForFragment> create(Fragment fragment, ItemProvider provider)
    {
        return AdapterBuilder.create(fragment, provider);
    }

    public static AdapterBuilder<AdapterForActivity> createForActivity(Activity activity, ItemProvider provider)
    {
        return AdapterBuilder.create(activity, provider);
    }

    public static AdapterBuilder<AdapterForFragment> createForFragment(Fragment fragment, ItemProvider provider)
    {
        return AdapterBuilder.create(fragment, provider);
    }
}
