/*
 * Shows an advert's title in one text view inside a fragment. findViews looks up text_view, and
 * loadData, which needs that lookup done first, fills it with the title.
 */
package com.cyvaza.live.flowers.common.advert.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

public class TextViewHolderForFragment extends AdvertViewHolderForFragment<Fragment, AdvertBean> {

    public static final int LAYOUT_ID = R.layout.a_live_holder_text;

    private TextView textView;

    public TextViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        textView = (TextView) findViewById(R.id.text_view);
    }

    @Override
    public void loadData() {
        textView.setText(getData().title);
        // A marquee-ellipsized TextView scrolls only while selected, so this starts scrolling for
        // titles that overflow.
        textView.setSelected(true);
    }
}
