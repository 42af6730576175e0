/*
 * Drives the tips page with a server layer passed as JSON in its intent. It checks that the page
 * shows the layer as a button layer dialog and fills the dialog's title, description and button
 * from the JSON fields. It then checks that one tap on the button both dismisses the layer and
 * finishes the page.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.layer;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cyvaza.live.sdk.base.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "server intercept layer: tips": the tips page shows the layer the server sent (title, text,
 * button) and closes with it when the button is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCommonTipsActivityTest {

    @Test
    public void tipsLayerShowsAndClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCommonTipsActivity.class);
        // The extra holds title, desc and button1Text, which the asserts below expect verbatim in
        // the three views; the id field is not checked here.
        intent.putExtra("commonTipsJson",
                "{\"id\":\"tips_1\",\"title\":\"开播提醒\",\"desc\":\"完成实名认证后即可开播\",\"button1Text\":\"知道了\"}");
        LiveCommonTipsActivity page = Robolectric.buildActivity(LiveCommonTipsActivity.class, intent).setup().get();
        // Runs the posted main-looper work so that the layer, shown after setup, is the latest
        // dialog before it is read.
        ShadowLooper.idleMainLooper();

        Dialog layer = ShadowDialog.getLatestDialog();
        assertTrue("no tips layer", layer instanceof LiveCommonTipsButtonLayer && layer.isShowing());
        assertEquals("开播提醒", ((TextView) layer.findViewById(R.id.common_tips_button_layer_title)).getText().toString());
        assertEquals("完成实名认证后即可开播", ((TextView) layer.findViewById(R.id.common_tips_button_layer_desc)).getText().toString());
        TextView button = layer.findViewById(R.id.common_tips_button_layer_btn1);
        assertEquals("知道了", button.getText().toString());

        // One tap must both dismiss the dialog and finish the activity; either one staying fails
        // with its own message.
        button.performClick();
        assertTrue("the layer stayed", !layer.isShowing());
        assertTrue("the page stayed", page.isFinishing());
    }
}
