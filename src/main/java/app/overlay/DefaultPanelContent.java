package app.overlay;

import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ListView;

/** The default content: the items in a plain list. */
public class DefaultPanelContent extends BaseAdapterContent {

    @Override
    protected AbsListView createBody(LayoutInflater inflater) {
        ListView list = new ListView(inflater.getContext());
        list.setDividerHeight(1);
        return list;
    }
}
