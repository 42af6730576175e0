/*
 * Bottom panel for the invitation screen that saves the QR code image from the first pager page to
 * local storage. Each constructor casts the context to MyInvitationActivity, so the panel can only
 * be built from that activity. initViews connects the save and cancel buttons to onClick. Saving
 * finds the QR fragment by its pager tag, takes its bitmap and writes it as a JPEG named by the
 * current time. A missing bitmap shows a failure toast and dismisses, and outside taps, back and
 * cancel also dismiss.
 */
package com.cyvaza.courtship.user.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import syvelio.app.effect.embed.panel.EmbedBottomPanel;

import com.cyvaza.courtship.user.R;
import com.cyvaza.courtship.user.activity.MyInvitationActivity;
import com.cyvaza.courtship.user.callback.SaveImageCallback;
import com.cyvaza.courtship.user.fragment.MyInvitationQRCodeFragment;
import com.cyvaza.courtship.user.util.BitmapSaveUtils;
import com.cyvaza.live.sdk.base.ui.utils.ToastUtils;

/**
 * 我的邀请页面，保存二维码图片的底部面板
 */
public class MyInvitationPanel extends EmbedBottomPanel {
    private MyInvitationActivity activity;
    private LinearLayout saveButton;
    private Button cancelButton;

    public MyInvitationPanel(Context context) {
        super(context);
        activity = (MyInvitationActivity) context;
    }

    public MyInvitationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MyInvitationActivity) context;
    }

    public MyInvitationPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (MyInvitationActivity) context;
    }

    @Override
    public void updateViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_user_my_invitation_panel_layout;
    }

    @Override
    public void onOutsideClick() {
        dismiss();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void initViews() {
        // Without a content view the method returns early and the buttons stay unbound.
        if (getContentView() == null) {
            return;
        }
        saveButton = (LinearLayout) getContentView().findViewById(R.id.my_invitation_save_image_btn);
        cancelButton = (Button) getContentView().findViewById(R.id.my_invitation_panel_cancel_btn);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base panel handles the click first, then this panel acts on the button id.
        super.onClick(v);
        if (v.getId() == R.id.my_invitation_panel_cancel_btn) {
            dismiss();
        } else if (v.getId() == R.id.my_invitation_save_image_btn) {
            // 保存图片到本地
            saveImage();
        }
    }

    /**
     * 保存图片到本地
     */
    private void saveImage() {
        if (activity == null) {
            return;
        }

        // Page 0 of lib_user_my_invitation_view_pager is expected to hold
        // MyInvitationQRCodeFragment. If there is no fragment or a different one, the save ends
        // silently.
        final String qrCodeFragmentTag = getFragmentTag(R.id.lib_user_my_invitation_view_pager, 0);
        Fragment qrCodeFragment = activity.getSupportFragmentManager().findFragmentByTag(qrCodeFragmentTag);
        if (qrCodeFragment == null) {
            return;
        }
        if (!(qrCodeFragment instanceof MyInvitationQRCodeFragment)) {
            return;
        }
        // This is null when the fragment has not produced a QR bitmap or has recycled it.
        final Bitmap bitmap = ((MyInvitationQRCodeFragment) qrCodeFragment).getBitmap();
        if (bitmap != null) {
            // The file name is the millisecond timestamp plus ".jpg". On this path the panel only
            // dismisses inside onSuccess.
            BitmapSaveUtils.saveBitmap(activity, bitmap, System.currentTimeMillis() + ".jpg", new SaveImageCallback() {

                @Override
                public void onSuccess() {
                    ToastUtils.show(activity, "保存成功");
                    dismiss();
                }
            });
        } else {
            ToastUtils.show(activity, "下载失败");
            dismiss();
        }
    }


    // ViewPager 中 FragmentPagerAdapter 给页面生成的 tag
    private String getFragmentTag(int viewId, long id) {
        // Builds the same tag FragmentPagerAdapter gives its pages, for example viewId 123 and id
        // 0 give "android:switcher:123:0".
        return "android:switcher:" + viewId + ":" + id;
    }

}
