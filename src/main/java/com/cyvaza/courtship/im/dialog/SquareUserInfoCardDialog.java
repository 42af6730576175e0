/*
 * Shows a profile card for the sender of a square chat message, with profile, mention,
 * private-chat and report actions. onCreate binds the views, builds a per-instance request tag and
 * then fetches the sender's card data by push id. The success callback copies the JSON fields into
 * string fields, and updateViews pushes them into the views. The close, mention, chat and report
 * buttons all call dismiss, which cancels any request carrying the tag. The report action first
 * loads complaint reasons through ReportSubmitter and shows a ReportReasonDialog for the same
 * sender only once they arrive.
 */
package com.cyvaza.courtship.im.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.net.HttpManager;
import syvelio.mage.net.request.HttpRequest;
import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.activity.group.BaseSquareChatActivity;
import com.cyvaza.courtship.im.callback.ReportReasonCallback;
import com.cyvaza.courtship.im.config.CSSquareChatConfig;
import com.cyvaza.courtship.im.presenter.ReportSubmitter;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.bean.CSFComplaintTypeDataBean;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.ApiPath;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareUserInfoCardDialog extends AppCompatDialog {
    private CircleImageView avatarView;
    private ImageView closeButton;
    private TextView reportButton;
    private TextView atButton;
    private TextView chatButton;
    private TextView nicknameView;
    private TextView accountView;
    private TextView introduceView;
    private TextView sexView;
    private TextView ageView;
    private TextView cityView;
    private BaseSquareChatActivity chatActivity;
    private CSEntityMessage message;
    /**
     * Made unique per dialog so that dismiss cancels only this card's profile request.
     */
    private String requestTag;
    /**
     * The fields below hold the parsed profile values and stay null until the request succeeds.
     */
    private String avatarUrl;
    private String nickName;
    private String account;
    private String loveType;
    private String sex;
    private String age;
    private String location;

    public SquareUserInfoCardDialog(@NonNull BaseSquareChatActivity context, CSEntityMessage message) {
        super(context, R.style.live_hn_purchase_gurard_dialog);
        chatActivity = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib_im_chat_square_visit_card_dialog);
        bindViews();
        // The tag is the class name, "_" and the current milliseconds. It is built before
        // loadUserInfo so the request is sent with it.
        requestTag = this.getClass().getName() + "_" + System.currentTimeMillis();
        // Both are needed: the activity binds the request and the message supplies the sender's
        // push id. Without them the card keeps its inflated placeholders.
        if (chatActivity != null && message != null) {
            loadUserInfo();
        }
    }

    private void bindViews() {
        avatarView = findViewById(R.id.square_card_avatar);
        closeButton = findViewById(R.id.square_card_close);
        reportButton = findViewById(R.id.square_card_dialog_report);
        atButton = findViewById(R.id.square_card_at_btn);
        chatButton = findViewById(R.id.square_card_chat_btn);
        nicknameView = findViewById(R.id.square_card_nickname);
        accountView = findViewById(R.id.square_card_account);
        introduceView = findViewById(R.id.square_card_introduce);
        sexView = findViewById(R.id.square_ccard_dialog_sex);
        ageView = findViewById(R.id.square_ccard_dialog_age);
        cityView = findViewById(R.id.square_ccard_dialog_city);
        // The avatar opens the sender's profile without dismissing the card.
        avatarView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (chatActivity != null && message != null) {
                    ProfileNavigator.openUserProfile(chatActivity, message.getSenderPushId());
                }
            }
        });
        closeButton.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                dismiss();
            }
        });
        reportButton.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The card is dismissed first. The report flow still works because it uses the
                // activity and message fields, which dismiss leaves in place.
                dismiss();
                showReportDialog();
            }
        });
        atButton.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (chatActivity != null && message != null) {
                    chatActivity.setAtUserName(message.getSenderNickname());
                    chatActivity.insertAtUserName();
                }
                dismiss();
            }
        });
        chatButton.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (chatActivity != null && message != null) {
                    // Opens the private chat screen by route name and passes the sender's push id,
                    // nickname and avatar as string extras.
                    syvelio.mage.jump.builder.JumpBuilder.create("TransferChatActivity")
                            .putString("userID", message.getSenderPushId())
                            .putString("nickname", message.getSenderNickname())
                            .putString("avatar", message.getSenderAvatar())
                            .start(chatActivity);
                }
                dismiss();
            }
        });
    }

    private void showReportDialog() {
        if (chatActivity != null && message != null) {
            // With no current user the report flow stops silently, and no reasons are requested.
            if (CSSquareChatConfig.getInstance().getCurrentUser() == null) {
                return;
            }

            // Only onReasonsLoaded acts: each loaded list creates a fresh ReportReasonDialog for
            // this message's sender. hidePanel and closePanel are left empty.
            ReportSubmitter reportSubmitter = new ReportSubmitter(new ReportReasonCallback() {
                @Override
                public void onReasonsLoaded(List<CSFComplaintTypeDataBean> list) {
                    // the dialog already holds this list, so it is not added a second time
                    ReportReasonDialog dialog = new ReportReasonDialog(chatActivity, list, message.getSenderPushId());
                    dialog.refreshList();
                    dialog.show();

                }

                @Override
                public void hidePanel() {

                }

                @Override
                public void closePanel() {

                }
            });

            // The result of this call arrives in onReasonsLoaded above, so the report panel
            // appears only after the reasons have loaded.
            reportSubmitter.loadReasons(chatActivity);
        }
    }

    private void loadUserInfo() {
        // The request is bound to the host activity, tagged with requestTag, and asks only for the
        // listed fields of the sender's card.
        ApiClient.createRequest()
                .bindActivity(chatActivity)
                .setRequestTag(requestTag)
                .setRequestDesc("获取广场用户资料卡")
                .setUrl(ApiPath.SQUARE_USER_CARD)
                .addCommonParams()
                .addParam("uid", message.getSenderPushId())
                .addParam("fields", "account,avatarUrl,nickName,age,sex,province,city,loveTypeDetails")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest apiRequest, String apiResult) {
                        try {
                            // The whole response string is parsed as one JSON object. A
                            // JSONException is only printed, updateViews is skipped, and the views
                            // keep their inflated contents.
                            JSONObject dataObj = new JSONObject(apiResult);
                            avatarUrl = JsonUtils.getString("avatarUrl", dataObj);
                            nickName = JsonUtils.getString("nickName", dataObj);
                            account = JsonUtils.getString("account", dataObj);
                            // Location is the province name followed directly by the city name, so
                            // provinceName "A" and cityName "B" give "AB". A missing "city" key
                            // adds "", and without a "province" key location is left unset.
                            if (dataObj.has("province")) {
                                String province = JsonUtils.getString("provinceName", JsonUtils.getJSONObject(dataObj, "province"));
                                String city = dataObj.has("city") ? JsonUtils.getString("cityName", JsonUtils.getJSONObject(dataObj, "city")) : "";
                                location = province + city;
                            }
                            // Sex falls back to "m". In updateViews only "f", in any letter case,
                            // shows 女, and every other value shows 男.
                            sex = JsonUtils.getStringOrDefault("sex", dataObj, "m");
                            age = JsonUtils.getString("age", dataObj);
                            loveType = JsonUtils.getString("loveTypeDetails", dataObj);
                            updateViews();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Errors are ignored, so a failed request leaves the card with its inflated
                    // placeholders.
                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }

                    @Override
                    public void onRequestStart(String apiName) {

                    }

                    @Override
                    public void onRequestFinish(String apiName) {

                    }
                });
    }

    /**
     * Avatar, nickname and account are overwritten only when non-empty; otherwise the layout's own
     * content stays. The introduction, sex, age and city views are instead hidden when their value
     * is empty.
     */
    private void updateViews() {
        if (!StringUtils.isEmpty(avatarUrl)) {
            if (chatActivity != null) {
                Glide.with(chatActivity).load(avatarUrl).dontAnimate().into(avatarView);
            }
        }
        if (!StringUtils.isEmpty(nickName)) {
            nicknameView.setText(nickName);
        }
        if (!StringUtils.isEmpty(account)) {
            // The account is prefixed with "ID：", so account "1234" shows as "ID：1234".
            accountView.setText("ID：" + account);
        }
        if (!StringUtils.isEmpty(loveType)) {
            introduceView.setVisibility(View.VISIBLE);
            introduceView.setText(loveType);
        } else {
            introduceView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(sex)) {
            if ("f".equalsIgnoreCase(sex)) {
                sexView.setText("女");
            } else {
                sexView.setText("男");
            }
            sexView.setVisibility(View.VISIBLE);
        } else {
            sexView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(age)) {
            // Age gets the 岁 suffix, so "25" shows as "25岁".
            ageView.setText(age + "岁");
            ageView.setVisibility(View.VISIBLE);
        } else {
            ageView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(location)) {
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(location);
        } else {
            cityView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // The close, mention, chat and report buttons all land here, so the profile request tagged
        // in onCreate is cancelled before the window goes away.
        HttpManager.cancelRequests(requestTag);
        super.dismiss();
    }
}
