/*
 * Android service that downloads the conversation list and feeds each returned message into the
 * "FlowerChat" chat of ChatKit. startSync starts it with ACTION_SYNC unless the static syncing
 * flag is set, and onStartCommand then runs syncConversations. That method asks for up to 20
 * messages, starting from the modify time of the first stored conversation's last message. While
 * the request is open, syncing is true and MessageQueue.flushing is false. The error,
 * other-response and success paths all end in finishSync, which broadcasts a refresh, restores
 * both flags and stops the service. Parsing runs on an IO thread through a lazily built parser,
 * whose fillMessageExtra creates or updates the stored conversation for each message.
 */
package com.cyvaza.live.flowers.message.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.flower.chat.message.FlowerMessageParser;
import app.flower.chat.MessageQueue;
import live.userinfo.cache.UserInfoCache;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import chat.kit.ChatKit;
import app.chat.storage.ConversationChat;
import app.core.log.Logger2;
import app.util.lifecycle.NetRequest;
import app.util.DateUtils2;
import app.util.StringUtils;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.live.flowers.message.bean.FlowerChatUser;
import com.cyvaza.live.flowers.message.bean.FlowerConversation;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 同步网络端的会话列表数据
 */
public class FSSyncConversationService extends Service {

    /**
     * 同步会话列表的action
     */
    public static final String ACTION_SYNC = "com.cyvaza.flowers.sync.im.chat.service";

    /**
     * 是否正在同步中
     */
    public static boolean syncing = false;

    /**
     * 消息的回调
     */
    private FlowerMessageParser<FlowerEntityMessage, FlowerChatUser> sessionCallback;

    /**
     * 当前的用户信息
     */
    private FlowerChatUser currentUser;

