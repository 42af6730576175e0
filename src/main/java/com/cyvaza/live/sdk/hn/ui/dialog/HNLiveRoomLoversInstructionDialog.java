/*
 * Dialog that fetches the couple rule text from the server and shows it in infoText as a list of
 * lines. onCreate sizes the window to part of the screen width, binds the close and confirm
 * buttons, and then sends the request; the callback fills the text when the response arrives. Both
 * buttons only dismiss.
 */
package com.cyvaza.live.sdk.hn.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.mage.utils.JsonUtils;

import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.hn.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class HNLiveRoomLoversInstructionDialog extends LiveBaseDialog implements View.OnClickListener {

    private ImageView closeButton;

    private TextView infoText;

    private TextView confirmButton;

    public HNLiveRoomLoversInstructionDialog(@NonNull Activity activity) {
        super(activity, R.style.live_hn_purchase_gurard_dialog);
    }

    private void bindViews() {

        closeButton = findViewById(R.id.hn_live_lovers_ins_close);

        infoText = findViewById(R.id.hn_live_lovers_ins_info);

        confirmButton = findViewById(R.id.hn_live_lovers_ins_btn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 无标题布局
        setContentView(R.layout.hn_live_ui_room_lovers_instructions_dialog);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // The width is three quarters of the display width, for example 810 px on a 1080 px
        // display; the int cast drops any fraction.
        attr.width = (int) ((double) getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.75);
        getWindow().setAttributes(attr);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close the dialog, so it closes only through the buttons or the
        // back key.
        setCanceledOnTouchOutside(false);
        bindViews();
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        loadDirections();
    }

    /**
     * 请求情侣规则说明
     */
    private void loadDirections() {
        ((UploadRequest) HttpRequest.create("hnlive/api/couples/couples_direction").bind(getContext()).setRequestDesc("情侣规则"))

                .send(new ApiCallback() {

                    @Override
                    public void conversion(UploadRequest uploadRequest, JSONObject jsonObject) {
                        try {

                            // Expects a "directions" array of strings in the response; any
                            // exception while reading it is caught and printed, and infoText then
                            // keeps the text from the layout.
                            JSONArray directionArray = JsonUtils.getJSONArray(jsonObject, "directions");

                            SpanUtils spanUtils = new SpanUtils();

                            for (int i = 0; i < directionArray.length(); i++) {

                                // Each entry is appended and ended with a line break, then
                                // followed by an empty segment set to font size 6.
                                spanUtils.append((CharSequence) directionArray.getString(i)).appendLine().append((CharSequence) "").setFontSize(6);
                            }

                            infoText.setText(spanUtils.create());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    @Override
    public void onClick(View v) {
        // The close icon and the confirm button both dismiss, and neither passes a result back.
        dismiss();
    }
}
