/*
 * Screen that hosts HNLiveRoomListFragment and follows theme changes. On each change it picks
 * light or dark status bar icons from the global theme name and paints the container with the
 * theme's page background color; it starts with a white status bar and dark icons.
 */
package com.cyvaza.courtship.hnlivelist;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import syvelio.app.base.cache.BaseCache;
import syvelio.app.base.cache.StatisticalCache;

import com.cyvaza.courtship.live.R;
import com.cyvaza.live.sdk.hn.ui.framework.HNBaseActivity;

import org.json.JSONObject;

public class HNLiveListPageActivity extends HNBaseActivity {

    FrameLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_hn_list_activity);
        useLightStatusBar();
        setStatusBarColor(Color.WHITE);
        // The container is kept in a field so that onThemeChanged can repaint it later.
        container = findViewById(com.cyvaza.live.sdk.hn.ui.R.id.container);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new HNLiveRoomListFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public boolean isThemeChangeEnabled() {
        return true;
    }

    @Override
    public void onDataReceived(JSONObject response) {

    }

    @Override
    public void onThemeChanged(BaseCache cache) {
        super.onThemeChanged(cache);

        // The style is read from the global current cache, not from the cache passed in; "light"
        // in any letter case gives light status bar mode and any other name gives dark.
        if ("light".equalsIgnoreCase(StatisticalCache.getInstance().getCurrentCache().getThemeName())) {
            useLightStatusBar();
        } else {
            useDarkStatusBar();
        }

        // The field can be null if the layout has no such view, so it is checked before painting.
        if (container != null) {
            container.setBackgroundColor(cache.getPageBackgroundColor());
        }
    }
}
