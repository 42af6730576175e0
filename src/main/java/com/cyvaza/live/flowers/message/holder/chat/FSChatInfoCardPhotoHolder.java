/*
 * Shows one square album photo inside the profile card's nested list and opens a full-screen
 * preview when tapped. The size is fixed once in findViews, and loadData only loads the bound
 * photo. On each click, the preview list is rebuilt from the chat activity's other-side album
 * rather than from the adapter's data, with the tapped adapter position as the start index.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.live.flowers.framework.widget.photoview.bean.FSPhotoAlbumBean;
import com.cyvaza.live.flowers.message.activity.chat.FlowerChatActivity;

import app.batch.factory.CmdJump;
import app.util.DensityUtils;
import app.util.DeviceUtil;

import java.util.ArrayList;

public class FSChatInfoCardPhotoHolder extends MageViewHolderForActivity<FlowerChatActivity,FSPhotoAlbumBean> {

    public static int LAYOUT_ID = R.layout.fs_chat_info_card_photo_item;

    private RoundedImageView ivPhoto;

    public FSChatInfoCardPhotoHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        ivPhoto = (RoundedImageView) findViewById(R.id.fs_chat_info_card_photo);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivPhoto.getLayoutParams();
        // Width and height both use the card's row formula, (screen width − 70dp) / 3, so three
        // squares fill one row.
        layoutParams.width = layoutParams.height = (DeviceUtil.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 70.0F)) / 3;

        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 ArrayList list = new ArrayList();
                 // Nothing opens when the activity, its other-side info or that album is missing,
                 // or when the album yields no photos.
                 if(getActivity() != null && getActivity().getOtherSideInfo() != null && getActivity().getOtherSideInfo().getPhotoAlbum() != null){
                     for (int i = 0 ; i < getActivity().getOtherSideInfo().getPhotoAlbum().size() ; i++){
                         list.add(getActivity().getOtherSideInfo().getPhotoAlbum().get(i).getPhoto());
                     }
                     if(list.size() == 0) return;
                     // The tapped item's adapter position becomes the starting index in the
                     // preview.
                     CmdJump.createJumpFromCmd("ImagePreviewActivity").withList("photoList",list).withInt("selectedIndex",getAdapterPosition()).go(getActivity());
                 }
            }
        });
    }

    @Override
    public void loadData() {
        // A holder with no bound bean skips the image load.
        if (getData() == null){
            return;
        }
        loadImage(ivPhoto, getData().getPhoto());
    }
}
