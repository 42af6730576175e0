/*
 * Shows a single-button dialog for a HuoDongData: a title, a first description, an image, a second
 * description and a button. The constructor stores the activity and the data and, for a
 * MageActivity host, adds a listener that closes the dialog when the host is destroyed. onCreate
 * sizes the window and paints the arc header with the theme start and end colors from
 * LiveSdkManager. It then fills each view only when the matching data field is non-empty. The
 * button only dismisses the dialog. dismiss reports the data id once and clears the data.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.layer;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.lifecycle.LifecycleListener;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.common.intercepter.InterceptorUtils;
import com.cyvaza.live.sdk.base.ui.common.intercepter.model.HuoDongData;
import com.cyvaza.live.sdk.base.ui.common.intercepter.view.LiveArcView;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;

public class LiveCommonHuoDongLayer extends LiveBaseDialog implements View.OnClickListener {

    /**
     * Nulled by the first dismiss, which limits the dismissal report to a single call.
     */
    private HuoDongData data;

    private LiveArcView arcView;
    private TextView titleView;
    private TextView desc1View;
    private ImageView picView;
    private TextView desc2View;
    private TextView buttonView;

    private Activity activity;

    public LiveCommonHuoDongLayer(Activity context, HuoDongData data) {
        super(context);
        this.activity = context;
        this.data = data;
        // The lifecycle hook exists only for a MageActivity host; other activities do not close
        // the dialog when they are destroyed.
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
        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_base_common_huodong_layer_dialog);

        //设置宽
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 90 percent of the display width, truncated; for example, 720 px gives 648
        // px. Color 0 below makes the window background transparent.
        params.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        arcView = findViewById(R.id.live_ui_dialog_top_area_bg);

        titleView = findViewById(R.id.live_ui_dialog_title);
        desc1View = findViewById(R.id.live_ui_dialog_desc1);
        picView = findViewById(R.id.live_ui_dialog_pic);
        desc2View = findViewById(R.id.live_ui_dialog_desc2);
        buttonView = findViewById(R.id.live_ui_dialog_btn);
        buttonView.setOnClickListener(this);


        // The arc header takes its gradient ends from the SDK theme, so the header follows
        // whatever colors LiveSdkManager holds.
        arcView.setColors(LiveSdkManager.getInstance().getThemeStartColor(), LiveSdkManager.getInstance().getThemeEndColor());

        // Each field is checked on its own. A null or empty value leaves that view with its layout
        // default instead of blanking it.
        if (data != null) {
            if (!StringUtils.isEmpty(data.getTitle())) {
                titleView.setText(data.getTitle());
            }

            if (!StringUtils.isEmpty(data.getDesc1())) {
                desc1View.setText(data.getDesc1());
            }

            if (!StringUtils.isEmpty(data.getPicUrl())) {
                // Glide loads the image without its default transition; with no URL, picView keeps
                // the layout's content.
                Glide.with(getContext())
                        .load(data.getPicUrl())
                        .dontAnimate().into(picView);
            }

            if (!StringUtils.isEmpty(data.getDesc2())) {
                desc2View.setText(data.getDesc2());
            }

            if (!StringUtils.isEmpty(data.getButtonText())) {
                buttonView.setText(data.getButtonText());
                // Button styling is applied only when the data supplies button text; otherwise the
                // layout's look stays as it is.
                BubbleStyler.styleButton(buttonView);
            }
        }
    }

    @Override
    public void dismiss() {

        // The report goes out only while data is still set, so a second dismiss, such as one from
        // the destroy listener, does not report again.
        if (data != null) {
            InterceptorUtils.onLayerDismissed(data.getId());
            data = null;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The button carries no action or link; a click just dismisses, which sends the dismissal
        // report.
        if (R.id.live_ui_dialog_btn == v.getId()) {
            dismiss();
        }
    }
}
