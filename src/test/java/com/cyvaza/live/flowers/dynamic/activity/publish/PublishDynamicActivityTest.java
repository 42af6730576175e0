package com.cyvaza.live.flowers.dynamic.activity.publish;

import android.Manifest;
import android.widget.TextView;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "publish a text moment": the text typed on the publish page is sent with the send button
 * (moments/publish) and kept by the server as the user's moment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class PublishDynamicActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void publishesATextMoment() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000077");
        FsDriver.logIn(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ShadowChoreographer.setPaused(true);
        PublishDynamicActivity page = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((TextView) page.findViewById(R.id.flowers_dynamic_publish_content_edit)).setText("今天天气真好");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.iv_right).performClick();
        for (int i = 0; i < 300 && LocalBackend.momentTexts(me).isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList("今天天气真好"), LocalBackend.momentTexts(me));
    }
}
