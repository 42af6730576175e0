/*
 * Binds one album from an album list to a row view and opens that album's photo grid when the row
 * is tapped. findViews caches the four child views and makes the whole row the click target.
 * loadData then fills them from the bound MediaItem: getUri() becomes the title, getSize() the
 * count, getMimeType() the cover file path, and getOrientation() decides whether the selected
 * badge shows. loadData needs findViews to have run first, or the view fields are still null.
 */
package com.syvelio.ui.image.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.image.AlbumList;
import com.syvelio.ui.image.AlbumPhotos;
import com.cyvaza.courtship.R;

import com.bumptech.glide.Glide;
import app.picker.model.MediaItem;

import java.io.File;

public class AlbumsViewHolder extends MageViewHolderForActivity<AlbumList, MediaItem> implements View.OnClickListener {

    /**
     * Row layout whose ids findViews looks up.
     */
    public static int LAYOUT_ID = R.layout.item_albums;

    // 相册封面
    private ImageView caver;

    // 相册标题
    private TextView albumName;
    // 相册内总共的照片数量
    private TextView totalCount;

    // 相册内用户选择的照片中属于该相册的照片数量
    private TextView selectedCount;

    public AlbumsViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        caver = (ImageView) findViewById(R.id.caver_image_view);
        albumName = (TextView) findViewById(R.id.album_name_text_view);
        totalCount = (TextView) findViewById(R.id.album_amount_text_view);
        selectedCount = (TextView) findViewById(R.id.selected_amount_text_view);
        getItemView().setOnClickListener(this);
    }

    @Override
    public void loadData() {
        albumName.setText(getData().getUri());
        // The count is wrapped in parentheses, so a size of 42 shows as "(42)".
        totalCount.setText("("+getData().getSize()+")");
        // The cover is loaded from the file path in getMimeType(), center-cropped and scaled to
        // 200x200 px.
        Glide.with(getActivity())
                .load(new File(getData().getMimeType()))
                .centerCrop()
                .override(200, 200)
                .into(caver);

        // 相册内有已选照片时显示选中标记
        if(getData().getOrientation() > 0){
            selectedCount.setVisibility(View.VISIBLE);
        }else{
            // When getOrientation() is zero or negative the badge is hidden and its text cleared;
            // INVISIBLE keeps its layout space, so the row does not shift.
            selectedCount.setVisibility(View.INVISIBLE);
            selectedCount.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        intent.setClass(getActivity(), AlbumPhotos.class);
        // AlbumPhotos receives the album through the "albumId" extra.
        intent.putExtra("albumId",getData().getId());
        getActivity().startActivity(intent);
    }
}
