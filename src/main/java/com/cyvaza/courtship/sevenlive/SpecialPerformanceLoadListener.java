package com.cyvaza.courtship.sevenlive;

import java.util.List;

/** What the "七星专场" list hears from its loader. */
public interface SpecialPerformanceLoadListener {

    void onLoadSuccess(List<SpecialPerformanceItem> data);

    void onLoadEmpty(String message);

    /** dialogType 0: the server answered without content; 1: the request failed (network, server). */
    void onLoadFailed(int dialogType, String message);
}
