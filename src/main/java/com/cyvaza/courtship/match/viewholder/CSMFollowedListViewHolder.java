/*
 * Binds one followed user's entity into a list row and turns taps on it into navigation. findViews
 * caches the row's views. loadData first resets their visibility, then fills the avatar, nickname,
 * city, age, signature, gender icon and live state from the entity. It also wires both the row and
 * the live button to one shared debounced click listener. A tap goes through jumpTo, where
 * getFollowFlag() picks the target: 0 opens a route with getMarriage() as forUid, and 1 opens the
 * live room through jumpToLiveRoom.
 */
package com.cyvaza.courtship.match.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.jump.route.RouteJump;

import com.cyvaza.courtship.lib.framework.utils.ClickStatisticsSender;
import com.cyvaza.courtship.lib.framework.utils.ImageLoader;
import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.callback.FollowOperationCallback;
import com.cyvaza.courtship.match.activity.CSMFollowedListActivity;
import com.cyvaza.courtship.match.bean.CSMFollowedListEntity;
import com.cyvaza.courtship.match.presenter.UserInteractionPresenter;
import com.cyvaza.courtship.match.utils.CSMUserInteractionEnum;
import com.cyvaza.live.sdk.hn.ui.jump.ProfileJumper;

/**
 * 功能：关注用户列表（我关注的）的 ViewHolder
 */
public class CSMFollowedListViewHolder extends MageViewHolderForActivity<CSMFollowedListActivity, CSMFollowedListEntity> implements FollowOperationCallback {

    public static final int LAYOUT_ID = R.layout.cs_match_my_attentioned_list_item;
    private CircleImageView mIvAvatar;// 头像
    private TextView mTxtNickName;// 名字
    private ImageView mIvStatusBlind;// 直播相亲状态
    private TextView mTvAge;// 年龄
    private ImageView mIvSex;// 性别
    private TextView mTvCity;// 所在地
    private TextView mTvDesc;// 个性签名
    private Button mBtnAttention;// 直播按钮
    private LinearLayout mAgeCityContainer;//年龄城市容器
    private LinearLayout mItemContainer;
    private View mView;// 年龄与所在地之间的分隔线
    private CSMFollowedListEntity currentBean;
    private UserInteractionPresenter mUserInteractionPresenter;
    /**
     * Holds the time of the last accepted click in epoch milliseconds. The row and the button
     * share it, so an accepted tap on either one blocks the other for the interval.
     */
    private long lastClickedTime = 0;//记录上一次点击的时间
    private long interval = 200;// 点击间隔（毫秒）
    private Activity mActivity;


