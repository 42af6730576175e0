/*
 * Shows an overlay guide that highlights the given LinearLayout and attaches the view from
 * TabItemViewProvider. The guide is displayed on the host activity of the DynamicMainListFragment
 * passed at construction.
 */
package app.guide;

import android.widget.LinearLayout;

import com.cyvaza.common.live.sdk.base.ui.guideview.GuideBuilder;
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.DynamicMainListFragment;

import app.util.ActivityUtils;

public class GuideShower
{

    private DynamicMainListFragment fragment;

    public GuideShower(DynamicMainListFragment fragment)
    {
        this.fragment = fragment;
    }

    public void showGuide(final LinearLayout view)
    {
        // Returns before anything is posted when the view's activity is finishing.
        if (ActivityUtils.isActivityFinishing(view))
        {
            return;
        }

        // Building and showing happen 50 ms later on the view's message queue, not within this
        // call.
        view.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(view)
                        .setAlpha(150)
                        .setHighTargetGraphStyle(1);
                builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener()
                {
                    @Override
                    public void onShown()
                    {

                    }

                    @Override
                    public void onDismiss()
                    {

                    }
                });
                // The guide shows whatever view and values TabItemViewProvider supplies.
                builder.addComponent(new TabItemViewProvider());
                // The guide is shown on the fragment's host activity, not on an activity looked up
                // from the view.
                builder.createGuide().show(fragment.getHostActivity());

            }
        }, 50);

    }
}
