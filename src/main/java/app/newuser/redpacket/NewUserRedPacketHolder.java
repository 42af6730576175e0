/*
 * Loads the new-user red-packet schedule from the server, turns it into rows of day cards, and
 * lets the user open a card by sending a receive request. requestNewUserList fetches the list, and
 * parseRedPacketList converts the JSON into ListInfo groups of DetailInfo entries, which go to the
 * listener set with setResultListener rather than being drawn directly. showCards inflates one
 * card per group, styles it by the group's type through one of the bind methods, and records the
 * view-to-group pairing in cardGroups. The shared click listener uses that map to find the group
 * behind a tapped view, and requestReceive posts the group's entries; the reply then either
 * restyles the same view as opened or shows the server message. cardGroups exists only when the
 * constructor gets a non-null activity, and the listener must be set before the list request
 * answers.
 */
package app.newuser.redpacket;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import syvelio.app.base.template.universal.ABUniversalActivity;

import app.util.DensityUtils;
import app.util.JsonUtils;
import app.util.StringUtils;

import app.ui.listener.ClickListener;

import app.image.loader.ImageLoader;
import app.ui.util.ToastUtils;

import flower.model.DetailInfo;
import flower.model.ListInfo;

import app.redpacket.callback.GiftListCallback;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;

import app.live.util2.LiveShareHelper;
import app.live.util2.SpmReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新人红包管理
 */

public class NewUserRedPacketHolder
{
    // 刷新为可拆开卡片
    private final static int ACTION_SHOW_CARD = 10;
    // 弹出提示信息
    private final static int ACTION_SHOW_MESSAGE = 20;

    //------------------------------------------------------------------------
    // 上下文
    //------------------------------------------------------------------------

    private ABUniversalActivity activity;

    //------------------------------------------------------------------------
    // View 视图引用
    //------------------------------------------------------------------------

    private RelativeLayout rootLayout;

    // 两行卡片容器
    private LinearLayout firstRow, secondRow;

    // 提示文字
    private TextView hintView;

    // 分享按钮
    private Button shareButton;

    //------------------------------------------------------------------------
    // 回调监听器
    //------------------------------------------------------------------------

    private GiftListCallback resultListener;

    //------------------------------------------------------------------------
    // 请求引用
    //------------------------------------------------------------------------

    // 领取请求
    private ApiRequest receiveRequest;

    // 列表请求
    private ApiRequest listRequest;

    //------------------------------------------------------------------------
    // 卡片缓存池
    //------------------------------------------------------------------------

    private Map<View, ListInfo> cardGroups;

    /**
     * One listener serves the card views, the receivable card's status text and the share button.
     * It tells them apart first by looking the clicked view up in cardGroups, and only after that
     * by the share button's id.
     */
    private ClickListener clickListener = new ClickListener()
    {
        @Override
        public void onViewClick(View v)
        {
            // clearCards leaves cardGroups null when there is no activity, so returning here also
            // keeps the containsKey call below from running on a missing map.
            if(activity == null)
                return;

            // 卡片点击事件，打开红包
            if(cardGroups.containsKey(v))
            {
                // The lookup hits only when the clicked view is itself a key, the exact view
                // object that showCards stored. The group's check on its first entry then decides
                // whether a receive request is sent at all.
                ListInfo listInfo = cardGroups.get(v);

                if(listInfo != null)
                {
                    if(listInfo.isFirstItemValid())
                        requestReceive(listInfo, v, activity);
                }
            }
            // 邀请好友打开按钮
            else if(v.getId() == R.id.red_packet_share_button)
            {
                // 记录点击
                recordEvent("flowers_novice_003", "点击邀请好友赚翻倍按钮的人数、次数");

                //分享
                LiveShareHelper.loadAndShare(activity, "all");
            }
        }
    };

    //------------------------------------------------------------------------
    // 页面初始化
    //------------------------------------------------------------------------

    public NewUserRedPacketHolder(@Nullable ABUniversalActivity activity, @Nullable RelativeLayout redPacketRoot)
    {
        // Both arguments may be null. A null root skips every view lookup and leaves the row, hint
        // and button fields null, and a null activity leaves cardGroups uncreated.
        this.activity = activity;
        this.rootLayout = redPacketRoot;

        // 绑定视图引用
        bindViews(rootLayout);

        // 清空缓存
        clearCards();
    }

