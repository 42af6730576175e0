/*
 * Loads one page of system-notice history into the notice screen. loadHistory posts the session
 * id, a start time and a page size of 10. Each returned entry that builds to a non-null message is
 * kept, sorted with the FlowerChat comparator and saved to the FlowerChat store. The batch is then
 * prepended to the screen's conversation and handed to the screen's list. Load-more is finished
 * after every request, and it is disabled when the list is empty or the field is missing. Every
 * returned entry is used, so the end of history is only detected when a later request comes back
 * empty.
 */
package app.chat.send;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.template.list.ABTRefreshLoadMoreActivity;

import chat.kit.ChatKit;
import app.util.JsonUtils;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.flower.chat.message.FlowerMessageFactory;

import com.cyvaza.live.flowers.message.activity.system.FSSystemNoticeActivity;
import com.cyvaza.live.flowers.message.bean.FlowerConversation;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemNoticeHistoryLoader
{
    public void loadHistory(final ABActivity context, FlowerConversation currentConversation, String startTime)
    {
        ApiRequest request = (ApiRequest) ApiClient.postRequest("server-center/app-msg/api/msg/getLastMsgList/hc")
                .bindActivity(context)
                .setDesc("拉取消息记录-系统通知")
                .addTokenParam()
                .addParam("startTime", startTime)
                .addParam("size", "10")
                .addParam("sessionID", currentConversation.getrConvId());

        request.execute(new JsonResponseHandler()
        {
            @Override
            public void afterRequest()
            {
                super.afterRequest();

                if (getRequest().getActivity() != null)
                {
                    // The screen is cast to the notice activity and checked only for null, not for
                    // being destroyed, before the load-more spinner is stopped.
                    ABTRefreshLoadMoreActivity currentChat = (FSSystemNoticeActivity) getRequest().getActivity();
                    if (currentChat != null)
                        currentChat.finishLoadMore();
                }
            }

            public void onSuccess(int code, String msg, JSONObject rawData, JSONObject errData)
            {
                try
                {
                    if (rawData.has("msgList"))
                    {
                        JSONArray msgList = JsonUtils.getJsonArray(rawData, "msgList");
                        if (msgList.length() <= 0)
                        {
                            if (getRequest().getActivity() != null)
                                ((FSSystemNoticeActivity) getRequest().getActivity()).setLoadMoreEnabled(false);
                            return;
                        }

                        ArrayList<FlowerEntityMessage> tempList = new ArrayList<>();

                        if (getRequest().getActivity() == null)
                            return;

                        FSSystemNoticeActivity currentChat = (FSSystemNoticeActivity) getRequest().getActivity();

                        // Without the screen's conversation there is nowhere to attach the
                        // messages, so the whole page is dropped.
                        if (currentChat == null || currentChat.getFlowerConversation() == null)
                            return;

                        for (int i = 0; i < msgList.length(); i++)
                        {
                            JSONObject item = msgList.optJSONObject(i);

                            FlowerEntityMessage message = FlowerMessageFactory.buildMessage(currentChat.getFlowerConversation(), item);
                            // Entries the factory cannot build come back as null and are skipped,
                            // so fewer than 10 messages may be added.
                            if (message != null)
                                tempList.add(message);
                        }

                        Collections.sort(tempList, ChatKit.getInstance().getChat("FlowerChat").getComparator());

                        for (int i = 0; i < tempList.size(); i++)
                        {
                            FlowerEntityMessage message = tempList.get(i);
                            if (message != null)
                                ChatKit.getInstance().getChat("FlowerChat").getStore().saveMessage(message);
                        }

                        // The conversation model gets the batch at index 0, and the screen's list
                        // gets the same batch separately, so both stay in step.
                        currentChat.getFlowerConversation().addMessageList(0, tempList);
                        currentChat.appendMessages(tempList, true);
                        currentChat.getFlowerConversation().setFinishSyncHistory(true);
                    }
                    else
                    {
                        // 没有msgList字段时不再允许加载更多
                        if (getRequest().getActivity() != null)
                            ((FSSystemNoticeActivity) getRequest().getActivity()).setLoadMoreEnabled(false);
                    }
                }
                catch (JSONException e)
                {
                    // A parse failure is only logged. Load-more stays enabled, and afterRequest
                    // still stops the spinner.
                    e.printStackTrace();
                }
            }

            public void onRequestError(String msg)
            {
                if (getRequest().getActivity() != null)
                    ((FSSystemNoticeActivity) getRequest().getActivity()).showToast(msg, 0);
            }

            public void onNetworkError(String msg)
            {
                if (getRequest().getActivity() != null)
                    ((FSSystemNoticeActivity) getRequest().getActivity()).showToast(msg, 0);
            }

            public void onUnknownError(String msg)
            {
                if (getRequest().getActivity() != null)
                    ((FSSystemNoticeActivity) getRequest().getActivity()).showToast(msg, 0);
            }

            // Other responses are shown as a toast, the same as the three error callbacks.
            @Override
            public void onOtherResponse(int code, String msg, JSONObject data)
            {
                if (getRequest().getActivity() != null)
                    ((FSSystemNoticeActivity) getRequest().getActivity()).showToast(msg, 0);
            }
        });
    }
}
