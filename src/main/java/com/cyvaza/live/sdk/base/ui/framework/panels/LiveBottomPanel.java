package com.cyvaza.live.sdk.base.ui.framework.panels;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A panel that slides up from the bottom of the page, full width. A subclass gives its layout
 * (getLayoutId) and sets up its views in findViews / initViews / initData, called in that order
 * when the panel is made; onShow and onHide follow show() and dismiss().
 */
public abstract class LiveBottomPanel extends AppCompatDialog {

    public LiveBottomPanel(Context context) {
        super(context);
    }

    public LiveBottomPanel(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LiveBottomPanel(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /** The panel's layout. */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
        findViews();
        initView();
        initViews();
        initData();
        initListeners();
        setupDialogListeners();
        onPanelReady();
    }

    /** Sets the panel's listeners. */
    public void initListeners() {
    }

    /** Sets listeners on the dialog itself (show, dismiss). */
    public void setupDialogListeners() {
    }

    /** The panel's views and data are set up. */
    public void onPanelReady() {
    }

    /** Looks up the panel's views. */
    public void findViews() {
    }

    /** Sets up the panel's views (initView, then initViews). */
    public void initView() {
    }

    public void initViews() {
    }

    /** Fills the panel with its data. */
    public void initData() {
    }

    /** The panel was shown. */
    public void onShow() {
    }

    /** The panel was closed. */
    public void onHide() {
    }

    /** The panel was shown (after onShow). */
    public void onPanelShown() {
    }

    /** The panel was closed (after onHide). */
    public void onPanelHidden() {
    }

    /** The panel was closed (after onPanelHidden). */
    public void onPanelClosed() {
    }

    /** Frees what the panel holds (a subclass calls it when it is done). */
    public void release() {
    }

    public void hidePanel() {
        dismiss();
    }

    public void closePanel() {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        onShow();
        onPanelShown();
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing) {
            onHide();
            onPanelHidden();
            onPanelClosed();
            // after the tap that closed it has been handled (a panel's click reads its views after dismiss())
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onDestroyView();
                }
            });
        }
    }

    /** The panel's views go (once it was closed and the closing tap handled): subclasses unbind what they bound. */
    public void onDestroyView() {
    }
}