    /**
     * Caches the views the holder writes into later. showCards, setDescription and the bind
     * helpers use these fields without checking them again.
     */
    private void bindViews(RelativeLayout redPacketLayout)
    {
        if(redPacketLayout == null)
            return;

        firstRow = redPacketLayout.findViewById(R.id.first_card_row);
        secondRow = redPacketLayout.findViewById(R.id.second_card_row);
        hintView = redPacketLayout.findViewById(R.id.hint);
        shareButton = redPacketLayout.findViewById(R.id.red_packet_share_button);
        // The share button gets the listener here, once; card views get the same listener later in
        // createCardView.
        shareButton.setOnClickListener(clickListener);
    }

    //------------------------------------------------------------------------
    // 解析数据
    //------------------------------------------------------------------------

    private void parseRedPacketList(JSONObject data)
    {
        // Parses the list payload and reports it through resultListener.onLoaded. Nothing is
        // reported when data is null, when tcStatus is 0, or when redPacketList is missing or
        // empty, so the caller gets no callback at all in those cases.
        if(data == null)
            return;

        // tcStatus 为 0 时不处理
        if(data.has("tcStatus"))
        {
            // tcStatus is read only when the key exists, so a payload without it is parsed as if
            // the status were non-zero.
            int tcStatus = JsonUtils.getInt("tcStatus", data);
            if(tcStatus == 0)
                return;
        }

        // 底部描述文字
        String bottomDescription = "";
        // Defaults to an empty string, which setDescription ignores, so a missing bottom text
        // leaves the hint unchanged.
        if(data.has("bottomDescription"))
            bottomDescription = JsonUtils.getString("bottomDescription", data);

        if(data.has("redPacketList"))
        {
            // Each array element becomes one ListInfo group, in server order. That order later
            // decides each card's day label and its row.
            JSONArray answers = JsonUtils.getJsonArray(data, "redPacketList");
            if(answers != null && answers.length() > 0)
            {
                List<ListInfo> packetList = new ArrayList<>();

                try
                {
                    for(int i = 0; i < answers.length(); i++)
                    {
                        ListInfo listInfo = new ListInfo();
                        JSONObject j = answers.getJSONObject(i);

                        // A group without giftReceiveList keeps whatever item list ListInfo starts
                        // with, whereas a present but empty array still gets an empty list set.
                        if(j.has("giftReceiveList"))
                        {
                            JSONArray voices = JsonUtils.getJsonArray(j, "giftReceiveList");
                            List<DetailInfo> voiceList = new ArrayList<>();
                            if(voices != null && voices.length() > 0)
                            {
                                for(int c = 0; c < voices.length(); c++)
                                {
                                    JSONObject k = voices.getJSONObject(c);
                                    DetailInfo info = new DetailInfo();
                                    // Server keys are stored through DetailInfo setters whose
                                    // names differ from the keys, and the binders read them back
                                    // the same way. getNickname carries type, getSignature carries
                                    // receiveDescription, getRemark carries description and
                                    // getLocation carries logoUrl. -1 is passed as the fallback
                                    // for receiveId.
                                    info.setStatus(JsonUtils.getInt("receiveId", k, -1));
                                    info.setKind(JsonUtils.getInt("detailId", k));
                                    info.setLevel(JsonUtils.getInt("uid", k));
                                    info.setScore(JsonUtils.getInt("receiveStatus", k));
                                    info.setAvatarUrl(JsonUtils.getString("giftName", k));
                                    info.setNickname(JsonUtils.getString("type", k));
                                    info.setCount(JsonUtils.getInt("giftAmount", k));
                                    info.setTotal(JsonUtils.getInt("sortnum", k));
                                    info.setRemark(JsonUtils.getString("description", k));
                                    info.setLocation(JsonUtils.getString("logoUrl", k));
                                    info.setGender(JsonUtils.getInt("dateStatus", k));
                                    info.setSignature(JsonUtils.getString("receiveDescription", k));
                                    voiceList.add(info);
                                }
                            }
                            listInfo.setItems(voiceList);
                        }

                        // 分组状态
                        if(j.has("receiveStatus"))
                            listInfo.setType(JsonUtils.getInt("receiveStatus", j, 10));

                        // The type set just above takes 10 as the fallback for receiveStatus, and
                        // showCards later switches on that type. A group without that key keeps
                        // ListInfo's initial type.
                        packetList.add(listInfo);
                    }

                    // 处理结果
                    resultListener.onLoaded(packetList, bottomDescription);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // One malformed element aborts the whole list. No partial result reaches
                    // onLoaded; only onError is called, with the exception message.
                    resultListener.onError(e.getMessage());
                }
            }
        }
    }

