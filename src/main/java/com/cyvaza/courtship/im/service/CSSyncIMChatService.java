/*
 * A started service that pulls recent chat messages from the server once and merges them into the
 * cached "CSChat" channel. onStartCommand calls startSync only for SYNC_ACTION. startSync builds a
 * start time from the cached last message and sends the request. On success, the response is
 * parsed on an IO thread by the lazily built MessageParser, and each non-null message is added to
 * the channel. Each outcome, whether success, parse error or network error, ends in
 * notifySyncFinished. beforeRequest clears ChatSyncState.syncFinished, so the flag reads false
 * while a request is running.
 */
package com.cyvaza.courtship.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.chat.cache.ChatCacheManager;
import syvelio.mage.log.MageLog;
import syvelio.mage.net.request.MageRequest;
import syvelio.mage.utils.DateUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.util.ChatSyncState;
import com.cyvaza.courtship.lib.framework.bean.CSChatUser;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.net.CSApiHost;
import com.cyvaza.courtship.lib.framework.net.CSRequests;
import com.cyvaza.courtship.lib.framework.net.callback.CSResponseCallback;
import com.cyvaza.courtship.lib.framework.net.request.CSRequestBuilder;
import com.cyvaza.courtship.lib.framework.parser.MessageParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <p>文件描述：IM消息同步Service<br>
 */

public class CSSyncIMChatService extends Service {

    /**
     * The action is the class's full name, so callers must set exactly this string for a sync to
     * start.
     */
    public static final String SYNC_ACTION = CSSyncIMChatService.class.getName();

    private MessageParser<CSEntityMessage, CSChatUser> messageHandler;

