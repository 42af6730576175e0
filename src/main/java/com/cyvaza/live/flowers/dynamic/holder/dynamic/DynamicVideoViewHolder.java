/*
 * Post row with a video cover under the shared content. findViews makes a tap on the cover open
 * the player screen with the video path. loadData sizes the cover by the video's orientation
 * before loading the cover image. Posts without a video keep the base content and leave the cover
 * as it was.
 */
package com.cyvaza.live.flowers.dynamic.holder.dynamic;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.view.image.RoundedImageView;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.bean.DynamicVideoBean;

import app.batch.factory.CmdJump;
import app.util.DensityUtils;

public class DynamicVideoViewHolder extends BaseDynamicViewHolder {

    public static int LAYOUT_ID = R.layout.dynamic_item_video;

    private RoundedImageView videoCover;

    public DynamicVideoViewHolder(@NonNull Fragment context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        videoCover = findViewById(R.id.video_cover);
        videoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when the post has no video; the player screen is found by its
                // command name and receives only the path.
                if (getData().video != null) {
                    CmdJump.createJumpFromCmd("DynamicVideoPlayActivity")
                            .putString("path", getData().video.getPath())
                            .jump(getFragment());
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        if (getData().video == null) {
            return;
        }
        DynamicVideoBean videoBean = getData().video;
        int withdp = 0;
        int heightdp = 0;
        // Portrait videos get a 180×240 dp cover, landscape videos 240×180, and square ones
        // 180×180. For example, a video 1080 wide and 1920 high takes the first branch. The dp
        // values are converted to pixels for the layout params.
        if (videoBean.getHeight() > videoBean.getWidth()) {
            // height:width = 240:180
            withdp = DensityUtils.dp2px(getFragment().getContext(), 180);
            heightdp = DensityUtils.dp2px(getFragment().getContext(), 240);
        } else if (videoBean.getHeight() < videoBean.getWidth()){
            // height:width = 180:240
            withdp = DensityUtils.dp2px(getFragment().getContext(), 240);
            heightdp = DensityUtils.dp2px(getFragment().getContext(), 180);
        } else {
            // height:width = 180:180
            withdp = DensityUtils.dp2px(getFragment().getContext(), 180);
            heightdp = DensityUtils.dp2px(getFragment().getContext(), 180);
        }
        // The cover's parent layout must be a RelativeLayout for this cast to succeed.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoCover.getLayoutParams();
        layoutParams.width = withdp;
        layoutParams.height = heightdp;
        videoCover.setLayoutParams(layoutParams);
        loadImage(videoCover, videoBean.getCoverUrl());
    }
}
