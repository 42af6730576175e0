package com.cyvaza.live.sdk.base.ui.livestart.presenter;

import android.text.TextUtils;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.livestart.view.LiveStartInterface;
import com.cyvaza.live.sdk.beans.StartLiveInfo;

import org.json.JSONObject;

import java.util.Map;

/**
 * Creates the anchor's live from the start-live page (LIVE-API {@value #PATH}): the room, its
 * chat room and the URL to push the stream to. The page hears the outcome (LiveStartInterface:
 * onStartLiveSuccess with the StartLiveInfo, onCreateLiveFail when the server refuses,
 * onCreateLiveError when the request fails). Each kind of start page has its own subclass.
 */
public class LiveStartPresenter {

    public static final String PATH = "hylive/room/create";

    protected LiveStartInterface view;

    private boolean creating;

    public LiveStartPresenter() {
    }

    public LiveStartPresenter(LiveStartInterface view) {
        this.view = view;
    }

    public void attach(LiveStartInterface view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }

    public boolean isCreating() {
        return creating;
    }

    /**
     * Creates the live chosen on the page.
     *
     * @param liveTypeCode the page's live kind code; roomType (when set) names the room kind sent
     * @param location     where the page was opened from
     * @param chatRoomId   the IM chat room made for the live
     * @param orderSource  the order source of the page
     * @param guestId      the user chosen to start with (UserConfig), may be empty
     * @param liveTypeId   the live type chosen (LiveTypeConfig), may be empty
     */
    public void createLive(String liveTypeCode, String location, String code, String chatRoomId, boolean test,
                           String orderSource, String guestId, String liveTypeId, int modeType, int liveMode,
                           int sourceType, int roomType, int liveSourceType) {
        UploadRequest request = HttpRequest.create(PATH).setRequestDesc("创建直播")
                .addParam("liveType", String.valueOf(roomType > 0 ? roomType : parseType(liveTypeCode)))
                .addParam("liveTypeCode", nonNull(liveTypeCode))
                .addParam("location", nonNull(location))
                .addParam("code", nonNull(code))
                .addParam("imGroupId", nonNull(chatRoomId))
                .addParam("isTest", test ? "1" : "0")
                .addParam("orderSource", nonNull(orderSource))
                .addParam("guestUid", nonNull(guestId))
                .addParam("liveTypeId", nonNull(liveTypeId))
                .addParam("modeType", String.valueOf(modeType))
                .addParam("liveMode", String.valueOf(liveMode))
                .addParam("sourceType", String.valueOf(sourceType))
                .addParam("liveSourceType", String.valueOf(liveSourceType));
        send(request, roomType > 0 ? roomType : parseType(liveTypeCode));
    }

    /**
     * Creates the live of the create-room page: its IM chat room, the product (paid room kind) and
     * the live kind (liveTag) chosen.
     */
    public void createLive(LiveStartInterface page, String chatRoomId, String productId, String liveTag, boolean test) {
        if (page != null) attach(page);
        createLive(liveTag, "", productId, chatRoomId, test, "", "", "", 0, 0, 0, 0, 0);
    }

    /** Creates a live from the parameters a subclass gathered (title, liveType, orderCode ...). */
    protected void createLive(Map<String, String> params) {
        UploadRequest request = HttpRequest.create(PATH).setRequestDesc("创建直播");
        int type = 0;
        for (Map.Entry<String, String> e : params.entrySet()) {
            request.addParam(e.getKey(), nonNull(e.getValue()));
        }
        if (params.containsKey("liveType")) type = parseType(params.get("liveType"));
        send(request, type);
    }

    private void send(UploadRequest request, final int roomType) {
        if (creating) return;
        creating = true;
        if (view != null && view.asMageActivity() != null) request.withContext(view.asMageActivity());
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                creating = false;
                if (view == null) return;
                StartLiveInfo info = StartLiveInfo.fromJson(data, roomType);
                view.onStartLiveSuccess(info);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                creating = false;
                if (view != null) view.onCreateLiveFail(TextUtils.isEmpty(errorInfo) ? "开播失败" : errorInfo);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                creating = false;
                if (view != null) view.onCreateLiveError(TextUtils.isEmpty(errorInfo) ? "网络异常，开播失败" : errorInfo);
            }
        });
    }

    protected static int parseType(String code) {
        try {
            return Integer.parseInt(code == null ? "" : code.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
