/*
 * Binds one recommended user into a list row and handles taps on that row. loadData fills in the
 * avatar, the talk-status badge, the nickname, the age and city line and the description, then
 * picks the end-button icon from the user's talking flag. One click handler serves both the row
 * and the end-button container, and it drops clicks that come within 200 ms of the previous one.
 * The holder registers itself with its own RequestCallPresenter and keeps the item it asked about
 * in mRequestedData. A later success can then mark that user as talking, and it animates only if
 * the row still shows the same item.
 */
package com.cyvaza.courtship.match.viewholder;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.skin.SkinConfig;
import syvelio.app.base.skin.SkinManager;
import syvelio.app.effect.indicator.music.MusicIndicator;
import syvelio.framework.animator.MageAnimator;
import syvelio.framework.animator.Techniques;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.jump.builder.JumpBuilder;
import syvelio.mage.utils.DpUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.lib.framework.utils.ClickStatisticsSender;
import com.cyvaza.courtship.lib.framework.utils.ImageLoader;
import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.listener.CallRequestListener;
import com.cyvaza.courtship.match.bean.RecommendResponse;
import com.cyvaza.courtship.match.presenter.RequestCallPresenter;
import com.cyvaza.courtship.match.fragment.woman.CSMRecommendListFragment;
import com.cyvaza.live.sdk.base.ui.utils.NicknameUtils;
import com.cyvaza.live.sdk.hn.ui.jump.ProfileJumper;

public class CSMRecommendListViewHolder extends MageViewHolderForFragment<CSMRecommendListFragment, RecommendResponse> implements View.OnClickListener, CallRequestListener {

    public static int LAYOUT_ID = R.layout.cs_recommend_list_item_layout;

    //头像
    private CircleImageView mAvatar;

    //交友状态
    private LinearLayout mStatusBlind;

    //交友状态文字
    private TextView mStatusText;

    //音频交友中，音符
    private MusicIndicator mIndicator;

    //昵称
    private TextView mNickName;

    //年龄城市容器
    private LinearLayout mAgeCityContainer;

    //年龄
    private TextView mAge;

    //城市
    private TextView mCity;

    //内容
    private TextView mTvDesc;

    //分割线
    private View mView;

    //右侧按钮
    private ImageView mEndBtn;

    //防抖动时间戳
    private long lastClickedTime = 0;

    //防抖动间隔
    private long interval = 200;

    //通话请求
    private RequestCallPresenter mRequestCallPresenter = new RequestCallPresenter();

    //发起通话请求时绑定的数据
    private RecommendResponse mRequestedData;

    public CSMRecommendListViewHolder(@NonNull Fragment fragment, @NonNull View convertView) {
        super(fragment, convertView);
        // Sets this holder as the presenter's view, so call results can come back through the
        // CallRequestListener methods below; each holder gets its own presenter instance.
        mRequestCallPresenter.setView(this);
    }

    @Override
    public void findViews() {
        LinearLayout itemContainer = (LinearLayout) findViewById(R.id.ll_recommend_list_item_container);
        mAvatar = (CircleImageView) findViewById(R.id.civ_recommend_list_item_avatar);
        mStatusBlind = (LinearLayout) findViewById(R.id.iv_recommend_list_item_status);
        mStatusText = (TextView) findViewById(R.id.iv_recommend_list_item_status_text);
        mIndicator = (MusicIndicator) findViewById(R.id.iv_recommend_list_item_status_music_indicator);
        mNickName = (TextView) findViewById(R.id.tv_recommend_list_item_name);
        mAgeCityContainer = (LinearLayout) findViewById(R.id.ll_recommend_list_item_age_city_container);
        mAge = (TextView) findViewById(R.id.tv_recommend_list_item_age);
        mCity = (TextView) findViewById(R.id.tv_recommend_list_item_city);
        mTvDesc = (TextView) findViewById(R.id.tv_recommend_list_item_desc);
        mView = findViewById(R.id.view);


        LinearLayout endBtnContainer = (LinearLayout) findViewById(R.id.btn_recommend_list_item_end_btn_container);
        mEndBtn = (ImageView) findViewById(R.id.btn_recommend_list_item_end_btn);

        // The row and the end-button container share onClick, which tells them apart by view id.
        itemContainer.setOnClickListener(this);
        endBtnContainer.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Rows with no data or no user are left exactly as they were.
        if (getData() == null) return;
        if (getData().getUser() == null) return;

        // setUserInfo resets its views to visible before hiding any, so it fully decides that part
        // of the row for the current user.
        setAvatar();
        setStatusBlind();
        setUserInfo();
        setEndBtn();
    }

