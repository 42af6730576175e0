/*
 * Binds one recommended user to a list row and handles taps on the row and on its button. loadData
 * makes every view visible again on each bind, then hides age, city and the divider from the data,
 * and picks the badge and button images from the live and attention statuses. Both taps pass a
 * shared 200 ms time gate into jumpTo. A row tap toggles the app theme. A button tap enters the
 * live room when the live status is 1, or sends a follow or unfollow request when it is 0. The
 * presenter answers in onFollowOperationSuccess or onFollowOperationFailure, which close the
 * loading indicator opened by attentionOperation.
 */
package com.cyvaza.courtship.match.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.theme.ColorTheme;
import syvelio.app.base.theme.ThemeManager;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.lib.framework.utils.CSFEventTracker;
import com.cyvaza.courtship.lib.framework.utils.CSFImageLoader;
import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.behavior.CSMUserInteractionBehavior;
import com.cyvaza.courtship.match.bean.CSMRecommendListEntityOld;
import com.cyvaza.courtship.match.presenter.CSMUserInteractionPresenter;
import com.cyvaza.courtship.match.fragment.CSMRecommendListFragmentOld;
import com.cyvaza.courtship.match.utils.CSMUserInteractionEnum;
import com.cyvaza.live.sdk.base.ui.utils.TextClipper;
import com.cyvaza.live.sdk.hn.ui.helper.LiveRoomEnterHelper;

/**
 * 描述：推荐列表Item布局
 * <p>
 */

public class CSMRecommendListViewHolderOld extends MageViewHolderForFragment<CSMRecommendListFragmentOld, CSMRecommendListEntityOld> implements CSMUserInteractionBehavior {

    /**
     * 列表布局id
     */
    public static int LAYOUT_ID = R.layout.cs_match_list_item;

    /**
     * item布局
     */
    private LinearLayout mItemContainer;

    /**
     * 昵称
     */
    private TextView mTxtNickName;

    /**
     * This view is filled from the avatar URL, with a default drawable as the placeholder.
     */
    private CircleImageView mIvAvatar;

    /**
     * 关注按钮
     */
    private Button mBtnAttention;

    /**
     * This badge ends up visible only when the live status is 1; its image depends on the room's
     * host mode type.
     */
    private ImageView mIvStatusBlind;
    /**
     * 性别按钮
     */
    private ImageView mIvSex;
    /**
     * 年龄，城市的布局
     */
    private LinearLayout mAgeCityContainer;
    /**
     * 年龄
     */
    private TextView mTvAge;
    /**
     * 城市
     */
    private TextView mTvCity;
    /**
     * 年龄/城市和择偶要求之间的分割线
     */
    private View mView;
    /**
     * 择偶要求
     */
    private TextView mTvDesc;

    /**
     * 关注/取消关注操作Presenter。
     */
    private CSMUserInteractionPresenter mUserInteractionPresenter;

    /**
     * This holds the entity as it was when the request was sent, so the success callback updates
     * that entity rather than whatever getData returns when the answer arrives.
     */
    private CSMRecommendListEntityOld currentBean;

    /**
     * The row and the button share this timestamp, so a tap on one also blocks a quick tap on the
     * other.
     */
    private long lastClickedTime = 0;
    private long interval = 200;

    public CSMRecommendListViewHolderOld(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
        // Each view holder builds its own presenter and receives its callbacks.
        mUserInteractionPresenter = new CSMUserInteractionPresenter(fragment.getActivity());
        mUserInteractionPresenter.setBehavior(this);
    }

