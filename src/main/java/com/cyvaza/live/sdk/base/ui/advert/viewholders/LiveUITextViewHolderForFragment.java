/*
 * Fragment-hosted text advert holder. findViews caches the TextView, and loadData then sets the
 * advert's text and marks the view selected, so it depends on findViews having run first.
 */
package com.cyvaza.live.sdk.base.ui.advert.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;

/**
 * 文字广告 ViewHolder
 */

public class LiveUITextViewHolderForFragment extends LiveUIAdvertViewHolderForFragment<Fragment, LiveUIAdvert> {


    public static final int LAYOUT_ID = R.layout.live_ui_base_advert_view_text;

    private TextView textView;

    public LiveUITextViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        textView.setText(getData().text);
        // A selected TextView runs a marquee ellipsize without needing focus, when the layout
        // enables one.
        textView.setSelected(true);

    }

    @Override
    public void findViews() {
        textView = (TextView) findViewById(R.id.live_ui_base_ad_text);

    }

}
