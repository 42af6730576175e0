/*
 * Shows incoming gift messages as animated items with a combo count, in two lanes run by
 * EmbedCriticalManager instances. The stack lane holds up to two items for ordinary gifts; the
 * fixed lane holds one item for gifts marked whole. addGift first drops messages whose positive
 * timestamp is not newer than the last accepted one. It then either expands an ordinary gift into
 * one model per combo step or queues a whole gift. Whole gifts show one at a time; when the effect
 * switch is on and the gift has no propVga, a particle effect plays and its finish triggers the
 * next queued gift. Each model carries the message's string form as JSON, which bindGiftItem
 * parses again to fill the item view; the managers exist only after onAttachedToWindow.
 */
package com.cyvaza.live.sdk.base.ui.widget.GiftShow;

import android.content.Context;
import android.graphics.Color;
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

import syvelio.app.effect.embed.EmbedEffects;
import syvelio.app.effect.embed.crit.EmbedCriticalManager;
import syvelio.app.effect.embed.crit.model.EmbedCriticalModel;
import syvelio.app.effect.embed.crit.view.EmbedCriticalView;
import syvelio.app.effect.embed.particle.config.ParticleConfig;
import syvelio.app.effect.embed.particle.listener.ParticleListener;
import syvelio.framework.MageApplication;
import syvelio.mage.preferences.PreferenceHelper;
import syvelio.mage.utils.DensityUtils;
import syvelio.mage.utils.DeviceUtils;
import syvelio.mage.utils.JsonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvaza.live.protocol.events.GiftChatMessage;
import com.cyvaza.live.protocol.model.LiveGift;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 礼物展示控件：礼物条目（连击数字）+ 粒子特效。
 */
