/*
 * Connects an invitation NotificationPopup to a PrivateChatCall. showRequestPopup stores the
 * inviting user and binds the popup, showPopup displays it, and the popup's accept, reject, swipe
 * and detail actions each act on that stored user. Call results come back through OnStateListener,
 * and only a failure changes the UI, by dismissing the popup. release dismisses the popup,
 * detaches the call listener and clears the user, after which every popup action is ignored.
 */
package app.live.call;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import syvelio.app.base.activities.ABActivity;

import live.userinfo.bean.UserInfo;
import app.live.match.callback.OnStateListener;
import live.fs.notification.NotificationPopup;
import app.batch.factory.BatchFactory;

/**
 * 私聊请求管理
 */
@SuppressLint("LongLogTag")
public class PrivateChatRequestHandler implements NotificationPopup.ActionListener, OnStateListener {

    /**
     * 弹窗
     */
    private NotificationPopup popup;

    /**
     * 请求句柄
     */
    private PrivateChatCall operation;

    /**
     * 当前数据
     */
    private UserInfo user;

    /**
     * 当前页面
     */
    private ABActivity activity;

    /**
     * 构造函数
     */
    public PrivateChatRequestHandler(ABActivity activity){
        this.activity = activity;
        initComponents(activity);
    }

    /**
     * 初始化控件
     */
    private void initComponents(ABActivity activity){
        popup = new NotificationPopup(activity);
        popup.setActionListener(this);
        operation = new PrivateChatCall();
        operation.setListener(this);
    }

    @Override
    public void onCancelSuccess() {
        Log.d("RequestPrivateChatOperation","CancelPrivateChatSuccess");
    }

    @Override
    public void onRequestSuccess() {
        Log.d("RequestPrivateChatOperation","AgreePrivateChatSuccess");
    }

    @Override
    public void onFailure(String errMsg) {
        Log.d("RequestPrivateChatOperation","PrivateChatRequestFailure >>> " + errMsg);
        dismissPopup();
    }

    @Override
    public void onDetailClicked(){
        // Needs both an activity and a user bound by showRequestPopup; otherwise the tap does
        // nothing.
        if (activity == null || user == null)
            return;
        // Opens the "match_005" route with the peer's uid as toUid and actionType 2.
        BatchFactory
                .ofString("match_005")
                .addParam("toUid",user.getUid())
                .addIntParam("actionType",2)
                .go(activity);
    }

    @Override
    public void onSwipeDismissed() {
        if(activity != null && user != null){
            // Swiping the popup away is handled like reject: the call is cancelled and the popup
            // closed.
            operation.cancelCall(activity,user.getUid());
            dismissPopup();
        }
    }

    @Override
    public void onAcceptClicked() {
        if(activity != null && user != null){
            // Accept does not close the popup; it stays until a failure result or an explicit
            // dismissPopup.
            operation.requestCall(activity,user.getUid());
        }
    }

    @Override
    public void onRejectClicked() {
        if(activity != null && user != null){
            operation.cancelCall(activity,user.getUid());
            dismissPopup();
        }
    }

    /**
     * Ends the match flow: closes the popup and stops listening to call results.
     */
    public void release(){
        dismissPopup();
        if(operation != null){
            // Detaching keeps results that arrive after release from reaching this handler.
            operation.setListener(null);
        }
        user = null;
    }

    /**
     * 关闭弹窗
     */
    public void dismissPopup(){
        if(popup != null && popup.isShowing()){
            popup.dismiss();
        }
    }

    /**
     * 绑定弹窗数据
     */
    public void showRequestPopup(UserInfo user,String reason){
        this.user = user;
        popup.bindInvite(user,reason);
    }

    /**
     * 展示弹窗
     */
    public void showPopup(View anchorView){
        // Placed at the top-start corner with no offset.
        popup.showAtLocation(anchorView, Gravity.TOP | Gravity.START,0,0);
    }
}
