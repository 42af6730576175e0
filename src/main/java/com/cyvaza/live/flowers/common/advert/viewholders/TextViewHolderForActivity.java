/*
 * Shows an advert's title in a single text view inside an activity. findViews looks up text_view,
 * and loadData sets the text from the bean's title. loadData must therefore run after findViews.
 */
package com.cyvaza.live.flowers.common.advert.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

public class TextViewHolderForActivity extends AdvertViewHolderForActivity<AppCompatActivity, AdvertBean> {

    public static final int LAYOUT_ID = R.layout.a_live_holder_text;

    private TextView textView;

    public TextViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }


    @Override
    public void findViews() {
        textView = (TextView) findViewById(R.id.text_view);
    }

    @Override
    public void loadData() {
        textView.setText(getData().title);
        // Selecting the view lets a TextView with marquee ellipsizing start scrolling when the
        // title is too long to fit.
        textView.setSelected(true);
    }
}
