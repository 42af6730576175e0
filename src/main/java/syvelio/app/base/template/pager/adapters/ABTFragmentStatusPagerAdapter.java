/*
 * Works like the plain pager adapter over ArgsBundle items, but extends FragmentStatePagerAdapter.
 * Each page's fragment comes from the item's getName, and its arguments are the values the item
 * writes into a new Bundle. The item list is stored as passed, so the page count follows its
 * current size.
 */
package syvelio.app.base.template.pager.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.args.ArgsBundle;

import java.util.ArrayList;

public class ABTFragmentStatusPagerAdapter extends FragmentStatePagerAdapter
{
    private ArrayList<? extends ArgsBundle> fragmentItems;

    private Context context;

    public ABTFragmentStatusPagerAdapter(Context context, FragmentManager fm, ArrayList<? extends ArgsBundle> fragmentItems)
    {
        super(fm);
        this.fragmentItems = fragmentItems;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return fragmentItems.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position)
    {
        ArgsBundle item = fragmentItems.get(position);

        String name = item.getName();

        Bundle bundle = new Bundle();
        item.writeAll(bundle);

        // Fragment.instantiate creates the class by name through its no-argument constructor, so
        // each item's name must be a Fragment subclass that has one.
        return Fragment.instantiate(context, name, bundle);
    }

    /**
     * Only delegates to the superclass and adds no behaviour of its own.
     */
    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader)
    {
        super.restoreState(state, loader);
    }
}
