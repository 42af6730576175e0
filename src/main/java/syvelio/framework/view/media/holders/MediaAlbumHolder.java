/*
 * Binds one media album to a list row. findViews caches the cover, name, count and selection views
 * and registers a click on the content area; the base constructor calls it. loadData runs from
 * setData and fills these views from the bound album, using colors and format strings from the
 * album picker's options and this bucket's selected count from the selection manager. A tap on the
 * content area hands the bound album to the picker.
 */
package syvelio.framework.view.media.holders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import syvelio.framework.R;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.media.beans.MediaAlbum;

import app.media.query.SelectionManager;
import app.media.picker.AlbumPicker;

import com.bumptech.glide.Glide;

public class MediaAlbumHolder extends MageViewHolderForActivity<AppCompatActivity, MediaAlbum> implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.lib_media_item_bucket;

    private ImageView cover;

    private TextView displayName;

    private TextView elementsCount;

    private TextView selection;

    private LinearLayout content;

    public MediaAlbumHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {

        cover = (ImageView) findViewById(R.id.album_cover);
        displayName = (TextView) findViewById(R.id.album_name);
        elementsCount = (TextView) findViewById(R.id.album_count);
        selection = (TextView) findViewById(R.id.album_selection);

        content = (LinearLayout) findViewById(R.id.content);
        // The holder is the listener itself, so onClick must route by view id. The content area is
        // the only view registered here.
        content.setOnClickListener(this);

    }

    @Override
    public void loadData() {

        // 专辑名
        displayName.setText(getData().getDisplayName());
        // Options are read from the picker singleton on every bind, so a change to them shows on
        // rows as they are rebound.
        displayName.setTextColor(AlbumPicker.getInstance().getOptions().getNameColor());

        // 专辑数量
        String albumCountFormat = AlbumPicker.getInstance().getOptions().getCountFormat();
        // The count format is a String.format pattern with the element count as its single
        // argument. For example, a pattern "(%d)" with 12 elements reads "(12)".
        elementsCount.setText(String.format(albumCountFormat, getData().getElementsCount()));
        elementsCount.setTextColor(AlbumPicker.getInstance().getOptions().getCountColor());

        // 已选数量
        int selectCount = SelectionManager.getInstance().getBucketCount(getData().getBucketId());
        // The label shows only when this bucket has at least one selected element. With zero it is
        // GONE, so the row keeps no space for it.
        if (selectCount > 0) {

            selection.setVisibility(View.VISIBLE);
            String format = AlbumPicker.getInstance().getOptions().getSelectedFormat();
            selection.setText(String.format(format, selectCount));
            selection.setTextColor(AlbumPicker.getInstance().getOptions().getSelectedColor());

        } else {
            selection.setVisibility(View.GONE);
        }

        // 封面
        Glide.with(getActivity()).load(getData().getCoverPath()).dontAnimate().into(cover);

    }

    @Override
    public void onClick(View v) {

        // Only the content view's id is forwarded to the picker; clicks from any other view do
        // nothing.
        if (v.getId() == R.id.content) {

            AlbumPicker.getInstance().notifyAlbumClicked(getData());

        }
    }

}
