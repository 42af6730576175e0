/*
 * Looks up the preview image view and defines a click listener that walks the input panel's media
 * items, stopping at the first one that is not hidden.
 */
package app.dynamic.publish;

import android.view.View;
import android.widget.ImageView;

import com.cyvaza.live.flowers.dynamic.R;
import com.cyvaza.live.flowers.dynamic.activity.publish.PublishDynamicActivity;
import com.cyvaza.live.flowers.dynamic.bean.DynamicFSMediaBean;

import app.ui.listener.ClickListener;

import java.util.List;

/**
 * 描述：处理图片点击等事件
 */
public class PublishImageHelper {

    private PublishDynamicActivity activity;

    public ImageView imageView;

    public PublishImageHelper(PublishDynamicActivity activity, View rootView) {
        this.activity = activity;
        imageView = rootView.findViewById(R.id.flowers_dynamic_publish_image_preview);
    }

    private ClickListener viewClickListener = new ClickListener() {

        @Override
        public void onViewClick(View v) {
            // Reaches the model through the activity's input panel, so that panel must exist when
            // a click arrives.
            List<DynamicFSMediaBean> medias = activity.getInputPanel().getMediaData().getItems();
            if (medias != null) {
                for (DynamicFSMediaBean bean : medias) {
                    if (!bean.hidden) {
                        break;
                    }
                }
            }
            v.getId();
        }

    };

}
