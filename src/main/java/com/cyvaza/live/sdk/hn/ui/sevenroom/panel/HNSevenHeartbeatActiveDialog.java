/*
 * Drives the host's steps through a heartbeat game from a bottom dialog with one button and a step
 * indicator, both driven by an integer stage. Tapping the button asks HeartbeatActivePresenter to
 * move to another stage. The stage changes only when the presenter reports back through
 * onStageChanged, which applies the new stage with setStage and then closes the dialog. The
 * presenter is created in onCreate, so a tap depends on onCreate having run first.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.panel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.app.base.listeners.ViewClickListener;

import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.callbacks.HeartbeatDialogCallback;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.data.HeartbeatManager;
import com.cyvaza.live.sdk.hn.ui.widget.stepview.LiveStepView;

/**
 * 描述: 心动游戏弹窗
 */
public class HNSevenHeartbeatActiveDialog extends LiveBaseDialog implements HeartbeatDialogCallback {

    /**
     * Supplies the page fragment that is sent with every stage-change request.
     */
    private LiveRoomContext roomInfo;
    private ImageView playImageView1, playImageView2, playImageView3;

    private LiveStepView stepView;
    private TextView stepText;
    private com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenters.HeartbeatActivePresenter presenter;
    /**
     * Holds the current stage, from 0 to 5. The click handler reads it to choose the target stage,
     * and only setStage writes it.
     */
    private int stage = 0;

    /**
     * Maps the current stage to the stage it requests. Stages 0, 1, 2 and 4 ask for stage + 1, so
     * 2 asks for 3 and 4 asks for 5. Stage 5 asks for 0, and stage 3 or any other value ignores
     * the tap.
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            switch (stage) {
                // 开始游戏
                case 0:
                    presenter.changeStage(roomInfo.getPage().getFragment(), stage + 1);
                    break;
                case 1:
                    presenter.changeStage(roomInfo.getPage().getFragment(), stage + 1);
                    break;
                case 2:
                    presenter.changeStage(roomInfo.getPage().getFragment(), stage + 1);
                    break;
                case 4:
                    presenter.changeStage(roomInfo.getPage().getFragment(), stage + 1);
                    break;
                // 结束本轮游戏
                case 5:
                    presenter.changeStage(roomInfo.getPage().getFragment(), 0);
                    break;
                default:
                    break;

            }
        }
    };

    public HNSevenHeartbeatActiveDialog(Context context, LiveRoomContext roomInfo) {
        super(context);
        this.roomInfo = roomInfo;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call has to come before setContentView, because Android rejects window features
        // that are requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hn_live_ui_seven_heartbeats_active_dialog);
        // Stretches the window to the display width, clears the frame background and pins the
        // dialog to the bottom edge.
        getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes(getWindow().getAttributes());
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setGravity(Gravity.BOTTOM);
        // The presenter reports results back to this dialog through the HeartbeatDialogCallback
        // methods.
        presenter = new com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenters.HeartbeatActivePresenter(this);
        initViews();
    }

    private void initViews() {
        playImageView1 = (ImageView) findViewById(R.id.hn_seven_play_iv_1);
        playImageView2 = (ImageView) findViewById(R.id.hn_seven_play_iv_2);
        playImageView3 = (ImageView) findViewById(R.id.hn_seven_play_iv_3);
        stepView = (LiveStepView) findViewById(R.id.hn_seven_heartbeats_active_step_view);
        stepText = (TextView) findViewById(R.id.hn_seven_heartbeats_active_step_tv);
        // 点的个数不可见
        stepView.setDotCountVisible(false);
        // This is the only tap target, and its handler picks the request from the stage field.
        stepText.setOnClickListener(clickListener);
    }


    public int getStage() {
        return stage;
    }

    /**
     * The field is stored even before the views exist, and in that case only the field changes.
     * Stages map to indicator steps as 0→-1, 1→0, 2→1, and both 4 and 5→2. Stage 3 changes no view
     * and closes the dialog if it is showing.
     */
    public void setStage(int stage) {
        this.stage = stage;
        if (stepText == null || stepView == null) return;
        switch (this.stage) {
            // 开始游戏
            case 0:
                stepView.setCurrentStep(-1, true);
                stepText.setText("\u5f00\u59cb\u6e38\u620f");
                break;
            case 1:
                // Entering stage 1 also refreshes the state held by HeartbeatManager.
                HeartbeatManager.getInstance().refreshState();
                stepView.setCurrentStep(0, true);
                stepText.setText("\u4e0b\u4e00\u9636\u6bb5");
                break;
            case 2:
                stepView.setCurrentStep(1, true);
                stepText.setText("\u4e0b\u4e00\u9636\u6bb5");
                break;
            // 隐藏弹窗
            case 3:
                if (isShowing()) {
                    dismiss();
                }
                break;
            // 播放牵手特效
            case 4:
                stepView.setCurrentStep(2, true);
                stepText.setText("\u64ad\u653e\u7275\u624b\u7279\u6548");
                break;
            // 结束本轮游戏
            case 5:
                stepView.setCurrentStep(2, true);
                stepText.setText("\u7ed3\u675f\u672c\u8f6e\u6e38\u620f");
                break;
            default:
                break;
        }
    }

    /**
     * 下一阶段
     */
    @Override
    public void onStageChanged(int stage, Object object) {
        // The reported stage is applied before closing, so the next time the dialog is shown it
        // has the new label and step. For stage 3, setStage has already dismissed the dialog.
        setStage(stage);
        dismiss();
    }

    /**
     * A failure leaves the stage and the dialog as they were, so the same tap can be tried again.
     */
    @Override
    public void onStageChangeFailed() {

    }
}
