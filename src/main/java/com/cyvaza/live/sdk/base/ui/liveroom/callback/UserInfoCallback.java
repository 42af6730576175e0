package com.cyvaza.live.sdk.base.ui.liveroom.callback;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.UserCardData;
import com.cyvaza.live.sdk.base.ui.ranklist.bean.RankListBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The answer of a user card's request (LIVE-API hylive/api/user/userinfo): the user ("userInfo"),
 * those who gave them most ("contributionList": rows of a rank list) and the card's decorations;
 * "orderSource", when the answer names one, goes to onReceivedOrderSource.
 */
public abstract class UserInfoCallback extends ApiCallback {

    public abstract void onUserInfoLoaded(LiveUser user, ArrayList<RankListBean> contributionList, UserCardData userCardData);

    /** Where an order made from this card comes from; nothing by default. */
    public void onReceivedOrderSource(String orderSource) {
    }

    @Override
    public void conversion(UploadRequest request, JSONObject data) {
        JSONObject userJson = data.optJSONObject("userInfo");
        LiveUser user = null;
        if (userJson != null) {
            user = new LiveUser();
            user.instanceFromLiveEvent(userJson);
        }
        ArrayList<RankListBean> contributions = new ArrayList<>();
        JSONArray list = data.optJSONArray("contributionList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o == null) continue;
            RankListBean bean = new RankListBean();
            LiveUser u = new LiveUser();
            u.instanceFromLiveEvent(o);
            bean.setUser(u);
            bean.setTitle(u.getUserId());
            bean.setNickname(u.getNickName());
            bean.setAvatarUrl(u.getAvatarUrl());
            bean.setScore(o.optLong("score", o.optLong("contributeValue")));
            contributions.add(bean);
        }
        if (data.has("orderSource")) onReceivedOrderSource(data.optString("orderSource"));
        onUserInfoLoaded(user, contributions, UserCardData.fromJson(data));
    }
}
