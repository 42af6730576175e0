/*
 * Shows incoming gift events as animated combo rows and particle effects. playGift drops
 * timestamped events that are not newer than the last one accepted. It then sends full-server
 * gifts (wholeText "1") to a FIFO queue, and turns other gifts into steps for the top
 * CriticalManager, one per combo level. playNextGift drains the queue one event at a time: it may
 * launch a particle scene, and it adds a step to the bottom manager for each event it takes. Both
 * managers are created on attach; each builds rows with its build*View method and fills them
 * through bindGiftView from the step's JSON payload.
 */
package com.cyvaza.common.live.sdk.fl.ui.widget.giftshow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import syvelio.app.effect.embed.crit.view.EmbedCriticalView;
import syvelio.framework.MageApplication;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.cyvaza.common.live.protocol.events.GiftEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.courtship.R;

import app.embed.EmbedHelper;
import lib.app.effect.embed.crit.CriticalManager;
import lib.app.effect.embed.crit.task.CriticalStep;
import toolkit.app.effect.embed.particle.launch.ParticleLauncher;
import particle.effect.view.ParticleSceneBase;
import app.util.DensityUtils;
import app.util.DeviceUtil;
import app.util.JsonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import live.mission.GiftItem;
import app.live.gift.callback.GiftEffectView;
import app.live.gift.callback.UserClickListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物效果展示
 */
public class LiveGiftShow extends LinearLayout implements GiftEffectView {
    public static final String TAG = LiveGiftShow.class.getSimpleName();

    /**
     * Receives the sender when a row's header area is tapped. May be null, since it is checked at
     * click time.
     */
    private UserClickListener clickListener;

    /**
     * 上一次事件的时间戳
     */
    private long lastEventTime = 0L;

    /**
     * 礼物队列
     */
    private LinkedList<GiftEvent> gifts = new LinkedList<>();

    /**
     * Created in onAttachedToWindow and still null before the first attach. Events must not be
     * routed to queueBatchGift (top) or playNextGift (bottom) before then.
     */
    private CriticalManager topManager;
    private CriticalManager bottomManager;

    private Context context;
    /**
     * Gates enqueueGift: while true, new events only wait in the queue. The particle scene's stop
     * callback sets it and its start callback clears it.
     */
    private boolean isPlaying = false;

    public LiveGiftShow(Context context) {
        this(context, null);
    }

