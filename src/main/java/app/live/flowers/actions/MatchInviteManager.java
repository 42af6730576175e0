/*
 * While matching runs, scheduleAvatarFetch clears the shared isMatched flag in MmkvStore and waits
 * 30 seconds. If the flag is still false then, it requests 100 random avatar URLs and shows them
 * in an invite dialog. Confirming the dialog starts a match through RedPacketController with a
 * loading indicator, and on success it jumps to the matching screen and closes the dialog. The
 * enabled flag, true by default, gates only the dialog display, not the timer or the request. Only
 * a later write of true to isMatched stops the invite.
 */
package app.live.flowers.actions;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.live.flowers.match.dialog.FSInviteMatchDialog;

import app.batch.factory.CmdJump;
import app.kv.MmkvStore;
import app.live.call.RedPacketController;
import app.live.match.callback.OnResultListener;
import app.live.util2.SpmReporter;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.util.ActivityUtils;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 匹配邀请逻辑处理
 * 职责：
 * 1. 控制是否开启随机头像邀请配对
 * 2. 处理邀请对话框逻辑（显示头像、立即配对）
 * 3. 处理 SPM 统计
 */
public class MatchInviteManager {

    private boolean enabled = true;
    /**
     * Built once in the constructor. startMatching sets its result listener before each
     * createMatch call.
     */
    private RedPacketController matchService;

    public MatchInviteManager() {
        matchService = new RedPacketController();
    }

    /**
     * 是否随机邀请头像匹配，默认true
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 匹配中 开启30秒的延迟倒计时，到时仍未匹配（isMatched 为 false）则拉取头像用于邀请弹框
     */
    public void scheduleAvatarFetch(final ABActivity activity) {
        // Cleared before the delay so a true left from an earlier match does not suppress this
        // round's invite.
        MmkvStore.getInstance().putBoolean("isMatched", false);
        //延迟30秒后取数据
        Observable.just("delay")
                .subscribeOn(Schedulers.io())
                .delay(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String data) {
                        // Runs on the main thread after the 30-second delay. The subscription is
                        // not stored, so nothing here cancels it; only the flag check and the
                        // finished-activity check in loadRandomAvatars stop the fetch.
                        if (!MmkvStore.getInstance().getBoolean("isMatched")) {
                            loadRandomAvatars(activity);
                        }
                    }
                });
    }


    /**
     * 获取随机头像数据 获取成功立即邀请弹框显示
     */
    public void loadRandomAvatars(final ABActivity activity) {
        // A finished activity skips the request, so no dialog is built for a screen that is gone.
        if (ActivityUtils.isFinished(activity)) return;

        ApiClient.postRequest("server-center/base-user/api/source/ai/avatar")
                .bindActivity(activity).setRequestDesc("匹配邀请引导——获取随机头像(引导使用)")

                .addParam("count", "100")

                .build()
                .send(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int code, String message, JSONObject dataObject, JSONObject rootObject) {
                        if (dataObject == null)
                            return;

                        // Only an avatars array with at least one entry leads to the dialog. Any
                        // other reply, and every failure handler below, ends with nothing shown.
                        if (dataObject.has("avatars")) {
                            try {
                                JSONArray avatarsArray = JsonUtils.getJsonArray(dataObject, "avatars");
                                if (avatarsArray != null && avatarsArray.length() > 0) {
                                    ArrayList<String> avatarUrls = new ArrayList<>();
                                    for (int i = 0; i < avatarsArray.length(); i++) {
                                        String url = (String) avatarsArray.get(i);
                                        avatarUrls.add(url);
                                    }
                                    if (avatarUrls.size() > 0) {
                                        openInviteDialog(activity, avatarUrls);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNetworkError(String message) {
                    }

                    @Override
                    public void onOtherResponse(int code, String message, JSONObject rootObject) {
                    }

                    @Override
                    public void onRequestError(String message) {
                    }

                    @Override
                    public void onUnknownError(String message) {
                    }
                });
    }

    /**
     * 设置是否开启邀请逻辑
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 打开随机头像邀请弹框，未开启邀请时不显示
     */
    private void showInviteDialog(final ABActivity activity, List<String> randomAvatars) {
        if (ActivityUtils.isFinished(activity)) return;
        // The fetch has already run by this point; setEnabled(false) suppresses only the dialog
        // and its tracking event.
        if (!isEnabled()) return;

        FSInviteMatchDialog dialog = new FSInviteMatchDialog(activity, new FSInviteMatchDialog.InviteListener() {
            @Override
            public void onConfirm(FSInviteMatchDialog dialog) {
                startMatching(activity, dialog);
            }
        }, randomAvatars);

        // Outside taps cannot close it, so it stays until dismissed in code, for example after a
        // successful match.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Checked again after show() so the tracking event is reported only while the activity is
        // still alive.
        if (!ActivityUtils.isFinished(activity)) {
            // 埋点-引导弹窗展现
            SpmReporter.reportEvent8Extended(
                    activity,
                    "enter_match_001",
                    "引导弹窗展现",
                    ""
            );
        }
    }

    // 随机头像邀请弹窗
    private void openInviteDialog(ABActivity activity, List<String> avatarUrls) {
        showInviteDialog(activity, avatarUrls);
    }

    /**
     * 开始匹配
     */
    private void startMatching(final ABActivity activity, final FSInviteMatchDialog dialog) {

        if (ActivityUtils.isFinished(activity)) return;

        if (matchService == null) return;

        // showLoading is matched by dismissLoading in both listener branches unless the activity has finished by then.
        activity.showLoading();

        // The listener is set before createMatch so the result is routed back to this activity and
        // dialog.
        matchService.setMatchListener(new OnResultListener() {
            @Override
            public void onSuccess() {
                // 跳转到匹配页面
                CmdJump.createJumpFromCmd("FSMatchingActivity").go(activity);
                // The jump is started before the dialog closes. Loading is cleared only if the
                // activity has not finished by then.
                dialog.dismiss();

                if (ActivityUtils.isFinished(activity)) return;

                activity.dismissLoading();
            }

            @Override
            public void onFailure(String error) {
                // On failure the invite dialog stays open, so the user can confirm again; only the
                // loading indicator is cleared.
                if (ActivityUtils.isFinished(activity)) return;

                activity.dismissLoading();
            }
        });

        matchService.createMatch(activity);
    }

}
