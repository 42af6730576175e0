/*
 * Hosts a tips layer. onCreate sets the layout and calls setupPage, then showTips reads the JSON
 * string from the "commonTipsJson" intent extra. That string is parsed into a TipsButtonData,
 * stamped with the current time, passed to InterceptorUtils.showLayer with this activity, and then
 * reported as shown. Malformed JSON is only printed, which leaves the activity open with no layer.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.layer;

import android.os.Bundle;

import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.mage.jump.IntentParams;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.intercepter.InterceptorUtils;
import com.cyvaza.live.sdk.base.ui.common.intercepter.parser.TipsButtonDataParser;
import com.cyvaza.live.sdk.base.ui.common.intercepter.model.TipsButtonData;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCommonTipsActivity extends ABUniversalActivity {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_ui_base_activity_common_tips_layout);


        // setupPage runs before showTips, so the page is prepared before a layer is shown on this
        // activity.
        setupPage();

        showTips();
    }

    public void showTips() {

        String jsonStr = IntentParams.getString("commonTipsJson", getIntent());
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            TipsButtonData data = new TipsButtonDataParser().parse(jsonObject);

            // The timestamp is the current millisecond count converted to a string, taken just
            // before the layer is shown.
            data.setTimestamp(String.valueOf(System.currentTimeMillis()));

            InterceptorUtils.showLayer(this, data);

            // The shown report is sent only after parsing succeeds and showLayer returns; a
            // JSONException skips both calls.
            InterceptorUtils.onLayerShown(data.getId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onJsonData(JSONObject object) {

    }
}
