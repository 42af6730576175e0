/*
 * Builds the grid of daily sign-in reward cards for a sign-in dialog, and runs the sign-in network
 * calls behind it. requestSignList turns the server's signList into SignInDialogConfig models and
 * hands them, with the top text, to a MatchGiftListCallback. The caller then passes the models to
 * fillItems and the text to setTopDescription. fillItems picks a layout by each day's receive
 * status and splits the cards between a left and a right container. The two-argument constructor
 * must be used before filling, because it binds the containers and creates the view-to-config map.
 * Manual and automatic sign requests report to a MessageCallback or ProgressCallback, and a
 * successful manual sign can open FSSignInSuccessDialog.
 */
package app.newuser.redpacket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.live.flowers.framework.element.dialog.FSSignInSuccessDialog;

import app.util.ActivityUtils;
import app.util.DensityUtils;
import app.util.JsonUtils;
import app.util.StringUtils;
import com.bumptech.glide.Glide;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.redpacket.callback.MatchGiftListCallback;
import app.redpacket.callback.MessageCallback;
import app.redpacket.callback.ProgressCallback;
import flower.model.ItemInfo;
import flower.model.SignInDialogConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the bound views, the listeners and the last requests it sent, so it serves
 * one dialog at a time.
 */
public class SignInDialog {

    /**
     * 请求状态码：失败
     */
    public static final int CODE_ERROR = -10;

    /**
     * 领取状态：普通
     */
    public static final int TYPE_NORMAL = 10;

    /**
     * 领取状态：已完成
     */
    public static final int TYPE_SPECIAL = 20;

    /**
     * 顶部文案描述
     */
    private TextView topDescription;

    /**
     * 前四天的容器
     */
    private LinearLayout leftContainer;

    /**
     * 其余天数的容器
     */
    private LinearLayout rightContainer;

    /**
     * item视图对应的数据
     */
    private Map<View, SignInDialogConfig> itemViews;

    /**
     * 签到单个模块点击事件监听器（空实现）
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        // An empty listener still makes each card clickable, so a tap is taken by the card and
        // does nothing.
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * request的数据监听器
     */
    private MatchGiftListCallback listener;

    /**
     * 自动签到结果监听器
     */
    private ProgressCallback actionListener;

    /**
     * Example response shape: a retCode and msg envelope wrapping data.signList, where each day
     * has signReceiveList gifts and a receiveStatus of 10 (TYPE_NORMAL) or 20 (TYPE_SPECIAL).
     */
    public String sampleJson = "{\n" +
            "    \"retCode\":1,\n" +
            "    \"msg\":\"成功\",\n" +
            "    \"orderSource\":\"UserSignController_userSignList\",\n" +
            "    \"data\":{\n" +
            "        \"signList\":[\n" +
            "            {\n" +
            "                \"signReceiveList\":[\n" +
            "                    {\n" +
            "                        \"id\":1121,\n" +
            "                        \"giftName\":\"分数\",\n" +
            "                        \"type\":\"huabanjifen\",\n" +
            "                        \"giftAmount\":500,\n" +
            "                        \"sortnum\":2,\n" +
            "                        \"logoUrl\":\"图片url\",\n" +
            "                        \"description\":\"文案描述\"\n" +
            "                    },\n" +
            "                    {\n" +
            "                        \"id\":1121,\n" +
            "                        \"giftName\":\"分数\",\n" +
            "                        \"type\":\"huabanjifen\",\n" +
            "                        \"giftAmount\":500,\n" +
            "                        \"sortnum\":2,\n" +
            "                        \"logoUrl\":\"图片url\",\n" +
            "                        \"description\":\"文案描述\"\n" +
            "                    }\n" +
            "                ],\n" +
            "                \"receiveStatus\":10\n" +
            "            },\n" +
            "            {\n" +
            "                \"giftReceiveList\":Array[1],\n" +
            "                \"receiveStatus\":20\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    \"jump\":null,\n" +
            "    \"next\":0\n" +
            "}";

    /**
     * Context for inflating cards, loading images with Glide, binding requests to a lifecycle and
     * showing the success dialog.
     */
    private ABUniversalActivity activity;

    /**
     * 构造函数
     */
    public SignInDialog(ABUniversalActivity activity) {
        this.activity = activity;
    }

