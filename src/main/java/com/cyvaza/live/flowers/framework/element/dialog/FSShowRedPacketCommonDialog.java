/*
 * Shows a single red packet image and reports taps on it back to the caller. One constructor takes
 * an image URL, loaded through Glide, and the other takes a background drawable resource.
 * Whichever option is not given keeps its empty or -1 value and is skipped in initImage. Tapping
 * the image passes the stored type and this dialog to the listener set through setListener.
 */
package com.cyvaza.live.flowers.framework.element.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog;

import app.ui.listener.ClickListener;
import app.util.StringUtils;

import com.bumptech.glide.Glide;
import app.redpacket.callback.MatchSuccessCallback;
import app.redpacket.callback.DialogClickCallback;
import app.live.util2.SpmReporter;

/**
 * 新版拉新活动-普通红包展示弹窗
 */

public class FSShowRedPacketCommonDialog extends FlowersBaseDialog {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SPECIAL = 1;

    private ABUniversalActivity activity;

    /**
     * Passed unchanged to the click listener so the caller can tell which dialog was tapped.
     * TYPE_NORMAL and TYPE_SPECIAL are the values the class declares.
     */
    private int type = -1;
    private String imageUrl;
    private MatchSuccessCallback presenter;

    private DialogClickCallback listener;

    /**
     * A value of -1 means no background resource was given, which is the case with the URL
     * constructor.
     */
    private int backgroundRes = -1;

    public void setListener(DialogClickCallback listener) {
        this.listener = listener;
    }

    public FSShowRedPacketCommonDialog(ABUniversalActivity activity, int type, String imageUrl) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.imageUrl = imageUrl;
    }


    public FSShowRedPacketCommonDialog(ABUniversalActivity activity, int type, int res) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.backgroundRes = res;
    }

    private void trackEvent(String spmD, String spmNm) {
        SpmReporter.reportClick(activity, spmD, spmNm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493195);
        initImage();

    }

    private void initImage() {

        ImageView image = findViewById(2131296938);
        if (image != null) {
            image.setOnClickListener(clickListener);
            if (!StringUtils.isEmptyOrNull(imageUrl)) {
                Glide.with(activity).load(imageUrl).into(image);
            }

            // The loaded image and the background can both apply; the background is drawn behind
            // the image content.
            if (backgroundRes != -1) {
                image.setBackgroundResource(backgroundRes);
            }
        }
    }

    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClicked(View v) {
            // Taps are ignored when no activity was given.
            if (activity == null) {
                return;
            }
            listener.onDialogClick(type, FSShowRedPacketCommonDialog.this);
        }
    };
}