    // 领取
    private void requestReceive(ListInfo item, View v, ABUniversalActivity activity)
    {
        // Loading is shown before the request and dismissed in every callback of the handler
        // below, on success and on each error path alike.
        activity.showLoading();

        // Joins the kind-and-status string of every entry in the group with commas and no trailing
        // comma. For entries giving "a", "b" and "c" the parameter becomes "a,b,c", and a null or
        // empty group sends an empty string.
        StringBuffer sb = new StringBuffer();
        if(item != null && item.getItems() != null && item.getItems().size() > 0)
        {
            int length = item.getItems().size();
            for(int c = 0; c < length; c++)
            {
                String kindAndStatus = item.getItems().get(c).getKindAndStatus();
                sb.append(kindAndStatus);
                if (c < length - 1)
                    sb.append(",");
            }
        }

        // The handle is kept so a caller can reach the latest receive request through
        // getReceiveRequest.
        receiveRequest = ApiClient.newRequest("/server-center/api-huacong/api/redPacket/receiveRedPacket")
                .setName("新人领取红包")
                .setActivity(activity)
                .addTokenParam()
                .addParam("receiveList", sb.toString())
                .send(new JsonResponseHandler()
        {
            @Override
            public void onSuccess(final int code, String message, final JSONObject data, JSONObject requestParams)
            {
                String describe = "";
                // Defaults to the message action, so a response without data or without code still
                // ends in a toast, possibly with empty text.
                int status = ACTION_SHOW_MESSAGE;
                if(data != null)
                {
                    if (data.has("msg"))
                        describe = JsonUtils.getString("msg", data);

                    if (data.has("code"))
                        status = JsonUtils.getInt("code", data);
                }

                // 处理结果
                handleReceiveResult(item, v, describe, status);

                // Dismissed only after the result is handled, so the card restyle or the toast
                // happens while the loading indicator is still shown.
                activity.dismissLoading();
            }

            @Override
            public void onRequestError(String message)
            {
                // Request, network, unknown and other failures only dismiss loading. The card
                // keeps its current look and no message is shown, so the card stays in cardGroups
                // and can be tapped again.
                activity.dismissLoading();
            }

            @Override
            public void onNetworkError(String message)
            {
                activity.dismissLoading();
            }

            @Override
            public void onUnknownError(String message)
            {
                activity.dismissLoading();
            }

            @Override
            public void onOtherResponse(int errorCode, String errorMessage, JSONObject data)
            {
                activity.dismissLoading();
            }
        });
    }

    /**
     * Maps the server code onto the two actions. Code 10 restyles the tapped view as an opened
     * card using the same group, 20 shows the server text as a short toast, and any other code
     * changes nothing on screen.
     */
    private void handleReceiveResult(ListInfo item, View v, String description, int state)
    {
        if(state == ACTION_SHOW_CARD)
            bindAvailableCard(v, item);
        else if(state == ACTION_SHOW_MESSAGE)
            ToastUtils.show(Toast.makeText(activity, description, Toast.LENGTH_SHORT));
    }

    //------------------------------------------------------------------------
    // 生成卡片
    //------------------------------------------------------------------------

    public ApiRequest getReceiveRequest()
    {
        // Null until requestReceive has run at least once; after that it holds the most recent
        // receive request.
        return receiveRequest;
    }

    /**
     * Null until requestNewUserList has run; after that it holds the most recent list request.
     */
    public ApiRequest getListRequest()
    {
        return listRequest;
    }

