package com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.presenter;

import android.content.Context;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.callback.MusicListCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.model.BackgroundMusic;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.view.BackgroundMusicView;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the anchor's background music list (LIVE-API {@value #PATH}: {"list":[{id,name,url}]}) for
 * the page it is attached to: the page gets the tracks (setMusicList) or the reason they are
 * missing (onChatMessage).
 */
public class BackgroundMusicPanel {

    public static final String PATH = "hylive/music/list";

    private final Context context;

    private BackgroundMusicView view;

    public BackgroundMusicPanel(Context context) {
        this.context = context;
    }

    /** Ties the page to this presenter and loads the list for it. */
    public void attachView(BackgroundMusicView view) {
        this.view = view;
        loadMusicList();
    }

    public void detachView() {
        this.view = null;
    }

    private MusicListCallback callback;

    /** The create-room page's listener: hears the loaded list (or that it is empty, or the error). */
    public void setCallback(MusicListCallback callback) {
        this.callback = callback;
    }

    public void loadMusicList() {
        UploadRequest request = HttpRequest.create(PATH).setRequestDesc("背景音乐列表");
        if (context != null) request.withContext(context);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                List<BackgroundMusic> list = new ArrayList<>();
                JSONArray array = data == null ? null : data.optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(BackgroundMusic.fromJson(array.optJSONObject(i)));
                    }
                }
                if (view != null) view.setMusicList(list);
                if (callback != null) {
                    if (list.isEmpty()) callback.onMusicListEmpty();
                    else callback.onMusicListLoaded(list);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (view != null) view.onChatMessage(errorInfo);
                if (callback != null) callback.onMusicError(errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                if (view != null) view.onChatMessage(errorInfo);
                if (callback != null) callback.onMusicError(errorInfo);
            }
        });
    }
}