public class LiveGiftShow
        extends LinearLayout {

    public final static String TAG = "LiveGiftShow";

    private Context context;

    /**
     * Item height in dp, converted to pixels to space items vertically.
     */
    private final static int ITEM_HEIGHT_DP = 60; // 每个GiftItemView的高度

    /**
     * 队列：实时添加推送 礼物关系文字以及显示粒子动画
     */
    private LinkedList<GiftChatMessage> pendingGifts = new LinkedList<>();
    /**
     *  最近一次礼物消息的时间戳，不大于它的消息不再展示。
     */
    private long   lastTimestamp       = 0;
    /**
     * True from a particle effect's onStart until its onFinish. While true, enqueueGift only
     * queues, and the finishing effect pulls the next gift.
     */
    private boolean isPlayingParticles = false;

    /**
     * Receives the sender of a tapped gift item.
     */
    public interface GiftClickListener {
        public void onGiftClick(LiveUser giftSUser);
    }

    private GiftClickListener clickListener;

    /**
     * 管理礼物条目的展示：stack 用于普通礼物，fixed 用于 whole 礼物。
     */
    private EmbedCriticalManager stackCriticalManager;
    private EmbedCriticalManager fixedCriticalManager;

    public LiveGiftShow(Context context) {
        this(context, null);
    }

    public LiveGiftShow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for inflating item views and reading resources later.
        this.context = context;
    }

    private void initStackCriticalManager() {
        // Created once and reused across re-attachments. The count limit and owner are reapplied
        // on every call.
        if (stackCriticalManager == null) {
            stackCriticalManager = new EmbedCriticalManager() {
                @Override
                public EmbedCriticalView createCriticalView(int position) {
                    return createStackItem(position);
                }

                @Override
                public boolean bindView(View view, EmbedCriticalModel data) {
                    bindGiftItem(view, data, false);
                    return true;
                }
            };
        }
        // At most two ordinary gift items at a time.
        stackCriticalManager.setMaxCount(2);
        stackCriticalManager.setOwnerName(MageApplication.getInstance().getClass().getName());
    }

    private void initFixedCriticalManager() {
        if (fixedCriticalManager == null) {
            fixedCriticalManager = new EmbedCriticalManager() {
                @Override
                public EmbedCriticalView createCriticalView(int position) {
                    return createFixedItem(position);
                }

                @Override
                public boolean bindView(View view, EmbedCriticalModel data) {
                    bindGiftItem(view, data, true);
                    return true;
                }
            };
        }
        // A single slot, so whole gifts display one at a time.
        fixedCriticalManager.setMaxCount(1);
        fixedCriticalManager.setOwnerName(MageApplication.getInstance().getClass().getName());
    }

    private EmbedCriticalView createFixedItem(int position) {

        // Item layout with a fixed left part and a separate number view, which the manager
        // animates for the combo count.
        View itemView = LayoutInflater.from(context).inflate(R.layout.live_ui_base_widget_gift_item, null);
        View fixedView = itemView.findViewById(R.id.live_ui_base_gift_item_left);
        View criticalView = itemView.findViewById(R.id.live_ui_base_gift_item_animation_num);

        EmbedCriticalView embedCriticalView = new EmbedCriticalView(context);
        embedCriticalView.setChildView(itemView);
        embedCriticalView.setFixedView(fixedView);
        embedCriticalView.setCriticalView(criticalView);

        embedCriticalView.setEmbedLevel(10000);

        // Set position of embedCriticalView
        int screenHeight = DeviceUtils.getScreenHeight(context);
        int itemHeight = DensityUtils.dpToPx(context, ITEM_HEIGHT_DP);
        // Places the item two item heights above screen center. On a 2000 px screen with 60 dp at
        // 3x density (180 px), its top is at 1000 - 360 = 640.
        embedCriticalView.setY((screenHeight / 2) - (itemHeight * 2));

        embedCriticalView.setManager(fixedCriticalManager);
        return embedCriticalView;
    }

    private EmbedCriticalView createStackItem(int position) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.live_ui_base_widget_gift_item, null);
        View fixedView = itemView.findViewById(R.id.live_ui_base_gift_item_left);
        View criticalView = itemView.findViewById(R.id.live_ui_base_gift_item_animation_num);

        EmbedCriticalView embedCriticalView = new EmbedCriticalView(context);
        embedCriticalView.setChildView(itemView);
        embedCriticalView.setFixedView(fixedView);
        embedCriticalView.setCriticalView(criticalView);

        embedCriticalView.setEmbedLevel(10000);

        // Set position of embedCriticalView
        int screenHeight = DeviceUtils.getScreenHeight(context);
        int itemHeight = DensityUtils.dpToPx(context, ITEM_HEIGHT_DP);
        // Position n places the item n item heights above screen center, and a negative position
        // one height above it. With center 1000 and 180 px items, position 0 gives 1000 and
        // position 1 gives 820.
        embedCriticalView.setY(position < 0 ? (screenHeight / 2 - itemHeight) : (screenHeight / 2 - itemHeight * position));

        embedCriticalView.setManager(stackCriticalManager);
        return embedCriticalView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The managers are created here, and addGift and showNextGift rely on them existing.
        initStackCriticalManager();
        initFixedCriticalManager();
    }

    /**
     * bind gift item view
     */
    private void bindGiftItem(View itemView, EmbedCriticalModel model, boolean isFixed) {
        // Content is the JSON from GiftChatMessage.toString(), set in showNextGift and
        // addStackedGifts.
        String mString = model.getContent();
        try {
            JSONObject jsonObject = new JSONObject(mString);
            String whole = JsonUtils.getString("whole", jsonObject);
            int num = JsonUtils.getInt("num", jsonObject);
            // gift, giftSUser and giftRUser are required. If any is missing, a JSONException is
            // thrown before any view is changed, and the catch only logs it.
            LiveGift liveGift = new LiveGift(jsonObject.getJSONObject("gift"));
            LiveUser giftSUser = new LiveUser();
            giftSUser.instanceFromLiveEvent(jsonObject.getJSONObject("giftSUser"));
            JSONArray sUserArray = jsonObject.getJSONArray("giftRUser");
            List<LiveUser> liveUsers = new ArrayList<>();
            if (sUserArray.length() > 0) {
                for (int i = 0; i < sUserArray.length(); i++) {
                    LiveUser liveUser = new LiveUser();
                    liveUser.instanceFromLiveEvent(sUserArray.getJSONObject(i));
                    liveUsers.add(liveUser);
                }
            }

            // The listener is read at click time, so a listener set after binding still receives
            // clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onGiftClick(giftSUser);
                    }
                }
            });

            ImageView giftImage = itemView.findViewById(R.id.live_ui_base_gift_item_img_gift);
            Glide.with(giftImage).load(liveGift.giftPic).dontAnimate().into(giftImage);

            final ImageView photoImage = (ImageView) itemView.findViewById(R.id.live_ui_base_gift_item_img_photo);
            // Returning true from onResourceReady tells Glide the listener placed the image
            // itself. onLoadFailed returns false, so Glide handles failures as usual.
            Glide.with(photoImage).load(giftSUser.getAvatarUrl()).dontAnimate().listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    photoImage.setImageDrawable(resource);
                    return true;
                }
            }).into(photoImage);

            LinearLayout leftLl = (LinearLayout) itemView.findViewById(R.id.live_ui_base_gift_item_left_ll);

            //礼物名字
            TextView giftContentTv = (TextView) itemView.findViewById(R.id.live_ui_base_gift_item_content);
            giftContentTv.setText(liveGift.giftName);
            //发送人染色昵称 昵称染色-基于用户性别
            TextView senderNameTv = (TextView) itemView.findViewById(R.id.live_ui_base_gift_item_sender_name);
            //接受人染色昵称
            TextView receiverNameTv = (TextView) itemView.findViewById(R.id.live_ui_base_gift_item_receiver_name);


            //昵称染色-基于用户性别
            senderNameTv.setText(giftSUser.getNickName());
            setSexTextColor(giftSUser.getSex(), senderNameTv);
            // Only the first receiver is shown. With no receivers, the name view keeps whatever
            // text it had.
            if (liveUsers.size() > 0) {
                LiveUser liveUser = liveUsers.get(0);
                String sex = liveUser.getSex();
                receiverNameTv.setText(liveUser.getNickName());
                setSexTextColor(sex, receiverNameTv);
            }
            TextView numTv = (TextView) itemView.findViewById(R.id.live_ui_base_gift_item_animation_num);
            // Styles apply in priority order: whole gift, then several receivers, then the
            // default. 35sp is used for num of 520 or more.
            if (TextUtils.equals(whole, "1")) {//whole 礼物
                leftLl.setBackgroundResource(R.drawable.live_ui_widget_gift_item_bg_three);
                numTv.setTextColor(ContextCompat.getColor(context, R.color.live_ui_color_FFB43C));
                if (num >= 520) {
                    numTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35f);
                } else {
                    numTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
                }

            } else if (liveUsers.size() > 1) {//多个接收人
                numTv.setTextColor(ContextCompat.getColor(context, R.color.live_ui_color_A2ABE0));
                leftLl.setBackgroundResource(R.drawable.live_ui_widget_gift_item_bg_two);
            } else {
                numTv.setTextColor(ContextCompat.getColor(context, R.color.live_ui_color_A9AABB));
                leftLl.setBackgroundResource(R.drawable.live_ui_base_widget_gift_item_bg);
            }
            // Shows the combo count from the model, e.g. x3, not the num field from the JSON.
            numTv.setText("x"+model.getComboNum());
            // Pivot at the left edge and vertical middle, so the number scales from its left side.
            // Before layout the height is 0, so the pivot falls on the top edge.
            numTv.setPivotX(0);
            numTv.setPivotY(numTv.getHeight()/2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 展示队列中的下一个 whole 礼物。
     */
    public void showNextGift() {
        // Takes the head of the queue; an empty queue does nothing.
        GiftChatMessage imGiftMsg = pendingGifts.pollFirst();
        if (imGiftMsg != null) {
            // The effect switch defaults to on when the preference was never stored.
            boolean openAnim = PreferenceHelper.getInstance().getBoolean("HW_GIFT_EFFECT_SWITCH", true);
            //没有 propVga 且特效开关打开时播放粒子效果，结束后展示下一个礼物
            if (TextUtils.isEmpty(imGiftMsg.gift.propVga) && openAnim) {
                // Its onFinish clears the playing flag and calls showNextGift again, so queued
                // whole gifts chain one after another through their effects.
                ParticleListener particleListener = new ParticleListener() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.i(TAG, "粒子效果开始");
                        isPlayingParticles = true;
                    }

                    @Override
                    public void onRepeatStart(int currentTimes, int totalTimes, int perRepeatDuration) {
                        super.onRepeatStart(currentTimes, totalTimes, perRepeatDuration);
                    }

                    @Override
                    public void onRepeatEnd(int currentTimes, int totalTimes, int perRepeatDuration) {
                        super.onRepeatEnd(currentTimes, totalTimes, perRepeatDuration);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Log.i(TAG, "粒子效果全部结束");
                        isPlayingParticles = false;
                        showNextGift();
                    }
                };
                // Configures the effect with the gift picture and the gift count.
                particleListener.setImageUrl(imGiftMsg.gift.giftPic);
                ParticleConfig.apply(particleListener, imGiftMsg.count, 30);
                EmbedEffects.with(MageApplication.getInstance())
                        .add(particleListener)
                        .start();
            }

            // When no particles play, the gift still shows, but the next queued one waits for the
            // next enqueueGift call or a later effect's end.
            EmbedCriticalModel data = new EmbedCriticalModel();
            data.setContent(imGiftMsg.toString());
            // Key is senderId.receiver.giftId, for example "1001.2002.7". With two or more
            // receivers it uses the first receiver's nickname instead of an id. With a null or empty
            // list no key is set.
            if (imGiftMsg.receivers != null && !imGiftMsg.receivers.isEmpty()) {
                if (imGiftMsg.receivers.size() >= 2) {//多个接收人
                    data.setKey(imGiftMsg.sender.getUserId() + "." + imGiftMsg.receivers.get(0).getNickName() + "." + imGiftMsg.gift.giftId);
                } else {//单个接收人
                    data.setKey(imGiftMsg.sender.getUserId() + "." + imGiftMsg.receivers.get(0).getUserId() + "." + imGiftMsg.gift.giftId);
                }
            }
            // Each display starts at 1.5 times size and settles to normal size.
            data.setStartScale(1.5f);
            data.setEndScale(1f);
            data.setComboNum(imGiftMsg.count);
            fixedCriticalManager.addData(data);
        }
    }

    /**
     * 添加礼物：whole 礼物进入队列，其余按连击数逐个展示；
     * 时间戳大于 0 且不大于上一次的消息被忽略。
     */
    public void addGift(GiftChatMessage imGiftMsg) {
        Log.i("dev", "addGift  imGiftMsg-->" + imGiftMsg.count + "  start-->" + imGiftMsg.start + " whole-->" + imGiftMsg.whole);
        long timestamp = imGiftMsg.timestamp;
        String whole = imGiftMsg.whole;
        // A timestamp of 0 or less bypasses the filter and leaves lastTimestamp unchanged. With
        // lastTimestamp 500, a message at 500 is dropped, one at 501 is shown and becomes the new
        // mark, and one at 0 is always shown.
        if (timestamp <= 0) {
            if (TextUtils.equals(whole, "1")) {
                enqueueGift(imGiftMsg);
            } else {
                addStackedGifts(imGiftMsg);
            }
        } else if (timestamp > lastTimestamp) {
            lastTimestamp = timestamp;
            if (TextUtils.equals(whole, "1")) {
                enqueueGift(imGiftMsg);
            } else {
                addStackedGifts(imGiftMsg);
            }
        }
    }

    /**
     * enqueue gifts
     */
    public void enqueueGift(GiftChatMessage imGiftMsg) {
        // Appends to the tail. If no particle effect is running, the head is shown at once, which
        // may be an earlier gift than this one.
        pendingGifts.offerLast(imGiftMsg);
        if (!isPlayingParticles) {
            showNextGift();
        }
    }

    /**
     * add stacked gift
     */
    private void addStackedGifts(GiftChatMessage imGiftMsg) {
        int totalNum;
        int startNum;
        // A message carrying only comboNum shows that single combo step: comboNum 4 gives startNum
        // 3 and one model numbered 4.
        if (imGiftMsg.count == 0 && imGiftMsg.start == 0 && imGiftMsg.comboNum > 0) {
            //只有连击数时，仅展示这一次
            startNum = imGiftMsg.comboNum - 1;
            totalNum = 1;
        } else {
            // Otherwise count models are added, numbered start+1 to start+count, so count 3 and
            // start 5 give 6, 7 and 8. A count of 0 adds nothing.
            totalNum = imGiftMsg.count;
            startNum = imGiftMsg.start;
        }
        for (int i = 1; i <= totalNum; i++) {
            EmbedCriticalModel data = new EmbedCriticalModel();
            // Every model in the loop shares the same content and key and differs only in its
            // combo number.
            data.setContent(imGiftMsg.toString());
            // Same key rule as in showNextGift.
            if (imGiftMsg.receivers != null && !imGiftMsg.receivers.isEmpty()) {
                if (imGiftMsg.receivers.size() >= 2) {
                    data.setKey(imGiftMsg.sender.getUserId() + "." + imGiftMsg.receivers.get(0).getNickName() + "." + imGiftMsg.gift.giftId);
                } else {
                    data.setKey(imGiftMsg.sender.getUserId() + "." + imGiftMsg.receivers.get(0).getUserId() + "." + imGiftMsg.gift.giftId);
                }
            }
            data.setStartScale(1.5f);
            data.setEndScale(1f);
            data.setComboNum(startNum + i);
            stackCriticalManager.addData(data);
        }
    }

    /**
     * set text color due to sex
     */
    private void setSexTextColor(String sex, TextView textView) {
        // Case-insensitive match on f. Any other value, including null, gets the second color.
        if ("f".equalsIgnoreCase(sex)) {
            textView.setTextColor(Color.parseColor("#F8CDD3"));
        } else {
            textView.setTextColor(Color.parseColor("#FFE67F"));
        }
    }

    /**
     * 清除队列，清楚队列数据
     */
    public void clearGifts() {
        // Only the waiting queue is emptied. Items already handed to the managers and any effect
        // in progress continue, and that effect's onFinish then finds the queue empty.
        pendingGifts.clear();
    }

    /**
     * Overloads View.setOnClickListener by parameter type. The stored listener receives the sender
     * of a tapped item.
     */
    public void setOnClickListener(GiftClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
