/*
 * Shows a certification prompt with the user's name and avatar and three buttons: close, cancel
 * and a "go receive" button. The constructor stores the data and hooks into the host activity's
 * lifecycle so the dialog is dismissed when the activity is destroyed. onCreate inflates the
 * layout, binds the views and sizes the window. Every click dismisses the dialog first. Cancel and
 * receive then report a page event through the SDK's host listener, and receive also starts the
 * certification flow.
 */
package com.cyvaza.live.sdk.base.ui.livestart.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.app.base.activities.ABActivity;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.lifecycle.LifecycleListener;
import syvelio.framework.view.image.CircleImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;

public class LiveStartCertificationDialog extends LiveBaseDialog implements View.OnClickListener{


    private TextView contentView;
    private final String sourceText;
    private final String userName;
    private final String avatarUrl;
    private CircleImageView avatarView;
    private TextView nameView;
    private Button cancelButton;
    private Button receiveButton;
    private ImageView closeButton;

    /**
     * Host activity, used to load the avatar, to start certification and to report events. Events
     * are only reported when it is an ABActivity.
     */
    private Activity activity;



    public LiveStartCertificationDialog(@NonNull MageActivity context,String sourceText, String userName, String avatarUrl) {
        super(context, R.style.live_ui_base_PurchaseGurardDialog);

        this.activity = context;
        this.sourceText = sourceText;
        this.userName = userName;
        this.avatarUrl = avatarUrl;

        // 页面回调时关闭弹窗
        context.addLifecycleListener(new LifecycleListener() {
            @Override
            public void onActivityDestroy() {
                super.onActivityDestroy();
                // Ties the dialog's life to the host page, so it is not left attached to a
                // destroyed activity's window.
                LiveStartCertificationDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_base_start_certification_dialog);

        bindViews();
        setupWindow();
    }

    private void setupWindow(){

          /*
            配置弹窗
             */
        WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        // The width is 80% of the display width, truncated to an int. For example, a
        // 1080-pixel-wide display gives 864.
        lp2.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        getWindow().setAttributes(lp2);
        // A transparent background replaces the default dialog frame, so only the layout's own
        // background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void bindViews(){
        closeButton=this.findViewById(R.id.live_ui_base_dialog_close);
        avatarView=this.findViewById(R.id.civ_user_image);
        nameView=this.findViewById(R.id.tv_user_name);
        contentView=this.findViewById(R.id.tv_content);
        cancelButton=this.findViewById(R.id.btn_cancel);
        receiveButton=this.findViewById(R.id.btn_to_receive);

        closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        receiveButton.setOnClickListener(this);

        // A null name or avatar URL leaves the layout's default text or image in place instead of
        // clearing it.
        if(userName!=null){
            nameView.setText(userName);
        }

        if(avatarUrl!=null){
            Glide.with(activity).load(avatarUrl).into(avatarView);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void onClick(View v) {
        // The dialog closes before any branch runs, so every button dismisses it, including close,
        // which does nothing else.
        this.dismiss();

        int vid=v.getId();
        if(vid==R.id.live_ui_base_dialog_close){
            // 什么都不要干

        }else if(vid==R.id.btn_cancel){
            if(activity!=null&& activity instanceof ABActivity){
                if(LiveSdkManager.getInstance().getHostListener()!=null){
                    // Reporting needs an ABActivity, a host listener and a non-empty page id. The
                    // event id is the page id plus a suffix, so page id "live" reports "live_19"
                    // here and "live_20" for receive.
                    if(((ABActivity) activity).getPageInfo()!=null&& !((ABActivity) activity).getPageInfo().getPageId().isEmpty()) {
                        LiveSdkManager.getInstance().getHostListener().reportEvent((ABActivity) activity, ((ABActivity) activity).getPageInfo().getPageId() + "_19", "", "");
                    }
                }
            }
        }else if(vid==R.id.btn_to_receive){
            //去领取
            if(LiveSdkManager.getInstance().isQuickCertifyEnabled()){
                // The quick certification flow runs when the SDK flag is on. Otherwise the regular
                // flow starts with an empty second argument.
                LiveSdkManager.getInstance().getHostListener().startQuickCertify(activity);
            }
            else {
                LiveSdkManager.getInstance().getHostListener().startCertify(activity, "");
            }
            if(activity!=null&& activity instanceof ABActivity){
                if(LiveSdkManager.getInstance().getHostListener()!=null){
                    if(((ABActivity) activity).getPageInfo()!=null&& !((ABActivity) activity).getPageInfo().getPageId().isEmpty()) {
                        LiveSdkManager.getInstance().getHostListener().reportEvent((ABActivity) activity, ((ABActivity) activity).getPageInfo().getPageId() + "_20", "",  "");
                    }
                }
            }
        }

    }
}
