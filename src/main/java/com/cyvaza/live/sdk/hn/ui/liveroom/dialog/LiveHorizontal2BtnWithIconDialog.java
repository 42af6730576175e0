/*
 * Shows a two-button dialog with an optional round icon, title and description, all read from the
 * LiveIconDialogConfig passed in as callback. Button clicks hand the dialog and the config's
 * listener data to the config's listener, if one is set, and leave dismissing to that listener.
 * Only the close icon dismisses here. When built from a MageActivity, the dialog registers a
 * lifecycle listener that clears the config's listener and dismisses the dialog once the activity
 * is destroyed. Dismissing drops the config reference when the config asks for that.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.lifecycle.ActivityLifecycleListener;
import syvelio.framework.view.image.CircleImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.hn.ui.R;

public class LiveHorizontal2BtnWithIconDialog extends LiveBaseDialog implements View.OnClickListener {

    /**
     * Supplies both the display settings and the click listener. dismiss may set it to null.
     */
    private LiveIconDialogConfig callback;

    // 关闭
    private ImageView closeView;

    // 标题和描述文字
    private TextView titleView;
    private TextView descView;

    // 左右按钮
    private TextView btnLeft;
    private TextView btnRight;

    // 显示的图片
    private CircleImageView iconView;

    public LiveHorizontal2BtnWithIconDialog(@NonNull Context context, LiveIconDialogConfig callback) {
        super(context);
        this.callback = callback;

        // Other contexts get no lifecycle hook, so the dialog is not dismissed automatically when
        // they end.
        if (context instanceof MageActivity) {
            ((MageActivity) context).addLifecycleListener(new ActivityLifecycleListener() {
                @Override
                public void onLifecycleChanged(int state) {

                }

                @Override
                public void onDestroy() {
                    super.onDestroy();

                    // 置空监听器
                    if (null != LiveHorizontal2BtnWithIconDialog.this.callback) {
                        // Clearing the listener first means no click reaches a listener of the
                        // destroyed activity while the dialog closes.
                        LiveHorizontal2BtnWithIconDialog.this.callback.setListener(null);
                    }
                    // 销毁窗口
                    LiveHorizontal2BtnWithIconDialog.this.dismiss();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 无标题
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_hn_room_horizontal_with_icon_dialog);

        // 获取控件
        this.closeView = findViewById(R.id.live_ui_hn_button_with_icon_dialog_close);
        this.iconView = findViewById(R.id.live_ui_hn_with_icon_dialog_icon_iv);
        this.titleView = findViewById(R.id.live_ui_hn_button_with_icon_dialog_title);
        this.descView = findViewById(R.id.live_ui_hn_button_with_icon_dialog_desc);
        this.btnLeft = findViewById(R.id.live_ui_hn_button_with_icon_dialog_btn1);
        this.btnRight = findViewById(R.id.live_ui_hn_button_with_icon_dialog_btn2);
        // 注册监听器
        this.btnLeft.setOnClickListener(this);
        this.btnRight.setOnClickListener(this);
        this.closeView.setOnClickListener(this);

        // 让dialog与屏幕具有一定的空隙
        WindowManager.LayoutParams toastParams = getWindow().getAttributes();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        toastParams.width = (int) (display.getWidth() * 0.9);
        getWindow().setAttributes(toastParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 初始化控件
        if (!TextUtils.isEmpty(callback.getTitle()) && !TextUtils.isEmpty(callback.getDesc())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(callback.getTitle());
            descView.setVisibility(View.VISIBLE);
            descView.setText(callback.getDesc());
        } else {
            if (TextUtils.isEmpty(callback.getTitle()) && !TextUtils.isEmpty(callback.getDesc())) {
                titleView.setVisibility(View.GONE);
                descView.setVisibility(View.VISIBLE);
                descView.setText(callback.getDesc());
            } else if(!TextUtils.isEmpty(callback.getTitle()) && TextUtils.isEmpty(callback.getDesc())) {
                titleView.setVisibility(View.GONE);
                descView.setVisibility(View.VISIBLE);
                descView.setText(callback.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
                descView.setVisibility(View.VISIBLE);
                descView.setText(callback.getTitle());
            }

        }
        // The background values are drawable resource ids. The right text colour is a colour
        // resource id resolved through getColor. The left button keeps its layout text colour.
        btnLeft.setText(callback.getBtnLeftText());
        btnRight.setText(callback.getBtnRightText());
        btnLeft.setBackgroundResource(callback.getBtnLeftBgRes());
        btnRight.setBackgroundResource(callback.getBtnRightBgRes());
        btnRight.setTextColor(getContext().getResources().getColor(callback.getBtnRightTextColor()));

        // 加载图片
        if (TextUtils.isEmpty(callback.getIconUrl())) {
            iconView.setVisibility(View.GONE);
        } else {
            // The url string goes to Glide as is, loaded without its fade animation.
            iconView.setVisibility(View.VISIBLE);
            // 执行加载
            Glide.with(getContext()).load(callback.getIconUrl())
                    .dontAnimate().into(iconView);
        }

        // 按钮的可见性
        if (callback.isBtnLeftVisible()) {
            btnLeft.setVisibility(View.VISIBLE);
        } else {
            btnLeft.setVisibility(View.GONE);
        }
        if (callback.isBtnRightVisible()) {
            btnRight.setVisibility(View.VISIBLE);
        } else {
            btnRight.setVisibility(View.GONE);
        }
        // 不显示关闭按钮时设为INVISIBLE，仍占着位置
        if (callback.isCloseVisible()) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 设置标题内容
     */
    public void setTitle(String title) {
        // Works only after onCreate has found the views. Before that the text is dropped, not kept
        // for later.
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    /**
     * 设置描述内容
     */
    public void setDesc(String desc) {
        // Like setTitle, this does nothing before onCreate.
        if (null != descView) {
            descView.setText(desc);
        }
    }

    @Override
    public void onClick(View v) {
        // The left and right buttons never dismiss on their own, and a null listener makes them do
        // nothing.
        if (v.getId() == R.id.live_ui_hn_button_with_icon_dialog_btn1) {
            if (null != callback.getListener()) {
                callback.getListener().onLeftClick(this, callback.getListenerData());
            }
        } else if (v.getId() == R.id.live_ui_hn_button_with_icon_dialog_btn2) {
            if (null != callback.getListener()) {
                callback.getListener().onRightClick(this, callback.getListenerData());
            }
        } else if (v.getId() == R.id.live_ui_hn_button_with_icon_dialog_close) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Clearing the config only when it asks for it lets a config that should survive a dismiss
        // keep its listener for another showing.
        super.dismiss();

        // 配置要求时，关闭后置空配置
        if (null != callback && callback.isCloseOnDismiss()) {
            callback = null;
        }
    }
}
