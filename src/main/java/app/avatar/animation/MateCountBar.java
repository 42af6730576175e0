/*
 * Builds the mate entry bar inside a given container: it inflates the layout, shows the online
 * count fetched from the server, and handles taps on the voice-match and sign-in icons. The
 * constructor loads the count once, starts the handler loop and attaches a RandomAvatarAnimator to
 * the same container. The handler, the click listener and the request all read the shared activity
 * field. release() must be called when the host goes away, to stop the loop and drop that
 * reference.
 */
package app.avatar.animation;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.bumptech.glide.Glide;
import com.cyvaza.live.flowers.framework.element.dialog.FSRedPacketSignInDialog;

import live.userinfo.cache.UserInfoCache;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.ui.click.ClickListener;
import app.util.ActivityUtils;
import app.util.JsonUtils;
import app.live.util2.SpmReporter;

import org.json.JSONObject;

/**
 * 交友页面：在线人数、语音匹配与签到入口
 */

public class MateCountBar {

    /**
     * Message code for the refresh loop; handleMessage reloads only on this code, but reschedules
     * it after any message it handles.
     */
    public static final int MSG_REFRESH_COUNT = 1001;
    //宿主activity
    private ABUniversalActivity activity;
    //签到
    private ImageView signInIcon;

    //在线人数
    private TextView mateCountText;

    //随机头像动画
    private RandomAvatarAnimator commentPanel;
    //定时刷新在线人数
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH_COUNT) {
                loadMateCount();
            }

            if (refreshHandler != null) {
                // Each handled message queues the next one 12 s later, so the count loads at 0 s
                // from the constructor, then at 10 s, 22 s, 34 s and so on; only release() nulling
                // the field ends the chain.
                refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_COUNT, 12000);
            }
        }
    };

    /**
     * 点击事件
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // Activity是否有效
            if (ActivityUtils.isActivityInvalid(activity)) {
                return;
            }

            int id = v.getId();
            // Matching is started by a local broadcast, so only receivers registered in this
            // process with LocalBroadcastManager react to it.
            if (id == R.id.chat_match_iv) {//开始匹配
                // 启动匹配
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.fl.call.live.end.continue.match"));

                // 上报：语音匹配点击
                sendTrackEvent("6.34.1105", "交友.交友页面.语音匹配");

            } else if (id == R.id.jy_sign_in_iv) {//签到

                FSRedPacketSignInDialog dialog = new FSRedPacketSignInDialog(activity);
                dialog.show();

            }
        }
    };

    public MateCountBar(ABUniversalActivity activity, FrameLayout containerLayout) {

        this.activity = activity;

        initViews(containerLayout);

        // Both icons share this one listener, so the 400 ms minimum interval applies to them
        // together.
        clickListener.setMinClickInterval(400L);

        // The first count is requested immediately; the handler takes over only after 10 s.
        loadMateCount();

        if (refreshHandler != null) {
            refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_COUNT, 10000);
        }

        // The avatar animator binds to the same container after the bar's layout has been inflated
        // into it.
        commentPanel = new RandomAvatarAnimator(activity);
        commentPanel.bindViews(containerLayout);
    }

    /**
     * Returns without a request when the activity is invalid or no current user is cached, leaving
     * the text as it was. On success, mateTotal 35 becomes "35人在线"; any other outcome leaves the
     * text unchanged.
     */
    private void loadMateCount() {

        // 验证： 1.activity有效性
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }

        // 验证： 2.用户信息
        if (UserInfoCache.getInstance().getCurrentUser() == null) {
            return;
        }

        // 请求在线人数
        ApiClient.postRequest("server-center/base-room/mate/api/mate/count")
                .bindActivity(activity)
                .setDescription("匹配-人数查询")
                .addParam("uid", UserInfoCache.getInstance().getCurrentUser().getUid())
                .addCommonParams()
                .send(new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, String message, JSONObject data, JSONObject response) {
                if (data != null && data.has("mateTotal")) {

                    int mateTotal = JsonUtils.getInt("mateTotal", data);
                    mateCountText.setText(mateTotal + "人在线");
                }
            }

            @Override
            public void onOtherResponse(int i, String s, JSONObject jsonObject) {

            }

            @Override
            public void onNetworkError(String s) {

            }

            @Override
            public void onUnknownError(String s) {

            }

            @Override
            public void onRequestError(String s) {

            }
        });

    }

    /**
     * 相关控件的绑定
     *
     * @param mateBar 交友入口总容器
     */
    private void initViews(FrameLayout mateBar) {

        // 验证： 1.容器的有效性
        if (mateBar == null) {
            return;
        }

        // 验证： 2. 宿主Activity的有效性
        if (activity == null) {
            return;
        }

        // Inflating with attachToRoot true adds the layout to mateBar, which is why the lookups
        // below search mateBar itself.
        LayoutInflater.from(activity).inflate(R.layout.jy_face_liner_activity_chat_mate_count_lead, mateBar, true);

        // 找到控件
        mateBar.findViewById(R.id.chat_match_iv).setOnClickListener(clickListener);
        signInIcon = (ImageView) mateBar.findViewById(R.id.jy_sign_in_iv);
        signInIcon.setOnClickListener(clickListener);
        mateCountText = (TextView) mateBar.findViewById(R.id.tv_mate_join_age);
    }

    /**
     * The image is loaded from url even when visible is false. Does nothing before the icon has
     * been bound.
     */
    public void showSignInIcon(String url, boolean visible) {
        if (signInIcon != null) {

            Glide.with(signInIcon).load(url).into(signInIcon);
            if (visible) {
                signInIcon.setVisibility(View.VISIBLE);
            } else {
                signInIcon.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Clearing pending messages drops the next refresh, and nulling the field makes the reschedule
     * check in handleMessage fail.
     */
    public void release() {
        if (commentPanel != null) {
            commentPanel.release();
        }
        activity = null;
        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler = null;
    }

    /**
     * Reports through SpmReporter with the host activity as context.
     */
    private void sendTrackEvent(final String eventCode, final String eventName) {
        SpmReporter.reportEvent3(activity, eventCode, eventName);
    }
}
