/*
 * Bottom-sheet dialog that steps a host through the rounds of a heartbeat game with one button. A
 * click at step 0, 1, 2, 4 or 5 sends the next step number and the live room's fragment to
 * HeartbeatPresenter. The presenter is built with this dialog as its HeartbeatDialogCallback, and
 * onResult applies a returned step through setStep and then dismisses. setStep always stores the
 * step, and once onCreate has looked up the views it also moves the step indicator and relabels
 * the button.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.app.base.listeners.ViewClickListener;

import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.callback.HeartbeatDialogCallback;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.data.HeartbeatManager;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.presenter.HeartbeatPresenter;
import com.cyvaza.live.sdk.hn.ui.widget.stepview.LiveStepView;

/**
 * 心动玩法步骤控制弹窗
 */
public class HNSevenHeartbeatActiveDialog extends LiveBaseDialog implements HeartbeatDialogCallback {

    private LiveRoomContext playInfo;

    /**
     * 布局
     */
    private ImageView firstIv, secondIv, thirdIv;
    private LiveStepView stepView;
    private TextView stepTextView;

    /**
     * 当前步骤：0-开始游戏，1、2-下一阶段，3-关闭弹窗，4-播放牵手特效，5-结束本轮游戏
     */
    private int step = 0;
    private HeartbeatPresenter presenter;

    /**
     * 事件
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {

            // 每一步的按钮点击
            switch (step) {
                // Steps 0, 1, 2 and 4 request step + 1. For example, a click at step 2 asks for
                // step 3, the value that setStep treats as closing the dialog. Step 3 has no case,
                // so a click then does nothing.
                case 0:
                    presenter.requestStep(playInfo.getLiveRoom().getFragment(), step + 1);
                    break;

                case 1:
                    presenter.requestStep(playInfo.getLiveRoom().getFragment(), step + 1);
                    break;

                case 2:
                    presenter.requestStep(playInfo.getLiveRoom().getFragment(), step + 1);
                    break;

                case 4:
                    presenter.requestStep(playInfo.getLiveRoom().getFragment(), step + 1);
                    break;

                // 结束本轮后回到第0步
                case 5:
                    // Step 5 wraps around to 0 instead of asking for 6.
                    presenter.requestStep(playInfo.getLiveRoom().getFragment(), 0);
                    break;
            }
        }
    };

    public HNSevenHeartbeatActiveDialog(Context context, LiveRoomContext _playInfo) {
        super(context);
        this.playInfo = _playInfo;
    }

    private void initViews() {

        // 视图对象初始化
        firstIv = findViewById(R.id.hn_seven_play_iv_1);
        secondIv = findViewById(R.id.hn_seven_play_iv_2);
        thirdIv = findViewById(R.id.hn_seven_play_iv_3);
        stepView = findViewById(R.id.hn_seven_heartbeats_active_step_view);
        stepTextView = findViewById(R.id.hn_seven_heartbeats_active_step_tv);

        stepView.setInteractive(false);

        // 设置按钮的点击事件
        stepTextView.setOnClickListener(clickListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fx_hn_live_ui_seven_heartbeats_active_dialog);
        // 设置对话框的宽度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Full display width, bottom gravity and a transparent window background make the layout
        // appear as a bottom panel.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setGravity(Gravity.BOTTOM);

        // Created before initViews attaches the click listener, which calls the presenter without
        // a null check.
        presenter = new HeartbeatPresenter(this);
        initViews();
    }

    @Override
    public void onFinish() {

    }

    public int getStep() {
        return step;
    }

    /**
     * 更新步骤
     */
    public void setStep(int step) {

        this.step = step;

        // Before onCreate has run, the views are still null, so only the step number is stored; a
        // later setStep call is needed to draw it.
        if (stepTextView != null && stepView != null) {


            switch (this.step) {

                case 0:
                    // The indicator index is step - 1 for steps 0 to 2, so step 0 gives -1 and
                    // step 2 gives 1; steps 4 and 5 both show index 2.
                    stepView.setCurrentStep(-1, true);
                    stepTextView.setText("\u5f00\u59cb\u6e38\u620f");
                    break;

                case 1:
                    // Entering step 1 also refreshes the shared HeartbeatManager data.
                    HeartbeatManager.getInstance().refresh();
                    stepView.setCurrentStep(0, true);
                    stepTextView.setText("\u4e0b\u4e00\u9636\u6bb5");
                    break;

                case 2:
                    stepView.setCurrentStep(1, true);
                    stepTextView.setText("\u4e0b\u4e00\u9636\u6bb5");
                    break;

                case 4:
                    stepView.setCurrentStep(2, true);
                    stepTextView.setText("\u64ad\u653e\u7275\u624b\u7279\u6548");
                    break;
                case 5:
                    stepView.setCurrentStep(2, true);
                    stepTextView.setText("\u7ed3\u675f\u672c\u8f6e\u6e38\u620f");
                    break;
                case 3:
                    // Step 3 closes the dialog only if it is showing, and leaves the indicator and
                    // label unchanged.
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
            }

        }
    }


    /**
     * 结果回调
     */
    @Override
    public void onResult(int step, Object data) {

        // The label is updated before dismissing, so it matches the returned step if this same
        // dialog is shown again.
        setStep(step);
        dismiss();

    }


}