    private CSChatUser chatUser;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent can be null when the system restarts the service; that case does no work.
        if (intent != null) {
            // 获取意图Action
            String action = intent.getAction();

            if (StringUtils.isEmpty(action))
                return super.onStartCommand(intent, flags, startId);

            // Other actions do nothing. The service only stops itself inside notifySyncFinished.
            if (SYNC_ACTION.equals(action))
                startSync();

        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 通知消息同步结束
     */
    private void notifySyncFinished() {
        // Local broadcast, so only receivers in this process registered for this action are told
        // to refresh.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("lib.im.sync.session.list"));
        // The flag is set before stopSelf, so anyone polling it sees the sync as done by the time
        // the service goes away.
        ChatSyncState.syncFinished = true;
        stopSelf();
    }

    /**
     * 开始聊天同步
     */
    public void startSync() {

        // 请求同步的起始时间，格式是字符串形式的“yyyy-MM-dd HH:mm:ss”日期格式(没有聊天消息则此字段传0)
        // 如果是空就传0
        String syncSartTimeStr = "0";

        // 获取最后一条消息的时间
        if (ChatCacheManager.getInstance().getChannel("CSChat") != null
                && ChatCacheManager.getInstance().getChannel("CSChat").getSessionInfo() != null
                && ChatCacheManager.getInstance().getChannel("CSChat").getSessionInfo().getLastMessage() != null) {

            // A missing channel, session or last message, or a time of zero or less, leaves the
            // start time as "0". A positive time is sent formatted as "yyyy-MM-dd HH:mm:ss".
            long lastMsgTime = ChatCacheManager.getInstance().getChannel("CSChat").getSessionInfo().getLastMessage().getModifyTime();

            // 有时间就传相应的值，没时间就传0
            if (lastMsgTime > 0)
                syncSartTimeStr = DateUtils.format(lastMsgTime, "yyyy-MM-dd HH:mm:ss");

        }

        // The request asks for up to 30 messages after startTime, along with the common
        // parameters.
        CSRequestBuilder request = (CSRequestBuilder) CSRequests.create().bind(this).setRequestDesc("同步消息列表").setUrl(CSApiHost.HOST + "/hnlive/hichat/syncList").addCommonParams().addParam("startTime", syncSartTimeStr).addParam("size", "30");
        request.send(new CSResponseCallback() {

            @Override
            public void beforeRequest(MageRequest request) {
                super.beforeRequest(request);
                // Cleared at request start and set again only by notifySyncFinished.
                ChatSyncState.syncFinished = false;
            }

            @Override
            public void afterRequest() {
                super.afterRequest();
            }

            @Override
            public void onSuccess(MageRequest request, String rawResponse) {
                try {

                    // The JSONObject is built on the callback thread before subscribeOn takes
                    // effect. Malformed JSON therefore throws here and is handled by the outer
                    // catch, not by the Rx error handler.
                    rx.Observable.just(new JSONObject(rawResponse))
                            .subscribeOn(Schedulers.io()) // IO线程中解析JSON数据
                            .map(new Func1<JSONObject, ArrayList<CSEntityMessage>>() {
                                @Override
                                public ArrayList<CSEntityMessage> call(JSONObject object) {
                                    // Parser failures report the sync as finished and then emit
                                    // null.
                                    try {
                                        // 解析JSON数据
                                        ArrayList<CSEntityMessage> list = getMessageHandler().parse(object);
                                        // 保存后台同步的消息到本地缓存
                                        if (list != null && list.size() > 0) {
                                            // Null entries are skipped, and each remaining message
                                            // is written to the "CSChat" channel before the
                                            // subscriber runs.
                                            for (int i = 0; i < list.size(); i++) {
                                                if (list.get(i) != null)
                                                    ChatCacheManager.getInstance().getChannel("CSChat").addMessage(list.get(i));
                                            }
                                        }

                                        return list;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        notifySyncFinished();
                                    } catch (IllegalAccessException e) {
                                        notifySyncFinished();
                                        e.printStackTrace();
                                    } catch (InstantiationException e) {
                                        notifySyncFinished();
                                        e.printStackTrace();
                                    }
                                    // The null result still reaches the success subscriber, which
                                    // calls notifySyncFinished as well.
                                    return null;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread()) // UI线程中回调
                            .subscribe(new Action1<ArrayList<CSEntityMessage>>() {
                                @Override
                                public void call(ArrayList<CSEntityMessage> list) {
                                    MageLog.debug("LLL", "subscribe");
                                    // Runs on the main thread after all cache writes in the map
                                    // step are done. The list itself is not used.
                                    notifySyncFinished();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                    // Errors raised anywhere in the chain, such as a runtime
                                    // exception from the cache, end the sync here.
                                    notifySyncFinished();
                                }
                            });


                } catch (Exception e) {
                    // Covers failures that happen before the chain starts, such as building the
                    // JSONObject.
                    e.printStackTrace();
                    notifySyncFinished();
                }
            }

            // Each of the three error callbacks ends the sync the same way, so listeners are
            // always told to refresh.
            @Override
            public void onNetworkError(String errorMsg) {
                notifySyncFinished();
            }

            @Override
            public void onLocalError(String localData) {
                notifySyncFinished();
            }

            @Override
            public void onError(int errorCode, String msg) {
                notifySyncFinished();
            }
        });
    }

    /**
     * The parser is created on first use and reused for later syncs in this service instance.
     */
    private MessageParser<CSEntityMessage, CSChatUser> getMessageHandler() {
        if (messageHandler == null) {
            messageHandler = new MessageParser<CSEntityMessage, CSChatUser>() {
                @Override
                public CSChatUser getSelfUser() {
                    // The self user is built from the current user on the first call. After that
                    // it is refreshed only when the uid changes, so a new nickname or avatar under
                    // the same uid is not picked up.
                    if (chatUser == null) {
                        chatUser = new CSChatUser();
                        chatUser.setUid(CurrentUserManager.getInstance().getCurrentUser().getUid());
                        chatUser.setNickname(CurrentUserManager.getInstance().getCurrentUser().getNickname());
                        chatUser.setAvatar(CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl());
                        chatUser.setPlatform("hn");
                    } else {
                        if (!chatUser.getUid().equals(CurrentUserManager.getInstance().getCurrentUser().getUid())) {
                            chatUser.setUid(CurrentUserManager.getInstance().getCurrentUser().getUid());
                            chatUser.setNickname(CurrentUserManager.getInstance().getCurrentUser().getNickname());
                            chatUser.setAvatar(CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl());
                            chatUser.setPlatform("hn");
                        }
                    }
                    return chatUser;
                }

                @Override
                public CSChatUser createUser() {
                    return new CSChatUser();
                }

                @Override
                public CSEntityMessage createMessage() {
                    return new CSEntityMessage();
                }

                @Override
                public void onMessageParsed(CSEntityMessage message, CSChatUser chatUser, JSONObject jsonObj) {

                    // Only messages of type 0 are changed. All other types keep their parsed
                    // content.
                    if (message.getMsgType() != 0)
                        return;

                    try {

                        // Type-0 messages get a fixed one-element JSON text array as their
                        // content. Round-tripping it through JSONArray yields its compact string
                        // form.
                        message.setTxtCont(new JSONArray("[{\"span\":0,\"text\":\"未知消息\",\"type\":1}]").toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserParsed(CSChatUser chatUser, JSONObject jsonObject) {
                }

                @Override
                public String getChannelKey() {
                    // Must match the "CSChat" channel key that startSync reads from and writes to.
                    return "CSChat";
                }
            };
        }

        return messageHandler;
    }
}
