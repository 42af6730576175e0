/*
 * Country and region picker page: shows a white title bar with a back arrow and a fixed title, and
 * fills the content area with a layout driven by CountryCityPresenter. The login_country_source
 * extra from the launching intent is handed to the presenter as its source. The back arrow only
 * finishes the page.
 */
package com.cyvaza.courtship.login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import syvelio.mage.jump.IntentParams;

import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityTitleContent;
import com.cyvaza.courtship.login.R;
import com.cyvaza.courtship.login.presenter.CountryCityPresenter;

/**
 * 描述：国家和地区选择页
 */

public class LGCountryAndCityActivity extends CSFActivityTitleContent {

    private ImageView leftArrow;
    private TextView titleView;
    private CountryCityPresenter presenter;
    private String source;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        showTitleBar();
        setTitleBarColor(Color.WHITE);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
    }

    @Override
    public void onCreateContentView(FrameLayout parent) {
        View mainView = LayoutInflater.from(this).inflate(R.layout.lib_login_activity_country_and_city_layout, parent, false);
        // The source is read and handed to the presenter right after it is constructed, before the
        // view is added to parent.
        source = IntentParams.getString("login_country_source", getIntent());
        presenter = new CountryCityPresenter(this, mainView);
        presenter.setSource(source);
        parent.addView(mainView);
    }

    @Override
    public void onCreateTitleView(FrameLayout parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.lib_framework_common_topbar, parent, false);
        titleView = findView(view, R.id.common_title);
        leftArrow = findView(view, R.id.common_left_arrow);
        // backClickListener is set by a field initializer, which runs at construction, so it is
        // already non-null when the title view is built.
        leftArrow.setOnClickListener(backClickListener);
        titleView.setText("选择国家和地区");
        parent.addView(view);
    }

    @Override
    public void onSaveBundle(Bundle bundle) {

    }


    OnDebouncedClickListener backClickListener = new OnDebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // Only the back arrow is given this listener in this class, so each click it delivers
            // finishes the page.
            if (v == leftArrow) {
                finish();
            }
        }
    };
}
