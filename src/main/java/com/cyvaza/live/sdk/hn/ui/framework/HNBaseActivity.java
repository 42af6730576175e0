/*
 * Base activity for the hn live pages. It sets the SDK live type to 3 on create and on every
 * resume, each time before the parent's hook runs. It accepts only events whose source is "hnlive"
 * and sends error events that pass shouldHandleErrorEvent to ErrorEventInterceptor. Of the events
 * delivered to onLiveEventReceived, it handles two types: 1009 shows the join notice for the
 * current user's own join, and 1021 opens a certification dialog.
 */
package com.cyvaza.live.sdk.hn.ui.framework;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.room.CertEvent;
import com.cyvaza.live.protocol.events.notice.LiveErrorEvent;
import com.cyvaza.live.protocol.events.kick.KickUserEvent;
import com.cyvaza.live.sdk.base.ui.LiveSdk;
import com.cyvaza.live.sdk.base.ui.framework.activity.BaseActivity;
import com.cyvaza.live.sdk.hn.ui.intercepter.ErrorEventInterceptor;
import com.cyvaza.live.sdk.hn.ui.joinlist.LiveRoomHnJoinListManager;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.subPresenter.certpresenters.CertPresenter;

public abstract class HNBaseActivity extends BaseActivity {

    @Override
    public void handleErrorEvent(LiveErrorEvent e) {
        // Null events and those the subclass rejects in shouldHandleErrorEvent are dropped. The
        // interceptor gets false as its third argument here, where the seven-room activity passes
        // true.
        if (e == null || !shouldHandleErrorEvent(e)) {
            return;
        }

        //处理错误事件
        ErrorEventInterceptor.intercept(this, e, false);
    }

    @Override
    public void onLiveEventReceived(LiveEvent event, String anchorUid) {

        //进房消息
        if (event.getEventType() == 1009) {

            // This cast relies on type 1009 always arriving as a KickUserEvent; any other class
            // throws ClassCastException.
            KickUserEvent joinEvent = (KickUserEvent) event;

            //如果是进房通知时才显示
            if (joinEvent.getJoinType() == 2) {

                //校验roomId
                if (!isRoomEventValid(joinEvent.getRoomId(), event))
                    return;

                //过滤掉自己以外的其它用户的进房提示
                if (LiveSdk.getInstance().getUserId().equals(joinEvent.user.getUserId())) {

                    //进房 进房区显示
                    LiveRoomHnJoinListManager liveRoomHnJoinListManager = new LiveRoomHnJoinListManager();
                    // A new manager is built for each event. This point is reached only for a join
                    // of type 2 that passed isRoomEventValid and whose user id equals the SDK's
                    // current user id.
                    liveRoomHnJoinListManager.showJoinNotice(this,
                            joinEvent.getRoomId(),
                            "",
                            joinEvent.getJoinSource(),
                            true);

                }
            }

        } else if (event.getEventType() == 1021) {

            // The certType value picks the dialog. The two long variants also pass extra, the two
            // short variants omit it, and any other certType shows nothing.
            CertEvent jyEventHnCert = (CertEvent) event;

            if (CertEvent.TYPE_SUCCESS == jyEventHnCert.certType) {
                CertPresenter.showSuccessDialog(this,
                        jyEventHnCert.title,
                        jyEventHnCert.content,
                        jyEventHnCert.extra);

            } else if (CertEvent.TYPE_FAILED == jyEventHnCert.certType) {
                CertPresenter.showFailedDialog(this,
                        jyEventHnCert.title,
                        jyEventHnCert.content,
                        jyEventHnCert.extra);
            } else if (CertEvent.TYPE_SUCCESS_SHORT == jyEventHnCert.certType) {
                CertPresenter.showSuccessDialog(this,
                        jyEventHnCert.title,
                        jyEventHnCert.content);
            } else if (CertEvent.TYPE_FAILED_SHORT == jyEventHnCert.certType) {
                CertPresenter.showFailedDialog(this,
                        jyEventHnCert.title,
                        jyEventHnCert.content);
            }

        }

    }

    @Override
    public boolean isLiveEventValid(LiveEvent e) {
        // equals is called on the literal, so a null source gives false instead of throwing.
        if ("hnlive".equals(e.getSource())) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The live type is set before super.onCreate so the parent's setup already sees 3.
        // onResume sets it again, so the value is 3 whenever this page comes back to the
        // foreground.
        LiveSdk.getInstance().setLiveType(this, 3);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        LiveSdk.getInstance().setLiveType(this, 3);
        super.onResume();

    }

    /** Sets the page's frame up once its layout is set: the status bar over it. */
    public void initBaseView() {
        initStatusBar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
