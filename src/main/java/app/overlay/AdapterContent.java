package app.overlay;

import android.widget.BaseAdapter;

/** Content whose body is a list or grid of items from an adapter. */
public interface AdapterContent extends PanelContent {

    void setAdapter(BaseAdapter adapter);

    void setOnItemClickCallback(OnItemClickCallback callback);
}
