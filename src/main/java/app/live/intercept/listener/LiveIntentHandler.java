package app.live.intercept.listener;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Pair;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;

import java.util.List;

import org.json.JSONObject;

/**
 * What the live SDK asks the host app to do: open its pages (profile, web pages, wallet, login,
 * report panels), hand on go-links, and report page and click events. The app's navigator
 * (LiveHelpNavigator subclass) implements it; the methods are named as the app's implementation
 * names them.
 */
public interface LiveIntentHandler {

    void openRoomPage(Context context, String roomId);

    void openSettings(Context context, String roomId);

    void openUserProfile(Context context, LiveUser liveUser);

    void handleLiveUser(Context context, LiveUser liveUser);

    void onViewTrace(Context context, List<String> viewTraceUrls);

    void onClickTrace(Context context, List<String> clickTraceUrls);

    void onClickEvent(Context context, String eventId, String eventDesc, String subEventId);

    void onPageEnterEvent(Context context, String eventId, String eventDesc, String subEventId);

    void onPageExitEvent(Context context, String eventId, String eventDesc, String subEventId);

    void onCustomEvent(Context context, String eventId, String eventDesc, String subEventId);

    void showLiveRoomReport(Context context, LiveUser liveUser, String source, String roomId);

    void showReportPanel(Context context, String fromUid, String toUid, String projectId, String reportType, String eventId);

    void openPage(Context context, String pageId, Pair<String, String>... params);

    void openWebPage(Context context, String url, Pair<String, String>... params);

    void openHelpPage(Context context, String appSource, Pair<String, String>... keysAndValues);

    void handleGoLink(Context context, JSONObject jsonObject);

    void handleJsonAtIndex(Context context, int index, JSONObject jsonObject);

    void openWallet(Context context, LivePayTypeBean payTypeBean);

    void openTokenPage(Context context, String params);

    void openPhoneLogin(Activity activity);
}
