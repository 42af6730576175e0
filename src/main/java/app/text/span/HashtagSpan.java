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
	/**
	 * ARGB color: fully opaque yellow until setColor is called.
	 */
	private int color = 0xffffff00;
	private String hashtag;
	private OnSpanClickListener clickListener;

	public static OnSpanClickListener listenerOf(HashtagSpan span) {
		return span.clickListener;
	}
	public static int colorOf(HashtagSpan span){
		return span.color;
	}

	public SpannableString createSpan(CharSequence paramCharSequence) {
		SpannableString localSpannableString = new SpannableString(paramCharSequence);
		if (!this.clickable) {
			ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(this.color);
			// SPAN_EXCLUSIVE_INCLUSIVE: text inserted right after the end
			// takes the span's color, while text inserted before the start does not.
			localSpannableString.setSpan(localForegroundColorSpan, 0, paramCharSequence.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		} else {
			// The clickable branch adds no ForegroundColorSpan. The color comes from
			// updateDrawState, which reads the field at draw time, so a later setColor still
			// changes it.
			ClickableSpan localCs = new ClickableSpan() {
				public void onClick(View paramAnonymousView) {
					// The listener can be null when only setClickable(true) was called, so a click
					// then does nothing.
					if (HashtagSpan.listenerOf(HashtagSpan.this) != null){
						HashtagSpan.listenerOf(HashtagSpan.this).onSpanClick(HashtagSpan.this);
					}
				}
				public void updateDrawState(@NonNull TextPaint paramAnonymousTextPaint) {
					super.updateDrawState(paramAnonymousTextPaint);
					paramAnonymousTextPaint.setColor(HashtagSpan.colorOf(HashtagSpan.this));
					// Turns off the default link underline and shadow so the hashtag looks like
					// plain colored text.
					paramAnonymousTextPaint.setUnderlineText(false);
					paramAnonymousTextPaint.clearShadowLayer();
				}
			};
			localSpannableString.setSpan(localCs, 0, paramCharSequence.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return localSpannableString;
	}

	public CharSequence getDisplayText() {
		// Wraps the tag in '#' on both sides. If no hashtag is set, this gives "#null#".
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

	public void setClickable(boolean paramBoolean) {
		this.clickable = paramBoolean;
	}

	public void setHashtag(String paramString) {
		this.hashtag = paramString;
	}

	/**
	 * Setting a listener also switches on clickable mode. It only takes effect for spans created
	 * after this call.
	 */
	public void setClickListener(@NonNull OnSpanClickListener paramOnSpanClickListener) {
		this.clickable = true;
		this.clickListener = paramOnSpanClickListener;
	}

	public void setColor(@ColorInt int paramColor) {
		this.color = paramColor;
	}

	public interface OnSpanClickListener {
		void onSpanClick(HashtagSpan paramHashtagSpan);
	}
}