    /**
     * Builds the parser on first use and reuses it for later calls; its overrides decide how
     * entities and users are created and how each message's conversation is written to storage.
     */
    private FlowerMessageParser<FlowerEntityMessage, FlowerChatUser> getSessionCallback() {
        if (sessionCallback == null) {
            sessionCallback = new FlowerMessageParser<FlowerEntityMessage, FlowerChatUser>() {
                @Override
                public FlowerEntityMessage newEntity() {
                    return new FlowerEntityMessage();
                }

                @Override
                public FlowerChatUser newUser() {
                    return new FlowerChatUser();
                }

                @Override
                public FlowerChatUser getSelfUser()
                {
                    // With a logged-in user, the cached self user is created on the first call and
                    // refreshed only when the uid changes; user type -1 is set only at creation.
                    // With no logged-in user, a new empty user replaces the cache on every call.
                    if (UserInfoCache.getInstance().getCurrentUser() != null)
                    {
                        if (currentUser == null)
                        {
                            currentUser = new FlowerChatUser();
                            currentUser.setUid(UserInfoCache.getInstance().getCurrentUser().getUid());
                            currentUser.setNickname(UserInfoCache.getInstance().getCurrentUser().getNickname());
                            currentUser.setAvatar(UserInfoCache.getInstance().getCurrentUser().getAvatar());
                            currentUser.setUserType(-1);
                            currentUser.setPlatform("hc");
                        }
                        else if (!currentUser.getUid().equals(UserInfoCache.getInstance().getCurrentUser().getUid()))
                        {
                            currentUser.setUid(UserInfoCache.getInstance().getCurrentUser().getUid());
                            currentUser.setNickname(UserInfoCache.getInstance().getCurrentUser().getNickname());
                            currentUser.setAvatar(UserInfoCache.getInstance().getCurrentUser().getAvatar());
                            currentUser.setPlatform("hc");
                        }
                    }
                    else
                    {
                        currentUser = new FlowerChatUser();
                    }

                    return currentUser;
                }

                @Override
                public String getChatName() {
                    // Must match the name passed to ChatKit.getChat elsewhere in this service, or
                    // conversations would be stored under a different chat.
                    return "FlowerChat";
                }

                @Override
                public void fillUserExtra(FlowerChatUser user, JSONObject json) {

                }

                @Override
                public void fillMessageExtra(FlowerEntityMessage message,
                                             FlowerChatUser user,
                                             JSONObject json)
                {
                    /**
                     * 如果消息的msgType为0，修改消息的内容为"未知消息"
                     */
                    if(message.getMsgType() == 0)
                    {

                        try
                        {
                            String content = "[{\"span\":0,\"text\":\"未知消息\",\"type\":1}]";
                            JSONArray jsonArray = new JSONArray(content);
                            message.setTxtCont(jsonArray.toString());
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }

                    String lConvId = message.getlConvId();

                    // The conversation is touched only when the message carries a conversation id
                    // and a user is logged in; otherwise the message is left as parsed.
                    if (!StringUtils.isEmptyOrNull(lConvId)
                            && UserInfoCache.getInstance().getCurrentUser() != null) {

                        FlowerConversation conversation = (FlowerConversation) ChatKit.getInstance().getChat("FlowerChat").getStoredConversation(lConvId);

                        // For a new conversation, the other side is the sender when the message
                        // was received and the receiver when it was sent. The login push id
                        // records the current user's uid.
                        if (conversation == null)
                        {
                            conversation = new FlowerConversation();
                            if(message.isReceived()) {
                                conversation.setOtherSidePushId(message.getSenderPushId());
                                conversation.setAvatar(message.getSenderAvatar());
                                conversation.setNickName(message.getSenderNickname());
                            }else {
                                conversation.setOtherSidePushId(message.getReceiverPushId());
                                conversation.setAvatar(message.getReceiverAvatar());
                                conversation.setNickName(message.getReceiverNickname());
                            }
                            conversation.setChatName("FlowerChat");
                            conversation.setlConvId(lConvId);
                            conversation.setLoginPushId(UserInfoCache.getInstance().getCurrentUser().getUid());
                            conversation.setCreateTime(System.currentTimeMillis());
                            conversation.setPlatform(message.getPlatform());
                        }

                        // These user fields are copied onto new and existing conversations alike
                        // before saving, so every synced message refreshes them.
                        conversation.setUserType(user.getUserType());
                        conversation.setCheckNewUser(user.getCheckNewUser());
                        conversation.setSex(user.getSex());
                        conversation.setIsVip(user.getIsVip());
                        conversation.setStick(user.isStick());

                        conversation.save();
                    }

                }
            };
        }
        return sessionCallback;
    }

    /**
     * Ends a sync whatever its outcome. Listeners are told to reload the list, queue flushing is
     * turned back on, the syncing guard is cleared, and the service stops itself.
     */
    private void finishSync()
    {
        // 会话列表同步完成，刷新一下数据
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.cyvaza.flower.message.sync.session.list"));

        // Undoes what beforeRequest set, so queued messages can flush again once the list is
        // stored.
        MessageQueue.flushing = true;
        syncing = false;

        stopSelf();
    }

    /**
     * 开始同步数据
     */
    public static void startSync(Context context) {

        // The flag is static and shared by all callers in the process. It only becomes true in
        // beforeRequest, so it blocks a second start only once a request has begun.
        if (!syncing)
        {
            Intent serviceIntent = new Intent(context, FSSyncConversationService.class);
            serviceIntent.setAction(ACTION_SYNC);
            context.startService(serviceIntent);
        }

    }

    /**
     * 同步所有会话列表
     */
    public void syncConversations() {

        ConversationChat conversationChat = ChatKit.getInstance().getChat("FlowerChat");
        // The start time stays "0" when there is no chat, no first conversation, no last message,
        // or a modify time of zero or less.
        String requestTimeString = "0";

        /**
         * 如果现在已经有会话
         * 获取第一个会话的最后一条消息的收发时间
         */
        if(conversationChat != null
                && ChatKit.getInstance().getChat("FlowerChat").getFirstConversation() != null
                && ChatKit.getInstance().getChat("FlowerChat").getFirstConversation().getLastMessage() != null)
        {
            EntityBaseMessage firstConversationLastMessage = ChatKit.getInstance().getChat("FlowerChat").getFirstConversation().getLastMessage();
            long time = firstConversationLastMessage.getModifyTime();
            if(time > 0)
            {
                // A positive millisecond time is sent as a "yyyy-MM-dd HH:mm:ss" string, for
                // example when the newest stored message has a real modify time.
                requestTimeString = DateUtils2.formatDate(time,"yyyy-MM-dd HH:mm:ss");
            }
        }

        // The request carries the login token, the start time and a page size of 20.
        ApiRequest request = (ApiRequest) ApiClient.postRequest("server-center/app-msg/api/msg/syncList/hc")
                .attachContext(this)
                .setTitle("同步会话列表")
                .addTokenParam()
                .addParam("startTime",requestTimeString)
                .addParam("size","20");

        request.execute(new JsonResponseHandler()
        {
            @Override
            public void beforeRequest(NetRequest r)
            {
                super.beforeRequest(r);

                // Set just as the request starts, so startSync ignores further calls and the
                // message queue stops flushing until finishSync.
                syncing = true;
                MessageQueue.flushing = false;
            }

            @Override
            public void afterRequest()
            {
                super.afterRequest();
            }

            @Override
            public void onNetworkError(String hint)
            {
                finishSync();
            }

            @Override
            public void onRequestError(String error)
            {
                finishSync();
            }

            @Override
            public void onSuccess(int code, String hint, JSONObject data, JSONObject other)
            {
                try
                {

                    // Parsing and storing run on the IO scheduler, keeping the database work off
                    // the main thread. The result is delivered back on the main thread, where
                    // finishSync broadcasts and stops the service.
                    Observable.just(data)
                            .subscribeOn(Schedulers.io())
                            .map(new Func1<JSONObject,ArrayList<FlowerEntityMessage>>()
                            {
                                @Override
                                public ArrayList<FlowerEntityMessage> call(JSONObject data)
                                {

                                    try
                                    {

                                        ArrayList<FlowerEntityMessage> messages;
                                        /**
                                         * 用函数解析出消息列表
                                         */
                                        messages = getSessionCallback().parseUserMessages(data);
                                        // A null or empty list skips the loop. Null entries inside
                                        // the list are skipped, and each other message is handed
                                        // to the chat in list order.
                                        if (messages != null && messages.size() > 0)
                                        {
                                            for (int i = 0; i < messages.size(); i++)
                                            {
                                                /**
                                                 * 逐条向消息集合添加数据
                                                 */
                                                if (messages.get(i) != null)
                                                {
                                                    ChatKit.getInstance().getChat("FlowerChat").onNewMessage(messages.get(i));
                                                }
                                            }
                                        }
                                        return messages;
                                    }
                                    catch (Exception e)
                                    {
                                        // Any exception while parsing or storing becomes a null
                                        // result, so the subscriber still runs and the sync still
                                        // finishes.
                                        return null;
                                    }
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<ArrayList<FlowerEntityMessage>>()
                            {
                                /**
                                 * 通知主线程数据加载完成
                                 */
                                @Override
                                public void call(ArrayList<FlowerEntityMessage> messages)
                                {

                                    // Runs for a null, empty or full result alike, since the count
                                    // of messages does not matter here.
                                    finishSync();
                                    Logger2.log("LLL", "subscribe");

                                }
                            });
                }
                catch (Exception e)
                {
                    // Reached only if building or subscribing the chain throws; finishing here
                    // keeps syncing from staying true.
                    Logger2.log("LLL", "sync Exception");
                    finishSync();
                }
            }

            @Override
            public void onOtherResponse(int code, String hint, JSONObject data)
            {
                finishSync();
            }

            @Override
            public void onUnknownError(String error)
            {
                finishSync();
            }
        });
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Only started, never bound; any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // An intent with a null or different action does nothing, and the service keeps running
        // until a later ACTION_SYNC start ends in finishSync.
        if (intent != null) {

            String action = intent.getAction();

            if (!StringUtils.isEmptyOrNull(action) &&
                    ACTION_SYNC.equals(action)) {

                syncConversations();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
