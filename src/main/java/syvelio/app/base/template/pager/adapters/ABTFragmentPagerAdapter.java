/*
 * Turns a list of ArgsBundle items into pages of a FragmentPagerAdapter. There is one page per
 * item. getItem creates a fragment from the class name the item returns from getName, and passes
 * it a new Bundle that the item has filled with writeAll.
 */
package syvelio.app.base.template.pager.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.args.ArgsBundle;

import java.util.ArrayList;

public class ABTFragmentPagerAdapter extends FragmentPagerAdapter
{

    /**
     * Held by reference, not copied, so later changes to the list change getCount; the pager sees
     * them only after notifyDataSetChanged.
     */
    private ArrayList<? extends ArgsBundle> fragmentItems;

    private Context context;

    public ABTFragmentPagerAdapter(Context context, FragmentManager fm, ArrayList<? extends ArgsBundle> fragmentItems)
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

        return Fragment.instantiate(context, name, bundle);
    }

}
