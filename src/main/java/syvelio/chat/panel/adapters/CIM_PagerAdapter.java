/*
 * Shows a caller-owned list of ready-made views as ViewPager pages, each view acting as its own
 * page key, so pages are just added to and removed from the container.
 */
package syvelio.chat.panel.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class CIM_PagerAdapter extends PagerAdapter {

    private ArrayList<View> views = null;

    public CIM_PagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return null == this.views ? 0 : this.views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Positions beyond the list's current size are ignored, since the list is held by
        // reference and may shrink.
        if (position < views.size()) {
            container.removeView(views.get(position));
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
