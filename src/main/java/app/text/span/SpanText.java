package app.text.span;

import android.text.SpannableString;

/**
 * Base for text pieces that build their own span. The offsets default to 0 and are stored without
 * any check that start is not past end.
 */
public abstract class SpanText {
	private int startOffset = 0;
	private int endOffset = 0;

	public int getEndOffset() {
		return this.endOffset;
	}
	public int getStartOffset() {
		return this.startOffset;
	}

	public void setEndOffset(int paramInt) {
		this.endOffset = paramInt;
	}
	public void setStartOffset(int paramInt) {
		this.startOffset = paramInt;
	}

	public abstract SpannableString createSpan(CharSequence paramCharSequence);
	public abstract CharSequence getDisplayText();
}
