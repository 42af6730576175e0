/*
 * Holder whose entire item view is the ImageView. bindExpression tags it with the expression under
 * key 2131296401 and attaches the listener, then shows a named drawable or loads the URL. It
 * matches the adapter's binding but sets no size, padding or margin.
 */
package syvelio.chat.expression.holders;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import lib.app.effect.expressions.model.input.InputExpressionItem;
import app.util.StringUtils;

import com.bumptech.glide.Glide;

public class CIM_InputExpressionHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;

    private Activity activity;

    public CIM_InputExpressionHolder(ImageView itemView, Activity activity) {
        super(itemView);
        this.imageView = itemView;
        this.activity = activity;
    }

    public void bindExpression(InputExpressionItem expression, View.OnClickListener clickListener) {

        imageView.setTag(2131296401, expression);
        imageView.setOnClickListener(clickListener);

        // A resource name wins; the URL is loaded only when the name is empty or null.
        if (!StringUtils.isEmptyOrNull(expression.getResName()))
            imageView.setImageResource(this.getDrawableResId(expression.getResName(), this.activity));
        else
            Glide.with(activity).load(Uri.parse(expression.getUrl())).dontAnimate().into(imageView);
    }

    /**
     * getIdentifier returns 0 when no drawable has that name.
     */
    public int getDrawableResId(String drawableName, Context context) {
        return context.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
    }

}
