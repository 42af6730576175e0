/*
 * Wraps the shared rich-text parser (app.richtext.parser.RichTextParser.buildSpans) so
 * message-protocol callers get an MPSpanUtils back and hear taps through whichever listener type
 * they hold. Each public method adapts its listener into an ElementClickListener that wraps the
 * tapped BaseElement and view in that listener's own type, and all of them then go through build.
 * A null listener is passed on as null rather than wrapped.
 */
package syvelio.app.messageprotocol.richtextmessage.parser;

import android.view.View;

import syvelio.app.messageprotocol.richtextmessage.action.RichTextAction;
import syvelio.app.messageprotocol.richtextmessage.model.MessageProtocolSpan;
import syvelio.app.messageprotocol.richtextmessage.model.RichTextItem;
import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;

import app.richtext.element.BaseElement;

import org.json.JSONArray;

/**
 * Turns a message-protocol rich text (a JSON array of elements) into spans, appended to a given
 * builder or to a new one (see app.richtext.parser.RichTextParser, which does the work). Elements
 * without a colour get the caller's default colour. A tap on an element with an action reaches the
 * listener with that element.
 */
public class RichTextParser
{
    /**
     * Tap listener that receives the element wrapped as a MessageProtocolSpan.
     */
    public interface OnSpanClickListener
    {
        void onSpanClick(View v, MessageProtocolSpan span);
    }

    /**
     * Same callback shape as OnItemClickListener: both get a fresh RichTextItem per tap, and only
     * the overload chosen differs.
     */
    public interface OnRichItemClickListener
    {
        void onItemClick(View v, RichTextItem item);
    }

    public interface OnItemClickListener
    {
        void onItemClick(View v, RichTextItem item);
    }

    public interface OnRichTextClickListener
    {
        void onClick(View view, RichTextItem item);
    }

    /** A tap on an element with an action, given as that action (RichTextAction). */
    public interface OnActionClickListener
    {
        void onClick(View view, RichTextAction action);
    }

    /**
     * Only static methods; never instantiated.
     */
    private RichTextParser()
    {
    }

    /**
     * Several overloads take (JSONArray, listener, int), so a bare null listener is ambiguous at
     * compile time; cast it to the wanted listener type.
     */
    public static MPSpanUtils parse(JSONArray array, final OnActionClickListener listener, int defaultColor)
    {
        return build(null, array, listener == null ? null : new app.richtext.parser.RichTextParser.ElementClickListener()
        {
            @Override
            public void onElementClick(View view, BaseElement element)
            {
                // Each tap builds a new RichTextAction from the element and the tapped view, so no
                // state carries from one tap to the next.
                listener.onClick(view, new RichTextAction(element, view));
            }
        }, defaultColor);
    }

    /**
     * The single path to the shared parser: with a null builder a new MPSpanUtils is made,
     * otherwise spans go into the caller's builder.
     */
    private static MPSpanUtils build(MPSpanUtils builder, JSONArray array, app.richtext.parser.RichTextParser.ElementClickListener listener, int defaultColor)
    {
        return app.richtext.parser.RichTextParser.buildSpans(builder == null ? new MPSpanUtils() : builder, array, listener, defaultColor);
    }

    public static MPSpanUtils parse(JSONArray array, final OnSpanClickListener listener, int defaultColor)
    {
        return build(null, array, listener == null ? null : new app.richtext.parser.RichTextParser.ElementClickListener()
        {
            @Override
            public void onElementClick(View view, BaseElement element)
            {
                // The only overload that wraps the element as a MessageProtocolSpan instead of a
                // RichTextItem.
                listener.onSpanClick(view, new MessageProtocolSpan(element, view));
            }
        }, defaultColor);
    }

    public static MPSpanUtils parse(JSONArray array, final OnRichTextClickListener listener, int defaultColor)
    {
        // Same as parseInto with no builder, so a new MPSpanUtils is made.
        return parseInto(null, array, listener, defaultColor);
    }

    /**
     * Lets an OnRichTextClickListener caller append into an existing builder.
     */
    public static MPSpanUtils parseInto(MPSpanUtils builder, JSONArray array, final OnRichTextClickListener listener, int defaultColor)
    {
        return build(builder, array, listener == null ? null : new app.richtext.parser.RichTextParser.ElementClickListener()
        {
            @Override
            public void onElementClick(View view, BaseElement element)
            {
                listener.onClick(view, new RichTextItem(element, view));
            }
        }, defaultColor);
    }

    /**
     * Same adapter as parseInto; only the listener type it accepts differs.
     */
    public static MPSpanUtils parse(MPSpanUtils builder, JSONArray array, final OnRichItemClickListener listener, int defaultColor)
    {
        return build(builder, array, listener == null ? null : new app.richtext.parser.RichTextParser.ElementClickListener()
        {
            @Override
            public void onElementClick(View view, BaseElement element)
            {
                listener.onItemClick(view, new RichTextItem(element, view));
            }
        }, defaultColor);
    }

    /**
     * Identical to the OnRichItemClickListener overload apart from the listener type.
     */
    public static MPSpanUtils parse(MPSpanUtils builder, JSONArray array, final OnItemClickListener listener, int defaultColor)
    {
        return build(builder, array, listener == null ? null : new app.richtext.parser.RichTextParser.ElementClickListener()
        {
            @Override
            public void onElementClick(View view, BaseElement element)
            {
                listener.onItemClick(view, new RichTextItem(element, view));
            }
        }, defaultColor);
    }
}
