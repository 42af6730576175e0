/*
 * Owns one PrivateChatRequestHandler built for the desktop activity and drives its request popup.
 * fetchUserInfoAndMatch reads callMsg and userId from the JSON it is given, queries that user's
 * info with HuacongApi, then fills the popup and shows it in the activity's fragment container. A
 * failed query only shows a toast. startMatch dismisses the popup and stopMatch releases the
 * handler, while getMatchManager exposes the same instance to other code.
 */
package app.live.flowers.actions;

import com.cyvaza.live.flowers.desktop.activity.DesktopActivity;

import app.live.call.PrivateChatRequestHandler;
import app.util.JsonUtils;
import app.ui.util.ToastUtils;

import f.l.c.c.g.k.api.HuacongApi;
import f.l.c.c.g.k.callback.UserInfoCallback;
import live.userinfo.bean.UserInfo;

import org.json.JSONObject;

/**
 * 匹配邀请弹窗处理
 * 
 * 职责：
 * 1. 持有 PrivateChatRequestHandler
 * 2. 执行 showPopup / dismissPopup / showRequestPopup
 * 3. 查询用户信息并弹出匹配弹框
 */
public class DesktopMatchHelper {

    /**
     * Created once in the constructor and never reassigned, so every method works on the same
     * handler, even after release.
     */
    private PrivateChatRequestHandler matchManager;

    public DesktopMatchHelper(DesktopActivity activity) {
        // 初始化匹配弹窗管理器
        matchManager = new PrivateChatRequestHandler(activity);
    }

    /**
     * 关闭匹配弹窗
     */
    public void startMatch() {
        // 关闭弹窗
        matchManager.dismissPopup();
    }
    
    public PrivateChatRequestHandler getMatchManager() {
        return matchManager;
    }
    
    /**
     * 停止匹配流程
     */
    public void stopMatch() {
        matchManager.release();
    }

    /**
     * 显示匹配弹窗
     */
    public void fetchUserInfoAndMatch(JSONObject data, final DesktopActivity activity) {
        final String callMsg = JsonUtils.getString("callMsg", data);
        final String userId = JsonUtils.getString("userId", data);

        // 获取用户信息并获取匹配的内容
        new HuacongApi().queryUserInfo(activity, userId, false, "2,3", new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo info) {
                // 显示匹配弹窗
                matchManagerOf(DesktopMatchHelper.this).showRequestPopup(info,callMsg);
                // showRequestPopup fills in the user and call message first, then showPopup
                // attaches the popup to the activity's container.
                matchManagerOf(DesktopMatchHelper.this).showPopup(activity.getFragmentContainer());

            }

            @Override
            public void onError(String msg) {
                // On a failed lookup no popup is touched; any popup already shown stays as it was.
                ToastUtils.showShortToast(activity, "获取用户信息失败！");
            }
        });
    }

    private static PrivateChatRequestHandler matchManagerOf(DesktopMatchHelper helper) {
        return helper.matchManager;
    }
}