    /**
     * 加载用户头像
     */
    private void setAvatar() {
        if (getData() == null) return;
        if (getData().getUser() == null) return;
        // Loads the user's avatar URL into the round view, passing the default avatar drawable
        // along.
        ImageLoader.getInstance().load(getFragment(), getData().getUser().getAvatarUrl(), R.drawable.cs_icon_default_avatar_man, mAvatar);

    }

    /**
     * 设置交友状态
     */
    private void setStatusBlind() {
        if (getData() == null) return;
        if (getData().getUser() == null) return;

        // Status 0 hides the badge and status 1 shows it with its background, text and music
        // indicator; any other value leaves the badge as it already was.
        if (getData().getUser().getTalkStatus() == 0) {
            mStatusBlind.setVisibility(View.GONE);
        }

        //交友中
        if (getData().getUser().getTalkStatus() == 1) {
            mStatusBlind.setVisibility(View.VISIBLE);
            mStatusBlind.setBackgroundResource(R.drawable.cs_recommend_status_bg_shape_one);
            mStatusText.setText("交友中");
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        if (getData() == null) return;
        if (getData().getUser() == null) return;

        // An empty nickname gets fixed placeholder text; otherwise it is passed through
        // NicknameUtils.truncate with a limit of 14.
        mNickName.setText(!StringUtils.isEmpty(getData().getUser().getNickName()) ? (NicknameUtils.truncate(getData().getUser().getNickName(), 14)) : "未填写");

        // Everything starts visible so that only the branches below decide what this user's row
        // hides.
        mAgeCityContainer.setVisibility(View.VISIBLE);
        mAge.setVisibility(View.VISIBLE);
        mCity.setVisibility(View.VISIBLE);
        mView.setVisibility(View.VISIBLE);
        String city = getData().getUser().getCity();
        String area = getData().getUser().getArea();
        // Area comes first, and city is added only when it differs. For example, area "A" with
        // city "B" gives "A B", area "X" with city "X" gives "X", and an empty area with city "B"
        // gives "B". When both are empty, the city text and the divider are hidden.
        if (!StringUtils.isEmpty(area) || !StringUtils.isEmpty(city)) {
            StringBuilder stringBuilder = new StringBuilder();
            if (!StringUtils.isEmpty(area)) {
                stringBuilder.append(area);
                if (!StringUtils.isEmpty(city)) {
                    if (!area.equals(city)) {
                        stringBuilder.append(" ");
                        stringBuilder.append(city);
                    }
                }
            } else {
                if (!StringUtils.isEmpty(city)) {
                    stringBuilder.append(city);
                }
            }
            mCity.setText(stringBuilder);
        } else {
            mCity.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        }

        //年龄
        int age = getData().getUser().getAge();
        // An age of 0 counts as unknown, so the age and the divider are hidden; the divider
        // therefore stays only when both a place and an age are shown.
        if (age == 0) {
            mAge.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        } else {
            mAge.setText(age + "岁");
        }

        //城市与年龄均无时隐藏容器
        if (StringUtils.isEmpty(city) && age == 0) {
            mAgeCityContainer.setVisibility(View.GONE);
        }

        //内容介绍
        mTvDesc.setText(!StringUtils.isEmpty(getData().getUser().getDescription()) ? (NicknameUtils.truncate(getData().getUser().getDescription(), 24)) : "等待我的有缘人");
    }


    /**
     * 设置右侧按钮样式
     */
    private void setEndBtn() {
        // The icon follows the isTalking flag, not talkStatus, which drives the badge and the row
        // click.
        if (getData() != null && getData().getUser() != null && getData().getUser().isTalking()) {
            setIMIcon();
        } else {
            setHeartIcon();
        }
    }

    /**
     * 设置心形图标
     */
    private void setHeartIcon() {
        // dpToPx needs the activity, so nothing changes while the fragment is detached. Fresh
        // params set the heart to 22 by 19 dp, in contrast to the square 21 dp chat icon.
        if (getFragment() == null) return;
        if (getFragment().getActivity() == null) return;
        LinearLayout.LayoutParams linearPrames = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearPrames.width = DpUtils.dpToPx(getFragment().getActivity(), 22f);
        linearPrames.height = DpUtils.dpToPx(getFragment().getActivity(), 19f);
        mEndBtn.setLayoutParams(linearPrames);
        mEndBtn.setImageDrawable(getFragment().getResources().getDrawable(R.drawable.cs_match_icon_recommend_item_heart));
    }

    /**
     * 设置IM图标
     */
    private void setIMIcon() {
        if (getFragment() == null) return;
        if (getFragment().getActivity() == null) return;

        // Also called from the animation start callback after a successful call request, so it
        // swaps the heart for the chat icon on a row already on screen.
        LinearLayout.LayoutParams linearPrames = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearPrames.width = DpUtils.dpToPx(getFragment().getActivity(), 21f);
        linearPrames.height = DpUtils.dpToPx(getFragment().getActivity(), 21f);
        mEndBtn.setLayoutParams(linearPrames);
        mEndBtn.setImageDrawable(getFragment().getResources().getDrawable(R.drawable.cs_match_icon_recommend_item_im));
    }


    /**
     * 获取直播间类型
     */
    private int getLiveRoomType() {
        // Dereferences user and live info with no checks, so callers must have checked data and
        // user first; live info is never checked.
        return getData().getUser().getLiveInfo().getHostModeType();
    }

    /**
     * 获取直播间播放模式
     */
    private int getLiveRoomPlayMode() {
        return getData().getUser().getLiveInfo().getPlayMode();
    }


    @Override
    public void onCallRequestSuccess() {
        // Reads the item stored when the request was sent, not getData(), because the holder may
        // have been rebound while the request was pending.
        RecommendResponse requested = mRequestedData;
        if (requested == null) return;
        if (requested.getUser() == null) return;
        // A user already marked talking is left alone, so a repeated success plays no second
        // animation.
        if (requested.getUser().isTalking()) return;
        // The flag is set on the requested item even if this row now shows another one, so the
        // chat icon appears when that item is bound again.
        requested.getUser().setTalking(true);
        // Compares references, so the animation plays only while this holder still shows the same
        // object.
        if (requested != getData()) return;
        //跳动动画
        startCustomAnimation();
    }

    /**
     * A failure changes nothing: the heart stays and the user is not marked talking, so another
     * tap sends a new request.
     */
    @Override
    public void onCallRequestError() {

    }

    @Override
    public void onClick(View view) {
        // Example: clicks at 1000 ms and 1150 ms, where the second is dropped (150 <= 200), then a
        // click at 1201 ms is accepted. The timestamp is updated before the null checks, and one
        // window covers both the row and the button.
        long currentClickTime = System.currentTimeMillis();
        //防抖动判断
        if (currentClickTime - lastClickedTime <= interval) return;
        lastClickedTime = currentClickTime;
        if (getFragment() == null) return;
        if (getFragment().getActivity() == null) return;
        if (getData() == null) return;
        if (getData().getUser() == null) return;

        // Row tap: talkStatus 0 opens the profile page, and any other value opens the live room.
        if (view.getId() == R.id.ll_recommend_list_item_container) {
            //个人详情
            if (getData().getUser().getTalkStatus() == 0) {
                jumpToPersonalInfoPage();

            }
            //直播间
            else {
                jumpToLiveRoom();
            }
        }

        // End-button tap: a talking user opens chat; otherwise a call request is sent.
        if (view.getId() == R.id.btn_recommend_list_item_end_btn_container) {

            //IM
            if (getData().getUser().isTalking()) {
                jumpToIMRoom();
            }
            //发起通话请求
            else {
                requestCall();
            }
        }
    }

    /**
     * 请求通话
     */
    private void requestCall() {
        if (getFragment() == null) return;
        if (getFragment().getActivity() == null) return;
        if (getData() == null) return;
        if (getData().getUser() == null) return;
        // Stored before sending so the success callback can tell whether this row still shows the
        // item; a newer request from the same holder overwrites it.
        mRequestedData = getData();
        mRequestCallPresenter.sendCallRequest(getFragment().getActivity(), getData().getUser().getPrefixUid());
    }

    /**
     * 跳动动画
     */
    private void startCustomAnimation() {
        // Scales from 1 to 1.25 around the centre while fading to half opacity, both over 500 ms
        // with a shared interpolator. Without fillAfter, the button springs back to normal when it
        // ends.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1f, 1.25f, 1f, 1.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.5f);
        alpha.setDuration(500);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // When the pulse ends, the Landing technique plays for 700 ms on the button, and the
            // icon is swapped to chat as it starts.
            @Override
            public void onAnimationEnd(Animation animation) {
                //替换心形为IM
                MageAnimator.with(Techniques.Landing).duration(700).onStart(new MageAnimator.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        setIMIcon();
                    }
                }).playOn(mEndBtn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.addAnimation(scale);
        animationSet.addAnimation(alpha);
        mEndBtn.startAnimation(animationSet);
    }


    /**
     * 跳转个人详情
     */
    private void jumpToPersonalInfoPage() {

        if (getFragment() == null) return;
        if (getData() == null) return;
        if (getData().getUser() == null) return;

        // Reads the room id from live info without a null check; seeYourSelf is always false here.
        JumpBuilder.of("OthersInfoActivity").put("userId", getData().getUser().getPrefixUid()).put("seeYourSelf", false).put("roomId", getData().getUser().getLiveInfo().getRoomId()).start(getFragment());
    }

    /**
     * 跳转直播间
     */
    private void jumpToLiveRoom() {
        if (getFragment() == null) return;
        if (getFragment().getActivity() == null) return;
        if (getData() == null) return;
        if (getData().getUser() == null) return;

        // Sends a click statistic with a fixed event key before leaving for the live room.
        ClickStatisticsSender.send(getFragment().getActivity(), "myfocus_towatch");

        int hostModeType = getLiveRoomType();
        int playMode = getLiveRoomPlayMode();

        String roomId = getData().getUser().getLiveInfo().getRoomId();
        String userId = getData().getUser().getPrefixUid();
        int liveType = getData().getUser().getLiveInfo().getLiveTag();

        // Passes the room id, the prefixed user id, two empty strings and the live tag.
        new ProfileJumper().jump(getFragment(), roomId, userId, "", "", liveType);

    }

    /**
     * 跳转即时通讯房间
     */
    private void jumpToIMRoom() {
        if (getData() == null) return;
        if (getData().getUser() == null) return;

        if (getFragment() == null) return;

        if (getFragment().getActivity() == null) return;

        // Opens chat with the user's prefixed id, nickname and avatar URL, started from the
        // activity rather than the fragment.
        JumpBuilder.of("TransferChatActivity").put("userID", getData().getUser().getPrefixUid()).put("nickname", getData().getUser().getNickName()).put("avatar", getData().getUser().getAvatarUrl()).start(getFragment().getActivity());
    }

    /**
     * 设置应用程序皮肤
     */
    private void setAppSkin() {
        //变换颜色
        SkinConfig skinConfig = SkinManager.getInstance().getCurrentSkin();
        // With no current skin, the text colours stay as set in the layout.
        if (skinConfig == null) return;

        mNickName.setTextColor(skinConfig.getNicknameColor());
        mAge.setTextColor(skinConfig.getAgeColor());
        mCity.setTextColor(skinConfig.getCityColor());
    }
}