    /**
     * 重置
     */
    private void resetContainers() {
        // Without an activity nothing is reset, so itemViews stays null.
        if (activity == null) {
            return;
        }

        // Reuses the map on later resets so callers keep the same instance, and drops entries
        // whose views are about to be removed.
        if (itemViews == null) {
            itemViews = new HashMap<>();
        } else {
            itemViews.clear();
        }

        // The containers are null if bindViews got a null root, so each is cleared only if found.
        if (leftContainer != null) {
            leftContainer.removeAllViews();
        }

        if (rightContainer != null) {
            rightContainer.removeAllViews();
        }
    }

    /**
     * 创建item视图
     */
    private View createItemView(SignInDialogConfig config) {
        View view;

        // Template one also serves as the fallback for an unknown or unset template.
        switch (config.getTemplate()) {
            case "fs_sign_in_dialog_item_template_one":
                // Inflating against the container without attaching gives the root its layout
                // context, and fillItems adds the view later.
                view = LayoutInflater.from(activity).inflate(2131493205, leftContainer, false);
                break;
            case "fs_sign_in_dialog_item_template_two":
                view = LayoutInflater.from(activity).inflate(2131493207, rightContainer, false);
                break;
            default:
                view = LayoutInflater.from(activity).inflate(2131493205, leftContainer, false);
                break;
        }

        // Replaces any inflated layout params with wrap-content ones, because both containers are
        // LinearLayouts; the left margin is 5dp converted to pixels, e.g. 10px at density 2.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(activity, 5.0F);
        view.setLayoutParams(params);
        // Same layout rules as createItemView but with the alternate layouts, which fillItems uses
        // for days not yet completed.
        view.setOnClickListener(emptyClickListener);

        return view;
    }

