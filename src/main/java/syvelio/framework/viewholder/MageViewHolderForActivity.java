/*
 * Base holder for rows owned by an Activity. It keeps the activity for ResourceHelper lookups and
 * Glide loads, and returns it cast to T1. The constructor calls findViews right after storing the
 * activity, so view fields are set before any setData.
 */
package syvelio.framework.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.util.StringUtils;
import mage.core.resource.ResourceHelper;

import com.bumptech.glide.Glide;

public abstract class MageViewHolderForActivity<T1, T2> extends MageBaseViewHolder<T2> {

    private Activity activity;

    public MageViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {

        super(itemView);

        this.activity = activity;

        // This runs before the subclass's own field initializers and constructor body, so
        // findViews must only look up views and not rely on subclass state.
        this.findViews();

    }

    public T1 getActivity() {

        // This is an unchecked cast: if T1 does not match the activity's real class, the caller
        // fails with a ClassCastException.
        return (T1) this.activity;

    }

    @Override
    public int getColor(@ColorRes int resId) {

        return ResourceHelper.getColor(this.activity, resId);

    }

    @Override
    public String getString(@StringRes int resId) {

        return ResourceHelper.getString(this.activity, resId);

    }

    @Override
    public void loadImage(@NonNull ImageView imageView, @NonNull String url) {

        // Returns without loading when StringUtils.isEmptyOrNull accepts the URL, so the image
        // view keeps what it shows.
        if (StringUtils.isEmptyOrNull(url)) {
            return;
        }

        Glide.with(activity)
                .load(url)
                .into(imageView);

    }

    /**
     * This overload loads a drawable resource through Glide instead of a URL, with no empty check.
     */
    public void loadImage(@NonNull ImageView imageView, @DrawableRes int drawable) {


        Glide.with(activity)
                .load(drawable)
                .into(imageView);

    }
}
