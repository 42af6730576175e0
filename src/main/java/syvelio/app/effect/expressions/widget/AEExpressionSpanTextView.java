/*
 * Displays text with expression images, built either from a plain string matched against the
 * ExpressionManager config's pattern or from a JSON array of rich-text elements. loadExpressions
 * is the shared path: it turns each JSON object of type 1 into a text element whose text gets
 * expression spans and each object of type 2 into an image element, skips any other type, and sets
 * the combined spans together with an element click listener. The setRichContent, setRichText,
 * setSpanContent and render overloads only wrap a message-protocol listener into that
 * ElementClickListener, building the listener's own item type from the tapped view and element.
 */
package syvelio.app.effect.expressions.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import syvelio.app.messageprotocol.richtextmessage.beans.SpanItem;
import syvelio.app.messageprotocol.richtextmessage.callbacks.SpanClickCallbacks;
import syvelio.app.messageprotocol.richtextmessage.listener.RichTextEventListener;
import syvelio.app.messageprotocol.richtextmessage.model.RichTextItem;
import syvelio.app.messageprotocol.richtextmessage.model.RichTextSegment;
import syvelio.app.messageprotocol.richtextmessage.render.RichTextRender;
import syvelio.app.messageprotocol.richtextmessage.render.RichTextRenderer;

import lib.app.effect.expressions.ExpressionManager;
import expression.text.ExpressionParser;
import app.richtext.element.BaseElement;
import app.richtext.element.ImageElement;
import app.richtext.element.TextElement;
import app.richtext.parser.RichTextParser;
import app.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AEExpressionSpanTextView extends AppCompatTextView
{
    /**
     * Size in dp for expression images. A value of 0 picks createSpannable in buildExpressionText,
     * while loadExpressions writes 28 over a 0.
     */
    private int spanSizeDP = 28;

    public int getSpanSizeDP()
    {
        return spanSizeDP;
    }

    public void setSpanSizeDP(int spanSizeDP)
    {
        this.spanSizeDP = spanSizeDP;
    }

    public AEExpressionSpanTextView(Context context)
    {
        super(context);

    }

    public AEExpressionSpanTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    public AEExpressionSpanTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Reads the pattern straight from ExpressionManager's config, so that config has to be set
     * before this is called.
     */
    public SpannableString buildExpressionText(String origin)
    {
        SpannableString text;
        // Only a size of 0 uses createSpannable, which takes no size; any other value, negative
        // included, is passed to toSpannable as the image size.
        if (getSpanSizeDP() == 0)
            text = ExpressionParser.createSpannable(getContext(), origin, ExpressionManager.getInstance().getConfig().getPattern());
        else
            text = ExpressionParser.toSpannable(getContext(), origin, ExpressionManager.getInstance().getConfig().getPattern(), getSpanSizeDP());

        return text;
    }

    public void setExpressionText(String text)
    {
        SpannableString expressionText = buildExpressionText(text);
        // Replaces the whole current text with the parsed result.
        this.setText(expressionText);
    }

    public void loadExpressions(JSONArray spans, RichTextParser.ElementClickListener cl) throws JSONException
    {
        // A null or empty array returns at once and leaves the current text as it was.
        if (null == spans || spans.length() == 0)
            return;

        ArrayList<BaseElement> elements = new ArrayList<>();
        // The 28 is stored in the field, so after one such call buildExpressionText also takes the
        // toSpannable path with size 28.
        if (spanSizeDP == 0)
            spanSizeDP = 28;

        for (int i = 0; i < spans.length(); i++)
        {
            JSONObject jsonObject = spans.getJSONObject(i);
            // Objects whose type reads as anything but 1 or 2 match no case below and are left
            // out.
            int type = JsonUtils.getInt("type", jsonObject, 0);

            switch (type)
            {
                // text element
                case 1:
                {
                    TextElement textSpan = new TextElement();
                    textSpan.parse(jsonObject);

                    // Without a config the text is kept as a plain SpannableString with no
                    // expression images.
                    if (null != ExpressionManager.getInstance().getConfig())
                        textSpan.setSpannable(ExpressionParser.toSpannable(getContext(),
                                textSpan.getText(),
                                ExpressionManager.getInstance().getConfig().getPattern(),
                                spanSizeDP));
                    else
                        textSpan.setSpannable(new SpannableString(textSpan.getText()));

                    elements.add(textSpan);
                }
                break;
                // image element
                case 2:
                {
                    ImageElement imageSpan = new ImageElement();
                    imageSpan.parse(jsonObject);
                    elements.add(imageSpan);
                }
                break;
            }
        }

        // Elements are joined in array order, and the view's default text color is handed to the
        // span builder.
        this.setText(RichTextParser.buildSpansFromList(elements, cl, this.getTextColors().getDefaultColor()).build());
    }

    // The same as loadExpressions for the message protocol's listeners: a tapped element reaches
    // the listener as that listener's element type.

    public void setRichContent(JSONArray spans, final RichTextRenderer.OnSpanClickListener listener) throws JSONException
    {
        // A null listener passes null on, so no click wrapper is made.
        loadExpressions(spans, listener == null ? null : new RichTextParser.ElementClickListener()
        {
            @Override
            public void onElementClick(View view, BaseElement element)
            {
                listener.onSpanClick(view, new syvelio.app.messageprotocol.richtextmessage.span.RichTextSpan(element, view));
            }
        });
    }

    public void setRichText(JSONArray spans, RichTextRenderer.OnSpanClickListener listener) throws JSONException
    {
        // Delegates to the overload above, so the two methods behave the same.
        setRichContent(spans, listener);
    }

    public void setRichContent(JSONArray spans, final RichTextEventListener.OnItemClickListener listener) throws JSONException
    {
        // A tap reaches the listener as a RichTextItem made from the element and the tapped view.
        loadExpressions(spans, listener == null ? null : new RichTextParser.ElementClickListener()
        {
            @Override
            public void onElementClick(View view, BaseElement element)
            {
                listener.onItemClick(view, new RichTextItem(element, view));
            }
        });
    }

    /**
     * RichTextRender here and RichTextRenderer above are different listener types, and this one
     * gets the RichTextSpan from the bean package, not the span package.
     */
    public void setRichText(JSONArray spans, final RichTextRender.OnSpanClickListener listener) throws JSONException
    {
        loadExpressions(spans, listener == null ? null : new RichTextParser.ElementClickListener()
        {
            @Override
            public void onElementClick(View view, BaseElement element)
            {
                listener.onSpanClick(view, new syvelio.app.messageprotocol.richtextmessage.bean.RichTextSpan(element, view));
            }
        });
    }

    public void setSpanContent(JSONArray spans, final SpanClickCallbacks.OnSpanClickListener listener) throws JSONException
    {
        // A tap reaches the listener as a SpanItem made from the element and the tapped view.
        loadExpressions(spans, listener == null ? null : new RichTextParser.ElementClickListener()
        {
            @Override
            public void onElementClick(View view, BaseElement element)
            {
                listener.onSpanClick(view, new SpanItem(element, view));
            }
        });
    }

    public void render(JSONArray spans, final RichTextRenderer.OnSegmentClickListener listener) throws JSONException
    {
        // A tap reaches the listener as a RichTextSegment made from the element and the tapped
        // view.
        loadExpressions(spans, listener == null ? null : new RichTextParser.ElementClickListener()
        {
            @Override
            public void onElementClick(View view, BaseElement element)
            {
                listener.onSegmentClick(view, new RichTextSegment(element, view));
            }
        });
    }
}