    /**
     * firstRow is passed only so the inflater can build layout params, and attachToRoot is false.
     * The params are then replaced with wrap-content and a 4 dp left margin, so cards placed in
     * the second row are shaped the same way.
     */
    private View createCardView()
    {
        // 创建视图
        View v = LayoutInflater.from(activity).inflate(R.layout.item_new_user_redpacket, firstRow, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dpToPx(activity, 4.0f);
        v.setLayoutParams(params);

        CardView cardView = (CardView) v.findViewById(R.id.card_view);
        // The listener sits on the inner card_view, while showCards stores the inflated root view
        // as the cardGroups key.
        cardView.setOnClickListener(clickListener);
        return v;
    }

    /**
     * Does not clear earlier cards, so a second call appends another set to both rows and to
     * cardGroups. clearCards is private and runs only from the constructor.
     */
    public void showCards(List<ListInfo> list)
    {
        for(int i = 0; i < list.size(); i++)
        {
            // The title comes from the list position, not from the server: index 0 is day one, and
            // positions past 9 get an empty title.
            View groupCard = createCardView();
            final ListInfo groupItem = list.get(i);
            // 根据索引生成第几天的标题
            groupItem.setTitle(getDayLabel(i));
            // Type 0 means not started, 10 can be received, 20 can be opened, and 30 and 40 both
            // render as expired. Any other value leaves the freshly inflated card unstyled, but it
            // is still added to a row and to cardGroups.
            int type = groupItem.getType();
            if(type == 0)
            {
                // 未开始
                bindNotStartedCard(groupCard, groupItem);
            }
            else if(type == 10)
            {
                // 可领取状态
                bindReceiveCard(groupCard, groupItem);
            }
            else if(type == 20)
            {
                // 可拆开状态
                bindAvailableCard(groupCard, groupItem);
            }
            else if(type == 30)
            {
                // 已过期
                bindExpiredCard(groupCard, groupItem);
            }
            else if(type == 40)
            {
                bindExpiredCard(groupCard, groupItem);
            }

            // The first five groups (indices 0 to 4) go into the first row and every later group
            // into the second, so seven groups split 5 and 2.
            if(i <= 4)
            {
                // 放到第一行
                firstRow.addView(groupCard);
            }
            else
            {
                // 第二行
                secondRow.addView(groupCard);
            }

            // 填充缓存卡片
            cardGroups.put(groupCard, groupItem);
        }
    }

    // 清空卡片
    private void clearCards()
    {
        // Without an activity this returns before cardGroups is created; otherwise an existing map
        // is reused. The row clears check for null because bindViews skips the lookups when there
        // is no root.
        if(activity == null)
            return;
        // 清空缓存
        if(cardGroups == null)
            cardGroups = new HashMap<>();
        else
            cardGroups.clear();

        if(firstRow != null)
            firstRow.removeAllViews();
        if(secondRow != null)
            secondRow.removeAllViews();
    }

    /**
     * Null or empty text is ignored, leaving whatever the hint already shows.
     */
    public void setDescription(String description)
    {
        if(!StringUtils.isEmptyOrNull(description))
            hintView.setText(description);
    }

    //------------------------------------------------------------------------
    // 卡片绑定
    //------------------------------------------------------------------------

    // 未开始状态
    private void bindNotStartedCard(View v, ListInfo item)
    {
        // Every bind method looks up the same child ids on the card, so the item layout must
        // provide all of them. Each method sets only the colours, visibility and texts its own
        // state needs.
        LinearLayout topContainer = v.findViewById(R.id.top_container);
        TextView subTitle = v.findViewById(R.id.second_title);
        LinearLayout bottomContainer = v.findViewById(R.id.bottom_container);
        TextView mainTitle = v.findViewById(R.id.main_title);
        ImageView avatar = v.findViewById(R.id.avatar);
        TextView buttonText = v.findViewById(R.id.button);
        TextView statusText = v.findViewById(R.id.status);

        // All styling depends on the activity, since the drawables, the colours and the image
        // loader all come from it.
        if(activity != null)
        {
            topContainer.setBackground(activity.getDrawable(R.color.shape_new_user_top_gray_background));
            subTitle.setTextColor(activity.getResources().getColor(R.color.new_user_gray));

            bottomContainer.setBackground(activity.getDrawable(R.color.shape_new_user_card_bg_gray));
            mainTitle.setTextColor(activity.getResources().getColor(R.color.new_user_gray));
            buttonText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);

            subTitle.setText(item.getTitle());

            statusText.setText("未开始");

            if(item.getItems() != null && item.getItems().size() > 0)
            {
                DetailInfo detailItem = item.getItems().get(0);
                // Only the first entry of a group is shown. When its nickname value (filled from
                // the server's type) equals "2" the signature text is used, and otherwise the
                // remark; the same rule repeats in every bind method.
                if("2".equals(detailItem.getNickname()))
                    mainTitle.setText(detailItem.getSignature());
                else
                    mainTitle.setText(detailItem.getRemark());

                // The card image comes from the first entry's location value, which parsing filled
                // from logoUrl.
                ImageLoader.with(activity).load(detailItem.getLocation()).into(avatar);
            }
        }
    }

