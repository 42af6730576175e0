package com.cyvaza.live.sdk.base.ui.spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A clickable nickname (or link) in a chat line, carrying what a tap opens: the user, or the
 * link/action text. A tap calls onSpanClick(view, data), which by default calls onClick(view, data);
 * a subclass overrides either.
 */
public class UserNameSpan<T> extends ClickableSpan {

    private final T data;

    public UserNameSpan(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public void onClick(@NonNull View widget) {
        onSpanClick(widget, data);
    }

    public void onSpanClick(View view, T data) {
        onClick(view, data);
    }

    public void onClick(View view, T data) {
    }

    /** Nicknames are not underlined. */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
