/*
 * Fragment that fetches the user's invitation QR code data and draws it as a bitmap in an
 * ImageView. The request starts in onActivityCreated, after onViewCreated has found the image
 * view, and a successful response renders the code at the view's current size. The latest bitmap
 * is kept so MyInvitationPanel can save it through getBitmap. It is recycled when replaced or when
 * the fragment is destroyed.
 */
package com.cyvaza.courtship.user.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalFragment;
import syvelio.mage.utils.QRCodeUtils;

import com.cyvaza.courtship.user.R;
import com.cyvaza.courtship.user.activity.MyInvitationActivity;
import com.cyvaza.courtship.user.bean.InvitationQRCodeBean;
import com.cyvaza.courtship.user.callback.InvitationCallback;
import com.cyvaza.courtship.user.presenter.InvitationPresenter;

import org.json.JSONObject;

/**
 * 我的邀请页面的二维码fragment
 */
public class MyInvitationQRCodeFragment extends ABUniversalFragment {
    private MyInvitationActivity activity;
    private ImageView imageView;
    private Bitmap qrBitmap;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MyInvitationActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(activity).inflate(
                R.layout.lib_user_my_invitation_qr_code_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (ImageView) view.findViewById(R.id.iv_my_invitation_qr_code);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here so that imageView is already set when the callback draws.
        loadQrCode();
    }

    private void loadQrCode() {
        InvitationPresenter presenter = new InvitationPresenter(activity);
        presenter.setCallback(new InvitationCallback() {
            @Override
            public void onSuccess(InvitationQRCodeBean bean) {
                showQrCode(bean.getQrCode());
            }

            // Failure is ignored and qrBitmap stays null, so a save from MyInvitationPanel shows
            // its failure toast.
            @Override
            public void onFailure(String msg) {

            }
        });
        presenter.request(activity);
    }

    private void showQrCode(String data) {
        // The size is read when the response arrives, and the QR bitmap is generated at exactly
        // the view's current width and height.
        final int width = imageView.getWidth();
        final int height = imageView.getHeight();
        // The previous bitmap is recycled before the new one is created, so repeated loads do not
        // hold two bitmaps.
        recycleBitmap();
        qrBitmap = QRCodeUtils.createQRCode(data, width, height);
        // A null result leaves the image view unchanged while qrBitmap stays null.
        if (qrBitmap != null) {
            imageView.setImageBitmap(qrBitmap);
        }
    }

    private void recycleBitmap() {
        // An already recycled bitmap is skipped, and the field is set to null so getBitmap
        // afterwards returns null rather than a recycled bitmap.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    @Override
    public void onJsonData(JSONObject jsonObject) {

    }

    public Bitmap getBitmap() {
        return qrBitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the bitmap when the fragment is destroyed.
        recycleBitmap();
    }
}
