/*
 * Binds one input expression to a bare ImageView and tags the view with the item under
 * ae_tag_input_data for the panel's click handler. A non-empty resource name wins and is resolved
 * to a drawable in the app's own package. Otherwise the image is loaded from the item's URI with
 * Glide.
 */
package syvelio.app.effect.expressions.holders;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.effect.R;

import lib.app.effect.expressions.model.input.InputExpressionItem;
import app.util.StringUtils;

import com.bumptech.glide.Glide;

/**
 * 目的：可文字输入型表情的ViewHolder
 */

public class AEInputExpressionHolder extends RecyclerView.ViewHolder {

    private Activity activity;

    // 图片
    private ImageView imageView;

    public AEInputExpressionHolder(ImageView itemView, Activity activity) {
        super(itemView);
        this.imageView = itemView;
        this.activity = activity;
    }

    public void bindData(InputExpressionItem data, View.OnClickListener clickListener) {

        this.imageView.setTag(R.id.ae_tag_input_data, data);
        this.imageView.setOnClickListener(clickListener);

        if (!StringUtils.isEmptyOrNull(data.getResName())) {
            // The resource name is looked up at run time, so it must match a drawable file name in
            // the app.
            this.imageView.setImageResource(this.getDrawableResId(data.getResName(), activity));
        } else {
            Glide.with(activity).load(Uri.parse(data.getImageUri())).dontAnimate().into(this.imageView);
        }
    }

    public int getDrawableResId(String resID, Context context) {
        // getIdentifier returns 0 when no drawable has that name. The package name comes from the
        // activity field, not the context argument.
        return context.getResources().getIdentifier(resID, "drawable", activity.getPackageName());
    }
}
