/*
 * Binds one media element (image, video, GIF or the camera entry whose media id is "-1001") to a
 * grid cell. loadData runs its steps in a fixed order: check box, video duration, media type, then
 * errors, and finally the thumbnail. setMediaTypeStatus reads the check-box visibility left by
 * setCheckViewStatus, and checkError runs afterwards so an invalid element's check box ends
 * hidden. Taps on the check box send the adapter position to the shared PhotoElementActions. Taps
 * on the image either broadcast a camera-open request or report the element. The state that
 * decides what is shown lives in PhotoElementActions' options and SelectionManager's selected
 * list.
 */
package com.cyvaza.live.flowers.photoalbum.view.holders;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;
import com.cyvaza.live.flowers.photoalbum.options.FS_MediaElementOptions;

import app.ui.listener.ClickListener;
import app.util.ActivityUtils;

import app.image.loader.ImageLoader;
import modules.live.media.picker.album.manager.PhotoElementActions;
import app.photo.loader.SelectionManager;

import java.util.ArrayList;

public class FS_MediaElementHolder extends MageViewHolderForActivity<AppCompatActivity, FS_MediaElement> {

    public static final int LAYOUT_ID = 2131493165;

    private ImageView thumbnail;

    private ImageView mediaType;
    private TextView checkView;
    private FrameLayout imageLayer;
    private TextView videoDuration;
    private TextView errorLayer;

