package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.bean.HNSevenMorePlayFunItemBean;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.callbacks.PlayFunCallback;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.view.PlayFunView;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenter.MorePresenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The games of the Fx seven-person room's more menu: loads them for the menu (LIVE-API
 * hylive/seven/playFunList, roomId: "list" of {funType, title, iconUrl, position, status}) and switches
 * one on or off for a game's item (LIVE-API {@value #PATH_CHANGE}: roomId, funType, status).
 */
public class PlayFunPresenter {

    public static final String PATH_CHANGE = com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenter.PlayFunPresenter.PATH;

    private PlayFunView view;
    private PlayFunCallback callback;

    /** For the menu (loadPlayFuns). */
    public PlayFunPresenter(PlayFunView view) {
        this.view = view;
    }

    /** For a game's item (setPlayFunState). */
    public PlayFunPresenter(PlayFunCallback callback) {
        this.callback = callback;
    }

    public void loadPlayFuns(String roomId) {
        HttpRequest.create(MorePresenter.PATH).setRequestDesc("直播间玩法")
                .addParam("roomId", roomId == null ? "" : roomId)
                .send(new ApiCallback() {
                    @Override
                    public void conversion(UploadRequest r, JSONObject data) {
                        JSONArray list = data.optJSONArray("list");
                        List<HNSevenMorePlayFunItemBean> funs = new ArrayList<>();
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject o = list.optJSONObject(i);
                            if (o == null) continue;
                            HNSevenMorePlayFunItemBean fun = new HNSevenMorePlayFunItemBean();
                            fun.setPlayFunType(o.optInt("funType"));
                            fun.setText(o.optString("title", ""));
                            fun.setIconUrl(o.optString("iconUrl", ""));
                            fun.setSortOrder(o.optInt("position", i));
                            fun.setState(o.optInt("status"));
                            funs.add(fun);
                        }
                        if (view != null) view.showPlayFuns(funs);
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        if (view != null) view.hidePlayFuns();
                    }

                    @Override
                    public void onLogicError(int errorCode, String errorInfo) {
                        onError(errorCode, errorInfo);
                    }
                });
    }

    /** fragment: the more menu (its parent fragment is the room page, which knows the room). */
    public void setPlayFunState(final Fragment fragment, final int playFunType, final int state) {
        String roomId = "";
        Fragment room = fragment;
        while (room != null && !(room instanceof LiveRoomFragment)) room = room.getParentFragment();
        if (room != null) roomId = ((LiveRoomFragment) room).getRoomId();
        UploadRequest request = HttpRequest.create(PATH_CHANGE).setRequestDesc("切换玩法")
                .addParam("roomId", roomId == null ? "" : roomId)
                .addParam("funType", String.valueOf(playFunType))
                .addParam("status", String.valueOf(state));
        if (fragment != null) request.bind(fragment);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (callback != null) callback.getLiveMorePlayFunSuccess(playFunType, data.optInt("status", state));
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (fragment != null && fragment.getContext() != null && !TextUtils.isEmpty(errorInfo)) {
                    Toast.makeText(fragment.getContext(), errorInfo, Toast.LENGTH_SHORT).show();
                }
                if (callback != null) callback.getLiveMorePlayFunFail();
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                onError(errorCode, errorInfo);
            }
        });
    }
}
