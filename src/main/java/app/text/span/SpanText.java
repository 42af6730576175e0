/*
 * Base for span builders. It holds start and end offsets, both 0 by default, and requires
 * subclasses to build a SpannableString and supply display text.
 */
package app.text.span;

import android.text.SpannableString;

public abstract class SpanText {
	private int startOffset = 0;
	private int endOffset = 0;

	public int getEndOffset() {
		return this.endOffset;
	}
	public int getStartOffset() {
		return this.startOffset;
	}

	public void setEndOffset(int endOffset) {
		this.endOffset = endOffset;
	}
	public void setStartOffset(int startOffset) {
		this.startOffset = startOffset;
	}

	public abstract SpannableString createSpan(CharSequence text);
	public abstract CharSequence getDisplayText();
}
