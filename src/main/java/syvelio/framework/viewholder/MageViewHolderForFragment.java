/*
 * Base holder for rows owned by a Fragment. It reads resources through the fragment's context and
 * scopes Glide loads to the fragment, center-cropping every image. Like the activity variant, it
 * calls findViews from the constructor.
 */
package syvelio.framework.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import mage.core.resource.ResourceHelper;

import com.bumptech.glide.Glide;

public abstract class MageViewHolderForFragment<T1, T2> extends MageBaseViewHolder<T2> {

    private Fragment fragment;

    public MageViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {

        super(itemView);

        this.fragment = fragment;

        this.findViews();

    }

    @Override
    public int getColor(@ColorRes int resId) {

        // Fragment.getContext is null while the fragment is detached, so these lookups depend on
        // being made while it is attached.
        return ResourceHelper.getColor(this.fragment.getContext(), resId);

    }

    public T1 getFragment() {

        return (T1) this.fragment;

    }

    @Override
    public String getString(@StringRes int resId) {

        return ResourceHelper.getString(this.fragment.getContext(), resId);

    }

    @Override
    public void loadImage(@NonNull ImageView imageView, @NonNull String url) {

        // Unlike the activity variant, this does not check the URL before handing it to Glide.
        Glide.with(this.fragment).load(url).centerCrop().into(imageView);

    }

    public void loadImage(@NonNull ImageView imageView, @NonNull String url, @DrawableRes int placeHolder) {

        // Same load as above, with a drawable shown until the image arrives.
        Glide.with(this.fragment).load(url).centerCrop().placeholder(placeHolder).into(imageView);

    }

}
