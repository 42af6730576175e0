/*
 * Bottom panel that shows the face-beauty control view from the live_ui_fu_beauty layout and
 * connects it to the hosting live-room fragment. In initView the control view is looked up and
 * given the fragment as its control listener. It is also given a description listener that ignores
 * every description, and then told to restore its grades. The click, shown and listener hooks are
 * left empty.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.beauty;

import android.view.View;

import androidx.annotation.NonNull;

import com.cyvaza.beauty.core.OnFaceUnityControlListener;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.framework.panels.LiveBottomPanelForFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.faceunity.ui.FUBeautyControlView;

public class LiveBeautyPanel extends LiveBottomPanelForFragment implements View.OnClickListener {

    private FUBeautyControlView beautyControlView;

    public LiveBeautyPanel(@NonNull LiveRoomBaseFragment fragment) {
        super(fragment);
    }

    public LiveBeautyPanel(@NonNull LiveRoomBaseFragment fragment, int theme) {
        super(fragment, theme);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_ui_fu_beauty;
    }

    @Override
    public void initView() {
        beautyControlView = (FUBeautyControlView) findViewById(R.id.fu_beauty_control);
        // The fragment must implement OnFaceUnityControlListener, or this cast throws
        // ClassCastException when the view is set up.
        beautyControlView.setOnFaceUnityControlListener((OnFaceUnityControlListener) getFragment());
        beautyControlView.setOnDescriptionShowListener(new FUBeautyControlView.DescriptionShowListener() {
            @Override
            public void showDescription(String s) {
            }
        });
        beautyControlView.restoreGrades();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPanelShown() {

    }

    @Override
    public void initListeners() {

    }
}
