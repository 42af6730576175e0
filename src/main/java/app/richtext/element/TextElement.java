/*
 * Text element parsed from JSON that keeps the string, a style code, foreground and background
 * colours, an optional jump target and an optional prebuilt spannable. The colour starts at
 * -10086, which the RichTextParser build methods treat as unset and replace with their default
 * colour; the background starts transparent.
 */
package app.richtext.element;

import android.graphics.Color;
import android.text.SpannableString;

import androidx.annotation.ColorInt;

import app.util.JsonUtils;
import app.util.StringUtils;

import org.json.JSONObject;

public class TextElement extends BaseElement
{

    /**
     * 文本的样式
     */
    private int span;

    /**
     * 文本字体的颜色
     */
    @ColorInt
    private int color = -10086;

    /**
     * 文本的背景颜色
     */
    @ColorInt
    private int bgColor = Color.TRANSPARENT;

    /**
     * 文本内容
     */
    private String text;

    /**
     * 富文本的Spannable对象
     */
    private SpannableString spannable;

    /**
     * Fixes the type at 1. Each colour is overwritten only when its key holds a non-empty string;
     * Color.parseColor throws IllegalArgumentException for a string it cannot read, and nothing in
     * this method catches it.
     */
    public void parse(JSONObject object)
    {
        setType(1);

        json = object.toString();

        span = JsonUtils.getInt("span", object, 0);

        if (object.has("color"))
        {
            String colorString = JsonUtils.getString("color", object);
            if (!StringUtils.isEmptyOrNull(colorString))
                color = Color.parseColor(colorString);
        }

        if (object.has("bgColor"))
        {
            String bgColorString = JsonUtils.getString("bgColor", object);
            if (!StringUtils.isEmptyOrNull(bgColorString))
                bgColor = Color.parseColor(bgColorString);
        }

        if (object.has("text"))
            text = JsonUtils.getString("text", object);
        if (object.has("jump"))
            jump = JsonUtils.getString("jump", object);

        if (object.has("newLine"))
        {
            // newLine 1 puts a newline before the text, 2 after it, 3 on both sides; -1 and any
            // other value leave the text as it is. For example, text "Hi" with newLine 3 becomes
            // "\nHi\n".
            int newline = JsonUtils.getInt("newLine", object, -1);
            if (newline == 1)
            {
                // 前置换行
                text = "\n" + text;
            }
            else if (newline == 2)
            {
                // 后置换行
                text = text + "\n";
            }
            else if (newline == 3)
            {
                // 前后都换行
                text = "\n" + text + "\n";
            }
        }

    }

    public int getBgColor()
    {
        return bgColor;
    }

    @ColorInt
    public int getColor()
    {
        return color;
    }

    public int getSpan()
    {
        return span;
    }

    /**
     * Null unless setSpannable was called; buildSpansFromList appends it in place of the plain
     * text when it is present.
     */
    public SpannableString getSpannable()
    {
        return spannable;
    }

    public String getText()
    {
        return text;
    }

    public void setBgColor(int bgColor)
    {
        this.bgColor = bgColor;
    }

    public void setColor(@ColorInt int color)
    {
        this.color = color;
    }

    public void setSpan(int span)
    {
        this.span = span;
    }

    public void setSpannable(SpannableString spannable)
    {
        this.spannable = spannable;
    }

    public void setText(String text)
    {
        this.text = text;
    }

}
