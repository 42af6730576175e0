/*
 * Holds one image expression cell: its icon and an optional caption. bindExpression stores the
 * item on the icon under tag key 2131296400, which the click listener reads to send the item's
 * URL, and loads the image from that URL with Glide.
 */
package syvelio.chat.expression.holders;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.chat.R;

import lib.app.effect.expressions.model.image.ImageExpressionItem;
import app.util.StringUtils;

import com.bumptech.glide.Glide;

public class CIM_ImageExpressionHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;

    private TextView descriptionView;

    private Activity activity;

    public CIM_ImageExpressionHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        this.imageView = itemView.findViewById(R.id.expressionIcon);
        this.descriptionView = itemView.findViewById(R.id.expressionDescription);
    }

    public void bindExpression(ImageExpressionItem expression, View.OnClickListener clickListener) {

        // 设置点击监听
        imageView.setTag(2131296400, expression);
        imageView.setOnClickListener(clickListener);

        // 设置文字描述
        if (!StringUtils.isEmptyOrNull(expression.getDescription())) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(expression.getDescription());
        } else {
            // INVISIBLE rather than GONE keeps the caption's space, so cells with and without a
            // description keep the same height.
            descriptionView.setVisibility(View.INVISIBLE);
        }
        // 设置表情本身
        Glide.with(activity).load(Uri.parse(expression.getUrl())).dontAnimate().into(imageView);
    }

}
