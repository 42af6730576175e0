/*
 * Binds one image expression to a cell built by AEImageExpressionAdapter. The item is stored as a
 * tag on the image so the shared click listener can tell which item was tapped. The optional label
 * is shown or hidden, and the image is loaded from the item's URI with Glide.
 */
package syvelio.app.effect.expressions.holders;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.effect.R;

import lib.app.effect.expressions.model.image.ImageExpressionItem;
import app.util.StringUtils;

import com.bumptech.glide.Glide;

/**
 * 目的：动态表情的ViewHolder
 */

public class AEImageExpressionHolder extends RecyclerView.ViewHolder {

    private Activity activity;

    // 图片
    private ImageView imageView;

    // 标记文字
    private TextView textView;

    public AEImageExpressionHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        // Both ids must exist in the inflated item layout, or the fields are null and bindData
        // fails.
        imageView = itemView.findViewById(R.id.item_component_expressioin_image_iv_icon);
        textView = itemView.findViewById(R.id.item_component_expressioin_image_tv_text);
    }

    public void bindData(ImageExpressionItem data, View.OnClickListener clickListener) {

        // Tag and listener are set on every bind because recycled holders are reused for other
        // items.
        this.imageView.setTag(R.id.ae_tag_data, data);
        this.imageView.setOnClickListener(clickListener);

        if (!StringUtils.isEmptyOrNull(data.getText())) {
            textView.setVisibility(View.VISIBLE);
            this.textView.setText(data.getText());
        } else {
            // INVISIBLE keeps the label's space, so the image does not shift between cells with
            // and without text.
            textView.setVisibility(View.INVISIBLE);
        }

        // dontAnimate skips Glide's transition, and the request is tied to the activity's
        // lifecycle.
        Glide.with(activity).load(Uri.parse(data.getImageUri())).dontAnimate().into(this.imageView);
    }
}