    /**
     * 创建item备用视图
     */
    private View createAltItemView(SignInDialogConfig config) {
        View view;

        switch (config.getTemplate()) {
            case "fs_sign_in_dialog_item_template_one":
                view = LayoutInflater.from(activity).inflate(2131493206, leftContainer, false);
                break;
            case "fs_sign_in_dialog_item_template_two":
                view = LayoutInflater.from(activity).inflate(2131493208, rightContainer, false);
                break;
            default:
                view = LayoutInflater.from(activity).inflate(2131493206, leftContainer, false);
                break;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(activity, 5.0F);
        view.setLayoutParams(params);
        view.setOnClickListener(emptyClickListener);

        return view;
    }

    /**
     * 绑定视图UI
     */
    private void bindViews(RelativeLayout view) {
        // A null root leaves all three views null, and later calls to setTopDescription or
        // fillItems depend on them.
        if (view != null) {
            topDescription = view.findViewById(2131296961);
            leftContainer = view.findViewById(2131296958);
            rightContainer = view.findViewById(2131296959);
        }
    }

    /**
     * 解析请求回来的签到列表
     */
    private void parseSignList(JSONObject data) {
        // Always ends in exactly one listener call, onSignListLoaded or onFailed, when a listener
        // is set; with no signList key it reports a no-data message.
        List<SignInDialogConfig> models = new ArrayList<>();

        if (data != null && data.has("signList")) {
            try {
                JSONArray array = data.getJSONArray("signList");

                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        SignInDialogConfig config = new SignInDialogConfig();

                        // Each array entry becomes one config, even if it has neither
                        // signReceiveList nor receiveStatus, so day positions stay aligned with
                        // the array.
                        JSONObject json = array.getJSONObject(i);
                        if (json.has("signReceiveList")) {
                            List<ItemInfo> infos = new ArrayList<>();

                            JSONArray signReceive = json.getJSONArray("signReceiveList");
                            for (int z = 0; z < signReceive.length(); z++) {
                                JSONObject element = signReceive.getJSONObject(z);

                                ItemInfo info = new ItemInfo();
                                // Server fields map onto generic ItemInfo slots: id to index,
                                // giftName to label, type to title, giftAmount to count, sortnum
                                // to score.
                                info.setIndex(JsonUtils.getInt("id", element));
                                info.setLabel(JsonUtils.getString("giftName", element));
                                info.setTitle(JsonUtils.getString("type", element));
                                info.setCount(JsonUtils.getInt("giftAmount", element));
                                info.setScore(JsonUtils.getInt("sortnum", element));
                                // description is stored in url and logoUrl in text; the binders
                                // later show url as the caption and load text as the image.
                                info.setUrl(JsonUtils.getString("description", element));
                                info.setText(JsonUtils.getString("logoUrl", element));
                                infos.add(info);
                            }

                            config.setItems(infos);
                        }

                        // receiveStatus lands in the config's count, which fillItems switches on;
                        // without the key the count is left at its default.
                        if (json.has("receiveStatus")) {
                            config.setCount(JsonUtils.getInt("receiveStatus", json));
                        }
                        models.add(config);
                    }
                }

                // The top text is optional and falls back to an empty string.
                String description = "";

                if (data.has("topDescription")) {
                    description = JsonUtils.getString("topDescription", data);
                }

                if (listener != null) {
                    listener.onSignListLoaded(models, description);
                }
            } catch (JSONException e) {
                // A malformed array or entry aborts the whole list, so no partial models are
                // delivered.
                e.printStackTrace();

                if (listener != null) {
                    listener.onFailed(e.getMessage());
                }
            }
        } else {
            if (listener != null) {
                listener.onFailed("暂时没有签到数据");
            }
        }
    }

    /**
     * 绑定（已完成）视图
     */
    private void bindCompletedView(SignInDialogConfig config, View view) {
        // Fills a card for a day whose reward is already taken, showing up to two reward captions.
        TextView title = view.findViewById(2131296967);
        title.setText("已完成");

        ImageView awardImage = view.findViewById(2131296966);
        TextView awardTextOne = view.findViewById(2131296964);
        TextView awardTextTwo = view.findViewById(2131296965);

        List<ItemInfo> items = config.getItems();
        // One item shows only the first caption; two or more show the first two and ignore the
        // rest; with no items the card keeps its inflated state.
        if (items != null && items.size() > 0) {
            ItemInfo info = items.get(0);
            awardTextOne.setVisibility(View.VISIBLE);
            awardTextTwo.setVisibility(View.GONE);
            awardTextOne.setText(info.getUrl());

            if (items.size() > 1) {
                info = items.get(1);
                awardTextOne.setVisibility(View.VISIBLE);
                awardTextTwo.setVisibility(View.VISIBLE);
                awardTextTwo.setText(info.getUrl());
            }
        }
    }

    /**
     * 绑定（图片数据）视图
     */
    private void bindImageItemView(SignInDialogConfig config, View view) {
        // Fills a pending-day card: the day title from getDayTitle plus up to two reward images
        // and captions.
        TextView title = view.findViewById(2131296970);
        title.setText(config.getTitle());

        ImageView logoImageOne = view.findViewById(2131296968);
        ImageView logoImageTwo = view.findViewById(2131296969);
        TextView textViewOne = view.findViewById(2131296962);
        TextView textViewTwo = view.findViewById(2131296963);

        List<ItemInfo> items = config.getItems();
        if (items != null && items.size() > 0) {
            ItemInfo info = items.get(0);
            logoImageOne.setVisibility(View.VISIBLE);
            // Starts with the first logo and caption only, for a single reward.
            logoImageTwo.setVisibility(View.GONE);
            Glide.with(activity).load(info.getText()).into(logoImageOne);
            textViewOne.setVisibility(View.VISIBLE);
            textViewTwo.setVisibility(View.GONE);
            textViewOne.setText(info.getUrl());

            // With a second reward the first logo is hidden and the second shown, while both
            // captions stay visible.
            if (items.size() > 1) {
                info = items.get(1);
                logoImageOne.setVisibility(View.GONE);
                logoImageTwo.setVisibility(View.VISIBLE);
                Glide.with(activity).load(info.getText()).into(logoImageTwo);
                textViewOne.setVisibility(View.VISIBLE);
                textViewTwo.setVisibility(View.VISIBLE);
                textViewTwo.setText(info.getUrl());
            }
        }
    }

    /**
     * 请求签到信息列表
     */
    private ApiRequest signListRequest;
    /**
     * The request is kept so getSignListRequest can return it to the caller.
     */
    public void requestSignList() {
        signListRequest = ApiClient.postRequest("/server-center/api-huacong/api/userSign/userSignList")
                .setRequestDesc("用户签到情况列表")
                .bind(activity)
                .build()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onNetworkError(String error) {
                        if (listener != null) {
                            listener.onFailed(error);
                        }
                    }

                    @Override
                    public void onOtherResponse(int code, String error, JSONObject extra) {
                        if (listener != null) {
                            listener.onFailed(error);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String message, JSONObject data, JSONObject metadata) {
                        // A signStatus of anything but 0 makes the response end here with no
                        // listener call; an absent signStatus is treated as 0.
                        if (data.has("signStatus")) {
                            if (JsonUtils.getInt("signStatus", data) == 0) {
                                parseSignList(data);
                            }
                        } else {
                            parseSignList(data);
                        }
                    }

                    @Override
                    public void onRequestError(String error) {
                        if (listener != null) {
                            listener.onFailed(error);
                        }
                    }

                    @Override
                    public void onUnknownError(String error) {
                        if (listener != null) {
                            listener.onFailed(error);
                        }
                    }
                });
    }

    /**
     * 请求自动签到
     */
    private ApiRequest autoSignRequest;
    /**
     * The handlers call actionListener without a null check, so setActionListener must be called
     * before a response arrives.
     */
    public void requestAutoSign() {
        autoSignRequest = ApiClient.postRequest("server-center/api-huacong/api/userSign/receiveSignGift")
                .setRequestDesc("用户自动签到")
                .bind(activity)
                .build()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onNetworkError(String error) {
                        actionListener.onFailed(error);
                    }

                    @Override
                    public void onOtherResponse(int code, String error, JSONObject extra) {
                        actionListener.onFailed(error);
                    }

                    @Override
                    public void onSuccess(int code, String message, JSONObject data, JSONObject metadata) {
                        // The server's code field is passed to onResult as it is, and its meaning
                        // is left to the listener.
                        int retCode = JsonUtils.getInt("code", data);
                        actionListener.onResult(retCode);
                    }

                    @Override
                    public void onRequestError(String error) {
                        actionListener.onFailed(error);
                    }

                    @Override
                    public void onUnknownError(String error) {
                        actionListener.onFailed(error);
                    }
                });
    }

    /** Tag of the receive request of FSSignInDialog, which cancels it by this tag when it closes. */
    private String receiveTag;

    /** FSSignInDialog's receive button: today's manual sign, its request tagged requestTag. */
    public void requestReceive(String requestTag, MessageCallback callback) {
        // The tag stays in the field, so later requestManualSign calls are tagged with it as well.
        receiveTag = requestTag;
        // A null date sends no signDate parameter, which signs the current day.
        requestManualSign(null, callback);
    }

    /**
     * 请求手动签到
     */
    public void requestManualSign(String signDate, MessageCallback callback) {
        // Returns without calling the callback when there is no live activity, so callers must not
        // wait for a reply in that case.
        if (activity == null || ActivityUtils.isFinishing(activity)) {
            return;
        }

        ApiRequest request = ApiClient.postRequest("/server-center/api-huacong/api/userSign/receiveSignGift")
                .setRequestDesc("用户手动签到(新版本)")
                .bind(activity);
        // Tagging lets the dialog cancel this request by tag when it closes.
        if (receiveTag != null) {
            request.setTag(receiveTag);
        }
        request.addTokenParam(); // the server signs in the user of the token

        // Both null and empty dates skip the parameter.
        if (!StringUtils.isEmptyOrNull(signDate)) {
            request.addParam("signDate", signDate);
        }

        request.build().send(new JsonResponseHandler() {
            @Override
            public void onNetworkError(String error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }

            @Override
            public void onOtherResponse(int code, String error, JSONObject extra) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }

            @Override
            public void onSuccess(int code, String message, JSONObject data, JSONObject metadata) {
                // A response without a code counts as success.
                if (data.has("code")) {
                    int retCode = JsonUtils.getInt("code", data);
                    String errMsg = JsonUtils.getString("msg", data);

                    // Code 10 means a gift was granted: if gift details are present the success
                    // dialog is shown before the callback runs.
                    if (retCode == 10) {
                        if (data.has("signGiftInfo")) {
                            JSONObject signGiftInfo = JsonUtils.getJsonObject(data, "signGiftInfo");

                            ItemInfo giftInfo = new ItemInfo();
                            giftInfo.setCount(JsonUtils.getInt("giftAmount", signGiftInfo));
                            giftInfo.setTitle(JsonUtils.getString("type", signGiftInfo));
                            giftInfo.setRemark(JsonUtils.getString("receiveDescription", signGiftInfo));
                            giftInfo.setText(JsonUtils.getString("logoUrl", signGiftInfo));
                            giftInfo.setUrl(JsonUtils.getString("bottomDescription", signGiftInfo));

                            // giftAmount, type, receiveDescription, logoUrl and bottomDescription
                            // fill the ItemInfo the success dialog reads.
                            FSSignInSuccessDialog successDialog = new FSSignInSuccessDialog(activity, giftInfo);
                            successDialog.show();
                        }

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else if (retCode == CODE_ERROR) {
                        // Only CODE_ERROR (-10) fails and passes on the server msg; any other
                        // code, e.g. 20, is still reported as success.
                        if (callback != null) {
                            callback.onFailed(errMsg);
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onRequestError(String error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }

            @Override
            public void onUnknownError(String error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
    }

    /**
     * 获取自动签到请求
     */
    public ApiRequest getAutoSignRequest() {
        // Null until requestAutoSign has been called.
        return autoSignRequest;
    }

    /**
     * 获取签到列表请求
     */
    public ApiRequest getSignListRequest() {
        // Null until requestSignList has been called.
        return signListRequest;
    }

    /**
     * 获取天数标题
     */
    private String getDayTitle(int index) {
        // Maps a zero-based position to a Chinese day label, e.g. 0 gives the first-day label and
        // 6 the seventh.
        if (index == 0) {
            return "第一天";
        } else if (index == 1) {
            return "第二天";
        } else if (index == 2) {
            return "第三天";
        } else if (index == 3) {
            return "第四天";
        } else if (index == 4) {
            return "第五天";
        } else if (index == 5) {
            return "第六天";
        } else if (index == 6) {
            return "第七天";
        }

        // Positions outside 0 to 6, e.g. 7, get an empty title.
        return "";
    }

    /**
     * 填充数据
     */
    public void fillItems(List<SignInDialogConfig> models) {
        // Precondition: the two-argument constructor must have bound the containers and created
        // itemViews; cards are appended, so call resetContainers first to refill.
        for (int i = 0; i < models.size(); i++) {
            View signView = null;
            SignInDialogConfig config = models.get(i);

            if (config != null) {
                // The title comes from the list position, not from any server field, so the order
                // of signList decides the day labels.
                config.setTitle(getDayTitle(i));

                // Positions 0 to 5 use template one and position 6 onward template two, e.g. index
                // 6, the seventh day, gets the wide layout.
                if (i < 6) {
                    config.setTemplate("fs_sign_in_dialog_item_template_one");
                } else {
                    config.setTemplate("fs_sign_in_dialog_item_template_two");
                }

                // The count holds receiveStatus: 10 or 0 gives a pending image card, 20 a
                // completed card.
                switch (config.getCount()) {
                    case TYPE_NORMAL:
                    case 0:
                        signView = createAltItemView(config);
                        bindImageItemView(config, signView);
                        break;
                    // Any other status, e.g. 30, leaves signView null, so that day gets no card
                    // and no map entry.
                    case TYPE_SPECIAL:
                        signView = createItemView(config);
                        bindCompletedView(config, signView);
                        break;
                }

                if (signView != null) {
                    // Indexes 0 to 3 go to the left container and 4 onward to the right, so days 5
                    // and 6 use template one but sit on the right.
                    if (i < 4) {
                        leftContainer.addView(signView);
                    } else {
                        rightContainer.addView(signView);
                    }

                    // Each card view maps to its config so a card can be traced back to its data.
                    itemViews.put(signView, config);
                }
            }
        }
    }

    /**
     * 设置顶部描述
     */
    public void setTopDescription(String description) {
        // Needs bindViews to have found the top view; otherwise the call throws.
        topDescription.setText(description);
    }

    /**
     * 设置监听器
     */
    public void setActionListener(ProgressCallback actionListener) {
        // Receives the result of requestAutoSign.
        this.actionListener = actionListener;
    }

    /**
     * 设置监听器
     */
    public void setListener(MatchGiftListCallback listener) {
        // Receives the parsed list or failure from requestSignList.
        this.listener = listener;
    }

    /**
     * 构造函数
     */
    public SignInDialog(ABUniversalActivity activity, RelativeLayout view) {
        // Binding must come before resetting, because resetContainers clears only containers that
        // bindViews has found and creates the itemViews map that fillItems fills.
        this.activity = activity;
        bindViews(view);
        resetContainers();
    }

}
