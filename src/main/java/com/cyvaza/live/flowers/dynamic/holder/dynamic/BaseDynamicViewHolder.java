/*
 * Binds one feed post to a list row inside a fragment. findViews looks up the header, content and
 * action views and wires their click handlers, and loadData fills them from the current
 * DynamicDataBean. The host fragment's concrete type steers behaviour throughout: in the detail
 * fragment taps do not open the detail page and text may run longer, while broadcasts from the
 * main list and the personal list carry listType 1 and 2. Follow, praise and delete requests
 * report back to this holder. Their success handlers update the bean, redraw the affected views
 * and send local broadcasts so other lists can stay in step. The image, text and video holders
 * call super in both methods and add their own media views.
 */
package com.cyvaza.live.flowers.dynamic.holder.dynamic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.activities.ABActivity;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.activity.dynamic.DynamicDetailActivity;
import com.cyvaza.live.flowers.dynamic.bean.DynamicDataBean;
import com.cyvaza.live.flowers.dynamic.bean.PraiseRewardBean;
import com.cyvaza.live.flowers.dynamic.dialog.PraiseRewardDialog;
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.BaseDynamicListFragment;
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.DynamicDetailFragment;
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.DynamicMainListFragment;
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.PersonDynamicListFragment;
import com.cyvaza.live.flowers.dynamic.view.JYFTextViewWithClickSpan;

import app.batch.factory.BatchFactory;
import app.util.DateUtils2;
import app.util.StringUtils;

import app.base.click.ClickListener;

import com.bumptech.glide.Glide;
import app.dynamic.callback.DeleteDynamicCallback;
import app.dynamic.callback.PraiseCallback;
import app.dynamic.callback.ReportCallback;
import app.dynamic2.MomentDeleter;
import app.dynamic2.PraisePresenter;
import flowers.dynamic.util.ConfirmDialogs;
import flowers.dynamic.util.UserNavigator;
import flowers.dynamic.util.UserTagsLayout;
import f.l.c.c.g.k.api.FollowApi;
import f.l.c.c.g.k.callback.FollowCallback;
import live.userinfo.cache.UserInfoCache;
import live.userinfo.bean.UserInfo;
import app.live.util2.SpmReporter;

import java.text.DecimalFormat;

/**
 * Implements the praise, delete and report callbacks so that PraisePresenter and MomentDeleter,
 * which are given this holder, report their results back to the row that started the request.
 */
public abstract class BaseDynamicViewHolder extends MageViewHolderForFragment<BaseDynamicListFragment, DynamicDataBean> implements PraiseCallback, DeleteDynamicCallback, ReportCallback {

    /**
     * 头像
     */
    public CircleImageView avatar;

    /**
     * 基本信息
     */
    public ConstraintLayout layoutUserBaseInfo;

    /**
     * 关注按钮
     */
    public TextView tvFollow;

    /**
     * 删除按钮
     */
    public ImageView ivSelfDelete;

    /**
     * 用户昵称
     */
    public TextView tvName;

    /**
     * 年龄和星座词条
     */
    public TextView tvAge;

    /**
     * 城市和距离词条
     */
    public TextView tvArea;
    /**
     * 等级和VIP图标
     */
    public LinearLayout userLevelLayout;

    /**
     * 动态文本内容
     */
    public JYFTextViewWithClickSpan tvContent;

    /**
     * 点赞个数
     */
    public TextView tvPraiseCount;

    /**
     * 评论数量
     */
    public TextView tvCommentCount;

    /**
     * 点赞图标
     */
    public ImageView ivPraiseIcon;

    /**
     * 评论图标
     */
    public ImageView ivCommentIcon;

    /**
     * 收益图标
     */
    public ImageView ivProfit;

    /**
     * 横线
     */
    public View dividerLine;

    /**
     * 登录用户
     */
    public UserInfo mLoginUser = UserInfoCache.getInstance().getLoginUser();

