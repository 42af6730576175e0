/*
 * Binds one task row in FSTaskCenterActivity's list to a UserProfile. findViews looks up the views
 * and installs the button handler. loadData fills text and images and styles the button by task
 * status: 0 is to complete, 1 is claimable, 2 is claimed. Clicking at status 0 opens the task's
 * go-link. At status 1, award type 1 opens FSTaskAwardDialog, whose confirm performs the claim.
 * Award type 0 first calls requestMomentsGift and then shows the dialog with the returned message.
 * A click at status 2 does nothing.
 */
package com.cyvaza.live.flowers.usercenter.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.usercenter.activity.FSTaskCenterActivity;
import com.cyvaza.live.flowers.usercenter.dialog.FSTaskAwardDialog;

import app.ui.listener.ClickListener;

import com.bumptech.glide.Glide;
import app.live.util2.GoLinkUtil;
import app.usercenter.model.UserProfile;
import app.usercenter.callback.OnInputResultListener;
import app.profile.edit.MissionCenterLoader;

/**
 * Description : 任务中心 明细
 * PackageName : com.cyvaza.live.flowers.usercenter.viewholder
 */
public class FSTaskCenterDetailVH extends MageViewHolderForActivity<FSTaskCenterActivity, UserProfile> {

    /**
     * Layout this holder expects; every id looked up in findViews comes from it.
     */
    public static int LAYOUT_ID = R.layout.item_task_center_detail;

    private ImageView mTaskImg;

    private TextView mTaskTitle;

    private TextView mTaskValue;

    private ImageView mTaskIcon;

    private TextView mGetTaskBtn;

    private TextView mTaskCount;

    public FSTaskCenterDetailVH(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        mTaskImg = (ImageView) findViewById(R.id.task_center_detail_img);
        mTaskTitle = (TextView) findViewById(R.id.task_center_detail_title);
        mTaskValue = (TextView) findViewById(R.id.task_center_detail_value);
        mTaskIcon = (ImageView) findViewById(R.id.task_center_detail_icon);
        mGetTaskBtn = (TextView) findViewById(R.id.task_center_detail_btn);
        mTaskCount = (TextView) findViewById(R.id.task_center_detail_count);

        mGetTaskBtn.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The handler reads the bound data at click time, so it does nothing while the
                // holder has no activity or data.
                if (getActivity() == null || getData() == null) {
                    return;
                }

                if (v.getId() == R.id.task_center_detail_btn) {
                    if (getData().getTaskStatus() == 0) {
                        // Extras are passed only when present; otherwise the two-argument overload
                        // opens the link alone.
                        if (getData().getGoLinkExtra() != null) {
                            GoLinkUtil.openGoLinkInActivity(getActivity(), getData().getGoLink(), getData().getGoLinkExtra());
                        } else {
                            GoLinkUtil.openGoLinkInActivity(getActivity(), getData().getGoLink());
                        }
                    } else if (getData().getTaskStatus() == 1) {
                        if (getData().getAwardType() == 1) {
                            // No message is given, so the dialog shows the task's own title and
                            // icon. Its confirm then sends requestMissionReward.
                            FSTaskAwardDialog dialog = new FSTaskAwardDialog(getActivity(), getData());
                            dialog.show();
                        } else if (getData().getAwardType() == 0) {
                            requestDynamicRedPacketAward();
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates a new loader per click and registers the receive callback before sending
     * requestMomentsGift. On success the dialog gets the server's message, so it shows that text
     * instead of the icon. With award type 0, the dialog's confirm only broadcasts and dismisses,
     * with no second request. The error callback has no body, so a failed request shows nothing.
     */
    private void requestDynamicRedPacketAward() {

        MissionCenterLoader receiveRedPacketRequest = new MissionCenterLoader();

        receiveRedPacketRequest.setReceiveListener(new OnInputResultListener() {
            @Override
            public void onSuccess(String awardMessage) {
                FSTaskAwardDialog dialog = new FSTaskAwardDialog(getActivity(), getData(), awardMessage);
                dialog.show();
            }

            @Override
            public void onError(String errorMessage) {

            }
        });

        receiveRedPacketRequest.requestMomentsGift(getActivity());
    }

    @Override
    public void loadData() {
        if (getActivity() == null || getData() == null) {
            return;
        }

        // Both images are loaded from URLs on the bound task through Glide, scoped to the host
        // activity.
        Glide.with(getActivity()).load(getData().getTaskImageUrl()).into(mTaskImg);

        Glide.with(getActivity()).load(getData().getTaskIconUrl()).into(mTaskIcon);

        mTaskTitle.setText(getData().getTaskTitle());

        mTaskValue.setText(getData().getTaskValue());

        mTaskCount.setText(getData().getTaskCountText());

        // Each status sets background, label and text color together. A status outside 0, 1 and 2
        // leaves the button unchanged.
        if (getData().getTaskStatus() == 2) {
            mGetTaskBtn.setBackground(getActivity().getDrawable(R.drawable.item_task_center_has_received_corners5));
            mGetTaskBtn.setText("已领取");
            mGetTaskBtn.setTextColor(getActivity().getResources().getColor(R.color.task_center_has_received_text));
        } else if (getData().getTaskStatus() == 1) {
            mGetTaskBtn.setBackground(getActivity().getDrawable(R.drawable.item_task_center_can_receive_corners5));
            mGetTaskBtn.setText("领取");
            mGetTaskBtn.setTextColor(getActivity().getResources().getColor(R.color.task_center_can_receive_text));
        } else if (getData().getTaskStatus() == 0) {
            mGetTaskBtn.setBackground(getActivity().getDrawable(R.drawable.item_task_center_to_complete_corners5));
            mGetTaskBtn.setText("去完成");
            mGetTaskBtn.setTextColor(getActivity().getResources().getColor(R.color.task_center_to_complete_text));
        }
    }
}
