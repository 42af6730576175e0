/*
 * Turns a JSON array of element objects into styled text. parseElements maps each object to a
 * TextElement or ImageElement by its type field, and the build methods walk that list, appending
 * each text element's string to an MPSpanUtils builder followed by its colour, background, style
 * and, when it has a jump target and a listener is given, a debounced click span. Only type-1
 * elements add anything to the builder. Every public method except appendSpans is synchronized on
 * the class, so parsing and building from several threads run one at a time; nested calls re-enter
 * the same lock.
 */
package app.richtext.parser;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;

import app.richtext.element.BaseElement;
import app.richtext.element.ImageElement;
import app.richtext.element.TextElement;
import app.richtext.style.DebouncedClickSpan;
import app.util.JsonUtils;
import app.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把JSON描述的富文本解析成Element并构建MPSpanUtils
 */
public class RichTextParser
{

    /**
     * Builds a fresh builder from the array in one pass. Elements are appended in array order, and
     * for each one the colour, background, style and click calls come right after its append, so
     * they reach the builder in that order.
     */
    public static synchronized MPSpanUtils buildSpans(JSONArray array, ElementClickListener listener, @ColorInt int defaultColor)
    {
        MPSpanUtils builder = new MPSpanUtils();

        ArrayList<BaseElement> elements = parseElements(array);
        // parseElements gives null when a JSONException stops parsing, so a bad array and an empty
        // one both yield an empty builder rather than an error.
        if (elements == null || elements.size() == 0)
            return builder;

        for (int j = 0; j < elements.size(); j++)
        {

            BaseElement element = elements.get(j);

            if (element.getType() == 1)
            {
                // 文本类型的Element

                TextElement textElement = (TextElement) element;
                // Replaces the unset marker on the element itself, so the element keeps this
                // default afterwards.
                if (textElement.getColor() == -10086)
                    textElement.setColor(defaultColor);

                // 把文本加入进去
                builder.append(textElement.getText());
                builder.setForegroundColor(textElement.getColor()); // 设置字体颜色
                builder.setBackgroundColorUnlessTransparent(textElement.getBgColor()); // 设置背景颜色
                // Span codes: 1 bold, 2 italic, 3 bold italic, 4 underline, 5 strikethrough; 0 and
                // any other value add no style.
                switch (textElement.getSpan())
                {
                    case 1:
                        builder.setBold();
                        break;
                    case 2:
                        builder.setItalic();
                        break;
                    case 3:
                        builder.setBoldItalic();
                        break;
                    case 4:
                        builder.setUnderline();
                        break;
                    case 5:
                        builder.setStrikethrough();
                        break;
                }

                // A click span is added only when the jump is non-empty and a listener was passed;
                // otherwise the text stays plain.
                if (!StringUtils.isEmptyOrNull(textElement.getJump()))
                {
                    // 如果有跳转的地址，要加入点击事件
                    if (listener != null)
                    {
                        // The span carries the TextElement as its data, so the listener receives
                        // the same element instance that was built here.
                        builder.setClickSpan(new DebouncedClickSpan<BaseElement>(textElement)
                        {

                            @Override
                            public void onSpanClick(View view, BaseElement data)
                            {
                                listener.onElementClick(view, data);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds)
                            {
                                // Overrides ClickableSpan's drawing without calling super, so the
                                // paint keeps the element colour instead of the link colour; the
                                // marker branch only matters if the colour was set back to -10086
                                // after building.
                                if (textElement.getColor() == -10086)
                                    textElement.setColor(defaultColor);
                                else
                                    ds.setColor(textElement.getColor());
                                // ClickableSpan underlines its text by default; turning that off
                                // keeps jump text looking like the text around it.
                                ds.setUnderlineText(false);
                            }
                        });
                    }
                }

            }
            else if (element.getType() == 2)
            {
                // 图片类型的Element

            }

        }
        return builder;
    }

