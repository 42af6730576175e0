/*
 * Shows one combo-gift banner at a time. addGift queues each GiftChatMessage, and the first one
 * that arrives while idle fills the views and starts the sender avatar load through showGift. When
 * that load ends, whether it succeeds or fails, the banner slides in. The end of the slide-in, and
 * the end of each count animation, calls processQueue, which plays a scaling "xN" count from the
 * first queued count to the last and then empties the queue. An empty queue posts hideRunnable for
 * 5 s, which slides the banner up and out; reset then clears the state and shows the newest
 * waiting gift.
 */
package com.cyvaza.live.sdk.base.ui.widget.GiftShow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import syvelio.framework.view.image.CircleImageView;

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

/**
 *  直播间连击礼物动画
 */
public class LiveGiftAnimation extends RelativeLayout {
    //单个礼物中的n个组件
    private ImageView giftImage;
    private CircleImageView avatarView;
    private TextView senderView, receiverView, contentView, countView;
    private View itemView;
    /**
     * Set by showGift and cleared only by reset; addGift starts a new banner only while it is
     * false.
     */
    private boolean showing = false;
    /**
     * Next number written to countView. showGift writes it and then increments it, processQueue
     * overwrites it with the first queued count, and each count play and repeat writes it and then
     * increments it.
     */
    private int comboCount = 1; //单次连击累计
    private int endCount;
    private Handler handler=new Handler();
    private GiftChatMessage currentGift;
    private Context context;

    public LiveGiftAnimation(Context context) {
        this(context, null);
    }

    public LiveGiftAnimation(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftAnimation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }
    public boolean isAnimationFinished(){
        return animationFinished;
    }
    private boolean hasPending;
    public void initViews() {
        itemView = LayoutInflater.from(context).inflate(R.layout.live_ui_base_widget_gift_item, this);
        giftImage = (ImageView) itemView.findViewById(R.id.live_ui_base_gift_item_img_gift);
        avatarView = (CircleImageView) itemView.findViewById(R.id.live_ui_base_gift_item_img_photo);
        countView = (TextView) itemView.findViewById(R.id.live_ui_base_gift_item_animation_num);
        contentView = (TextView) itemView.findViewById(R.id.live_ui_base_gift_item_content);
        senderView = (TextView) findViewById(R.id.live_ui_base_gift_item_sender_name);
        receiverView = (TextView) findViewById(R.id.live_ui_base_gift_item_receiver_name);

        hideView();
    }

    public void hideView() {
        itemView.setVisibility(INVISIBLE);
    }