    private View.OnClickListener onClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long nowTime = System.currentTimeMillis();
            // The comparison is strict. With lastClickedTime at 1000, a tap at 1200 is ignored
            // (200 is not > 200) and a tap at 1201 goes through.
            if (nowTime - lastClickedTime > interval) {
                lastClickedTime = nowTime;
                jumpTo(v);
            }
        }
    };

    private void jumpTo(View v) {

        // The theme goes from "blue" to "orange"; any other current name switches to "blue". Rows
        // show the new colors when loadData rebinds them.
        if (v.getId() == R.id.match_list_item_container) {
            /**
             * 切换主题
             */
            if (ThemeManager.getInstance().getCurrentTheme().getName().equals("blue")) {
                /** 按颜色名切换主题 */
                ThemeManager.getInstance().switchTheme(getFragment().getContext(), "orange");

            } else {
                /** 按颜色名切换主题 */
                ThemeManager.getInstance().switchTheme(getFragment().getContext(), "blue");

            }

        }

        if (v.getId() == R.id.cs_match_btn_attention) {

            // The live status 1 and 0 branches are separate checks; any other value does nothing.
            if (getData().getLiveStatus() == 1) {
                CSFEventTracker.trackEvent(getFragment().getActivity(), "myfocus_towatch");
                // 直播房间的类型
                int hostModeType = getLiveRoomType();
                // 直播房间的互动模式
                int playMode = getLiveRoomPlayMode();

                // The room id is passed to enterLiveRoom as the host id, and the user's uid as the
                // code.
                String hostId = getData().getLiveRoomInfo().getRoomId();
                String code = getData().getUid();
                String appId = "";

                LiveRoomEnterHelper helper = new LiveRoomEnterHelper();
                helper.enterLiveRoom(getFragment(), hostId, hostModeType, playMode, code, appId, "");
            }
            if (getData().getLiveStatus() == 0) {
                attentionOperation();
            }
        }
    }

    @Override
    public void loadData() {
        // If there is no current theme, the text keeps its previous colors.
        ColorTheme colorTheme = ThemeManager.getInstance().getCurrentTheme();

        if (colorTheme != null) {
            mTxtNickName.setTextColor(colorTheme.getTextColorPrimary());
            mTvAge.setTextColor(colorTheme.getTextColorSecondary());
            mTvCity.setTextColor(colorTheme.getTextColorTertiary());
        }

        // The listeners are set again on every bind; they read getData at tap time, so they always
        // act on the currently bound item.
        mItemContainer.setOnClickListener(onClickedListener);
        mBtnAttention.setOnClickListener(onClickedListener);
        //加载头像
        CSFImageLoader.getInstance().loadImage(getFragment(), getData().getAvatarUrl(), R.drawable.cs_match_icon_default_avatar, mIvAvatar);
        //昵称
        mTxtNickName.setText(!StringUtils.isEmpty(getData().getNickname()) ? TextClipper.clip(getData().getNickname(), 14) : "未填写");
        // 如果相关信息都显示，则重置所有参数
        mAgeCityContainer.setVisibility(View.VISIBLE);
        // Recycled rows may carry views hidden for an earlier item, so all of them are made
        // visible before the checks below hide what this item lacks.
        mTvAge.setVisibility(View.VISIBLE);
        mTvCity.setVisibility(View.VISIBLE);
        mView.setVisibility(View.VISIBLE);
        mIvStatusBlind.setVisibility(View.VISIBLE);

        // 是否隐藏城市信息
        String area = getData().getArea();
        String hometown = getData().getHometown();
        // Hometown "X" and area "Y" give "X Y". Equal values give "X" once, and area alone gives
        // "Y". If both are empty, the city and the divider are hidden.
        if (StringUtils.isEmpty(hometown) && StringUtils.isEmpty(area)) {
            mTvCity.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        } else {
            StringBuilder value = new StringBuilder();
            if (!StringUtils.isEmpty(hometown)) {
                value.append(hometown);
                if (!StringUtils.isEmpty(area) && !hometown.equals(area)) {
                    value.append(" ");
                    value.append(area);
                }
            } else if (!StringUtils.isEmpty(area)) {
                value.append(area);
            }
            mTvCity.setText(value);
        }

        // 如果该信息不为空，则设置
        String age = getData().getAge();
        // The divider is hidden when either age or city is missing, so it shows only when both are
        // present.
        if (StringUtils.isEmpty(age)) {
            mTvAge.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        } else {
            mTvAge.setText(age);
        }

        // 如果城市和年龄都为空，则隐藏年龄城市布局
        if (StringUtils.isEmpty(hometown) && StringUtils.isEmpty(area) && StringUtils.isEmpty(age)) {
            // With no hometown, area or age, the whole row of age and city is hidden.
            mAgeCityContainer.setVisibility(View.GONE);
        }

        //备注
        mTvDesc.setText(!StringUtils.isEmpty(getData().getDescription()) ? TextClipper.clip(getData().getDescription(), 24) : "等待我的有缘人");

        // 设置性别
        if (!TextUtils.isEmpty(getData().getSex())) {
            // Only "m" and "f" set an icon; any other value sets no image here.
            if ("m".equals(getData().getSex())) {
                mIvSex.setImageResource(R.drawable.cs_match_icon_sex_man);
            } else if ("f".equals(getData().getSex())) {
                mIvSex.setImageResource(R.drawable.cs_match_icon_sex_women);
            }
        }

        // 非直播状态
        if (getData().getLiveStatus() == 0) {
            // When not live, the button shows the follow state: attention status 0 gives the
            // unselected image and 1 gives the selected one.
            mIvStatusBlind.setVisibility(View.GONE);
            if (getData().getAttentionStatus() == 0) {
                //是否加关注，未关注
                mBtnAttention.setBackgroundResource(R.drawable.cs_match_icon_attention_unselect);
            } else if (getData().getAttentionStatus() == 1) {
                //是否加关注，已关注
                mBtnAttention.setBackgroundResource(R.drawable.cs_match_icon_attention_selected);
            }
        }
        // 直播状态是否直播
        if (getData().getLiveStatus() == 1) {
            //直播房间直播状况，1：正在直播
            mIvStatusBlind.setVisibility(View.VISIBLE);
            // When live, the badge depends on host mode type 0 or 1, and the button shows the live
            // image whatever the attention status is.
            int hostModeType = getLiveRoomType();

            // 直播房间的类型
            if (hostModeType == 0) {
                //普通直播，
                mIvStatusBlind.setImageResource(R.drawable.cs_match_icon_status_normal_blind_date);
            } else if (hostModeType == 1) {
                //专属直播
                mIvStatusBlind.setImageResource(R.drawable.cs_match_icon_status_exclusive_blind_date);
            }

            //是否加关注，去直播
            mBtnAttention.setBackgroundResource(R.drawable.cs_match_icon_btn_live);
        }
    }

    @Override
    public void findViews() {
        // The casts require the item layout to use these exact widget types for these ids.
        mItemContainer = (LinearLayout) findViewById(R.id.match_list_item_container);
        mTxtNickName = (TextView) findViewById(R.id.txt_match_item_name);
        mIvAvatar = (CircleImageView) findViewById(R.id.iv_match_item_avatar);
        mBtnAttention = (Button) findViewById(R.id.cs_match_btn_attention);
        mIvStatusBlind = (ImageView) findViewById(R.id.iv_match_item_status_blind_date);
        mIvSex = (ImageView) findViewById(R.id.iv_match_sex);
        mAgeCityContainer = (LinearLayout) findViewById(R.id.age_city_container);
        mTvAge = (TextView) findViewById(R.id.txt_match_item_age);
        mTvCity = (TextView) findViewById(R.id.txt_match_item_city);
        mTvDesc = (TextView) findViewById(R.id.txt_match_item_desc);
        mView = findViewById(R.id.view);
    }

    /**
     * 直播房间的类型
     *
     * @return int
     */
    private int getLiveRoomType() {
        // This is called only on paths where the live status is 1, where the entity carries room
        // info.
        return getData().getLiveRoomInfo().getHostModeType();
    }

    /**
     * 直播房间的互动模式
     *
     * @return int
     */
    private int getLiveRoomPlayMode() {
        // Used only when entering a live room, as the room's interaction mode.
        return getData().getLiveRoomInfo().getPlayMode();
    }

    /**
     * 关注或者取消关注网络请求
     */
    private void attentionOperation() {
        //显示进度
        getFragment().showLoading();

        // The loading indicator is shown before the request and is closed in both result
        // callbacks.
        currentBean = getData();
        switch (currentBean.getAttentionStatus()) {
            case 0:
                // The uid goes to the presenter as text; status 0 asks to follow and status 1 asks
                // to unfollow.
                mUserInteractionPresenter.requestUserInteraction(String.valueOf(currentBean.getUid()), CSMUserInteractionEnum.REQUEST_ATTENTION);
                break;
            case 1:
                //取消关注
                mUserInteractionPresenter.requestUserInteraction(String.valueOf(currentBean.getUid()), CSMUserInteractionEnum.CANCEL_ATTENTION);
                break;
        }
    }

    /**
     * 关注操作成功。
     *
     * @param index
     */
    @Override
    public void onFollowOperationSuccess(int index, CSMUserInteractionEnum enumType) {
        // Both the entity and the button are updated in place without notifying the adapter; the
        // stored status keeps later rebinds consistent.
        switch (enumType) {
            case REQUEST_ATTENTION:
                CSFEventTracker.trackEvent(getFragment().getActivity(), "myfocus_add");
                currentBean.setAttentionStatus(1);
                mBtnAttention.setBackgroundResource(R.drawable.cs_match_icon_attention_selected);
                break;
            case CANCEL_ATTENTION:
                CSFEventTracker.trackEvent(getFragment().getActivity(), "myfocus_cancel");
                currentBean.setAttentionStatus(0);
                mBtnAttention.setBackgroundResource(R.drawable.cs_match_icon_attention_unselect);
                break;
        }
        //隐藏进度
        getFragment().dismissLoading();
    }

    /**
     * On failure the attention status and the button image stay as they were; only a short toast
     * is shown.
     */
    @Override
    public void onFollowOperationFailure(int index, CSMUserInteractionEnum enumType) {
        //操作失败的提示
        getFragment().showToast("操作失败", Toast.LENGTH_SHORT);
        //隐藏进度
        getFragment().dismissLoading();
    }
}
