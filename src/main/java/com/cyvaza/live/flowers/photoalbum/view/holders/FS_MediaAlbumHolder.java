/*
 * Binds one photo album to a list row: it shows the album name, its element count and, when any of
 * its elements are selected, a selected-count badge, all coloured and formatted from the shared
 * album style. It also loads the cover image. findViews assigns the views and must run before
 * loadData reads them. A tap anywhere on the row's content container opens that album through
 * PhotoAlbumManager.
 */
package com.cyvaza.live.flowers.photoalbum.view.holders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaAlbum;

import app.image.loader.ImageLoader;
import app.photo.loader.SelectionManager;
import modules.live.media.picker.album.manager.PhotoAlbumManager;

/**
 * 相册展示列表Holder
 */
public class FS_MediaAlbumHolder extends MageViewHolderForActivity<AppCompatActivity, FS_MediaAlbum> implements View.OnClickListener {

    public static final int LAYOUT_ID = 2131493162;

    private LinearLayout content;
    private ImageView cover;
    private TextView displayName;
    private TextView elementsCount;
    private TextView selection;

    public FS_MediaAlbumHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void findViews() {
        // 缩略图
        cover = findViewById(R.id.album_cover);
        // 相册的展示名称
        displayName = findViewById(R.id.album_display_name);
        // 相册的图片张数
        elementsCount = findViewById(R.id.album_elements_count);
        // 相册被选中的图片数量
        selection = findViewById(R.id.album_selection);
        // 整体
        content = findViewById(R.id.content);
        // Only the content container gets this listener, so onClick sees that one id and the other
        // views pass taps through to it.
        content.setOnClickListener(this);
    }


    @Override
    public void loadData() {
        // 展示相册名称
        displayName.setText(getData().getDisplayName());
        // 标题的颜色
        displayName.setTextColor(PhotoAlbumManager.getInstance().getStyle().getTitleColor());

        // 相册里的图片数量
        String countFormat = PhotoAlbumManager.getInstance().getStyle().getCountFormat();
        // The style's count format takes the element count as its one argument; with a pattern
        // such as "%d photos" and 12 elements, the row reads "12 photos".
        elementsCount.setText(String.format(countFormat, getData().getElementsCount()));
        // 图片数量的颜色
        elementsCount.setTextColor(PhotoAlbumManager.getInstance().getStyle().getCountColor());

        // 从选中文件总管理器中，拿出当前相册对应的已选中文件数
        int selected = SelectionManager.getInstance().getCountFor(getData().getAlbumId());
        // The count comes from the global SelectionManager keyed by album id, so the badge
        // reflects selections made inside any album screen.
        if (selected > 0) {
            selection.setVisibility(View.VISIBLE);

            // 显示被选中的文件数
            String selectedFormat = PhotoAlbumManager.getInstance().getStyle().getSelectedFormat();
            selection.setText(String.format(selectedFormat, selected));

            // 被选中文件的数素的颜色
            selection.setTextColor(PhotoAlbumManager.getInstance().getStyle().getSelectedColor());
        } else {
            // Hidden explicitly on every bind, so views that earlier showed a count do not keep
            // the badge when bound to an album with none selected.
            selection.setVisibility(View.GONE);
        }

        // 加载相册缩略图
        ImageLoader.with(getActivity())
                .load(getData().getCoverPath())
                .build()
                .into(cover);
    }

    @Override
    public void onClick(View view) {
        // The id check keeps the album from opening if this listener is ever attached to another
        // view.
        if (view.getId() == R.id.content) {
            PhotoAlbumManager.getInstance().openAlbum(getData());
        }
    }

}