    public BaseDynamicViewHolder(@NonNull Fragment context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        avatar = findViewById(R.id.avatar);
        layoutUserBaseInfo = findViewById(R.id.layoutUserBaseInfo);
        tvFollow = findViewById(R.id.btn_follow);
        ivSelfDelete = findViewById(R.id.btn_del);
        tvName = findViewById(R.id.tv_name);
        tvAge = findViewById(R.id.tv_age);
        tvArea = findViewById(R.id.tv_area);
        userLevelLayout = findViewById(R.id.user_level_layout);
        tvContent = findViewById(R.id.tvContent);
        tvPraiseCount = findViewById(R.id.praise_num);
        tvCommentCount = findViewById(R.id.comment_num);
        ivPraiseIcon = findViewById(R.id.praise_icon);
        ivCommentIcon = findViewById(R.id.comment_icon);
        ivProfit = findViewById(R.id.profit_icon);
        dividerLine = findViewById(R.id.line);
        // addClickedListener must run after the lookups above because it attaches listeners to
        // those fields; calling it earlier would dereference null views.
        addClickedListener();
    }

    /**
     * 添加点击事件监听
     */
    private void addClickedListener() {
        ClickListener onClickListener = new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reports a tracking event, then opens the profile of the post's author by uid;
                // the avatar and the name block share this one listener and its interval.
                SpmReporter.reportEvent3(getFragment().getContext(),"83.365.1252","社区.动态页.查看个人资料");
                UserNavigator.openUserInfoFromFragment(getFragment(), getData().userInfo.getUid());
            }
        };
        onClickListener.setClickInterval(1500);
        avatar.setOnClickListener(onClickListener);
        layoutUserBaseInfo.setOnClickListener(onClickListener);

        // 增加删除按钮的点击事件
        final ClickListener delMomentListener = new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Deletion runs only after the user confirms the dialog; MomentDeleter is given
                // this holder, and OnDeleteDynamicSuccess below broadcasts the removal.
                ConfirmDialogs.showConfirmDialog(getFragment().getContext(), new ConfirmDialogs.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // 删除动态
                        MomentDeleter momentDeleter = new MomentDeleter(BaseDynamicViewHolder.this);
                        momentDeleter.deleteMomentFromFragment(getFragment(), getData().dynamicId);
                    }
                });
            }
        };
        delMomentListener.setClickInterval(800);
        ivSelfDelete.setOnClickListener(delMomentListener);


        //点击内容跳转详情页面
        tvContent.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Inside the detail fragment a tap does nothing; from the main list the detail
                // page gets fromSource 1, and from any other fragment it gets 0.
                if (!(getFragment() instanceof DynamicDetailFragment)) {
                    if (getFragment() instanceof DynamicMainListFragment) {
                        jumpToDetail(1);
                    } else {
                        jumpToDetail(0);
                    }
                }
            }
        });

        //点击条目跳转详情页面
        getItemView().setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Uses the same routing as the content tap, but only the main-list case also
                // reports a tracking event.
                if (!(getFragment() instanceof DynamicDetailFragment)) {
                    if (getFragment() instanceof DynamicMainListFragment) {
                        jumpToDetail(1);
                        SpmReporter.reportEvent3(getFragment().getContext(),"83.365.1252","社区.动态页.评论");
                    } else {
                        jumpToDetail(0);
                    }
                }
            }
        });

        tvFollow.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Follow status 0 means not yet followed, so a tap sends a follow request; any
                // other status makes the button open a chat with the author. This matches the two
                // labels drawn by updateFollow.
                if (getData().userInfo.getFollowStatus() == 0) {
                    followRequest();
                    SpmReporter.reportEvent3(getFragment().getContext(),"83.365.130","社区.动态页.喜欢");
                } else {
                    UserNavigator.startChatFromFragment(getFragment(), getData().userInfo);
                }
            }
        });

        ClickListener praiseIconClickListener = new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Own posts only get a toast. For other posts a praise request is sent only while
                // liked is false, so tapping an already liked post sends nothing, yet the tracking
                // event is still reported.
                if (!getData().isSelf) {
                    // 未点赞时才发起点赞请求
                    if (!getData().liked) {
                        PraisePresenter praisePresenter = new PraisePresenter(BaseDynamicViewHolder.this);
                        praisePresenter.praiseMomentFromFragment(getFragment(), getData().dynamicId,
                                getData().userInfo.getUid());
                    }
                    SpmReporter.reportEvent3(getFragment().getContext(),"83.365.172", "社区.动态页.点赞");
                } else {
                    getFragment().showToast("不能给自己点赞哦", Toast.LENGTH_SHORT);
                }
            }
        };
        praiseIconClickListener.setClickInterval(2000);
        ivPraiseIcon.setOnClickListener(praiseIconClickListener);
    }
    /**
     * 关注
     */
    private void followRequest() {
        // The host activity must be an ABActivity or the cast throws. On success the bean's follow
        // state is flipped locally and the button is redrawn. A local broadcast then carries the
        // post id and the new follow status; listType is 1 for the main list, 2 for the personal
        // list, and left out for any other fragment. onError does nothing, so the button keeps its
        // old state.
        getPresenter().follow((ABActivity) getFragment().requireActivity(), getData().userInfo.getUid(), "", new FollowCallback() {
            @Override
            public void onSuccess(String message) {
                getData().toggleFollow();
                updateFollow();
                //发送一个刷新关注和喜欢的广播
                Intent intent = new Intent("com.cyvaza.flower.dynamic.action.follow");
                intent.putExtra("dynamicId", getData().dynamicId);
                intent.putExtra("isFollow", getData().userInfo.getFollowStatus());
                if (getFragment() instanceof DynamicMainListFragment) {
                    intent.putExtra("listType", 1);
                } else if (getFragment() instanceof PersonDynamicListFragment) {
                    intent.putExtra("listType", 2);
                }
                LocalBroadcastManager.getInstance(getFragment().getContext()).sendBroadcast(intent);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 更新关注按钮状态
     */
    private void updateFollow() {
        tvFollow.setTextColor(Color.WHITE);
        // Status 0 shows the like icon, the like label and the like background; any other value
        // clears the icon and shows the chat label and background.
        if (getData().userInfo.getFollowStatus() == 0) {
            Drawable likeIcon = getFragment().getResources().getDrawable(R.drawable.icon_dynamic_like);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size before it is attached.
            likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
            tvFollow.setCompoundDrawables(likeIcon, null, null, null);
            tvFollow.setText("喜欢");
            tvFollow.setBackgroundResource(R.drawable.icon_dynamic_like_bg);
        } else {
            tvFollow.setCompoundDrawables(null, null, null, null);
            tvFollow.setText("发消息");
            tvFollow.setBackgroundResource(R.drawable.icon_dynamic_chat_bg);
        }
    }

    private FollowApi presenter;

    /**
     * Creates the FollowApi on first use and reuses it for every later follow tap on this holder.
     */
    public FollowApi getPresenter() {
        if (presenter == null) {
            presenter = new FollowApi();
        }
        return presenter;
    }

    @Override
    public void loadData() {
        if (!getData().isLoading) {
            getData().isLoading = true;
        }

        // Without userInfo the avatar and name are left untouched, and setAttribute below returns
        // early as well.
        if (getData().userInfo != null) {
            // Glide shows the default icon while the avatar loads and also if the load fails;
            // dontAnimate drops the transition into the CircleImageView.
            Glide.with(getFragment())
                    .load(getData().userInfo.getAvatar())
                    .placeholder(R.drawable.default_user_icon_big)
                    .error(R.drawable.default_user_icon_big)
                    .dontAnimate()
                    .into(avatar);
            // The nickname passes through ellipsize with a limit of 16. Users whose getVipHas() is
            // 1 get the VIP colour, and everyone else gets white.
            tvName.setText(app.ui.util.StringUtils.ellipsize(getData().userInfo.getNickname(), 16));
            if (getData().userInfo.getVipHas() == 1) {
                tvName.setTextColor(getColor(R.color.color_vip));
            } else {
                tvName.setTextColor(getColor(R.color.color_ffffff));
            }
        }
        // 设置用户属性
        setAttribute();
        // 动态文本内容
        setContent();
        // 刷新点赞
        updatePraiseNum();
        // 刷新评论
        updateCommentNum();
        // 设置删除按钮或者关注按钮
        if (getData().isSelf) {
            // 如果是自己的动态，删除显示，关注隐藏
            tvFollow.setVisibility(View.GONE);
            ivSelfDelete.setVisibility(View.VISIBLE);
        } else {
            // 如果不是自己的动态，删除隐藏，关注显示
            ivSelfDelete.setVisibility(View.GONE);
            // On other users' posts the follow button appears only in the main list and detail
            // fragments. Any other fragment hides it, along with the delete button.
            if ((getFragment() instanceof DynamicMainListFragment) || (getFragment() instanceof DynamicDetailFragment)) {
                tvFollow.setVisibility(View.VISIBLE);
            } else {
                // 在个人页不显示关注
                tvFollow.setVisibility(View.GONE);
            }
        }

        //在详情页隐藏线条
        if (getFragment() instanceof DynamicDetailFragment) {
            dividerLine.setVisibility(View.GONE);
        } else {
            dividerLine.setVisibility(View.VISIBLE);
        }
    }

    // 设置发布的内容
    public void setContent() {
        // Text that is empty, null or the literal string "null" hides the view. The detail
        // fragment allows up to 20 lines, while other fragments cap the text at 3 lines ending in
        // an ellipsis.
        if (!StringUtils.isEmptyOrNull(getData().text) && !getData().text.equals("null")) {
            tvContent.setVisibility(View.VISIBLE);
            if (getFragment() instanceof DynamicDetailFragment) {
                tvContent.setMaxLines(20);
            } else {
                tvContent.setMaxLines(3);
                tvContent.setEllipsize(TextUtils.TruncateAt.END);
            }
            tvContent.setText(getData().text);
        } else {
            tvContent.setVisibility(View.GONE);
        }

    }

    public void updateCommentNum() {
        // Zero and negative counts both show "0"; larger counts go through parserNum, so 15000
        // shows as "1.5万".
        if (getData().commentCount <= 0) {
            tvCommentCount.setText("0");
        } else {
            tvCommentCount.setText(parserNum(getData().commentCount));
        }
    }

    /**
     * Redraws the praise icon from liked and the count from likeCount. loadData calls it, and
     * OnPraiseSuccess calls it again after the bean changes.
     */
    public void updatePraiseNum() {
        // 更新点赞图标
        if (getData().liked) {
            ivPraiseIcon.setImageResource(R.drawable.icon_dynamic_praise_have);
        } else {
            ivPraiseIcon.setImageResource(R.drawable.icon_dynamic_praise);
        }
        // 更新点赞个数
        if (getData().likeCount > 0) {
            tvPraiseCount.setText(parserNum(getData().likeCount));
        } else {
            tvPraiseCount.setText("0");
        }
    }

    // 设置用户属性
    public void setAttribute() {
        // Returns before touching age, area, tags or the follow button when the post has no
        // userInfo.
        if (getData().userInfo == null) {
            return;
        }
        // 拼装年龄和星座
        StringBuilder titleBuilder = new StringBuilder();
        // Age and constellation are joined by " · ". With no age, the text starts with the
        // separator. When both are empty, tvAge's text is cleared.
        if (!StringUtils.isEmptyOrNull(getData().userInfo.getAge())) {
            titleBuilder.append(getData().userInfo.getAge());
        }
        if (!StringUtils.isEmptyOrNull(getData().userInfo.getConstellation())) {
            titleBuilder.append(" · ");
            titleBuilder.append(getData().userInfo.getConstellation());
        }
        if (!StringUtils.isEmptyOrNull(titleBuilder.toString())) {
            tvAge.setText(titleBuilder.toString());
        } else {
            tvAge.setText("");
        }
        // A non-empty sex string is parsed as an integer: 1 picks the man icon and any other
        // number picks the women icon. An empty value clears the icon.
        if (StringUtils.isEmptyOrNull(getData().userInfo.getSex())) {
            tvAge.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawableSex;
            if (Integer.parseInt(getData().userInfo.getSex()) == 1) {
                drawableSex = getFragment().getResources().getDrawable(R.drawable.icon_dynamic_man);
            } else {
                drawableSex = getFragment().getResources().getDrawable(R.drawable.icon_dynamic_women);
            }
            drawableSex.setBounds(0, 0, drawableSex.getMinimumWidth(), drawableSex.getMinimumHeight());
            tvAge.setCompoundDrawables(drawableSex, null, null, null);
        }

        // 拼装城市和距离
        StringBuilder cityBuilder = new StringBuilder();
        // A "·" is appended after the city. City "A" with distance "3km" gives "A·3km", a city
        // alone gives "A·", and a distance alone gives "3km"; with neither, the view is hidden.
        if (!StringUtils.isEmptyOrNull(getData().userInfo.getCity())) {
            cityBuilder.append(getData().userInfo.getCity() + "·");
        }
        if (!StringUtils.isEmptyOrNull(getData().userInfo.getDistance())) {
            cityBuilder.append(getData().userInfo.getDistance());
        }
        if (!StringUtils.isEmptyOrNull(cityBuilder.toString())) {
            tvArea.setText(cityBuilder.toString());
            tvArea.setVisibility(View.VISIBLE);
        } else {
            tvArea.setVisibility(View.GONE);
        }

        // 刷新用户等级和VIP
        UserTagsLayout.fillUserTags(getFragment().getContext(), userLevelLayout, getData().userInfo);

        // 刷新关注按钮
        updateFollow();
    }

    /**
     * 点击头像和名称的方法
     *
     * @param uid      id
     * @param nickName 昵称
     */
    public void clickAvatarNameJump(String uid, String nickName) {
        // In the main list nothing opens when no user is logged in or the uid is the login user's
        // own. mLoginUser is read once, when the holder is built. The personal list opens the
        // profile for any uid, and other fragments open nothing.
        if (getFragment() instanceof DynamicMainListFragment) {
            if (mLoginUser != null && !uid.equals(mLoginUser.getUid())) {
                UserNavigator.openUserInfoFromFragment(getFragment(), uid);
            }
        } else if (getFragment() instanceof PersonDynamicListFragment) {
            UserNavigator.openUserInfoFromFragment(getFragment(), uid);
        }
    }

    /**
     * 跳转到详情页的方法
     */
    private void jumpToDetail(int from) {
        // Opens the detail activity with the post id and from, which the click handlers set to 1
        // for the main list and 0 elsewhere.
        BatchFactory.ofClass(DynamicDetailActivity.class)
                .putString("dynamicId", getData().dynamicId)
                .putInt("fromSource", from)
                .jump(getFragment());
    }

    @Override
    public void OnPraiseSuccess(PraiseRewardBean praiseRewardBean) {
        // The like count is raised and the reward rate added to the bean's score before the icon
        // is redrawn. A reward dialog appears only when status is 1. The broadcast carries
        // add=true and the same listType values as the follow broadcast.
        getData().updateLikeCount(true);
        // 修改用户积分
        getData().addScore(praiseRewardBean.getPraiseRate());
        // 刷新数据
        updatePraiseNum();
        // 判断返回数据，弹出弹框
        if (praiseRewardBean.getStatus() == 1) {
            new PraiseRewardDialog(getFragment().requireActivity(), praiseRewardBean).show();
        }
        Intent intent = new Intent("com.cyvaza.flower.dynamic.action.praise");
        intent.putExtra("dynamicId", getData().dynamicId);
        intent.putExtra("add", true);
        if (getFragment() instanceof DynamicMainListFragment) {
            intent.putExtra("listType", 1);
        } else if (getFragment() instanceof PersonDynamicListFragment) {
            intent.putExtra("listType", 2);
        }
        LocalBroadcastManager.getInstance(getFragment().getContext()).sendBroadcast(intent);
    }

    @Override
    public void OnPraiseFail() {

    }

    @Override
    public void OnDeleteDynamicSuccess(String momentId) {
        // An empty id sends no broadcast; otherwise receivers get the id and this row's current
        // adapter position.
        if (!StringUtils.isEmptyOrNull(momentId)) {
            // 广播删除事件
            Intent intent = new Intent("com.cyvaza.flower.dynamic.action.delete");
            intent.putExtra("dynamicId", momentId);
            intent.putExtra("adapterPosition", getAdapterPosition());
            LocalBroadcastManager.getInstance(getFragment().getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void OnReportDynamicSuccess() {

    }

    private long parseTime(String time) {
        return DateUtils2.parseToMillis(time, "yyyy-MM-dd HH:mm:ss");
    }


    /**
     * Counts above 9999 are shown in units of 万 with one decimal. For example, 12345 becomes
     * 12345/10000f = 1.2345, which formats to "1.2" and yields "1.2万"; 9999 stays "9999".
     */
    private String parserNum(int num) {
        StringBuilder sb = new StringBuilder();
        if (num > 9999) {
            sb.append(parserCount(num));
            sb.append("万");
        } else {
            sb.append(num);
        }
        return sb.toString();
    }

    public String parserCount(int count) {
        // The pattern "0.0" always keeps one decimal, so 10000 gives "1.0". Rounding follows
        // DecimalFormat's default half-even mode, and the decimal separator comes from the default
        // locale.
        DecimalFormat df = new DecimalFormat("0.0");//设置保留位数
        float value = count / 10000f;
        return df.format(value);
    }
}
