package com.cyvaza.courtship.match.utils.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.lifecycle.ActivityLifecycleListener;

import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.utils.dialog.config.CSMDialogHorizontal2BtnBuilder;

/**
 * 横向两个按钮的弹框
 */

public class CSMDialogHorizontal2BtnDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Source of all texts, colors, visibility flags, the click listener and the click tag; it is
     * read in onCreate and onClick and may be set to null by the destroy listener below.
     */
    private CSMDialogHorizontal2BtnBuilder builder;

    private ImageView closeButton;
    private TextView titleTextView;
    private TextView descTextView;
    private TextView firstButton;
    private TextView secondButton;

    /**
     * Cleanup on host destruction is registered only when the context is a MageActivity; with any
     * other context the dialog keeps its builder and listener until it is garbage collected.
     */
    public CSMDialogHorizontal2BtnDialog(@NonNull Context context, CSMDialogHorizontal2BtnBuilder builder) {
        super(context);
        this.builder = builder;

        if (context instanceof MageActivity) {
            ((MageActivity) context).addLifecycleListener(new ActivityLifecycleListener() {
                @Override
                public void onLifecycleChanged(int state) {
                }

                @Override
                public void onDestroy() {
                    super.onDestroy();
                    // Clearing the click listener first means a click delivered after the host is
                    // gone finds no listener, because onClick checks getClickListener for null
                    // before calling it.
                    if (CSMDialogHorizontal2BtnDialog.this.builder != null) {
                        CSMDialogHorizontal2BtnDialog.this.builder.setClickListener(null);
                    }
                    dismiss();
                    // The builder is released only when its isDismissOnDestroy flag is true;
                    // otherwise the dialog keeps it after the host activity is destroyed.
                    if (CSMDialogHorizontal2BtnDialog.this.builder != null && CSMDialogHorizontal2BtnDialog.this.builder.isDismissOnDestroy()) {
                        CSMDialogHorizontal2BtnDialog.this.builder = null;
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cs_match_dialog_horizontal_dialog);

        closeButton = findViewById(R.id.live_ui_common_dialog_close);
        titleTextView = findViewById(R.id.cs_match_common_dialog_title);
        descTextView = findViewById(R.id.cs_match_common_dialog_desc);
        firstButton = findViewById(R.id.cs_match_common_dialog_btn1);
        secondButton = findViewById(R.id.cs_match_common_dialog_btn2);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The dialog takes 90% of the display width, for example a 1080 px wide display gives a
        // 972 px dialog after truncation to int.
        double width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9;
        params.width = (int) width;
        getWindow().setAttributes(params);
        // A ColorDrawable with color 0 is fully transparent, so only the layout's own background
        // shows around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Four text cases follow: with both title and desc, both views are shown; with only desc,
        // the title view is hidden; with only a title, the title is shown in the desc view; with
        // neither, the desc view stays visible and receives the empty title.
        if (!TextUtils.isEmpty(builder.getTitle()) && !TextUtils.isEmpty(builder.getDesc())) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(builder.getTitle());
            descTextView.setVisibility(View.VISIBLE);
            descTextView.setText(builder.getDesc());
        } else if (TextUtils.isEmpty(builder.getTitle()) && !TextUtils.isEmpty(builder.getDesc())) {
            titleTextView.setVisibility(View.GONE);
            descTextView.setVisibility(View.VISIBLE);
            descTextView.setText(builder.getDesc());
        } else if (!TextUtils.isEmpty(builder.getTitle()) && TextUtils.isEmpty(builder.getDesc())) {
            titleTextView.setVisibility(View.GONE);
            descTextView.setVisibility(View.VISIBLE);
            descTextView.setText(builder.getTitle());
        } else {
            titleTextView.setVisibility(View.GONE);
            descTextView.setVisibility(View.VISIBLE);
            descTextView.setText(builder.getTitle());
        }
        firstButton.setText(builder.getFirstButtonText());
        secondButton.setText(builder.getSecondButtonText());
        firstButton.setBackgroundResource(builder.getFirstButtonBackground());
        secondButton.setBackgroundResource(builder.getSecondButtonBackground());
        // getSecondButtonTextColor must return a color resource id, not a color value, since it is
        // resolved through getResources().getColor.
        secondButton.setTextColor(getContext().getResources().getColor(builder.getSecondButtonTextColor()));

        if (builder.isFirstButtonVisible()) {
            firstButton.setVisibility(View.VISIBLE);
        } else {
            firstButton.setVisibility(View.GONE);
        }

        if (builder.isSecondButtonVisible()) {
            secondButton.setVisibility(View.VISIBLE);
        } else {
            secondButton.setVisibility(View.GONE);
        }
        // 设置关闭按钮是否可见
        if (builder.isCloseVisible()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the close icon's space in the layout, so the other
            // views do not shift when it is hidden.
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Has an effect only after onCreate has found the views; before that the call is ignored, and
     * onCreate then sets the text from the builder anyway. A String argument resolves to this
     * overload instead of Dialog.setTitle(CharSequence).
     */
    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setDesc(String desc) {
        if (descTextView != null) {
            descTextView.setText(desc);
        }
    }

    @Override
    public void onClick(View v) {
        // Neither button dismisses the dialog itself; the builder's listener gets the dialog and
        // the click tag and decides whether to close it.
        if (v.getId() == R.id.cs_match_common_dialog_btn1) {
            if (builder.getClickListener() != null) {
                builder.getClickListener().onFirstButtonClick(this, builder.getClickTag());
            }
        } else if (v.getId() == R.id.cs_match_common_dialog_btn2) {
            if (builder.getClickListener() != null) {
                builder.getClickListener().onSecondButtonClick(this, builder.getClickTag());
            }
        } else if (v.getId() == R.id.live_ui_common_dialog_close) {
            dismiss();
        }
    }

    /**
     * The builder is released only when the host MageActivity is destroyed and its
     * isDismissOnDestroy flag is set, so a dismissed dialog can be shown again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }


}