    public FS_MediaElementHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    /**
     * 查找视图并设置点击事件
     */
    @Override
    public void findViews() {
        thumbnail = findViewById(R.id.thumbnail);
        mediaType = findViewById(R.id.media_type);
        checkView = findViewById(R.id.check_view);
        videoDuration = findViewById(R.id.video_duration);
        errorLayer = findViewById(R.id.error_layer);
        imageLayer = findViewById(R.id.image_layer);

        // Only the adapter position is passed, so the handler must resolve the element from its
        // own list; a stale position would pick the wrong item.
        checkView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                // 点击选中按钮后出发回调
                PhotoElementActions.getInstance().onCheckClicked(getAdapterPosition());
            }
        });

        imageLayer.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                // The camera entry opens the camera by a local broadcast instead of selecting
                // anything; the fast-click check drops repeated taps so only one request goes out.
                if ("-1001".equals(getData().getMediaId())) {
                    if (ActivityUtils.isFastClick(view)) return;
                    LocalBroadcastManager.getInstance(view.getContext())
                            .sendBroadcast(new Intent("com.media.open.fs.camera.broadcast"));
                } else if (PhotoElementActions.getInstance().getOptions() != null
                        && PhotoElementActions.getInstance().getOptions().isShowCheckBox()) {
                    // Ordinary elements are reported only when options exist and show check boxes;
                    // with null options a tap does nothing.
                    PhotoElementActions.getInstance().onElementClicked(getData());
                }
            }
        });
    }

    /**
     * The else branch only hides the error layer and leaves the check box as earlier steps set it,
     * so only invalid elements lose their check box here.
     */
    private void checkError() {
        if (!getData().isValid()) {
            errorLayer.setVisibility(View.VISIBLE);
            errorLayer.setText(getData().getErrorMessage());
            checkView.setVisibility(View.GONE);
        } else {
            errorLayer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置选择框状态
     */
    private void setCheckViewStatus() {
        FS_MediaElementOptions options = PhotoElementActions.getInstance().getOptions();

        // When options are null or the camera entry is off, every cell's check box is hidden.
        if (options != null && options.isShowCamera()) {    // 显示拍照的入口
            // Elements longer than the limit cannot be checked: durations are in milliseconds, and
            // integer division truncates to whole seconds. For example, with a limit of 30, 45000
            // ms gives 45 > 30 and the box is hidden, while 30500 ms gives 30 and it stays. A
            // limit of 0 disables the rule.
            if (options.getSelectedCount() != 0
                    && getData().getDuration() / 1000 > options.getSelectedCount()) {
                checkView.setVisibility(View.GONE);
            } else {
                // The camera entry is skipped, so its check-box visibility is left unchanged by
                // this branch.
                if (!"-1001".equals(getData().getMediaId())) {
                    checkView.setVisibility(View.VISIBLE);
                    // 显示选中图片的索引
                    if (getData().getSelectedIndex() <= 0) {
                        checkView.setText("");
                        checkView.setBackgroundResource(2131231176);
                    } else {
                        checkView.setText(String.valueOf(getData().getSelectedIndex()));
                        checkView.setBackgroundResource(2131231177);
                    }
                }
            }
        } else {
            checkView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示媒体类型
     */
    private void setMediaTypeStatus() {
        // Captured before this method overwrites visibility, so a hide from setCheckViewStatus can
        // be restored at the end.
        boolean checkHidden = checkView.getVisibility() == View.GONE;
        ArrayList<FS_MediaElement> mediaElements = SelectionManager.getInstance().getSelected();
        // The first selected element locks the media type. If it is a video, only video cells stay
        // selectable; if it is an image, only image cells do. Cells that don't match lose their
        // check box and clickability and get the disabled background. Any other first type, or an
        // empty selection, leaves every cell selectable.
        if (mediaElements != null && mediaElements.size() > 0) {
            if (mediaElements.get(0).isVideo()) {
                if (getData().isVideo()) {
                    checkView.setVisibility(View.VISIBLE);
                    checkView.setClickable(true);
                    imageLayer.setClickable(true);
                    imageLayer.setBackgroundResource(2131231565);
                } else {
                    checkView.setVisibility(View.GONE);
                    checkView.setClickable(false);
                    imageLayer.setClickable(false);
                    imageLayer.setBackgroundResource(2131231179);
                }
            } else if (mediaElements.get(0).isImage()) {
                if (getData().isImage()) {
                    checkView.setVisibility(View.VISIBLE);
                    checkView.setClickable(true);
                    imageLayer.setClickable(true);
                    imageLayer.setBackgroundResource(2131231565);
                } else {
                    checkView.setVisibility(View.GONE);
                    checkView.setClickable(false);
                    imageLayer.setClickable(false);
                    imageLayer.setBackgroundResource(2131231179);
                }
            } else {
                checkView.setVisibility(View.VISIBLE);
                checkView.setClickable(true);
                imageLayer.setClickable(true);
                imageLayer.setBackgroundResource(2131231565);
            }
        } else {
            checkView.setVisibility(View.VISIBLE);
            checkView.setClickable(true);
            imageLayer.setClickable(true);
            imageLayer.setBackgroundResource(2131231565);
        }

        // A camera entry with a resource image is always re-enabled, whatever type lock applies
        // above.
        if ("-1001".equals(getData().getMediaId()) && getData().getResId() != -1) {
            checkView.setVisibility(View.VISIBLE);
            checkView.setClickable(true);
            imageLayer.setClickable(true);
            imageLayer.setBackgroundResource(2131231565);
        }

        // A check view hidden by setCheckViewStatus (duration limit or options) stays hidden.
        if (checkHidden) {
            checkView.setVisibility(View.GONE);
        }

        // Videos and GIFs get a type badge; all other elements hide it.
        if (getData().isVideo()) {    // 是视频
            mediaType.setVisibility(View.VISIBLE);
            mediaType.setImageResource(2131231180);
        } else if (getData().isGif()) { // 是gif
            mediaType.setVisibility(View.VISIBLE);
            mediaType.setImageResource(2131231539);
        } else {
            mediaType.setVisibility(View.GONE);
        }
    }

    /**
     * 设置视频的时长
     */
    private void setVideoDurationStatus() {
        if (getData().isVideo()) {
            videoDuration.setVisibility(View.VISIBLE);
            // formatElapsedTime takes seconds, so the milliseconds are divided first; 125000 ms
            // becomes 125 s, shown as "02:05".
            videoDuration.setText(DateUtils.formatElapsedTime(getData().getDuration() / 1000));
        } else {
            videoDuration.setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // 设置选择框的状态，普通状态还是选中状态
        setCheckViewStatus();
        // 设置视频时长的显示
        setVideoDurationStatus();
        // 设置媒体类型的显示
        setMediaTypeStatus();
        // 检查文件是否有错误
        checkError();

        // Runs after all status steps, so the camera entry's check box ends hidden, and its
        // thumbnail loads from a drawable resource id rather than a URL.
        if ("-1001".equals(getData().getMediaId()) && getData().getResId() != -1) {
            checkView.setVisibility(View.GONE);
            // 显示照相入口
            ImageLoader.with(getActivity())
                    .load(getData().getResId())
                    .build()
                    .into(thumbnail);
        } else {
            // 设置缩略图
            String uri = getData().isVideo() ? getData().getVideoUrl() : getData().getImageUrl();
            ImageLoader.with(getActivity())
                    .load(uri)
                    .build()
                    .into(thumbnail);
        }
    }

}
