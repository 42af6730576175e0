/*
 * Turns a JSON rich-text message into styled spans on a FLSpanUtils builder. buildSpans parses the
 * array into elements and appends each text element with its colors and one style chosen by its
 * span code. When the element has a jump target, it also adds a debounced click span that calls
 * the listener. The method is synchronized on the class, so calls never interleave. It returns the
 * same builder it was given, or a new one when given null.
 */
package app.live.util;

import android.text.TextPaint;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.cyvaza.common.live.sdk.fl.ui.utils.FLSpanUtils;

import app.util.StringUtils;

import app.richtext.element.BaseElement;
import app.richtext.element.TextElement;
import app.richtext.parser.RichTextParser;
import app.richtext.style.DebouncedClickSpan;

import java.util.ArrayList;

import org.json.JSONArray;

public class SpanBuilder {
    public synchronized static FLSpanUtils buildSpans(FLSpanUtils builder, JSONArray msg, RichTextParser.ElementClickListener listener, @ColorInt final int color) {
        if (builder == null) {
            builder = new FLSpanUtils();
        }
        RichTextParser parser = null;
        ArrayList<BaseElement> list = parser.parseElements(msg);
        // A null or empty element list returns the builder unchanged.
        if (list == null || list.size() == 0)
            return builder;

        for (int i = 0; i < list.size(); i++) {
            final BaseElement baseElement = list.get(i);
            if (baseElement.getType() == 1) {
                final TextElement textElement = (TextElement) baseElement;
                // -10086 表示未指定颜色，改用传入的默认颜色
                if (textElement.getColor() == -10086){
                    textElement.setColor(color);
                }
                builder.append(textElement.getText());
                builder.setForegroundColor(textElement.getColor());
                builder.setBackgroundColor(textElement.getBgColor());
                // Span codes: 1 bold, 2 strikethrough, 3 italic, 4 highlight, 5 underline; any
                // other value adds no style.
                switch (textElement.getSpan()) {
                    case 1: {
                        builder.setBold();
                        break;
                    }
                    case 3: {
                        builder.setItalic();
                        break;
                    }
                    case 4: {
                        builder.setHighLight();
                        break;
                    }
                    case 5: {
                        builder.setUnderline();
                        break;
                    }
                    case 2: {
                        builder.setStrikethrough();
                        break;
                    }
                }
                // A click span is added only when the element has a jump value and a listener was
                // passed.
                if (!StringUtils.isEmptyOrNull(textElement.getJump()) && listener != null) {
                    builder.setClickSpan(new DebouncedClickSpan<BaseElement>(textElement) {
                        @Override
                        public void onSpanClick(View widget, BaseElement element) {
                            listener.onElementClick(widget, element);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // If the color is still the unset marker, only the element is updated
                            // and the paint keeps its current color for this draw. The underline
                            // is turned off in either case.
                            if (textElement.getColor() == -10086){
                                textElement.setColor(color);
                            }else {
                                ds.setColor(textElement.getColor());
                            }
                            ds.setUnderlineText(false);
                        }
                    });
                }
            } else {
                baseElement.getType();
            }
        }
        return builder;
    }
}
