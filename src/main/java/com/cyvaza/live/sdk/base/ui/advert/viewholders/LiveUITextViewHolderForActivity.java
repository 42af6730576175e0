/*
 * Shows a text advert in an activity. findViews stores the TextView, and loadData writes the
 * advert's text into it and selects it. findViews must come first, or loadData meets a null field.
 */
package com.cyvaza.live.sdk.base.ui.advert.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;

/**
 * TEXT Advertisement ViewHolder for Activity
 */


public class LiveUITextViewHolderForActivity extends LiveUIAdvertViewHolderForActivity<AppCompatActivity, LiveUIAdvert> {

    public static final int LAYOUT_ID = R.layout.live_ui_base_advert_view_text;

    private TextView textView;

    public LiveUITextViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        // A null text leaves the TextView empty, because TextView treats null as an empty string.
        textView.setText(getData().text);
        // Selecting the view lets a marquee ellipsize, if the layout sets one, scroll without the
        // view holding focus.
        textView.setSelected(true);

    }

    @Override
    public void findViews() {
        textView = (TextView) findViewById(R.id.live_ui_base_ad_text);
    }

}
