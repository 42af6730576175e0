/*
 * Closes a live room and shows its settlement. The room id comes from the launching intent, and an
 * end-room request is posted with close status 3. On success the response fields are copied into a
 * FLLiveRoomCloseAnAccountBean and shown in a FLLiveRoomCloseAnAccountPanel. A missing room id or
 * a failed request shows a toast and finishes the activity, while on success the activity stays
 * open as the panel is shown.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveRoomCloseAnAccountBean;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.panel.FLLiveRoomCloseAnAccountPanel;

import app.util.JsonUtils;
import app.util.StringUtils;

import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;
import app.live.net.RequestFactory;
import app.live.room.parse.LiveJsonParser;
import app.ui.util.ToastUtils;

import org.json.JSONObject;

public class FLLiveRoomEndCallActivity extends FLLiveBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String roomId = getIntent().getStringExtra("roomId");

        // An empty or null room id skips the request entirely and ends the screen through the else
        // branch.
        if (!StringUtils.isEmptyOrNull(roomId)) {
            ((LiveHttpRequest) RequestFactory.newPostAt("server-center/api-huacong/api/live/room/end_room")
                    .attachActivity(this)
                    .setDesc("主播关播")
                    .addParam("roomId", roomId)
                    .addParam("closeStatus", "3"))
                    .executeWith(new LiveResponseHandler2() {
                        @Override
                        public void onSuccess(LiveHttpRequest request, JSONObject object) {
                            FLLiveRoomCloseAnAccountBean closeAnAccountBean = new FLLiveRoomCloseAnAccountBean();
                            closeAnAccountBean.setRoomNo(JsonUtils.getString("sumPetalsScoreStr", object));
                            closeAnAccountBean.setDuration(JsonUtils.getInt("sumPetalsScore", object));
                            closeAnAccountBean.setIncome(JsonUtils.getInt("liveTime", object));
                            closeAnAccountBean.setStartTime(JsonUtils.getString("liveTimeStr", object));
                            closeAnAccountBean.setEndTime(JsonUtils.getString("maxActivityScore", object));
                            closeAnAccountBean.setTotalAmount(JsonUtils.getInt("sumAudienceCount", object));
                            // The selfInfo object in the response is parsed into the bean's user.
                            closeAnAccountBean.setUser(LiveJsonParser.parseUser(JsonUtils.getJsonObject(object, "selfInfo")));
                            FLLiveRoomCloseAnAccountPanel panel = new FLLiveRoomCloseAnAccountPanel(FLLiveRoomEndCallActivity.this, closeAnAccountBean);
                            panel.show();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Base error handling runs first; then the server's message is shown
                            // and the screen closes, so nothing is retried.
                            super.onError(code, msg);
                            ToastUtils.showShortToast(FLLiveRoomEndCallActivity.this, msg);
                            finish();
                        }
                    });
        } else {
            ToastUtils.showShortToast(this, "roomId为空！");
            finish();
        }
    }
}
