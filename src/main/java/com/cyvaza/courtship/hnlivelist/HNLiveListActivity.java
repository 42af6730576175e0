/*
 * Screen that hosts HNLiveBlindListFragmentOld in its container, with a white status bar and dark
 * status bar icons; it has no logic of its own.
 */
package com.cyvaza.courtship.hnlivelist;

import android.graphics.Color;
import android.os.Bundle;

import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.framework.HNBaseActivity;

import org.json.JSONObject;

public class HNLiveListActivity extends HNBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_hn_list_activity);
        useLightStatusBar();
        setStatusBarColor(Color.WHITE);

        // The fragment is added only when the activity is created; commitAllowingStateLoss lets
        // the commit go through even after the state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new HNLiveBlindListFragmentOld())
                .commitAllowingStateLoss();
    }

    @Override
    public void onDataReceived(JSONObject response) {

    }
}