    /**
     * Runs the same per-element steps as the other overload, but writes into the given builder, or
     * a new one when it is null, and returns that same builder, so several arrays can be chained
     * into one text.
     */
    public static synchronized MPSpanUtils buildSpans(MPSpanUtils builder, JSONArray array, ElementClickListener listener, @ColorInt int defaultColor)
    {

        if (builder == null)
            builder = new MPSpanUtils();

        ArrayList<BaseElement> elements = parseElements(array);
        // On a parse failure or an empty array the passed builder comes back unchanged.
        if (elements == null || elements.size() == 0)
            return builder;

        for (int j = 0; j < elements.size(); j++)
        {

            BaseElement element = elements.get(j);

            if (element.getType() == 1)
            {
                // 文本类型的Element

                TextElement textElement = (TextElement) element;
                if (textElement.getColor() == -10086)
                    textElement.setColor(defaultColor);

                // 把文本加入进去
                builder.append(textElement.getText());
                builder.setForegroundColor(textElement.getColor()); // 设置字体颜色
                builder.setBackgroundColorUnlessTransparent(textElement.getBgColor()); // 设置背景颜色
                switch (textElement.getSpan())
                {
                    case 1:
                        builder.setBold();
                        break;
                    case 2:
                        builder.setItalic();
                        break;
                    case 3:
                        builder.setBoldItalic();
                        break;
                    case 4:
                        builder.setUnderline();
                        break;
                    case 5:
                        builder.setStrikethrough();
                        break;
                }

                if (!StringUtils.isEmptyOrNull(textElement.getJump()))
                {
                    // 如果有跳转的地址，要加入点击事件
                    if (listener != null)
                    {
                        builder.setClickSpan(new DebouncedClickSpan<BaseElement>(textElement)
                        {

                            @Override
                            public void onSpanClick(View view, BaseElement data)
                            {
                                listener.onElementClick(view, data);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds)
                            {
                                if (textElement.getColor() == -10086)
                                    textElement.setColor(defaultColor);
                                else
                                    ds.setColor(textElement.getColor());
                                ds.setUnderlineText(false);
                            }
                        });
                    }
                }

            }
            else if (element.getType() == 2)
            {
                // 图片类型的Element

            }

        }

        return builder;
    }

    /**
     * 从JSONArray中解析BaseElement的列表
     *
     * @param array JSONArray
     * @return BaseElement列表
     */
    /** Appends the elements' spans to the builder (buildSpans with a builder). */
    public static MPSpanUtils appendSpans(MPSpanUtils builder, JSONArray array, ElementClickListener listener, @ColorInt int defaultColor)
    {
        // Adds no lock of its own; the synchronized buildSpans it calls holds the class lock.
        return buildSpans(builder, array, listener, defaultColor);
    }