    // 可用状态或可拆状态
    private void bindAvailableCard(View v, ListInfo item)
    {
        // Runs when showCards meets type 20 and again after a receive reply with code 10, where v
        // is the tapped view. It hides the main title, the button and the status, and shows the
        // introduce block, so the introduce ids must also exist in the card layout.
        LinearLayout topContainer = v.findViewById(R.id.top_container);
        TextView subTitle = v.findViewById(R.id.second_title);
        LinearLayout bottomContainer = v.findViewById(R.id.bottom_container);
        TextView mainTitle = v.findViewById(R.id.main_title);
        ImageView avatar = v.findViewById(R.id.avatar);
        TextView buttonText = v.findViewById(R.id.button);
        TextView statusText = v.findViewById(R.id.status);

        LinearLayout introduceView = v.findViewById(R.id.introduce_container);
        ImageView introduceAvatar = v.findViewById(R.id.introduce_avatar);
        TextView introduceTitle = v.findViewById(R.id.introduce_title);

        if(activity != null)
        {
            topContainer.setBackground(activity.getDrawable(R.color.shape_new_user_top_background));
            subTitle.setTextColor(activity.getResources().getColor(R.color.new_user_yellow));

            bottomContainer.setBackground(activity.getDrawable(R.color.shape_new_user_card_bg_orange));

            // The avatar switches to the fixed open icon; the entry's own image goes to the
            // introduce avatar instead.
            mainTitle.setVisibility(View.GONE);
            avatar.setImageResource(R.drawable.icon_new_user_card_open);

            buttonText.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);

            introduceView.setVisibility(View.VISIBLE);

            subTitle.setText(item.getTitle());

            if(item.getItems() != null && item.getItems().size() > 0)
            {
                DetailInfo detailItem = item.getItems().get(0);

                if("2".equals(detailItem.getNickname()))
                    introduceTitle.setText(detailItem.getSignature());
                else
                    introduceTitle.setText(detailItem.getRemark());

                ImageLoader.with(activity).load(detailItem.getLocation()).into(introduceAvatar);
            }
        }
    }

    // 已过期状态
    private void bindExpiredCard(View v, ListInfo item)
    {
        LinearLayout topContainer = v.findViewById(R.id.top_container);
        TextView subTitle = v.findViewById(R.id.second_title);
        LinearLayout bottomContainer = v.findViewById(R.id.bottom_container);
        TextView mainTitle = v.findViewById(R.id.main_title);
        ImageView avatar = v.findViewById(R.id.avatar);
        TextView buttonText = v.findViewById(R.id.button);
        TextView statusText = v.findViewById(R.id.status);
        // Unlike the other binders, this one also accepts a null group and leaves the card
        // untouched in that case.
        if(activity != null && item != null)
        {
            topContainer.setBackground(activity.getDrawable(R.color.shape_new_user_top_background));
            subTitle.setTextColor(activity.getResources().getColor(R.color.new_user_yellow));

            bottomContainer.setBackground(activity.getDrawable(R.color.shape_new_user_card_bg_orange));
            mainTitle.setTextColor(activity.getResources().getColor(R.color.new_user_gray_text));
            buttonText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);

            subTitle.setText(item.getTitle());

            statusText.setText("已过期");
            // Expired cards share the orange backgrounds of openable ones; only the status text
            // and its grey colour mark them as expired.
            statusText.setTextColor(activity.getResources().getColor(R.color.color_c7c7c7));

            if(item.getItems() != null && item.getItems().size() > 0)
            {
                DetailInfo detailInfo = item.getItems().get(0);
                if("2".equals(detailInfo.getNickname()))
                    mainTitle.setText(detailInfo.getSignature());
                else
                    mainTitle.setText(detailInfo.getRemark());
                ImageLoader.with(activity).load(detailInfo.getLocation()).into(avatar);
            }
        }
    }

    // 可领取状态
    private void bindReceiveCard(View v, ListInfo item)
    {
        // The receivable card shows the action button with its fixed label and hides the status
        // text.
        LinearLayout topContainer = v.findViewById(R.id.top_container);
        TextView subTitle = v.findViewById(R.id.second_title);
        LinearLayout bottomContainer = v.findViewById(R.id.bottom_container);
        TextView mainTitle = v.findViewById(R.id.main_title);
        ImageView avatar = v.findViewById(R.id.avatar);
        TextView buttonText = v.findViewById(R.id.button);
        TextView statusText = v.findViewById(R.id.status);

        // The listener is attached before the activity check, so it is set even when styling is
        // skipped. A status-text click goes through the cardGroups lookup like any other view.
        statusText.setOnClickListener(clickListener);

        if(activity != null)
        {
            topContainer.setBackground(activity.getDrawable(R.color.new_user_red));
            subTitle.setTextColor(activity.getResources().getColor(R.color.new_user_yellow));
            mainTitle.setTextColor(activity.getResources().getColor(R.color.new_user_red));

            bottomContainer.setBackground(activity.getDrawable(R.color.shape_new_user_card_bg_red));
            buttonText.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);

            subTitle.setText(item.getTitle());

            buttonText.setText("领取");

            if(item.getItems() != null && item.getItems().size() > 0)
            {
                DetailInfo detailItem = item.getItems().get(0);
                if("2".equals(detailItem.getNickname()))
                    mainTitle.setText(detailItem.getSignature());
                else
                    mainTitle.setText(detailItem.getRemark());

                ImageLoader.with(activity).load(detailItem.getLocation()).into(avatar);
            }
        }
    }

    /**
     * Maps indexes 0 to 9 onto the labels for day one through day ten. Negative or larger indexes
     * return an empty string instead of failing.
     */
    private String getDayLabel(int dayIndex)
    {
        if(dayIndex == 0)
            return "第一天";
        else if(dayIndex == 1)
            return "第二天";
        else if(dayIndex == 2)
            return "第三天";
        else if(dayIndex == 3)
            return "第四天";
        else if(dayIndex == 4)
            return "第五天";
        else if(dayIndex == 5)
            return "第六天";
        else if(dayIndex == 6)
            return "第七天";
        else if(dayIndex == 7)
            return "第八天";
        else if(dayIndex == 8)
            return "第九天";
        else if(dayIndex == 9)
            return "第十天";

        return "";
    }

    /**
     * Must be set before requestNewUserList answers, because every callback of that request calls
     * this listener without a null check.
     */
    public void setResultListener(GiftListCallback resultListener)
    {
        this.resultListener = resultListener;
    }

    //------------------------------------------------------------------------
    // 上报管理
    //------------------------------------------------------------------------

    private void recordEvent(String eventId, String eventName)
    {
        // Called only from the share-button branch, after the click listener has already ruled out
        // a null activity.
        SpmReporter.reportEvent3(activity, eventId, eventName);
    }

    //------------------------------------------------------------------------
    // 请求
    //------------------------------------------------------------------------

    // 获取新人红包列表
    public void requestNewUserList(ABUniversalActivity activity)
    {
        // The activity argument is used only for this request; the holder's own activity field is
        // not replaced. Successful data goes to parseRedPacketList, which may finish without any
        // callback.
        listRequest = ApiClient.newRequest("/server-center/api-huacong/api/redPacket/newuserRedPacketList")
                .setName("新人红包列表")
                .setActivity(activity)
                .addTokenParam()
                .send(new JsonResponseHandler()
                {
                    @Override
                    public void onSuccess(int errorCode, String message, JSONObject data, JSONObject requestParams)
                    {
                        // errorCode is not checked here, so every success is parsed whatever its
                        // code.
                        parseRedPacketList(data);
                    }

                    @Override
                    public void onNetworkError(String message)
                    {
                        // The failure paths forward only a message to onError. onOtherResponse
                        // passes its error message and drops its code and data.
                        resultListener.onError(message);
                    }

                    @Override
                    public void onRequestError(String message)
                    {
                        resultListener.onError(message);
                    }

                    @Override
                    public void onUnknownError(String message)
                    {
                        resultListener.onError(message);
                    }

                    @Override
                    public void onOtherResponse(int errorCode, String errorMessage, JSONObject data)
                    {
                        resultListener.onError(errorMessage);
                    }
                });
    }
}
