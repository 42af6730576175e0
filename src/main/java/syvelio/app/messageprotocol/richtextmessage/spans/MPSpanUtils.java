package syvelio.app.messageprotocol.richtextmessage.spans;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;

/**
 * The span builder of the message protocol's rich text (see SpanUtils): a text element is
 * appended, then coloured (text and background), styled by its "span" value (1 bold, 2 italic,
 * 3 bold italic, 4 underline, 5 struck through) and made clickable. A first-line indent
 * leaves room for an icon drawn before the text.
 */
public class MPSpanUtils extends SpanUtils {

    // Indent of the first line in pixels, 0 for none.
    private int firstLineIndent;

    public MPSpanUtils() {
        super();
    }

    /** The last piece's background colour; a transparent one adds nothing. */
    public MPSpanUtils setBackgroundColorUnlessTransparent(int color) {
        if (color != 0) {
            setSpans(new BackgroundColorSpan(color));
        }
        return this;
    }

    /** Bold italic (span 3). */
    public MPSpanUtils setBoldItalic() {
        setSpans(new StyleSpan(Typeface.BOLD_ITALIC));
        return this;
    }

    /** Struck through (span 5). */
    public MPSpanUtils setStrikethrough() {
        setSpans(new StrikethroughSpan());
        return this;
    }

    /** Indents the first line of the whole text by this many pixels (0: none). */
    public MPSpanUtils setFirstLineIndent(int indent) {
        this.firstLineIndent = Math.max(0, indent);
        return this;
    }

    @Override
    public SpannableStringBuilder create() {
        SpannableStringBuilder text = super.create();
        for (LeadingMarginSpan.Standard old : text.getSpans(0, text.length(), LeadingMarginSpan.Standard.class)) {
            text.removeSpan(old);
        }
        if (firstLineIndent > 0 && text.length() > 0) {
            text.setSpan(new LeadingMarginSpan.Standard(firstLineIndent, 0), 0, text.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return text;
    }
}