    /**
     * Maps each object to an element by its type field; types other than 1 and 2 are skipped, so
     * the list can be shorter than the array. If any entry throws JSONException, for example when
     * getJSONObject meets a bare string instead of an object, the stack trace is printed and null
     * is returned, dropping the elements already parsed.
     */
    public static synchronized ArrayList<BaseElement> parseElements(JSONArray array)
    {

        ArrayList<BaseElement> elements = new ArrayList<>();

        try
        {

            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.getJSONObject(i);
                // The type only picks the parser here; both element parsers read it again
                // themselves.
                int type = JsonUtils.getInt("type", object);

                // 1=文本 2=图片
                if (type == 1)
                {
                    // 解析文本
                    BaseElement textElement = parseTextElement(object);
                    elements.add(textElement);
                }
                else if (type == 2)
                {
                    // 解析图片
                    BaseElement imageElement = parseImageElement(object);
                    elements.add(imageElement);
                }


            }

            return elements;

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * 从JSONObject解析出来ImageElement对象
     *
     * @param object 包含图片Element数据的JSONObject对象
     * @return ImageElement对象
     */
    public static synchronized BaseElement parseImageElement(JSONObject object)
    {

        // Unlike ImageElement.parse, the type is copied from the JSON and jump is read even when
        // the key is absent.
        ImageElement imageElement = new ImageElement();

        imageElement.setContent(object.toString());
        imageElement.setType(JsonUtils.getInt("type", object));

        imageElement.setResId(JsonUtils.getString("resId", object));
        imageElement.setUrl(JsonUtils.getString("url", object));
        imageElement.setJump(JsonUtils.getString("jump", object));

        imageElement.setWidth(JsonUtils.getInt("width", object));
        imageElement.setHeight(JsonUtils.getInt("height", object));

        return imageElement;

    }

    /**
     * 从JSONObject解析出来TextElement对象
     *
     * @param object 包含文本Element数据的JSONObject对象
     * @return TextElement对象
     */
    public static synchronized BaseElement parseTextElement(JSONObject object)
    {

        // Reads only type, text, colour, jump and span, so elements built here keep a transparent
        // background and get no newLine handling; TextElement.parse is the path that reads those
        // keys.
        TextElement textElement = new TextElement();

        textElement.setContent(object.toString());

        textElement.setType(JsonUtils.getInt("type", object)); // 1
        textElement.setText(JsonUtils.getString("text", object));

        // Any exception while reading or parsing the colour, such as a missing or malformed value,
        // falls back to the unset marker -10086.
        try
        {
            String color = JsonUtils.getString("color", object);
            textElement.setColor(Color.parseColor(color));
        }
        catch (Exception e)
        {
            // The build methods swap this marker for their defaultColor argument.
            textElement.setColor(-10086);
        }

        textElement.setJump(JsonUtils.getString("jump", object));
        // The span code is passed through unchecked; values outside 1 to 5 later add no style.
        textElement.setSpan(JsonUtils.getInt("span", object));

        return textElement;

    }

    /**
     * 把一个已经解析完毕的ArrayList<BaseElement> 转换成MPSpan对象
     *
     * @param elements List
     * @return MPSpanUtils对象
     */
    public static synchronized MPSpanUtils buildSpansFromList(ArrayList<BaseElement> elements, ElementClickListener listener, @ColorInt int defaultColor)
    {

        // Builds from an already parsed list, so callers can adjust elements first, for example by
        // setting a spannable, which then replaces the element's text. Like the other builders it
        // writes the default colour back into elements that lack one, so building the same list
        // again with another default keeps the first.
        MPSpanUtils builder = new MPSpanUtils();

        if (elements == null || elements.size() == 0)
            return builder;

        for (int j = 0; j < elements.size(); j++)
        {

            BaseElement element = elements.get(j);

            if (element.getType() == 1)
            {
                // 文本类型的Element

                TextElement textElement = (TextElement) element;

                if (textElement.getColor() == -10086)
                    textElement.setColor(defaultColor);

                // 把文本加入进去
                if (textElement.getSpannable() == null)
                {
                    builder.append(textElement.getText());
                }
                else
                {
                    // The colour, background, style and click calls below follow the spannable
                    // append just as they follow plain text.
                    builder.append(textElement.getSpannable());
                }

                builder.setForegroundColor(textElement.getColor()); // 设置字体颜色
                builder.setBackgroundColorUnlessTransparent(textElement.getBgColor()); // 设置背景颜色
                switch (textElement.getSpan())
                {
                    case 1:
                        builder.setBold();
                        break;
                    case 2:
                        builder.setItalic();
                        break;
                    case 3:
                        builder.setBoldItalic();
                        break;
                    case 4:
                        builder.setUnderline();
                        break;
                    case 5:
                        builder.setStrikethrough();
                        break;
                }

                if (!StringUtils.isEmptyOrNull(textElement.getJump()))
                {
                    // 如果有跳转的地址，要加入点击事件
                    if (listener != null)
                    {
                        builder.setClickSpan(new DebouncedClickSpan<BaseElement>(textElement)
                        {

                            @Override
                            public void onSpanClick(View view, BaseElement data)
                            {
                                listener.onElementClick(view, data);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds)
                            {
                                if (textElement.getColor() == -10086)
                                    textElement.setColor(defaultColor);
                                else
                                    ds.setColor(textElement.getColor());

                                ds.setUnderlineText(false);
                            }
                        });
                    }
                }

            }
            else if (element.getType() == 2)
            {
                // 图片类型的Element

            }

        }

        return builder;
    }

    /**
     * Receives the view that was clicked and the element behind the span; calls pass through
     * DebouncedClickSpan, so repeat taps on the same view id within a second do not reach it.
     */
    public interface ElementClickListener
    {

        void onElementClick(View view, BaseElement element);

    }

}
