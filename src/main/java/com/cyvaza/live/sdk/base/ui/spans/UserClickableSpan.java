package com.cyvaza.live.sdk.base.ui.spans;

import android.view.View;

/**
 * A clickable nickname in a chat line: a tap calls onUserClick(view, user).
 */
public class UserClickableSpan<T> extends UserNameSpan<T> {

    public UserClickableSpan(T data) {
        super(data);
    }

    @Override
    public void onSpanClick(View view, T data) {
        onUserClick(view, data);
    }

    public void onUserClick(View view, T data) {
    }
}
