/*
 * Wires broadcasts, navigation and teardown into the browser stack. onCreate registers for two
 * completion actions on both the global and the local broadcast channels. When one of them
 * arrives, its result is turned into JavaScript and run in the page through evaluateJs. The back
 * key and banner buttons step back through web history or close the page. The page load callbacks
 * drive the progress bar and clear the banner. On destroy, a caller-supplied action is broadcast
 * locally so the opener learns the page closed.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.mage.jump.IntentParams;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.tencent.smtt.sdk.WebView;

/**
 * LiveWeb-事件监听
 *
 */

public abstract class LiveWebActionBrowser extends LiveWebAssistForJSBrowser {

    /**
     * RPSDK实名通过广播
     */
    public static final String RP_COMPLETE_ACTION = "jy.live.sdk.base.ui.ali.rp.complete";

    /**
     * 其他情况下的webView完成操作的广播
     *
     */
    public static final String OTHER_ACTION_COMPLETE = "live.sdk.base.ui.other.action.complete";

    /**
     * actionWhenDestroy
     *
     */
    public static final String ACTION_WHEN_DESTROY = "actionWhenDestroy";

    /**
     * actionStringParams
     *
     */
    public static final String ACTION_STRING_PARAMS = "actionStringParams";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 是否使用Agent，默认为使用
        useAgent = IntentParams.getBoolean("isUseAgent", getIntent(), true);

        // 注册广播
        registerActions();
    }

    /**
     * 注册广播监听
     */
    private void registerActions() {
        // Each action is registered both as a regular and as a local broadcast, so the result
        // arrives whichever channel the sender uses.
        registerReceiverActions(new String[]{
                RP_COMPLETE_ACTION,
                OTHER_ACTION_COMPLETE,
        });

        registerLocalReceiverActions(new String[]{
                RP_COMPLETE_ACTION,
                OTHER_ACTION_COMPLETE,
        });
    }

    @Override
    public void onActionReceived(String action, Intent intent) {
        super.onActionReceived(action, intent);
        if (RP_COMPLETE_ACTION.equalsIgnoreCase(action)) {
            // Passes the result code (0 when the extra is missing) and the ticket ID to the page's
            // onRPSDKCallback function, both as quoted string arguments.
            evaluateJs("javascript:onRPSDKCallback('" + intent.getIntExtra("result", 0) + "','" + intent.getStringExtra("ticketID") + "')");
        } else if (OTHER_ACTION_COMPLETE.equalsIgnoreCase(action)) {
            // The extra is treated as a ready JavaScript expression and run as it is.
            evaluateJs("javascript:" + intent.getStringExtra("web_callback_result"));
        }
    }

    /**
     * 重置进度条并显示关闭按钮
     */
    public void resetProgressAndShowClose() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        bannerPresenter.setLeftButton2Image(R.drawable.live_ui_close_icon);
    }

    /**
     * Banner点击监听
     */
    @Override
    public void onBannerItemClick(View v, int cellID) {
        // Cell 0 acts like the back key, stepping back through web history first. Cell 1 closes
        // the page at once.
        if(cellID==0){
            onBackPressed();
        }
        else if(cellID==1){
            finish();
        }
    }

    /**
     * back键监听
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            // Hosts with a custom style keep their own banner. All other hosts get a reset
            // progress bar and a close icon, so the user can leave without stepping back through
            // the whole history.
            if(!LiveSdkManager.getInstance().isCustomStyle()) {
                resetProgressAndShowClose();
            }
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each new page start shows the bar and clears any right-side banner buttons the previous
        // page set.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // 重置导航栏
        resetBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 发送销毁广播
        if (getIntent() != null) {
            // A caller can ask to be told when this page goes away by passing an action name. The
            // optional string params travel with that local broadcast.
            String action=IntentParams.getString(ACTION_WHEN_DESTROY, getIntent());
            if (!StringUtils.isEmpty(action)) {
                Intent intent = new Intent(action);

                String stringParams=IntentParams.getString(ACTION_STRING_PARAMS, getIntent());
                if (!StringUtils.isEmpty(stringParams)) {
                    intent.putExtra(ACTION_STRING_PARAMS, stringParams);
                }

                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }
}
