package app.live.intercept.listener;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Pair;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;

import java.util.List;

import org.json.JSONObject;

/**
 * <p>类描述：在线直播跳转需要的方法</p>
 */
public interface LiveIntentHandler {

    void openRoomPage(Context context, String roomId);

    void openSettings(Context context, String roomId);

    void openUserProfile(Context context, LiveUser liveUser);

    void openFollowPage(Context context, LiveUser liveUser);

    void openTopicList(Context context, List<String> selectedTopicNames);

    /**
     * These four share one shape: gift id, category and url. Implementations decide which of them
     * are used.
     */
    void openRankPage(Context context, String selectedGiftID, String category, String url);

    void openGiftPanel(Context context, String selectedGiftID, String category, String url);

    void openInviteDialog(Context context, String selectedGiftID, String category, String url);

    void openPageWithSource(Context context, String selectedGiftID, String category, String url);

    void openChatWithUser(Context context, LiveUser liveUser, String subject, String source);

    /**
     * keysAndValues carry extra key/value params, as in openHelpPage.
     */
    void openRecharge(Context context, String orderSource, Pair<String, String>... keysAndValues);

    void openWithJson(Context context, JSONObject jsonObject);

    void openPayType(Context context, LivePayTypeBean payTypeBean);

    void openMultiSelect(Context context, List<String> productPayIds);

    void openWebView(Context context, String url);

    /**
     * 打开帮助页
     *
     * @param context         上下文参数
     * @param appSource       打开来源
     * @param keysAndValues   额外的参数
     */
    void openHelpPage(Context context, String appSource, Pair<String, String>... keysAndValues);

    /**
     * LiveHelpNavigator routes both room ids and built help URLs through this method as urlPath.
     */
    void openPayPage(Context context, String urlPath, Pair<String, String>... keysAndValues);

    /**
     * intentCode picks the target. paramObject carries its params.
     */
    void openByCode(Context context, int intentCode, JSONObject paramObject);

    /**
     * Unlike the rest, this takes an Activity, not a Context.
     */
    void closeLive(Activity context);
}
