/*
 * Pulls one page of past messages between the current user and one chat partner and merges it at
 * the top of the open chat screen. loadHistory posts the session id, a start time and a page size
 * of 11. The handler turns at most ten entries into messages, sorts them with the FlowerChat
 * comparator, saves each through the screen's conversation store and prepends the batch to the
 * conversation. Every callback reads the screen back from the request and acts only when it is
 * present and not destroyed. The screen's history-loaded flag, refresh switch and input helper are
 * shared state: when no older page remains, refresh is turned off or history is marked loaded, and
 * the input helper is started only on the first such transition.
 */
package app.chat.send;

import syvelio.app.base.activities.ABActivity;
import syvelio.chat.activity.CIM_Pull2LoadMoreActivity;

import chat.kit.ChatKit;
import app.util.ActivityUtils;
import app.util.JsonUtils;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.flower.chat.message.FlowerMessageFactory;

import com.cyvaza.live.flowers.message.activity.chat.BaseFlowerChatTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerConversation;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatHistoryLoader
{
    /**
     * 拉取某个人跟我的历史聊天
     */
    public void loadHistory(final ABActivity currentChat , FlowerConversation currentConversation , String startTime)
    {
        // Asking for 11 while keeping at most 10 lets the response show whether older history
        // exists. For example, 11 entries means another page remains, while 7 entries means this
        // is the last page.
        ApiRequest request = (ApiRequest) ApiClient.postRequest("server-center/app-msg/api/msg/getLastMsgList/hc")
                .bindActivity(currentChat)
                .setDesc("拉取消息记录")
                .addTokenParam()
                .addParam("startTime",startTime)
                .addParam("size","11")
                .addParam("sessionID",currentConversation.getrConvId()) ;

        request.execute(new JsonResponseHandler()
        {
            @Override
            public void afterRequest()
            {
                super.afterRequest();

              // This runs after every outcome, so the pull-to-refresh spinner always stops and the
              // waiting-for-history flag is cleared even when the request fails.
              if (getRequest().getActivity() != null)
              {
                  BaseFlowerChatTemplate currentChat = (BaseFlowerChatTemplate) getRequest().getActivity();
                  if (currentChat != null && !ActivityUtils.isActivityDestroyed(currentChat))
                  {
                      currentChat.finishRefresh();

                      if (currentChat.isWaitingHistory())
                          currentChat.setWaitingHistory(false);
                  }
              }
            }

            public void onSuccess(int code, String msg, JSONObject rawData, JSONObject errData)
            {
                try
                {
                    if (rawData.has("msgList"))
                    {
                        JSONArray msgList = JsonUtils.getJsonArray(rawData, "msgList");
                        // An empty list means nothing older exists, so further pull-to-refresh is
                        // disabled.
                        if (msgList.length() <= 0)
                        {
                            if (getRequest().getActivity() != null)
                            {
                                BaseFlowerChatTemplate currentChat = (BaseFlowerChatTemplate) getRequest().getActivity();
                                if (currentChat != null && !ActivityUtils.isActivityDestroyed(currentChat))
                                {
                                    currentChat.setRefreshEnabled(false);

                                    // The history-loaded flag acts as a one-time guard, so the
                                    // input helper is started only the first time history is found
                                    // to be complete.
                                    if(!currentChat.isHistoryLoaded())
                                    {
                                        currentChat.setHistoryLoaded(true);
                                        currentChat.startInputHelper() ;
                                    }
                                }
                            }
                            return;
                        }

                        ArrayList<FlowerEntityMessage> tempList = new ArrayList<>();

                        // The screen and its conversation are re-checked before parsing, because
                        // the response can arrive after the screen has been closed.
                        if (getRequest().getActivity() == null)
                            return;

                        BaseFlowerChatTemplate currentChat = (BaseFlowerChatTemplate) getRequest().getActivity();
                        if (currentChat == null || ActivityUtils.isActivityDestroyed(currentChat))
                            return;

                        if(currentChat.getConversation() == null)
                            return;

                        // 超过10条时只取前10条，说明还有更多历史
                        int maxLimit;
                        boolean isNoMore = false;
                        if (msgList.length() > 10)
                        {
                            maxLimit = 10;
                        }
                        else
                        {
                            maxLimit = msgList.length();
                            // With 7 entries, maxLimit becomes 7 and isNoMore is true. With 11
                            // entries, maxLimit is 10 and the eleventh entry is never built.
                            isNoMore = true;
                        }

                        // The first history to reach an empty chat clears the empty flag and stops
                        // the input helper. The helper is started again only once the last page
                        // has been loaded.
                        if(currentChat.isChatEmpty())
                        {
                            currentChat.setChatEmpty(false);
                            currentChat.stopInputHelper();
                        }

                        for (int i = 0; i < maxLimit; i++)
                        {
                            JSONObject item = msgList.optJSONObject(i);
                            FlowerEntityMessage message = FlowerMessageFactory.buildMessage(currentChat.getConversation(), item);

                            // Received messages take the new-user and VIP flags from the
                            // conversation, so they reflect the partner's current values rather
                            // than anything stored in the entry.
                            if (message.isReceived())
                            {
                                message.setCheckNewUser(currentChat.getConversation().getCheckNewUser());
                                message.setIsVip(currentChat.getConversation().getIsVip());
                            }

                            tempList.add(message);
                        }

                        // Sorting happens before saving and prepending, so both the store and the
                        // list get the batch in comparator order whatever order the server used.
                        Collections.sort(tempList, ChatKit.getInstance().getChat("FlowerChat").getComparator());

                        for (int i = 0; i < tempList.size(); i++)
                        {
                            FlowerEntityMessage message = tempList.get(i);
                            if (message != null)
                                currentChat.getConversationManager().getStore().saveMessage(message);
                        }

                        ((FlowerConversation) currentChat.getConversation()).addMessageList(0, tempList);
                        // The conversation is marked as synced after any non-empty page, including
                        // pages that still have more history behind them.
                        currentChat.getConversation().setFinishSyncHistory(true);

                        // History is marked complete here only for the final short page. Full
                        // pages leave refresh enabled so the user can pull for more.
                        if (isNoMore && !currentChat.isHistoryLoaded())
                        {
                            currentChat.setHistoryLoaded(true);
                            currentChat.startInputHelper() ;
                        }
                    }
                    else
                    {
                        // 没有msgList字段时不再允许下拉刷新
                        if (getRequest().getActivity() != null)
                        {
                            BaseFlowerChatTemplate currentChat = (BaseFlowerChatTemplate) getRequest().getActivity();
                            if (currentChat != null && !ActivityUtils.isActivityDestroyed(currentChat))
                            {
                                currentChat.setRefreshEnabled(false);
                                if(!currentChat.isHistoryLoaded())
                                {
                                    currentChat.setHistoryLoaded(true);
                                    currentChat.startInputHelper() ;
                                }
                            }
                        }
                    }
                }
                catch (JSONException e)
                {
                    if (getRequest().getActivity() != null)
                    {
                        // A parse failure only stops the refresh spinner. Nothing is saved or
                        // prepended, and the history flags keep their values.
                        CIM_Pull2LoadMoreActivity currentChat = (BaseFlowerChatTemplate) getRequest().getActivity();
                        if (currentChat != null && !ActivityUtils.isActivityDestroyed(currentChat))
                            currentChat.finishRefresh();
                    }
                }
            }

            // Request, network and unknown errors, and other responses, all show the message as a
            // toast on a live screen and leave history state unchanged.
            public void onRequestError(String msg)
            {
              if (getRequest().getActivity() != null)
              {
                  BaseFlowerChatTemplate currentChat = (BaseFlowerChatTemplate) getRequest().getActivity();
                  if (currentChat != null && !ActivityUtils.isActivityDestroyed(currentChat))
                      currentChat.showToast(msg, 0);
              }
            }

            public void onNetworkError(String msg)
            {
              if (getRequest().getActivity() != null)
              {
                  BaseFlowerChatTemplate currentChat = (BaseFlowerChatTemplate) getRequest().getActivity();
                  if (currentChat != null && !ActivityUtils.isActivityDestroyed(currentChat))
                      currentChat.showToast(msg, 0);
              }
            }

            public void onUnknownError(String msg)
            {
              if (getRequest().getActivity() != null)
              {
                  BaseFlowerChatTemplate currentChat = (BaseFlowerChatTemplate) getRequest().getActivity();
                  if (currentChat != null && !ActivityUtils.isActivityDestroyed(currentChat))
                      currentChat.showToast(msg, 0);
              }
            }

            @Override
            public void onOtherResponse(int code, String msg, JSONObject data)
            {
              if (getRequest().getActivity() != null)
              {
                  BaseFlowerChatTemplate currentChat = (BaseFlowerChatTemplate) getRequest().getActivity();
                  if (currentChat != null && !ActivityUtils.isActivityDestroyed(currentChat))
                      currentChat.showToast(msg, 0);
              }
            }
        });
    }
}
