/*
 * Shows read-only text with a hashtag topic placed before expression-parsed content, and sets
 * LinkMovementMethod so clickable spans in the text get taps.
 */
package syvelio.app.effect.expressions.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.text.span.HashtagSpan;
import app.util.StringUtils;

public class AETopicSpanTextView extends AEExpressionSpanTextView
{
    public AETopicSpanTextView(Context context)
    {
        super(context);
    }

    public AETopicSpanTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AETopicSpanTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setTopicText(String input, HashtagSpan topicSpan)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // A null or empty input leaves the builder empty, so only the topic shows.
        if (!StringUtils.isEmptyOrNull(input))
        {
            SpannableString spannable = buildExpressionText(input);
            if (null != spannable)
                builder.append(spannable);
        }

        if (null != topicSpan){
            // Inserted at 0 after the content is added, so the topic always comes first; with no
            // topic the content is shown alone.
            builder.insert(0, topicSpan.createSpan(topicSpan.getDisplayText()));
        }



        setText(builder);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l)
    {
        // Passes the listener to the parent unchanged.
        super.setOnClickListener(l);
    }


}
