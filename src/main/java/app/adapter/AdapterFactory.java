/*
 * Builds list adapters bound to an Activity or a Fragment and attaches the given item provider to
 * each before returning it. Every call creates a new adapter, and the factory keeps no state of
 * its own.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.adapter.template.AdapterForFragment;

import app.recycler.source.ItemProvider;

public class AdapterFactory
{

    /**
     * 构建支持 Activity 的适配器
     */
    public static AdapterForActivity createActivityAdapter(@NonNull AppCompatActivity activity, @NonNull ItemProvider provider)
    {
        AdapterForActivity adapter = new AdapterForActivity(activity);
        // The provider is set before the adapter is returned, so the caller receives an adapter
        // already wired to its data.
        adapter.setProvider(provider);
        return adapter;
    }

    /**
     * 构建支持 Fragment 的适配器
     */
    public static AdapterForFragment createFragmentAdapter(@NonNull Fragment fragment, @NonNull ItemProvider provider)
    {
        AdapterForFragment adapter = new AdapterForFragment(fragment);
        adapter.setProvider(provider);
        return adapter;
    }

}
