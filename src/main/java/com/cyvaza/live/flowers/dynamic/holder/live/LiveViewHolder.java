/*
 * Shows one live room in a fragment's live list. loadData fills the cover, title, a popularity
 * line and a video-or-voice tag from the item's room info, then binds a click on the whole row. On
 * click it asks CallRoomInfoManager about the current call: while a call of play type 2 is active
 * it only shows a toast, and otherwise it launches the room screen through BatchFactory with the
 * room's id, play type and title.
 */
package com.cyvaza.live.flowers.dynamic.holder.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.bean.LiveListBean;
import com.cyvaza.live.flowers.dynamic.bean.LiveRoomInfoBean;
import com.cyvaza.live.flowers.dynamic.fragment.live.LiveListFragment;

import app.batch.factory.BatchFactory;

import app.ui.util.ToastUtils;

import app.live.room.info.CallRoomInfoManager;

import com.bumptech.glide.Glide;

public class LiveViewHolder extends MageViewHolderForFragment<LiveListFragment, LiveListBean> {

    /**
     * findViews looks up four ids in this layout, so the layout must contain all of them.
     */
    public static int LAYOUT_ID = R.layout.jy_user_dynamic_live_item_layout;

    private ImageView imgCover;
    private TextView tvTitle;
    private TextView tvHot;
    private TextView tvType;

    public LiveViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        imgCover = findViewById(R.id.img_cover);
        tvTitle = findViewById(R.id.tv_title);
        tvHot = findViewById(R.id.tv_hot);
        tvType = findViewById(R.id.tv_type);
    }

    @Override
    public void loadData() {
        final LiveListBean item = getData();
        LiveRoomInfoBean roomInfoBean = item.getRoomInfo();

        String strTitle = roomInfoBean.getTitle();

        // Glide is tied to the fragment, and the default room background shows until the cover URL
        // has loaded.
        Glide.with(getFragment()).load(roomInfoBean.getCoverUrl()).placeholder(com.cyvaza.live.flowers.R.drawable.jy_user_dynamic_img_live_room_default_bg).into(imgCover);
        tvTitle.setText(strTitle);

        // The activity score is appended after a fixed label, so a score of 1200 shows as that
        // label followed by 1200.
        String strHot = "热度：" + roomInfoBean.getActivityScore();
        tvHot.setText(strHot);

        // Play type 2 gives the video text plus "1v1" and the blue background below; every other
        // value, including unknown ones, gets the voice text and the pink background.
        String strType = (roomInfoBean.getRoomPlayType() == 2 ? "视频" : "语音") + "1v1";
        tvType.setText(strType);

        if (roomInfoBean.getRoomPlayType() == 2) {
            tvType.setBackground(getFragment().getDrawable(R.drawable.jy_user_dynamic_tag_shap_blue));
        } else {
            tvType.setBackground(getFragment().getDrawable(R.drawable.jy_user_dynamic_tag_shap_pink));
        }

        // The listener is replaced on every bind and captures the final item, so a recycled row
        // opens the room it currently shows.
        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play type 2 is the value shown above as video, so only an ongoing video call
                // blocks entry; a voice call or no call lets the launch go ahead.
                if (CallRoomInfoManager.getInstance().getRoomGroup() != null && CallRoomInfoManager.getInstance().getRoomGroup().getCallInfo() != null && CallRoomInfoManager.getInstance().getRoomGroup().getCallInfo().getRoom().getPlayType() == 2) {
                    //视频通话
                    ToastUtils.showShortToast(getFragment().getContext(), "通话中无法观看直播");
                }else {
                    // The room id is turned into a string by concatenation, and isAnchorEnter is
                    // always false when entering from this list.
                    BatchFactory.ofString("hc_live_1101")
                            .putString("roomId", "" + item.getRoomInfo().getRoomId())
                            .putBoolean("isAnchorEnter", false)
                            .putInt("roomPlayType", item.getRoomInfo().getRoomPlayType())
                            .putString("roomTitle", item.getRoomInfo().getTitle())
                            .launchFrom(getFragment());
                }
            }
        });
    }
}
