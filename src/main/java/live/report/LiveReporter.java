/*
 * Supplies the host app's side of the LiveHelpNavigator callbacks. Analytics callbacks are logged
 * and forwarded to SpmReporter, and navigation callbacks build CmdJump commands for the browser,
 * login, profile and wallet screens. The two report callbacks show a bottom-sheet list whose item
 * clicks record events. Only showReportPanel also posts the choice to the server, dismissing its
 * panel once the request ends. Several callbacks are left as no-ops.
 */
package live.report;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.util.Pair;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;
import com.cyvaza.live.flowers.framework.dialog.common.FSCommonListBottomSheetPanel;

import app.batch.factory.CmdJump;
import app.live.intercept.listener.LiveHelpNavigator;
import app.live.util2.GoLinkUtil;
import app.live.util2.SpmReporter;
import app.live.util2.ToastUtils;
import app.core.log.Logger2;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.token.TokenStore;
import app.util.StringUtils;

import flower.dialog.callback.ItemActionListener;

import live.userinfo.cache.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveReporter extends LiveHelpNavigator {


    /**
     * No-op: view trace URLs are not handled here, as with the other empty overrides in this
     * class.
     */
    @Override
    public void onViewTrace(Context context, List<String> view_trace_url) {

    }

    @Override
    public void onPageExitEvent(Context context, String envetId, String eventDecs, String subEventId) {
        Logger2.log("demo页面退出上报：envetId=" + envetId + "，eventDecs=" + eventDecs + "， subEventId=" + subEventId);
        // Page exits go to reportEvent2Detail. Entries, clicks and custom events use
        // reportEvent1Detail, reportEvent3Detail and reportEvent8Extended, each with the same
        // three values.
        SpmReporter.reportEvent2Detail(context, envetId, eventDecs, subEventId);
    }

    @Override
    public void handleLiveUser(Context context, LiveUser user) {

    }

    @Override
    public void openTokenPage(Context context, String params) {
        // The browser gets the short token's text as its url extra, and appending the empty string
        // turns a null token into the text null.
        CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                .withString("url", TokenStore.getShortToken().getToken() + "")
                .go(context);
    }

    @Override
    public void openPhoneLogin(Activity activity) {
        // Starts the login screen from the activity via goFrom, rather than from a plain context
        // as the other jumps do.
        CmdJump.createJumpFromCmd("FSPhoneLoginActivity").goFrom(activity);

    }

    @Override
    public void openPage(Context context, String pageId, Pair<String, String>... params) {

    }

    @Override
    public void showLiveRoomReport(final Context context, LiveUser user, String source, String roomId) {
        // Options are listed in the same order as the branches below, so position n records
        // sub-event n + 1 under live_report_017 and shows the same toast. No server request is
        // made here.
        List<String> list = new ArrayList<>();
        list.add("色情骚扰");
        list.add("言语涉政");
        list.add("恶意辱骂");
        list.add("机器人");
        FSCommonListBottomSheetPanel panel = new FSCommonListBottomSheetPanel(context, true, "举报", list);
        panel.setOnCommonListBottomSheetPanelItemClickedBehavior(new ItemActionListener() {
            @Override
            public void onItemAction(int position, View view) {
                if (position == 0) {
                    SpmReporter.reportEvent3Detail(context, "live_report_017", "1", "直播间举报--色情骚扰");
                    ToastUtils.showToastTextSafe(context, "您已举报成功，官方后台正在审核中...");
                } else if (position == 1) {
                    SpmReporter.reportEvent3Detail(context, "live_report_017", "2", "直播间举报--言语涉政");
                    ToastUtils.showToastTextSafe(context, "您已举报成功，官方后台正在审核中...");
                } else if (position == 2) {
                    SpmReporter.reportEvent3Detail(context, "live_report_017", "3", "直播间举报--恶意辱骂");
                    ToastUtils.showToastTextSafe(context, "您已举报成功，官方后台正在审核中...");
                } else if (position == 3) {
                    SpmReporter.reportEvent3Detail(context, "live_report_017", "4", "直播间举报--机器人");
                    ToastUtils.showToastTextSafe(context, "您已举报成功，官方后台正在审核中...");
                }

                // Runs after every click, including a position outside 0 to 3 that records
                // nothing.
                panel.dismiss2();
            }
        });
        panel.show();
    }

    @Override
    public void openWebPage(Context context, String url, Pair<String, String>... params) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        // Each pair is appended as &key=value with no encoding and no question mark added, so url
        // is expected to carry its query already. For example, url a?x=1 with pair (b, 2) becomes
        // a?x=1&b=2.
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                builder.append("&" + params[i].first + "=" + params[i].second);
            }
        }
        CmdJump.createJumpFromCmd("LSDK_WebBrowser").withString("url", builder.toString()).go(context);
    }

    @Override
    public void handleJsonAtIndex(Context context, int index, JSONObject object) {

    }

    @Override
    public void onClickEvent(Context context, String envetId, String eventDecs, String subEventId) {
        Logger2.log("demo点击上报：envetId=" + envetId + "，eventDecs=" + eventDecs + "， subEventId=" + subEventId);
        SpmReporter.reportEvent3Detail(context, envetId, eventDecs, subEventId);
    }

    @Override
    public void onPageEnterEvent(Context context, String envetId, String eventDecs, String subEventId) {
        Logger2.log("demo页面进入上报：envetId=" + envetId + "，eventDecs=" + eventDecs + "， subEventId=" + subEventId);
        SpmReporter.reportEvent1Detail(context, envetId, eventDecs, subEventId);
    }

    @Override
    public void onCustomEvent(Context context, String envetId, String eventDecs, String subEventId) {
        Logger2.log("demo自定义事件上报：envetId=" + envetId + "，eventDecs=" + eventDecs + "， subEventId=" + subEventId);

        SpmReporter.reportEvent8Extended(context, envetId, eventDecs, subEventId);
    }

    @Override
    public void openUserProfile(Context context, LiveUser user) {
        // Without a user, or with an empty user id, no screen is opened.
        if (user == null || StringUtils.isEmptyOrNull(user.getUserId())) {
            return;
        }
        CmdJump.createJumpFromCmd("OthersInfoActivity").withString("uid", user.getUserId()).go(context);

    }

    @Override
    public void handleGoLink(Context context, JSONObject object) {
        GoLinkUtil.handleGoJson(context, object);
    }

    @Override
    public void openWallet(Context context, LivePayTypeBean payTypeBean) {
        // Token and uid are concatenated unencoded into the wallet page's query. The uid comes
        // from the cached signed-in user, so one must be cached.
        String url = ApiClient.getBaseUrl() + "server-center/h5/wallet/myWallet.html?token="+ TokenStore.getShortToken().getToken()+"&uid="+ UserInfoCache.getInstance().getUserInfo().getUid();
        CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                .withString("url", url).go(context);
    }

    @Override
    public void onClickTrace(Context context, List<String> click_trace_url) {

    }

    @Override
    public void showReportPanel(final Context context, final String fromUid, final String toUid, final String projectId, final String reportType, final String eventId) {
        // The option order differs from showLiveRoomReport, so analytics sub-events and case types
        // don't follow the position: 0 gives sub-event 1 and case 1, 1 gives 3 and 5, 2 gives 4
        // and 16, 3 gives 2 and 22, and 4 gives 5 and 99.
        List<String> list = new ArrayList<>();
        list.add("色情骚扰");
        list.add("恶意辱骂");
        list.add("机器人");
        list.add("言语涉政");
        list.add("其他");
        FSCommonListBottomSheetPanel panel = new FSCommonListBottomSheetPanel(context, true, "举报", list);
        panel.setOnCommonListBottomSheetPanelItemClickedBehavior(new ItemActionListener() {
            @Override
            public void onItemAction(int position, View itemView) {
                // 99 is also the case type sent for any position outside 0 to 4, which records no
                // analytics event.
                int t = 99;

                if (position == 0) {
                    SpmReporter.reportEvent3Detail(context, eventId, "1", "举报--色情骚扰");
                    t = 1;
                } else if (position == 1) {
                    SpmReporter.reportEvent3Detail(context, eventId, "3", "举报--恶意辱骂");
                    t = 5;
                } else if (position == 2) {
                    SpmReporter.reportEvent3Detail(context, eventId, "4", "举报--机器人");
                    t = 16;
                } else if (position == 3) {
                    SpmReporter.reportEvent3Detail(context, eventId, "2", "举报--言语涉政");
                    t = 22;
                } else if (position == 4) {
                    SpmReporter.reportEvent3Detail(context, eventId, "5", "举报--其他");
                    t = 99;
                }

                // The report is posted after every click. For position 2 it carries case_type 16
                // along with the ids, project and report type passed to showReportPanel.
                ApiClient.postRequest("server-center/base-cloudservice/api/manual_review/report/hc")
                        .bindContext(context)
                        .setRequestDesc("举报接口（个人信息，通话）")
                        .addParam("app_tag", "hc")
                        .addParam("project_id", projectId)
                        .addParam("report_type", reportType)
                        .addParam("case_type", t + "")
                        .addParam("to_uid", toUid)
                        .addParam("from_uid", fromUid)
                        .build()
                        .send(new JsonResponseHandler() {
                            // The outcome callbacks are empty, so the user gets no message whether
                            // the report succeeds or fails.
                            @Override
                            public void onRequestError(String s) {

                            }

                            @Override
                            public void onUnknownError(String s) {

                            }

                            @Override
                            public void onSuccess(int errno, String logid, JSONObject app, JSONObject out) {

                            }

                            @Override
                            public void onOtherResponse(int errno, String logid, JSONObject out) {

                            }

                            @Override
                            public void onNetworkError(String logid) {

                            }

                            @Override
                            public void afterRequest() {
                                super.afterRequest();
                                // The panel is dismissed here rather than on click, so it stays
                                // visible until the request finishes.
                                panel.dismiss2();

                            }
                        });

            }
        });
        panel.show();
    }


}
