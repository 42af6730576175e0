package com.cyvaza.live.sdk.hn.ui.liveover.contract;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.hn.ui.liveover.model.RecommendUser;

import java.util.ArrayList;

/** The live-over page: the summary of the live that ended and the recommended users. */
public interface LiveOverView {

    /** liveUser carries the summary: live time, link-mic count, most viewers, score. */
    void showLiveUser(LiveUser liveUser);

    void showRecommendList(ArrayList<RecommendUser> liveUserList);

    void hideRecommend();
}