    /**
         * 当有礼物来临时，显示普通版礼物
         */
    public void showGift() {
        showing = true;
        LiveGift giftInfo = currentGift.gift;
        Glide.with(this.context).load(giftInfo.giftPic).dontAnimate().into(giftImage);

        LiveUser sender = currentGift.sender;
        ArrayList<LiveUser> receivers = currentGift.receivers;

        Glide.with(this.context).load(sender.getAvatarUrl()).dontAnimate().listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                slideIn(itemView);
                // Returning false lets Glide handle the failure on avatarView itself in its usual
                // way.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                avatarView.setImageDrawable(resource);
                // The slide-in, and so all queue processing, starts when the sender avatar load
                // completes, whether it succeeds or fails.
                slideIn(itemView);
                // Returning true tells Glide the resource was handled, so avatarView gets the
                // drawable only from the line that sets it above.
                return true;
            }
        }).placeholder(R.drawable.live_ui_base_icon_default_avatar).into(avatarView);

        contentView.setText(giftInfo.giftName);

        senderView.setText(sender.getNickName());
        setSexColor(sender.getSex(), senderView);

        // Only the first receiver is shown; with no receivers, receiverView keeps the text and
        // colour of the previous gift.
        if (receivers != null && receivers.size() > 0) {
            LiveUser goddess = receivers.get(0);
            String goddessSex = goddess.getSex();
            String goddessNikeName = goddess.getNickName();
            receiverView.setText(goddessNikeName);
            setSexColor(goddessSex, receiverView);
        }

        // A fresh banner shows "x1", because both the initial value and reset leave comboCount at
        // 1; the count animation then replaces it with the queued counts.
        countView.setText("  x" + comboCount++ + "  ");
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the banner is tapped and receives the sender of
                // whichever gift is current at that moment.
                clickListener.onSenderClick(currentGift.sender);
            }
        });

    }

    public interface OnGiftClickListener {
        void onSenderClick(LiveUser sender);
    }

    public OnGiftClickListener clickListener;

    /**
     * 根据性别设置文字颜色
     */
    private void setSexColor(String sex, TextView editText) {
        // "f" in any letter case gives the first colour; any other value, including null, gives
        // the second.
        if ("f".equalsIgnoreCase(sex)) {
            editText.setTextColor(Color.parseColor("#F8CDD3"));
        } else {
            editText.setTextColor(Color.parseColor("#FFE67F"));
        }
    }

    private void slideIn(View view) {
        view.setVisibility(VISIBLE);

        // Starts one full view width to the left and reaches its resting position in 500 ms.
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -(float) getWidth(), 0f);
        animator.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //基础动画的结束,开启数字动画或从队列中取下一个执行
                processQueue();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    private LinkedList<GiftChatMessage> giftQueue = new LinkedList<>();

    /**
     * 添加礼物,最先来的要立即执行,其他的进入队列排队
     */
    public void addGift(GiftChatMessage gift) {
        if (gift == null) return;
        giftQueue.add(gift);
        currentGift = gift;
        // If a slide-in, count or slide-out animation is still running, the gift just waits in the
        // queue. That animation's end calls processQueue, or reset shows it again.
        if (!isShowing()) {
            showGift();
        } else if (isAnimationFinished()) {
            processQueue();
        }
    }

    private boolean animationFinished;

    /**
     * 播放数字
     */
    public void playCountAnimation(int comboCount,  int endCount) {
        // The parameters comboCount and endCount only set the repeat count. The numbers shown come
        // from the field this.comboCount, which processQueue has just set to the first queued
        // count.
        countView = (TextView) LiveGiftAnimation.this.getChildAt(0).findViewById(R.id.live_ui_base_gift_item_animation_num);
        // Pivot is 20 px in from the left and at mid-height, so the 1 → 1.7 → 0.8 → 1 pulse swells
        // mainly to the right of the number's start rather than from its centre.
        countView.setPivotX(20);
        countView.setPivotY(countView.getHeight() / 2);

        countView.setText("  x" + (this.comboCount++) + "  ");

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.7f, 0.8f, 1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.7f, 0.8f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(countView, scaleXHolder, scaleYHolder).setDuration(480);

        // Example: first queued count 3 and last count 7 give 4 repeats. That is 5 plays of 480 ms
        // showing x3 to x7, and the display ends on endCount. A last count below the first plays
        // once, since -1 here would mean INFINITE.
        animator.setRepeatCount(Math.max(0, endCount - comboCount));

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // False while counting, so addGift only queues; true after the end, so a gift that
                // arrives during the 5 s wait is counted at once.
                animationFinished = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationFinished = true;
                processQueue();
            }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) {
                countView.setText("  x" + (LiveGiftAnimation.this.comboCount++) + "  ");
            }
        });

        animator.start();
    }


    /**
     * 执行队列
     * 当有礼物过来时，判断动画是否在执行中或执行结束，如果是则执行队列
     */
    private void processQueue() {
        if (giftQueue.size() > 0) {
            GiftChatMessage end = giftQueue.getLast();
            // Example: a queue holding counts 3, 5 and 7 shows x3 and counts up to x7; gifts in
            // the middle matter only through the last one's count.
            comboCount = giftQueue.getFirst().count;
            endCount = end.count;
            playCountAnimation(comboCount, endCount);
            // The queue is cleared after the play starts, so gifts added during the count wait for
            // its end, where processQueue takes them as a new run.
            giftQueue.clear();
            // Cancels a pending slide-out, so a gift that arrives during the 5 s wait keeps the
            // banner up.
            removeCallbacks(hideRunnable);
        } else {
            // With nothing left to count, the banner stays for 5 s before hideRunnable slides it
            // out.
            postDelayed(hideRunnable, 5000);
        }
    }

    public void slideOut() {
        // Clearing animationFinished stops addGift from starting a count on a banner that is
        // leaving; gifts added now wait for reset.
        animationFinished = false;
        // Moves the banner up by its own height while fading it to transparent, both over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "translationY", 0f, -getHeight());
        ObjectAnimator a1 = ObjectAnimator.ofFloat(itemView, "alpha",  1f, 0f);

        AnimatorSet set = new AnimatorSet();

        set.play(animator).with(a1);
        set.setDuration(500);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                reset();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                reset();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        set.start();
    }

    private void reset() {
        hideView();
        // Undoes slideOut's offset and fade, so the next slideIn starts from an opaque, unshifted
        // view.
        ViewCompat.setTranslationY(itemView, 0f);
        ViewCompat.setAlpha(itemView, 1f);
        showing = false;
        currentGift = null;
        hasPending = false;
        animationFinished = false;
        comboCount = 1;
        endCount = 1;
        // Waiting gifts stay queued, so after the new slide-in processQueue counts from the first
        // of them to the last, while the banner shows the newest gift, sender and receiver.
        if (giftQueue.size() > 0) {
            currentGift = giftQueue.getLast();
            showGift();
        }
    }

    /**
     * 延迟退出
     */

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            slideOutDelayed();
        }
    };

    private void slideOutDelayed() {
        slideOut();
    }

    public boolean isShowing() {
        return showing;
    }

    public GiftChatMessage getCurrentGift() {
        return currentGift;
    }


    public void setOnClickListener(OnGiftClickListener listener) {
        clickListener = listener;
    }
}
