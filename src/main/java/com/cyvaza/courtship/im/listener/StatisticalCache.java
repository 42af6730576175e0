package com.cyvaza.courtship.im.listener;

/**
 * The 1:1 chat page's input box: it got or lost the focus (the page's statistics and panels follow it).
 */
public interface StatisticalCache {

    void onInputFocus();

    void onInputBlur();
}