    public LiveGiftShow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 创建连击视图
     *
     * @return 连击视图
     */
    private EmbedCriticalView buildTopView(int oldHeight) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.fl_item_live_gif, null);
        View fixedView = inflate.findViewById(R.id.header_area);
        View criticalPortion = inflate.findViewById(R.id.combo_level);
        EmbedCriticalView criticalView = new EmbedCriticalView(context);
        criticalView.setChildView(inflate);
        criticalView.setFixedView(fixedView);
        criticalView.setCriticalView(criticalPortion);
        criticalView.setEmbedLevel(10000);
        //调整评级视图的位置
        int Y = DeviceUtil.getScreenHeight(context) / 2 + DensityUtils.dpToPx(context, ITEM_HEIGHT_DP);
        // Y starts one row below the screen middle. A negative oldHeight moves it back to the
        // middle; otherwise it moves up oldHeight rows. With a 1920 px screen and a 180 px row,
        // oldHeight -1 gives 960, 0 gives 1140 and 2 gives 780.
        if (oldHeight < 0) {
            Y -= DensityUtils.dpToPx(context, ITEM_HEIGHT_DP);
        } else {
            Y -= (DensityUtils.dpToPx(context, ITEM_HEIGHT_DP) * oldHeight);
        }
        criticalView.setY(Y);
        // Links the view back to the top manager, whose createView calls this builder.
        criticalView.setManager(topManager);
        return criticalView;
    }

    /**
     * 创建连击视图
     *
     * @return 连击视图
     */
    private EmbedCriticalView buildBottomView(int oldHeight) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.fl_item_live_gif, null);
        View fixedView = inflate.findViewById(R.id.header_area);
        View criticalPortion = inflate.findViewById(R.id.combo_level);
        EmbedCriticalView criticalView = new EmbedCriticalView(context);
        criticalView.setChildView(inflate);
        criticalView.setFixedView(fixedView);
        criticalView.setCriticalView(criticalPortion);
        criticalView.setEmbedLevel(10000);
        //调整评级视图的位置
        int Y = DeviceUtil.getScreenHeight(context) / 2 + DensityUtils.dpToPx(context, ITEM_HEIGHT_DP) - DensityUtils.dpToPx(context, ITEM_HEIGHT_DP) * 2;
        // Bottom rows sit one row above the screen middle: screen/2 + row - 2*row. For example, a
        // 1920 px screen and a 180 px row give 960 + 180 - 360 = 780.
        criticalView.setY(Y);

        criticalView.setManager(bottomManager);
        return criticalView;
    }

    /**
     * Creates the top manager only once. Level and tag are set again on every attach, so a
     * re-attached view keeps the same manager but takes the class name of the activity current at
     * that time.
     */
    private void initTopManager() {
        if (topManager == null) {
            topManager = new CriticalManager() {
                @Override
                public EmbedCriticalView createView(int oldHeight) {
                    return buildTopView(oldHeight);
                }

                @Override
                public boolean bindView(View view, CriticalStep step) {
                    bindGiftView(view, step, false);
                    return true;
                }
            };
        }
        topManager.setLevel(2);
        topManager.setTag(MageApplication.getCurrentActivity().getClass().getName());

    }

    /**
     * Mirrors initTopManager for bottom rows: they are built by buildBottomView and bound with the
     * bottom flag, and the manager gets level 1.
     */
    private void initBottomManager() {
        if (bottomManager == null) {
            bottomManager = new CriticalManager() {
                @Override
                public EmbedCriticalView createView(int oldHeight) {
                    return buildBottomView(oldHeight);
                }

                @Override
                public boolean bindView(View view, CriticalStep step) {
                    bindGiftView(view, step, true);
                    return true;
                }
            };

        }
        bottomManager.setLevel(1);
        bottomManager.setTag(MageApplication.getCurrentActivity().getClass().getName());

    }

    /**
     * 播放暴击礼物逻辑  顶部显示
     */
    private void queueBatchGift(final GiftEvent evt) {
        // Each combo count from start+1 to start+giftNum becomes its own step. For example,
        // giftNum 3 with start 5 gives priorities 6, 7 and 8.
        int repeat = evt.giftNum;
        int startLevel = evt.start;
        // An event with zero count and zero start but a positive rpCount becomes a single step.
        // For example, rpCount 10 gives startLevel 9 and one step with priority 10.
        if (evt.giftNum == 0 && evt.start == 0 && evt.rpCount > 0) {
            //一次性礼物的显示
            repeat = 1;
            startLevel = evt.rpCount - 1;
        }
        for (int i = 1; i <= repeat; ++i) {
            CriticalStep step = new CriticalStep();
            step.setId(evt.toString() + System.currentTimeMillis());
            // Content combines sender id, gift id and a timestamp with either the first receiver's
            // nickname (two or more receivers) or user id (one receiver). With no receivers, no
            // content is set.
            if (evt.receivers != null && !evt.receivers.isEmpty()) {
                if (evt.receivers.size() >= 2) {
                    step.setContent(evt.sender.getUserId() + "." + evt.receivers.get(0).getNickname() + "." + evt.giftInfo.giftId + "." + System.currentTimeMillis());
                } else {
                    step.setContent(evt.sender.getUserId() + "." + evt.receivers.get(0).getUserId() + "." + evt.giftInfo.giftId + "." + System.currentTimeMillis());
                }
            }
            step.setScaleFrom(1.5f);
            step.setScaleTo(1.0f);
            int priority = startLevel + i;
            step.setPriority(priority);
            topManager.addStep(step);
        }
    }

    /**
     * Matching is case-insensitive: "f" and "m" pick the female and male colors. Anything else,
     * including null, picks the neutral color.
     */
    private void setGenderColor(String gender, TextView giftSUserNick) {
        if ("f".equalsIgnoreCase(gender)) {
            giftSUserNick.setTextColor(ContextCompat.getColor(context, R.color.fl_show_female_color));
        } else if ("m".equalsIgnoreCase(gender)) {
            giftSUserNick.setTextColor(ContextCompat.getColor(context, R.color.fl_show_male_color));
        } else {
            //中性或未设置都是同一种
            giftSUserNick.setTextColor(ContextCompat.getColor(context, R.color.fl_show_secret_color));
        }
    }

    /**
     * Row height in dp, used to offset the top and bottom rows from the screen middle.
     */
    private static final int ITEM_HEIGHT_DP = 60;

    /**
     * 绑定视图和 数据
     *
     * @param stepView  视图
     */
    private void bindGiftView(final View stepView, final CriticalStep criticalStep, boolean playLocalGift) {
        // Parses the step payload as JSON with keys gift, whole, num, allMicSend, giftSUser and
        // giftRUser. A missing gift, giftSUser or giftRUser makes getJSONObject or getJSONArray
        // throw JSONException. The catch then leaves the row bound only as far as it got.
        try {
            JSONObject contentJson = new JSONObject(criticalStep.getPayload());
            GiftItem giftInfo = new GiftItem(contentJson.getJSONObject("gift"));
            String whole = JsonUtils.getString("whole", contentJson);
            int giftNum = JsonUtils.getInt("num", contentJson);
            int allMicSend = JsonUtils.getInt("allMicSend", contentJson);
            final LiveUser sendUser = new LiveUser();
            sendUser.fromJson(contentJson.getJSONObject("giftSUser"));
            JSONArray receiverUsers = contentJson.getJSONArray("giftRUser");
            List<LiveUser> revUs = new ArrayList<>();
            if (receiverUsers.length() > 0) {
                for (int i = 0; i < receiverUsers.length(); i++) {
                    LiveUser receiverUser = new LiveUser();
                    receiverUser.fromJson(receiverUsers.getJSONObject(i));
                    revUs.add(receiverUser);
                }
            }

            //设置点击监听
            stepView.findViewById(R.id.header_area).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still receives the tap.
                    if (clickListener != null) {
                        clickListener.onUserClick(sendUser);
                    }
                }
            });

            //礼物
            ImageView giftImageView = (ImageView) stepView.findViewById(R.id.gift_image);
            if (giftImageView != null && giftImageView.getContext() != null) {
                Glide.with(giftImageView)
                        .load(giftInfo.giftPic)
                        .centerCrop()
                        .into(giftImageView);
            }

            //头像
            final ImageView userImage = (ImageView) stepView.findViewById(R.id.user_avatar);
            if (userImage != null && userImage.getContext() != null) {
                Glide.with(userImage)
                        .load(sendUser.getAvatar())
                        .centerCrop()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                //返回false   将占位图显示为错误视图
                                return false;
                            }

                            // Returning true tells Glide the listener handled the result, so the
                            // drawable has to be set on the view here.
                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                userImage.setImageDrawable(drawable);
                                return true;
                            }
                        })
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default)
                        .into(userImage);
            }

            // Precondition: fl_item_live_gif must contain these ids, because the text views and
            // the linear layout are used without null checks.
            TextView giftName = (TextView) stepView.findViewById(R.id.gift_name);
            //礼物名字
            giftName.setText(giftInfo.giftName);
            TextView giftSUserNick = (TextView) stepView.findViewById(R.id.gift_s_user_nick);
            TextView giftRUserNick = (TextView) stepView.findViewById(R.id.gift_r_user_nick);
            TextView giftsText = (TextView) stepView.findViewById(R.id.send_gifts_text);
            LinearLayout gitLinearLayout = (LinearLayout) stepView.findViewById(R.id.linear_layout);
            String nickName = sendUser.getNickname();
            //发送者昵称
            giftSUserNick.setText(nickName);
            String gender = sendUser.getSex();
            setGenderColor(gender, giftSUserNick);
            // allMicSend 1 replaces the receiver with a fixed label in the neutral color.
            // Otherwise the first receiver is shown; with no receivers, the receiver text and the
            // verb keep their layout values.
            if (allMicSend == 1) {
                //接收者昵称
                giftRUserNick.setText("豪华全麦");
                setGenderColor("-1", giftRUserNick); //中性
                giftsText.setText("送出");
            } else {
                if (revUs.size() > 0) {
                    String gender1 = revUs.get(0).getSex();
                    String nickName1 = revUs.get(0).getNickname();
                    setGenderColor(gender1, giftRUserNick);
                    giftRUserNick.setText(nickName1);
                    giftsText.setText("送给");
                }
            }

            TextView comboText = (TextView) stepView.findViewById(R.id.combo_level);
            // whole "1" (full server) gets its own border and color, with 35 sp combo text from
            // 520 gifts up: num 520 gives 35 sp, num 519 gives 25 sp. Other gifts are styled by
            // receiver count: more than one receiver gets the rain style, one or none gets the red
            // style.
            if (TextUtils.equals(whole, "1")) { //全服
                gitLinearLayout.setBackgroundResource(R.drawable.fl_live_gift_border_bac_hn);
                comboText.setTextColor(ContextCompat.getColor(context, R.color.fl_show_combo_full_color));
                if (giftNum >= 520) {
                    //调大下字号，增强效果
                    comboText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                } else {
                    comboText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                }
            } else {
                if (revUs.size() > 1) {
                    comboText.setTextColor(ContextCompat.getColor(context, R.color.fl_show_combo_rain_color));
                    gitLinearLayout.setBackgroundResource(R.drawable.fl_live_gift_border_bac_hc);
                } else {
                    comboText.setTextColor(ContextCompat.getColor(context, R.color.fl_show_combo_red_color));
                    gitLinearLayout.setBackgroundResource(R.drawable.fl_live_gift_border_bac_zc);
                }
            }
            //连击倍数
            comboText.setText("x" + criticalStep.getCount());
            // Anchors scaling at the left edge and vertical center. Before layout, getHeight() is
            // 0, which puts the pivot at the top.
            comboText.setPivotX(0);
            comboText.setPivotY(comboText.getHeight() / 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void playNextGift() {
        // Takes the oldest queued event. An empty queue ends the chain.
        final GiftEvent evt = gifts.pollFirst();
        if (evt != null) {
            Log.i(TAG, "showParticle");
            //特效资源
            if (TextUtils.isEmpty(evt.giftInfo.propVga)) {
                ParticleSceneBase sx = new ParticleSceneBase() {
                    // This callback clears isPlaying and pulls the next queued event at once, so
                    // queued gifts are chained through it.
                    @Override
                    public void start() {
                        super.start();
                        isPlaying = false;
                        playNextGift();
                        Log.i(TAG, "Particle  onFinish");
                    }

                    @Override
                    public void onParticleFinished(int flag, int layer, int particleCountAtColor) {
                        super.onParticleFinished(flag, layer, particleCountAtColor);
                    }

                    @Override
                    public void onParticleCreated(int flag, int layer, int particleCountAtColor) {
                        super.onParticleCreated(flag, layer, particleCountAtColor);
                    }

                    @Override
                    public void stop() {
                        // Setting isPlaying here makes enqueueGift only queue later events until a
                        // start callback clears it.
                        super.stop();
                        Log.i(TAG, "Particle  onStart");
                        isPlaying = true;

                    }
                };
                sx.setImageUrl(evt.giftInfo.giftPic);

                // The number of particles emitted follows the event's gift count.
                ParticleLauncher.emit(sx, evt.giftNum, 30);

                // The scene is shown through a layout manager created for the current activity,
                // not inside this view.
                EmbedHelper.createLayoutManager(MageApplication.getCurrentActivity())
                        .addScene(sx)
                        .show();
            }
            // Every polled event also gets a bottom-row step. It is keyed like the top steps but
            // without a timestamp, so repeats of the same sender, receiver and gift share content.
            // Its priority is the raw gift count.
            CriticalStep step = new CriticalStep();
            step.setId(evt.toString());
            if (evt.receivers != null && !evt.receivers.isEmpty()) {
                if (evt.receivers.size() >= 2) {
                    step.setContent(evt.sender.getUserId() + "." + evt.receivers.get(0).getNickname() + "." + evt.giftInfo.giftId);
                } else {
                    step.setContent(evt.sender.getUserId() + "." + evt.receivers.get(0).getUserId() + "." + evt.giftInfo.giftId);
                }
            }
            step.setScaleFrom(1.5f);
            step.setScaleTo(1.0f);
            step.setPriority(evt.giftNum);
            bottomManager.addStep(step);


        }
    }

    /**
     * 播放礼物
     */
    @Override
    public void playGift(GiftEvent event) {
        Log.i(TAG, "imGiftMsg---num-->" + event.giftNum + "  start-->" + event.start);
        //为了防止特效资源重复播放，判断是否发送过此消息
        long serverTime = event.serverTimestamp;
        String whole = event.wholeText;
        // Events without a positive server timestamp always pass. Timestamped events pass only
        // when strictly newer than the last accepted one: with timestamps 100, 100 and 90, only
        // the first is played and lastEventTime stays 100.
        if (serverTime <= 0) {
            // wholeText "1" goes to the particle queue and the bottom row; any other value becomes
            // top combo steps.
            if (TextUtils.equals(whole, "1")) {
                enqueueGift(event);
            } else {
                queueBatchGift(event);
            }
        } else if (serverTime > lastEventTime) {
            lastEventTime = serverTime;
            if (TextUtils.equals(whole, "1")) {
                enqueueGift(event);
            } else {
                queueBatchGift(event);
            }
        }
    }

    public void enqueueGift(GiftEvent gift) {
        // Appends at the tail. Playback starts right away only if nothing is marked as playing.
        gifts.offerLast(gift);
        if (!isPlaying) {
            playNextGift();
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both managers must exist before playGift routes an event. Creating them here ties their
        // tag to the activity on screen at attach time.
        initTopManager();
        initBottomManager();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops queued gifts through stop(). Steps already handed to the managers are
        // not removed here.
        stop();
    }

    @Override
    public void setOnClickListener(UserClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    @Override
    public void stop() {
        Log.i(TAG, "stop");
        // Only the pending queue is cleared. isPlaying and lastEventTime are left as they are, so
        // after a re-attach, events not newer than the last timestamp are still dropped.
        gifts.clear();
    }


}
