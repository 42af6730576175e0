/*
 * Shows a dialog built from a MatchButtonData model, with a close icon, a title, a description and
 * two buttons. The constructor keeps the model and, when the host is a MageActivity, registers a
 * lifecycle listener that closes the dialog when the host is destroyed. onCreate inflates the
 * layout, wires the three clicks, sizes the window and copies the model's texts into the views. A
 * button click runs that button's JSON action, then its link, then dismisses. dismiss reports the
 * model id to InterceptorUtils once and clears the model.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.layer;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.lifecycle.LifecycleListener;
import syvelio.mage.utils.ViewUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.action.ActionDispatcher;
import com.cyvaza.live.sdk.base.ui.common.intercepter.InterceptorUtils;
import com.cyvaza.live.sdk.base.ui.common.intercepter.model.MatchButtonData;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：两个按钮的图层
 */

public class JYLiveMatchButtonLayer extends LiveBaseDialog implements View.OnClickListener {

    private static String inviteAgreeTag = "invite_agree";
    /**
     * Set to null by the first dismiss, so later dismiss calls skip the report and later clicks
     * skip actions and links.
     */
    private MatchButtonData model;
    private ImageView closeButton;
    private TextView titleView;
    private TextView descView;
    private TextView button1;
    private TextView button2;

    public JYLiveMatchButtonLayer(Activity context, MatchButtonData model) {
        super(context);

        this.model = model;

        // Only a MageActivity host gets the listener; with any other Activity the dialog is not
        // closed automatically when its host is destroyed.
        if (context instanceof MageActivity) {
            ((MageActivity) context).addLifecycleListener(new LifecycleListener() {
                @Override
                public void onDestroy() {
                    super.onDestroy();
                    // The isShowing check keeps the destroy callback from dismissing a dialog that
                    // was never shown or is already closed.
                    if (isShowing()) {
                        dismiss();
                    }
                }

                @Override
                public void onStateChanged(int requestCode) {

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_base_button_layer_dialog);

        //控件
        closeButton = findViewById(R.id.matchmaker_button_layer_close);
        titleView = findViewById(R.id.matchmaker_button_layer_title);
        descView = findViewById(R.id.matchmaker_button_layer_desc);
        button1 = findViewById(R.id.matchmaker_button_layer_btn1);
        button2 = findViewById(R.id.matchmaker_button_layer_btn2);
        closeButton.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);

        //设置宽
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 90 percent of the display width, truncated to an int; for example, a 1080
        // px display gives (int) 972.0 = 972 px.
        params.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        getWindow().setAttributes(params);
        // Color 0 is fully transparent, so only the layout's own background shows around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        //更新数据
        if (model != null) {
            titleView.setText(model.getTitle());
            descView.setText(model.getDesc());
            button1.setText(model.getButton1Text());
            button2.setText(model.getButton2Text());
        }
    }

    @Override
    public void dismiss() {

        // The null check together with the reset means the dismissal is reported at most once,
        // even if dismiss runs again, for example from the destroy listener after a click.
        if (model != null) {
            InterceptorUtils.onLayerDismissed(model.getId());
            model = null;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.matchmaker_button_layer_close) {
            dismiss();
        } else if (v.getId() == R.id.matchmaker_button_layer_btn1) {
            // The action and the link are handled before dismiss because dismiss nulls the model,
            // and these checks would then skip both.
            if (model != null && !TextUtils.isEmpty(model.getButton1Action())) {
                dispatchAction(model.getButton1Action());
            }
            if (model != null && !TextUtils.isEmpty(model.getButton1Link())) {
                LiveSdkManager.getInstance().getLinkHandler().handleLink(getContext(), model.getButton1Link(), "", "");
            }
            dismiss();
        } else if (v.getId() == R.id.matchmaker_button_layer_btn2) {
            if (model != null && !TextUtils.isEmpty(model.getButton2Action())) {
                dispatchAction(model.getButton2Action());
            }
            if (model != null && !TextUtils.isEmpty(model.getButton2Link())) {
                LiveSdkManager.getInstance().getLinkHandler().handleLink(getContext(), model.getButton2Link(), "", "");
            }
            dismiss();
        }
    }

    /*
     * 指令分发
     * */
    private void dispatchAction(String ac) {
        // Parses the action string as JSON. Malformed text is caught and only printed, so nothing
        // is dispatched in that case.
        JSONObject ac_params = null;
        try {
            ac_params = new JSONObject(ac);
            if (titleView != null) {
                // The host activity is found through titleView, which is assigned in onCreate;
                // while it is null, no action runs.
                AppCompatActivity sourceActivity = ViewUtils.getActivity(titleView);
                if (sourceActivity != null) {
                    if (sourceActivity != null && sourceActivity instanceof LiveRoomActivity) {
                        // Inside a live room, the room's handleJumpScheme decides first: false
                        // ends here, true passes the same JSON on to ActionDispatcher.
                        if (!((LiveRoomActivity) sourceActivity).handleJumpScheme(ac_params)) {
                            return;
                        }
                    }
                    ActionDispatcher.dispatch(sourceActivity, ac_params);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
