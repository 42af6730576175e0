package com.cyvaza.live.sdk.faceunity.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.beauty.BeautyEngine;
import com.cyvaza.live.sdk.faceunity.ui.FUBeautyControlView;

/**
 * The beauty panel of the start-live page, as a dialog at the bottom of the camera preview: the
 * FaceUnity control view (skin, shape, filter, sticker), driving the page's beauty engine.
 * setBeautyManager gives the engine, initBeauty builds the panel and puts back the saved grades.
 */
public class BeautyDialog extends Dialog {

    private BeautyEngine beautyEngine;

    private FUBeautyControlView controlView;

    public BeautyDialog(@NonNull Context context) {
        super(context, R.style.live_ui_base_transbottomsheet_dialog_style);
    }

    public void setBeautyManager(BeautyEngine beautyEngine) {
        this.beautyEngine = beautyEngine;
        if (controlView != null && beautyEngine != null) {
            controlView.setOnFaceUnityControlListener(beautyEngine.getBeautyManager());
        }
    }

    public BeautyEngine getBeautyManager() {
        return beautyEngine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeauty();
    }

    /** Builds the panel (once) and applies the saved beauty grades to the engine. */
    public void initBeauty() {
        if (controlView == null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.live_ui_fu_beauty);
            controlView = (FUBeautyControlView) findViewById(R.id.fu_beauty_control);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            setCanceledOnTouchOutside(true);
        }
        if (beautyEngine != null) {
            controlView.setOnFaceUnityControlListener(beautyEngine.getBeautyManager());
        }
        controlView.restoreGrades();
    }

    /** setBeautyManager and initBeauty under the names the create-room page uses. */
    public void setBeautyEngine(BeautyEngine beautyEngine) {
        setBeautyManager(beautyEngine);
    }

    public void init() {
        initBeauty();
    }

    public FUBeautyControlView getControlView() {
        return controlView;
    }
}
