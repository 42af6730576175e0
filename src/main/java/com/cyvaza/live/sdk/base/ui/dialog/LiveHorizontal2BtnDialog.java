/*
 * Shows a horizontal-style dialog at 76% of the display width, with a title, a description, up to
 * two buttons and an optional close icon, all driven by a HorizontalDialogConfig. onCreate decides
 * from which texts are empty whether the title view is used, and applies button backgrounds and
 * colors that the config gives as resource ids. It hands the second button to BubbleStyler only
 * when that button keeps the default drawable. Button taps go to the config's listener with its
 * extra object, and the close icon dismisses. Three setters change the title, description or first
 * button text once the views exist. A MageActivity destroy hook and a release-on-dismiss flag
 * govern how the config reference is let go.
 */
package com.cyvaza.live.sdk.base.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.lifecycle.ActivityLifecycleListener;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.dialog.config.HorizontalDialogConfig;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;

/**
 * 横版样式的基础弹窗
 */
public class LiveHorizontal2BtnDialog extends LiveBaseDialog implements View.OnClickListener {

    /**
     * Must be non-null when onCreate or onClick runs, since both read it without a check; dismiss
     * may clear it when the config requests release.
     */
    private HorizontalDialogConfig config;

    private ImageView closeView;
    private TextView titleView;
    private TextView descView;
    private TextView firstButton;
    private TextView secondButton;

    public LiveHorizontal2BtnDialog(@NonNull Context context, HorizontalDialogConfig config) {
        super(context);
        this.config = config;

        // 适配 activity 生命周期
        if (context instanceof MageActivity) {
            ((MageActivity) context).addLifecycleListener(new ActivityLifecycleListener() {
                @Override
                public void onDestroy() {
                    super.onDestroy();
                    // Null check needed because a previous dismiss may already have released the
                    // config.
                    if (null != LiveHorizontal2BtnDialog.this.config) LiveHorizontal2BtnDialog.this.config.setListener((HorizontalDialogConfig.HorizontalDialogListener) null);
                    LiveHorizontal2BtnDialog.this.dismiss();
                }

                @Override
                public void onStateChanged(int state) {
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to come before setContentView, as window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_base_room_horizontal_dialog);

        closeView = findViewById(R.id.live_ui_base_dialog_close);
        titleView = findViewById(R.id.live_ui_base_dialog_title);
        descView = findViewById(R.id.live_ui_base_dialog_desc);
        firstButton = findViewById(R.id.live_ui_base_dialog_btn1);
        secondButton = findViewById(R.id.live_ui_base_dialog_btn2);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // 宽度设置为屏幕的 0.76
        double width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.76;
        // Example: a 720-pixel-wide display gives 547.2, which is cast down to 547.
        params.width = (int) width;
        this.getWindow().setAttributes(params);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The title view is shown only when both texts are non-empty. Otherwise it is hidden and
        // one text goes into the description view: desc if it has content, else the title. For
        // example, title "Tip" with an empty desc shows only the description view reading "Tip".
        // When both are empty, the description view gets the empty title text.
        if (!TextUtils.isEmpty(config.getTitle()) && !TextUtils.isEmpty(config.getDesc())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(config.getTitle());
            descView.setVisibility(View.VISIBLE);
            descView.setText(config.getDesc());
        } else if (TextUtils.isEmpty(config.getTitle()) && !TextUtils.isEmpty(config.getDesc())) {
            titleView.setVisibility(View.GONE);
            descView.setVisibility(View.VISIBLE);
            descView.setText(config.getDesc());
        } else if (!TextUtils.isEmpty(config.getTitle()) && TextUtils.isEmpty(config.getDesc())) {
            titleView.setVisibility(View.GONE);
            descView.setVisibility(View.VISIBLE);
            descView.setText(config.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
            descView.setVisibility(View.VISIBLE);
            descView.setText(config.getTitle());
        }

        firstButton.setText(config.getFirstButtonText());
        secondButton.setText(config.getSecondButtonText());

        // Backgrounds are drawable resource ids taken directly from the config.
        firstButton.setBackgroundResource(config.getFirstButtonBackground());
        secondButton.setBackgroundResource(config.getSecondButtonBackground());

        // The config values are color resource ids resolved through the context's resources, not
        // packed color ints; an id that does not exist makes getColor throw
        // Resources.NotFoundException.
        firstButton.setTextColor(getContext().getResources().getColor(config.getFirstButtonTextColor()));
        secondButton.setTextColor(getContext().getResources().getColor(config.getSecondButtonTextColor()));
        descView.setTextColor(getContext().getResources().getColor(config.getDescTextColor()));
        // Compared against the default second-button drawable; any other background set by the
        // config is left untouched by BubbleStyler.
        if (config.getSecondButtonBackground() == R.drawable.live_ui_base_dialog_btn2_bg) {
            BubbleStyler.styleSecondButton(secondButton, getContext());
        }

        if (config.isShowFirstButton()) {
            firstButton.setVisibility(View.VISIBLE);
        } else {
            firstButton.setVisibility(View.GONE);
        }
        if (config.isShowSecondButton()) {
            secondButton.setVisibility(View.VISIBLE);
        } else {
            secondButton.setVisibility(View.GONE);
        }

        // A hidden close icon uses INVISIBLE rather than GONE, so it still takes up its space in
        // the layout.
        if (config.isShowClose()) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The views exist only after onCreate, so calls made earlier have no effect, and onCreate
     * binds the config text in any case.
     */
    public void setTitleText(String title) {
        if (null != titleView) titleView.setText(title);
    }

    /**
     * In the title-only layout case, descView shows the title, so this replaces that text.
     */
    public void setDescText(String desc) {
        if (null != descView) descView.setText(desc);
    }

    public void setFirstButtonText(String firstButtonTxt) {
        if (null != firstButton) firstButton.setText(firstButtonTxt);
    }

    /**
     * Button taps do not dismiss the dialog; the listener receives this dialog and the config's
     * extra and chooses what to do. Only the close icon dismisses, and it does not notify the
     * listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.live_ui_base_dialog_btn1) {
            if (null != config.getListener()) {
                config.getListener().onFirstButtonClick(this, config.getExtra());
            }
        } else if (view.getId() == R.id.live_ui_base_dialog_btn2) {
            if (null != config.getListener()) {
                config.getListener().onSecondButtonClick(this, config.getExtra());
            }
        } else if (view.getId() == R.id.live_ui_base_dialog_close) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Keeping the config when release is off leaves it available to the destroy hook, which
        // clears its listener.
        if (null != config && config.isReleaseOnDismiss()) {
            config = null;
        }
    }
}
