/*
 * Turns a hashtag into styled text. createSpan wraps the whole given text in one of two spans: a
 * plain color span, or, when clickable, a ClickableSpan that paints the same color without
 * underline or shadow and forwards taps to the click listener. Setting a listener also makes the
 * span clickable.
 */
package app.text.span;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class HashtagSpan extends SpanText {
	private boolean clickable = false;
	private int color = 0xffffff00;
	private String hashtag;
	private OnSpanClickListener clickListener;

	/**
	 * These static accessors let the anonymous span read the current fields when it is clicked or
	 * redrawn.
	 */
	public static OnSpanClickListener listenerOf(HashtagSpan span) {
		return span.clickListener;
	}
	public static int colorOf(HashtagSpan span){
		return span.color;
	}

	public SpannableString createSpan(CharSequence text) {
		SpannableString spannable = new SpannableString(text);
		if (!this.clickable) {
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.color);
			// SPAN_EXCLUSIVE_EXCLUSIVE: text inserted right before the start or right after
			// the end does not take the span's color.
			spannable.setSpan(colorSpan, 0, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// Color and listener are read when the framework draws or clicks, so later setColor or
			// setClickListener calls reach spans already created; the non-clickable branch keeps
			// the color it was built with.
			ClickableSpan clickableSpan = new ClickableSpan() {
				public void onClick(View widget) {
					if (HashtagSpan.listenerOf(HashtagSpan.this) != null){
						HashtagSpan.listenerOf(HashtagSpan.this).onSpanClick(HashtagSpan.this);
					}
				}
				public void updateDrawState(@NonNull TextPaint textPaint) {
					super.updateDrawState(textPaint);
					textPaint.setColor(HashtagSpan.colorOf(HashtagSpan.this));
					textPaint.setUnderlineText(false);
					textPaint.clearShadowLayer();
				}
			};
			spannable.setSpan(clickableSpan, 0, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	public CharSequence getDisplayText() {
		// Example: the hashtag "news" displays as "#news#", and a null hashtag gives "#null#".
		return "#" + this.hashtag + "#";
	}

	public String getHashtag() {
		return this.hashtag;
	}

	public OnSpanClickListener getClickListener() {
		return this.clickListener;
	}

	public int getColor() {
		return this.color;
	}

	public boolean isClickable() {
		return this.clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setHashtag(String hashtag) {
		this.hashtag = hashtag;
	}

	public void setClickListener(@NonNull OnSpanClickListener clickListener) {
		// Also forces clickable on, so createSpan builds the clickable variant afterwards.
		this.clickable = true;
		this.clickListener = clickListener;
	}

	public void setColor(@ColorInt int color) {
		this.color = color;
	}

	public interface OnSpanClickListener {
		void onSpanClick(HashtagSpan span);
	}
}
