/*
 * Supplies a fixed two-row list whose rows offer the camera and the gallery, each with its own
 * title and icon. getView inflates the row layout only when no recycled view is given, keeps its
 * title and icon in a ViewHolder stored as the view's tag, and then fills them by position.
 */
package browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.common.live.web.R;

public class CameraGalleryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private boolean showCamera = false;
    public CameraGalleryAdapter(Context context, boolean showCamera) {
        inflater = LayoutInflater.from(context);
        this.showCamera = showCamera;
    }

    @Override
    public int getCount() {
        // There are always two rows, so getView only sees positions 0 and 1.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, boxed as an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView title;
        public ImageView icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its views are looked up once; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.m_item_camera_gallery, parent, false);

            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.m_tv_title);
            holder.icon = convertView.findViewById(R.id.m_iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Position 0 is the camera row and 1 is the gallery row. Text and icon are set on every
        // call because a recycled row may still show the other row's values.
        switch (position) {
            case 0:
                holder.title.setText("相机");
                holder.icon.setImageResource(R.drawable.ic_camera);
                break;
            case 1:
                holder.title.setText("图库");
                holder.icon.setImageResource(R.drawable.ic_gallery);
                break;
        }
        return convertView;
    }
}
