/*
 * Bridges the names the live SDK screens call to the LiveIntentHandler methods a subclass must
 * supply. Most methods here pass their arguments straight through, for example report, startReport
 * and openLiveSession to showReportPanel, and the event names to onClickEvent, onCustomEvent or
 * the page enter and exit events. openHelpUrl is the one method with logic of its own: it builds a
 * help URL from appSource, the current uid and a pos value chosen by appSource, then opens it
 * through openWebPage. The rest of the interface stays abstract, so subclasses decide how pages,
 * web views and events are actually handled.
 */
package app.live.intercept.listener;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Pair;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;

import app.batch.factory.CustomJump;
import app.batch.factory.ModuleJump;
import live.ui.LiveUiSdk;

/**
 * <p>类描述：统一处理在线直播跳转URL</p>
 */
public abstract class LiveHelpNavigator implements LiveIntentHandler {

    @Override
    public void openRoomPage(Context context, String roomId) {
        // The room id is passed as the url to openWebPage. openSettings goes through here too,
        // so both end in openWebPage.
        openWebPage(context, roomId);
    }

    @Override
    public void openSettings(Context context, String roomId) {
        // Because of this delegation, a subclass that overrides openRoomPage changes openSettings
        // as well.
        openRoomPage(context, roomId);
    }

    @Override
    public void openHelpPage(Context context, String appSource, Pair<String, String>... keysAndValues) {
        // With keyName empty, the live_1105 branch in openHelpUrl matches none of "0", "1" or "2",
        // so its URL gets no pos at all.
        openHelpUrl(context, appSource, "", keysAndValues);
    }


    /**
     * appSource must not be null because every branch calls equals on it; keyName is read only for
     * live_1105 and must then not be null either.
     */
    public void openHelpUrl(Context context, String appSource, String keyName, Pair<String, String>... keysAndValues) {
        StringBuilder url = new StringBuilder();
        url.append("http://w.live.example/w/hylive/common/help.jsp?");
        url.append("app_source=" + appSource + "&");
        // The uid is read from the live SDK's user manager each time the URL is built.
        url.append("uid=" + LiveUiSdk.getInstance().getUserManager().getUid() + "&");
        // For example, appSource "live_1301" gives a URL ending in
        // app_source=live_1301&uid=<uid>&pos=8. A source that is not listed here adds no pos and
        // leaves the URL ending in "&".
        if (appSource.equals("live_1200") || appSource.equals("live_1201") || appSource.equals("live_1202")) {
            url.append("pos=6");
        } else if (appSource.equals("live_1101")) {
            url.append("pos=5");
        } else if (appSource.equals("live_1002")) {
            url.append("pos=0");
        } else if (appSource.equals("live_1301")) {
            url.append("pos=8");
        } else if (appSource.equals("live_1302")) {
            url.append("pos=8");
        } else if (appSource.equals("live_1303")) {
            url.append("pos=8");
        } else if (appSource.equals("live_1304")) {
            url.append("pos=8");
        } else if (appSource.equals("live_1305")) {
            url.append("pos=8");
        } else if (appSource.equals("live_1306")) {
            url.append("pos=8");
        } else if (appSource.equals("live_1307")) {
            url.append("pos=8");
        } else if (appSource.equals("live_1105")) {
            // For live_1105 the pos comes from keyName, so "1" gives pos=4 and any value other
            // than "0", "1" or "2" gives no pos.
            if (keyName.equals("0")) {
                url.append("pos=7");
            } else if (keyName.equals("1")) {
                url.append("pos=4");
            } else if (keyName.equals("2")) {
                url.append("pos=3");
            }
        } else if (appSource.equals("live_1103")) {
            url.append("pos=2");
        }
        // keysAndValues are passed on unchanged, and it is up to openWebPage whether and how they
        // are appended.
        openWebPage(context, url.toString(), keysAndValues);
    }

    /** Opens the report panel (same as showReportPanel). */
    public void openLiveSession(Context context, String fromUid, String toUid, String projectId, String reportType, String eventId) {
        showReportPanel(context, fromUid, toUid, projectId, reportType, eventId);
    }

    // The names the live SDK screens call; each hands on to the method of the interface that does it.

    public void report(Context context, String fromUid, String toUid, String projectId, String reportType, String eventId) {
        showReportPanel(context, fromUid, toUid, projectId, reportType, eventId);
    }

    public void startReport(Context context, String fromUid, String toUid, String projectId, String reportType, String eventId) {
        showReportPanel(context, fromUid, toUid, projectId, reportType, eventId);
    }

    public void openUrl(Context context, String url, Pair<String, String>... params) {
        openWebPage(context, url, params);
    }

    public void showPayDesc(Context context, String descUrl) {
        openWebPage(context, descUrl);
    }

    public void showOtherPayTypes(Context context, String descUrl) {
        openWebPage(context, descUrl);
    }

    public void openRecharge(Context context, String orderSource, Pair<String, String>... params) {
        // orderSource fills the pageId argument of openPage.
        openPage(context, orderSource, params);
    }

    public void startPay(Context context, LivePayTypeBean payType) {
        openWallet(context, payType);
    }

    public void openAuthPage(Context context, String params) {
        openTokenPage(context, params);
    }

    /** A guest tried something that needs an account: open the login page. */
    public void onIntercept(Activity activity) {
        openPhoneLogin(activity);
    }

    public void onEvent(Context context, String eventId, String eventDesc, String subEventId) {
        onClickEvent(context, eventId, eventDesc, subEventId);
    }

    public void reportEvent(Context context, String eventId, String eventDesc, String subEventId) {
        onClickEvent(context, eventId, eventDesc, subEventId);
    }

    public void trackEvent(Context context, String eventId, String eventDesc, String subEventId) {
        onClickEvent(context, eventId, eventDesc, subEventId);
    }

    public void reportPayClick(Context context, String appSource, String levelButton, String subEventId) {
        // appSource and levelButton fill the eventId and eventDesc slots of the click event.
        onClickEvent(context, appSource, levelButton, subEventId);
    }

    public void track(Context context, String eventId, String eventDesc, String subEventId) {
        // track goes to onCustomEvent, unlike trackEvent, which is reported as a click event.
        onCustomEvent(context, eventId, eventDesc, subEventId);
    }

    public void onPageEnter(Context context, String eventId, String eventDesc, String subEventId) {
        onPageEnterEvent(context, eventId, eventDesc, subEventId);
    }

    public void onPageLeave(Context context, String eventId, String eventDesc, String subEventId) {
        onPageExitEvent(context, eventId, eventDesc, subEventId);
    }

    public void openLiveList(MageActivity mageActivity) {
        // 打开本地的直播主页面
        CustomJump moduleJump = ModuleJump.createByModuleName("LSDKLiveList");
        // The live list is found through ModuleJump by its module name and started from the given
        // activity.
        moduleJump.startActivity(mageActivity);
    }
}