    public CSMFollowedListViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
        mActivity = activity;
    }

    private View.OnClickListener onClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click passes only when more than interval ms have passed since the last accepted
            // one, and only an accepted click moves lastClickedTime. For example, after a click
            // accepted at 1000, a click at 1150 is dropped (150 is not above 200) and a click at
            // 1201 goes through, because the dropped click did not extend the wait.
            long nowTime = System.currentTimeMillis();
            //点击事件默认做了View的防抖动处理
            if ((nowTime - lastClickedTime) > interval) {
                lastClickedTime = nowTime;
                jumpTo(v);
            }
        }
    };

    /**
     * Dispatches on the clicked view's id and the follow flag. The row container opens the route
     * for flag 0 or the live room for flag 1, while the live button reacts only to flag 1. Any
     * other id or flag value does nothing.
     */
    private void jumpTo(View v) {
        if (v.getId() == R.id.attention_list_item_container) {
            // 非直播点击 item  跳转用户信息详情
            if (getData().getFollowFlag() == 0) {
                // Route "match_1004" gets getMarriage() as forUid and "match_1003" as fromPageID.
                RouteJump.create("match_1004").put("forUid",getData().getMarriage()).put("fromPageID","match_1003").go(mActivity);
            }
            // 直播状态 点击 item  跳直播间
            if (getData().getFollowFlag() == 1) {
                jumpToLiveRoom();
            }
        }
        if (v.getId() == R.id.btn_live_streaming && getData().getFollowFlag() == 1) {
            jumpToLiveRoom();
        }

    }

    /**
     * Records the "myfocus_towatch" click statistic, then opens the live room with the entity's
     * room id, getMarriage() as host id, two empty strings and the room's live tag. getLiveRoom()
     * must be non-null here, or the chained calls throw NullPointerException.
     */
    private void jumpToLiveRoom() {
        ClickStatisticsSender.sendClickEvent( mActivity,"myfocus_towatch");
        int liveRoomType = getLiveRoomType();
        int liveRoomPlayMode = getLiveRoomPlayMode();
        String liveRoomId = getData().getLiveRoom().getRoomId();
        String hostId = getData().getMarriage();
        int liveTag = getData().getLiveRoom().getLiveTag();
        new ProfileJumper().jumpToProfile(mActivity, liveRoomId, hostId, "", "", liveTag);
    }


    /**
     * Relies on findViews having run first, since every view field used here is assigned there.
     * Each data-dependent view is made VISIBLE again below before being hidden as needed, so a
     * rebound row does not keep a GONE state from an earlier entity.
     */
    @Override
    public void loadData() {
        // 设置监听
        mBtnAttention.setOnClickListener(onClickedListener);
        mItemContainer.setOnClickListener(onClickedListener);

        // 设置默认数据
        // 头像
        ImageLoader.getInstance().loadImage(mActivity, getData().getAge(), R.drawable.cs_match_icon_default_avatar, mIvAvatar);
        // 姓名
        mTxtNickName.setText(!TextUtils.isEmpty(getData().getHeight()) ? com.cyvaza.live.sdk.base.ui.utils.NicknameUtils.ellipsize(getData().getHeight(), 14) : "未填写");



        //年龄 、城市 和中间第一条线 先全显示出来 便于下方进行判断设置。不然有的列表项有，有的没有会显示的很奇怪
        mAgeCityContainer.setVisibility(View.VISIBLE);
        mTvAge.setVisibility(View.VISIBLE);
        mTvCity.setVisibility(View.VISIBLE);
        mView.setVisibility(View.VISIBLE);
        mIvStatusBlind.setVisibility(View.VISIBLE);
        mBtnAttention.setVisibility(View.VISIBLE);
        // 所在地逻辑：

        String age = getData().getAvatar();
        String marry = getData().getSignature();

        // City text is marry, then a space and age when age is not empty and the two differ. E.g.
        // "A","B" gives "A B" and "A","A" gives "A". When marry is empty, age alone is shown.
        if (TextUtils.isEmpty(marry) && TextUtils.isEmpty(age)) {// 两个字段都为空时隐藏所在地和分隔线
            // The divider is hidden here with the city text, and again below when the age text is
            // empty, so it appears only when both sides have text.
            mTvCity.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        } else {
            StringBuilder ageCityBuilder = new StringBuilder();
            if (TextUtils.isEmpty(marry)) {
                if (!TextUtils.isEmpty(age)) {
                    ageCityBuilder.append(age);
                }
            } else {
                ageCityBuilder.append(marry);
                if (!TextUtils.isEmpty(age) && !marry.equals(age)) {// 两个值不相同时才拼接第二个
                    ageCityBuilder.append(" ");
                    ageCityBuilder.append(age);
                }

            }
            mTvCity.setText(ageCityBuilder);
        }

        String distance = getData().getDistance();
        if (TextUtils.isEmpty(distance)) {// 为空时隐藏年龄和分隔线
            mTvAge.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        } else {
            mTvAge.setText(distance);
        }

        // The whole row collapses only when both age and distance are empty.
        if (TextUtils.isEmpty(age) && TextUtils.isEmpty(distance)) {
            mAgeCityContainer.setVisibility(View.GONE);
        }

        // 个性签名 为空时默认显示等待我的有缘人

        mTvDesc.setText(!TextUtils.isEmpty(getData().getEducation()) ? com.cyvaza.live.sdk.base.ui.utils.NicknameUtils.ellipsize(getData().getEducation(), 24) : "等待我的有缘人");

        // 性别
        if (!TextUtils.isEmpty(getData().getCity())) {
            // Only "m" and "f" set an icon. Any other value, empty or not, leaves the image from
            // the previous binding in place.
            if ("m".equals(getData().getCity())) {
                mIvSex.setImageResource(R.drawable.cs_match_icon_sex_man);
            } else if ("f".equals(getData().getCity())) {
                mIvSex.setImageResource(R.drawable.cs_match_icon_sex_women);
            }
        }
        // Flag 0 hides the status icon and the live button, and flag 1 shows them. Any other value
        // keeps the VISIBLE state set earlier in loadData.
        if (getData().getFollowFlag() == 0) {
            mIvStatusBlind.setVisibility(View.GONE);
            mBtnAttention.setVisibility(View.GONE);
        }

        if (getData().getFollowFlag() == 1) {
            mIvStatusBlind.setVisibility(View.VISIBLE);
            mBtnAttention.setVisibility(View.VISIBLE);

            mBtnAttention.setBackgroundResource(R.drawable.cs_match_icon_btn_live);
            int liveRoomType = getLiveRoomType();
            // Host mode types 0 and 1 pick the two status images, and other values leave the
            // previous image. This branch runs only for flag 1, so getLiveRoom() must be non-null
            // here.
            if (liveRoomType == 0) {
                mIvStatusBlind.setImageResource(R.drawable.cs_match_icon_status_normal_blind_date);
            } else if (liveRoomType == 1) {
                mIvStatusBlind.setImageResource(R.drawable.cs_match_icon_status_exclusive_blind_date);
            }
        }


    }

    /**
     * The casts must match the widget types in the LAYOUT_ID layout, or they throw
     * ClassCastException.
     */
    @Override
    public void findViews() {
        mIvAvatar = (CircleImageView) findViewById(R.id.iv_my_attentioned_avatar);
        mTxtNickName = (TextView) findViewById(R.id.txt_my_attentioned_name);
        mIvStatusBlind = (ImageView) findViewById(R.id.iv_my_attentioned_status_blind_date);
        mTvAge = (TextView) findViewById(R.id.txt_my_attentioned_age);
        mIvSex = (ImageView) findViewById(R.id.iv_my_attentioned_sex);
        mTvCity = (TextView) findViewById(R.id.txt_my_attentioned_city);
        mTvDesc = (TextView) findViewById(R.id.txt_my_attentioned_desc);
        mAgeCityContainer = (LinearLayout) findViewById(R.id.age_city_container);
        mBtnAttention = (Button) findViewById(R.id.btn_live_streaming);
        mView = findViewById(R.id.view);
        mItemContainer = (LinearLayout) findViewById(R.id.attention_list_item_container);
    }

    /**
     * 房间类型
     */
    private int getLiveRoomType() {
        // Both getters dereference getLiveRoom() without a null check. Their callers reach them
        // only when getFollowFlag() is 1.
        return getData().getLiveRoom().getHostModeType();
    }

    /**
     * 播放模式
     */
    private int getLiveRoomPlayMode() {
        return getData().getLiveRoom().getPlayMode();
    }

    /**
     * 关注操作方法
     */
    private void attentionOperation() {

        // Maps the entity's status to a presenter request keyed by String.valueOf(getMarriage()):
        // 0 requests a follow, 1 cancels it, and any other status sends nothing. currentBean keeps
        // the entity the request was made for.
        currentBean = getData();

        // 将数据传递给P
        int status = currentBean.getStatus();
        if (status == 0) {
            mUserInteractionPresenter.requestUserInteraction(String.valueOf(currentBean.getMarriage()), CSMUserInteractionEnum.REQUEST_ATTENTION);

        } else if (status == 1) {
            mUserInteractionPresenter.requestUserInteraction(String.valueOf(currentBean.getMarriage()), CSMUserInteractionEnum.CANCEL_ATTENTION);
        }
    }

    @Override
    public void onFollowOperationSuccess(int code, CSMUserInteractionEnum interfaceType) {

    }

    @Override
    public void onFollowOperationFailure(int code, CSMUserInteractionEnum interfaceType) {

    }

}
