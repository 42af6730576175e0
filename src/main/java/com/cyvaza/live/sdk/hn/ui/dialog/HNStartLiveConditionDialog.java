/*
 * Centred dialog, 85% of the screen width, that lists the conditions a host must meet before
 * starting a live broadcast. onCreate builds the window and looks up the views. showCondition then
 * fills in the title, the tips and a RecyclerView backed by HNLiveConditionAdapter, and tapping
 * any item's action button closes the dialog. showCondition reads views that initViews assigns, so
 * it has to be called after the dialog has been created, for example after show().
 */
package com.cyvaza.live.sdk.hn.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.dialog.model.ConditionInfo;
import com.cyvaza.live.sdk.hn.ui.dialog.adapter.HNLiveConditionAdapter;

import java.lang.ref.WeakReference;

/**
 * 开播条件弹窗
 */
public class HNStartLiveConditionDialog extends LiveBaseDialog {

    // 关闭按钮
    private ImageView closeButton;

    //标题
    private TextView titleView;

    //条件列表
    private RecyclerView listView;

    /**
     * Initialised to empty strings and not read anywhere in this class.
     */
    private String hintText = "";
    private String subHintText = "";

    private TextView tipsView;

    /**
     * Passed to the adapter and the layout manager in showCondition, and set to null on dismiss.
     */
    private MageActivity activity;

    public HNStartLiveConditionDialog(@NonNull MageActivity activity) {
        super(activity, R.style.live_ui_base_PurchaseGurardDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the Android framework rejects window features
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_hn_live_start_condition_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 85% of the default display width, truncated to an int. For example, 1080 pixels
        // gives 918, and 1081 gives 918.85, which becomes 918.
        lp.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.85);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initViews();
    }

    private void initViews() {
        // Only the close button gets a listener here. The list and text fields are filled in later
        // by showCondition.
        closeButton = findViewById(R.id.live_hn_live_start_condition_close);

        titleView = findViewById(R.id.live_hn_live_start_condition_title);

        tipsView = findViewById(R.id.live_hn_live_start_condition_tips);
        listView = findViewById(R.id.live_hn_live_start_condition_list);
        closeButton.setOnClickListener(closeClickListener);
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is attached only to the close button, so this id check always passes
            // for the clicks it receives.
            if (v.getId() == R.id.live_hn_live_start_condition_close) {
                dismiss();
            }
        }
    };

    public void showCondition(ConditionInfo conditionInfo) {
        titleView.setText(conditionInfo.getTitle());
        tipsView.setText(conditionInfo.getTips());
        // The activity goes to the adapter inside a WeakReference. The item click callback only
        // dismisses this dialog; the adapter itself opens the item's action first.
        HNLiveConditionAdapter adapter = new HNLiveConditionAdapter(new WeakReference<>(activity), conditionInfo.getConditionList(), new HNLiveConditionAdapter.ConditionClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dismiss();
            }
        });
        listView.setAdapter(adapter);
        // The layout manager is set after the adapter, and the list lays out once both are
        // present.
        listView.setLayoutManager(new LinearLayoutManager(activity));
    }


    @Override
    public void dismiss() {
        super.dismiss();

        activity = null;
    }
}
