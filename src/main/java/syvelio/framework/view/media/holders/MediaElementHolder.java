/*
 * Binds one media element to a grid cell with a thumbnail, a video or GIF badge, the video length,
 * a numbered check mark and an error overlay. loadData runs its helpers in a fixed order: check
 * mark, duration, badge, then error check, and finally the thumbnail load. The error check may
 * hide the check mark again for an invalid element. Taps on the check mark or the image go to the
 * element picker, which either toggles selection at this holder's adapter position or receives the
 * element click.
 */
package syvelio.framework.view.media.holders;

import android.app.Activity;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import syvelio.framework.R;
import syvelio.framework.view.media.MediaCheckView;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.media.beans.MediaElement;
import syvelio.mage.media.options.MediaElementOptions;

import app.media.picker.ElementPicker;

import com.bumptech.glide.Glide;

public class MediaElementHolder extends MageViewHolderForActivity<AppCompatActivity, MediaElement> implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.lib_media_item_media;

    private ImageView thumbnail;

    private ImageView mediaType;

    private TextView videoDuration;

    private MediaCheckView checkView;

    private TextView errorLayer;

    private FrameLayout imageLayer;

    public MediaElementHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    private void checkError() {

        if (!getData().isValid()) {

            errorLayer.setVisibility(View.VISIBLE);
            errorLayer.setText(getData().getErrorMessage());
            // This works only because checkError runs after setCheckViewStatus in loadData. If the
            // order were reversed, an invalid element would get its check mark shown again.
            checkView.setVisibility(View.GONE);

        } else {
            errorLayer.setVisibility(View.GONE);
        }

    }

    private void setCheckViewStatus() {

        MediaElementOptions options = ElementPicker.getInstance().getOptions();

        // The check mark is hidden when there are no options or when they turn checking off.
        if (options != null && options.isCheckable()) {

            // 如果可以选择，则判断是否可选
            if (options.getMaxDuration() != 0 && getData().getDuration() / 1000 > options.getMaxDuration()) {
                checkView.setVisibility(View.GONE);
            } else {

                checkView.setVisibility(View.VISIBLE);
                checkView.setCheckedColor(getData().getCheckedColor());
                // The check mark takes its color and number from the bound element, so it changes
                // on each bind.
                checkView.setCheckedNum(getData().getSelectedIndex());

            }

        } else {
            checkView.setVisibility(View.GONE);
        }

    }

    private void setMediaTypeStatus() {

        // Video is tested before GIF, so an element reporting both gets the video badge.
        if (getData().isVideo()) {

            mediaType.setVisibility(View.VISIBLE);
            mediaType.setImageResource(R.drawable.lib_media_ic_video);

        } else if (getData().isGif()) {

            mediaType.setVisibility(View.VISIBLE);
            mediaType.setImageResource(R.drawable.lib_media_ic_gif);

        } else {
            mediaType.setVisibility(View.GONE);
        }

    }

    private void setVideoDurationStatus() {

        if (getData().isVideo()) {

            videoDuration.setVisibility(View.VISIBLE);
            // formatElapsedTime expects seconds. For example, 75,000 ms becomes 75 s and reads
            // "01:15".
            videoDuration.setText(DateUtils.formatElapsedTime(getData().getDuration() / 1000));

        } else {
            videoDuration.setVisibility(View.GONE);
        }

    }

    @Override
    public void findViews() {

        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        mediaType = (ImageView) findViewById(R.id.media_type);
        checkView = (MediaCheckView) findViewById(R.id.checkView);
        videoDuration = (TextView) findViewById(R.id.video_duration);
        errorLayer = (TextView) findViewById(R.id.error_layer);
        imageLayer = (FrameLayout) findViewById(R.id.image);

        checkView.setOnClickListener(this);
        imageLayer.setOnClickListener(this);

        // This is a default color set before any data is bound. setCheckViewStatus replaces it
        // with the element's own color whenever the check mark is shown.
        checkView.setCheckedColor(Color.BLUE);

    }

    @Override
    public void loadData() {

        // 可勾选状态
        setCheckViewStatus();

        // 显示视频时长
        setVideoDurationStatus();

        // 显示媒体类型
        setMediaTypeStatus();

        // 检测是否可用
        checkError();

        // 加载图片
        Glide.with(getActivity()).load(getData().getPath()).dontAnimate().into(thumbnail);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.checkView) {

            // The picker receives the adapter position, not the element.
            ElementPicker.getInstance().toggleSelection(getAdapterPosition());

        } else if (v.getId() == R.id.image) {

            MediaElementOptions options = ElementPicker.getInstance().getOptions();
            if (options == null) {
                return;
            }
            // In multi-select mode an image tap reports the element click, and only the check mark
            // toggles selection. Otherwise an image tap toggles selection too. With no options the
            // tap is ignored.
            if (options.isMultiSelect()) {
                ElementPicker.getInstance().notifyElementClicked(getData());
            } else {
                ElementPicker.getInstance().toggleSelection(getAdapterPosition());
            }

        }
    }

}
