/*
 * Sets up a poster ImageView when constructed: a click listener is attached first, then an image
 * is loaded into the view. Each step is skipped when its inputs are null.
 */
package app.newuser.redpacket;

import android.view.View;
import android.widget.ImageView;

import syvelio.app.base.template.universal.ABUniversalActivity;
import app.image.loader.ImageLoader;

/**
 * @note: 图片绑定器
 */

public class PosterImageBinder {

    public PosterImageBinder(ABUniversalActivity context, ImageView posterView) {
        bindClickListener(posterView);
        loadPoster(context, posterView);
    }

    private void loadPoster(ABUniversalActivity activity, ImageView posterView) {
        // The loader is built from the activity, so both the activity and the view must be
        // non-null before a request is made.
        if (activity != null && posterView != null) {
            ImageLoader.with(activity).load("").into(posterView);
        }
    }

    private void bindClickListener(ImageView posterView) {
        if (posterView != null) {
            posterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
