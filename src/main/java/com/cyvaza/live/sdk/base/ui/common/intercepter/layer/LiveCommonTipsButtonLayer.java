/*
 * Shows a tips dialog with a title, an optional description and one or two buttons, all taken from
 * TipsButtonData. The dialog is tied to the Activity that created it. The constructor stores the
 * data and that activity and, for a MageActivity host, closes the dialog when the host is
 * destroyed. onCreate sizes the window and decides which views appear based on which strings are
 * empty, with fallback texts when they are. A button click dispatches that button's JSON action
 * and then dismisses. dismiss reports the id once, clears the data and finishes the stored
 * activity, so the host closes together with the dialog.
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
import syvelio.mage.utils.StringUtils;
import syvelio.mage.utils.ViewUtils;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.action.ActionDispatcher;
import com.cyvaza.live.sdk.base.ui.common.intercepter.InterceptorUtils;
import com.cyvaza.live.sdk.base.ui.common.intercepter.model.TipsButtonData;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCommonTipsButtonLayer extends LiveBaseDialog implements View.OnClickListener {

    private ImageView closeButton;
    private TextView titleView;
    private TextView descView;
    private TextView button1;
    private View splitLine;
    private TextView button2;

    /**
     * Nulled by the first dismiss, so the dismissal report and the button actions happen at most
     * once.
     */
    private TipsButtonData data;
    /**
     * Every dismiss call finishes this activity, even after data has already been cleared.
     */
    private Activity activity;

    public LiveCommonTipsButtonLayer(Activity context, TipsButtonData data) {
        super(context);
        this.data = data;
        this.activity = context;
        // Without a MageActivity host, nothing closes the dialog automatically when the host is
        // destroyed.
        if (context instanceof MageActivity) {
            ((MageActivity) context).addLifecycleListener(new LifecycleListener() {
                @Override
                public void onDestroy() {
                    super.onDestroy();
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
        // This must precede setContentView, because window features cannot be requested once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_base_common_tips_button_layer_dialog);

        //初始化控件
        closeButton = findViewById(R.id.common_tips_button_layer_close);

        titleView = findViewById(R.id.common_tips_button_layer_title);
        descView = findViewById(R.id.common_tips_button_layer_desc);

        button1 = findViewById(R.id.common_tips_button_layer_btn1);

        splitLine = findViewById(R.id.common_tips_button_layer_split_line2);
        button2 = findViewById(R.id.common_tips_button_layer_btn2);

        closeButton.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);

        //设置宽
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 90 percent of the display width, truncated; for example, 1080 px gives 972
        // px. Color 0 makes the window background transparent.
        params.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // With null data, visibility and text stay as the layout defines them.
        if (data != null) {
            // There are four cases: both texts show title and description; title only hides the
            // description; description only moves the description text into titleView and hides
            // descView; neither shows the fallback title. In every case titleView is visible.
            if (!StringUtils.isEmpty(data.getTitle()) && !StringUtils.isEmpty(data.getDesc())) {
                titleView.setText(data.getTitle());
                descView.setText(data.getDesc());
                titleView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(data.getTitle()) && StringUtils.isEmpty(data.getDesc())) {
                titleView.setText(data.getTitle());
                titleView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.GONE);
            } else if (StringUtils.isEmpty(data.getTitle()) && !StringUtils.isEmpty(data.getDesc())) {
                titleView.setText(data.getDesc());
                titleView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.GONE);
            } else {
                titleView.setText("提示");
                titleView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.GONE);
            }

            // With both button texts set, both buttons and the split line show, and the two
            // buttons take different color resources. With only button 1 text set, button 1 shows
            // alone in the color used for a single button.
            if (!StringUtils.isEmpty(data.getButton1Text()) && !StringUtils.isEmpty(data.getButton2Text())) {
                button1.setText(data.getButton1Text());
                button2.setText(data.getButton2Text());


                button1.setTextColor(getContext().getResources().getColor(R.color.live_ui_base_color_999999));
                button2.setTextColor(getContext().getResources().getColor(R.color.live_ui_base_color_fc6e27));

                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.VISIBLE);
                splitLine.setVisibility(View.VISIBLE);

            } else if (!StringUtils.isEmpty(data.getButton1Text()) && StringUtils.isEmpty(data.getButton2Text())) {
                button1.setText(data.getButton1Text());


                button1.setTextColor(getContext().getResources().getColor(R.color.live_ui_base_color_fc6e27));

                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.GONE);
                splitLine.setVisibility(View.GONE);
            } else {
                // This branch also covers the case where only button 2 text is set: that text is
                // not shown, and clicking this button runs button1Action.
                button1.setText("确定");

                button1.setTextColor(getContext().getResources().getColor(R.color.live_ui_base_color_fc6e27));
                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.GONE);
                splitLine.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void dismiss() {

        if (data != null) {
            InterceptorUtils.onLayerDismissed(data.getId());
            data = null;
        }

        // The activity is finished before super.dismiss, so the host closes on every path that
        // dismisses, including the close icon.
        if (activity != null) {
            activity.finish();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.common_tips_button_layer_close) {
            dismiss();
        } else if (v.getId() == R.id.common_tips_button_layer_btn1) {
            // The action is dispatched before dismiss because dismiss clears data, which would
            // make this check skip the action.
            if (data != null && !TextUtils.isEmpty(data.getButton1Action())) {
                dispatchAction(data.getButton1Action());
            }
            dismiss();
        } else if (v.getId() == R.id.common_tips_button_layer_btn2) {
            if (data != null && !TextUtils.isEmpty(data.getButton2Action())) {
                dispatchAction(data.getButton2Action());
            }
            dismiss();
        }
    }


    /*
 * 指令分发
 * */
    private void dispatchAction(String ac) {
        // Parses the action as JSON. A JSONException is only printed, and nothing is dispatched.
        JSONObject ac_params = null;
        try {
            ac_params = new JSONObject(ac);
            if (titleView != null) {
                // The host is looked up from titleView, which is set in onCreate; while it is
                // null, the action is dropped.
                AppCompatActivity sourceActivity = ViewUtils.getActivity(titleView);
                if (sourceActivity != null) {
                    if (sourceActivity != null && sourceActivity instanceof LiveRoomActivity) {
                        // In a live room, handleJumpScheme returning false stops here; returning
                        // true lets ActionDispatcher handle the same JSON.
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
