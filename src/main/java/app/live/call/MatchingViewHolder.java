/*
 * Binds the matching screen's views from a given root layout and sends clicks on the close icon,
 * the close text and the cancel text to one OnCloseClickListener. It also loads an avatar image,
 * updates the tip subtitle and reports a tracking event for the activity given at construction.
 */
package app.live.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.live.flowers.match.activity.FSMatchingActivity;

import app.image.loader.ImageLoader;
import app.live.util2.SpmReporter;
import app.live.match.callback.OnCloseClickListener;
import app.util.StringUtils;
import app.ui.listener.ClickListener;

public class MatchingViewHolder
{
    private FSMatchingActivity activity;
    private ImageView iconView;
    private TextView titleView;
    private CircleImageView avatarView;
    private TextView subtitleView;
    private TextView actionView;
    private OnCloseClickListener listener;

    /**
     * All three clickable views share this handler. It calls listener without a null check, so
     * setListener must run before any of those views is clicked.
     */
    private ClickListener clickHandler = new ClickListener()
    {

        @Override
        public void onViewClick(View v)
        {
            listener.onCloseClick(v);
        }
        
    };
    
    public MatchingViewHolder(FSMatchingActivity activity, RelativeLayout rootView)
    {
        this.activity = activity;
        bindViews(rootView);
    }
    
    private void bindViews(RelativeLayout rootView)
    {
        // findViewById returns null for an id missing from rootView, and the setOnClickListener
        // calls below need the three clickable views to be found.
        iconView = (ImageView) rootView.findViewById(R.id.icon_matching_animation_close);
        titleView = (TextView) rootView.findViewById(R.id.text_matching_animation_close);
        avatarView = (CircleImageView) rootView.findViewById(R.id.image_avatar_pulldown_refresh);
        actionView = (TextView) rootView.findViewById(R.id.text_cancel_matching);
        subtitleView = (TextView) rootView.findViewById(R.id.text_matching_animation_tip);

        iconView.setOnClickListener(clickHandler);
        titleView.setOnClickListener(clickHandler);
        actionView.setOnClickListener(clickHandler);
    }

    /**
     * The activity argument only feeds the image loader and may differ from the one held since
     * construction; nothing loads if the avatar view was not found.
     */
    public void loadAvatar(FSMatchingActivity activity, String imageUrl)
    {
        if (null == avatarView)
        {
            return;
        }
        
        ImageLoader.with(activity).load(imageUrl).into(avatarView);
    }

    public void setListener(OnCloseClickListener listener)
    {
        this.listener = listener;
    }

    public void setSubtitle(String content)
    {
        if (null == subtitleView)
        {
            return;
        }

        // A null or empty content leaves the current subtitle text in place instead of clearing
        // it.
        if (StringUtils.isEmptyOrNull(content))
        {
            return;
        }

        subtitleView.setText(content);
    }

    // 埋点上报
    public void showNotice(String subZone, String subPage)
    {
        // Reports against the activity stored at construction, not one passed per call.
        SpmReporter.reportEvent3(activity, subZone, subPage);
    }
}
