/*
 * Binds one media tile on the publish screen. An item flagged hidden shows a default icon with no
 * delete button and opens the media browser for a result when tapped; a real item shows its path
 * and opens the input panel's preview at this row. The delete button takes the item out of
 * SelectionManager, then has the activity's media manager and input panel update. Listeners are
 * set once in findViews and read getData() when clicked, so they act on whatever item is bound at
 * that moment.
 */
package com.cyvaza.live.flowers.dynamic.holder.publish;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.activity.publish.PublishDynamicActivity;
import com.cyvaza.live.flowers.dynamic.bean.DynamicFSMediaBean;

import app.ui.listener.ClickListener;

import app.photo.loader.SelectionManager;

import app.batch.factory.CmdJump;

public class PublishImageViewHolder extends MageViewHolderForActivity<PublishDynamicActivity, DynamicFSMediaBean> {

    public static int LAYOUT_ID = R.layout.jy_user_dynamic_publish_item_layout;

    public RoundedImageView ratioImageView;
    public ImageView ivDelete;

    public PublishImageViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        ratioImageView = findViewById(R.id.ratio_img_photo);
        ivDelete = findViewById(R.id.iv_photo_delete);

        // Made visible here as a default; loadData hides it again for a hidden item.
        ivDelete.setVisibility(View.VISIBLE);

        ratioImageView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getData().hidden) {
                    // The activity's static maxSelectCount is passed along with the launch.
                    CmdJump.createJumpFromCmd("MediaBrowser").launchForResult(getActivity(), PublishDynamicActivity.maxSelectCount);
                } else {
                    PublishDynamicActivity activity = getActivity();
                    // getAdapterPosition gives the row's current place in the adapter, so the
                    // preview opens on the tapped tile even after earlier rows have moved.
                    activity.getInputPanel().openPreview(getAdapterPosition());
                }
            }
        });

        ivDelete.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                SelectionManager.getInstance().remove(getData());//移除选中的图片或者视频

                PublishDynamicActivity activity = getActivity();
                // The item leaves the selection first, then the preview is cleared and the input
                // panel is told to refresh this same item.
                activity.getMediaManager().clearPreview();

                activity.getInputPanel().refreshMediaItem(getData());
            }
        });
    }

    @Override
    public void loadData() {
        // A hidden item never shows the delete button, since it has no path or selection of its
        // own to remove.
        if (getData().hidden) {
            loadImage(ratioImageView, R.drawable.jy_user_dynamic_icon_image_pic_default);
            ivDelete.setVisibility(View.GONE);
        } else {
            loadImage(ratioImageView, getData().getPath());
            ivDelete.setVisibility(View.VISIBLE);
        }
    }
}
