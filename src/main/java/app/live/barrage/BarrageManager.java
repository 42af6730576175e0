/*
 * Turns broadcast events into embedded barrage items and queues them on the shared embedded
 * barrage manager. A public send call stores the click callback, writes the speed or duration onto
 * the event, forces level 0 for channels 51 to 100, and then goes through showBarrage to a timed
 * or speed-based builder. Each builder picks a layout by template and leaves view binding until
 * render time, when the avatar, two rich-text lines and the background are filled from the same
 * event. Clicks on rich-text elements pass through one 200 ms throttle, shared by every item,
 * before reaching the callback.
 */
package app.live.barrage;

import android.view.View;
import android.widget.ImageView;

import syvelio.app.effect.embed.barrage.view.EmbedBarrageView;
import syvelio.app.effect.expressions.widget.AETopicSpanTextView;

import com.cyvaza.common.live.protocol.events.common.CommonBroadcastEvent;
import com.cyvaza.common.live.sdk.hw.ui.R;

import app.embed.barrage.model.EmbedBarrage;
import framework.ui.effect.view.text.method.LinkMovementHelper;
import app.richtext.element.BaseElement;
import app.richtext.parser.RichTextParser;
import app.util.StringUtils;
import app.image.loader.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;

public class BarrageManager {

    private static final String TYPE_GLOBAL_01 = "global_bc_01";
    private static final String TYPE_GLOBAL_02 = "global_bc_02";
    private static final String TYPE_LUCKY_BAG = "hw_activity_lucky_bag_bc";
    private static final String TYPE_FLOWERS = "flowers_barrage_style_one";

    private static final String TAG = "EmbedBarrage";
    private static final int NO_VALUE = -1;

    /**
     * Compared against the event's duration; -1 means no duration was given, so the speed path is
     * tried instead.
     */
    private static final int NO_VALUE_LONG = -1;

    /**
     * Time of the last click passed to the callback. It is shared by all barrage items, so a click
     * on any item blocks clicks on every item for the interval.
     */
    private long lastShowTime = 0L;
    private long minIntervalMillis = 200L;

    /**
     * Each send call replaces this, so clicks on any item already queued go to the callback from
     * the most recent send.
     */
    private BarrageCallback callback;

    private RichTextParser.ElementClickListener clickListener = new RichTextParser.ElementClickListener() {
        @Override
        public void onElementClick(View v, BaseElement baseElement) {
            long nowShowTime = System.currentTimeMillis();
            // Only clicks more than 200 ms after the last accepted one pass. For example, with
            // lastShowTime 1000, a click at 1150 is dropped, while one at 1201 is forwarded and
            // becomes the new reference.
            if(nowShowTime - lastShowTime > minIntervalMillis){
                lastShowTime = nowShowTime;
                if(callback != null){
                    callback.onBarrageItemClick(v, baseElement);
                }
            }
        }
    };

    private synchronized void showBarrage(CommonBroadcastEvent event) {
        if (event == null) {
            return;
        }

        // Duration wins over speed, so an event carrying both is shown as a timed barrage; if
        // neither is set, nothing is queued. The type string is the tag plus the level, e.g. level
        // 0 gives EmbedBarrage>>>>>>0.
        if (event.duration != NO_VALUE_LONG) {
            showTimedBarrage(event, event.duration, TAG + ">>>>>>" + event.level);
        } else if (event.speedDPPerSecond != NO_VALUE) {
            showScaledBarrage(event, event.speedDPPerSecond, TAG + ">>>>>>" + event.level);
        }
    }

    /**
     * 时间缩放
     */
    private synchronized void showScaledBarrage(CommonBroadcastEvent event, float barrageScaleTime, String type) {
        if (event == null) {
            return;
        }

        // Binding waits until render runs for this item, and it reads the captured event at that
        // time.
        EmbedBarrage barrage = new EmbedBarrage() {
            @Override
            public void render(EmbedBarrageView view, View itemView, EmbedBarrage embedBarrage) {
                bindBarrageView(event, itemView, embedBarrage);
            }
        };

        // Both global templates and any unknown or null template share the bcg01 layout; only
        // lucky bag and flowers get their own layouts.
        if (TYPE_GLOBAL_01.equals(event.template)) {
            barrage.setViewId(R.layout.hw_im_live_no_view_vie_embed_bcg01_item);
        } else if (TYPE_GLOBAL_02.equals(event.template)) {
            barrage.setViewId(R.layout.hw_im_live_no_view_vie_embed_bcg01_item);
        } else if (TYPE_LUCKY_BAG.equals(event.template)) {
            barrage.setViewId(R.layout.hw_im_live_no_view_vie_embed_bcg03_item);
        } else if (TYPE_FLOWERS.equals(event.template)) {
            barrage.setViewId(R.layout.hw_im_live_no_view_vie_embed_bcg04_item);
        } else {
            barrage.setViewId(R.layout.hw_im_live_no_view_vie_embed_bcg01_item);
        }

        // Level -1 leaves the barrage's own default level in place.
        if (event.level != NO_VALUE) {
            barrage.setLevel(event.level);
        }

        barrage.setType(type);
        // The speed is speedDPPerSecond, which sendScaledBarrage may have replaced with 0.15 for
        // channels 51 to 100.
        barrage.setSpeed(barrageScaleTime);
        // Both positions are set to -1 rather than to fixed coordinates.
        barrage.setPosY(NO_VALUE);
        barrage.setPosX(NO_VALUE);
        // The name field carries the avatar image URL; bindAvatar later reads it back through
        // getName to load the image.
        barrage.setName(event.imgUrl);
        barrage.setLimit(11000);

        app.embed.barrage.BarrageManager.getInstance().addBarrage(barrage);
    }

    /**
     * 时间时长
     */
    private synchronized void showTimedBarrage(CommonBroadcastEvent event, long barrageTimePeriod, String type) {
        if (event == null) {
            return;
        }

        // Built the same way as the speed path, except that the event's duration is set instead of
        // a speed.
        EmbedBarrage barrage = new EmbedBarrage() {
            @Override
            public void render(EmbedBarrageView view, View itemView, EmbedBarrage embedBarrage) {
                bindBarrageView(event, itemView, embedBarrage);
            }
        };

        if (TYPE_GLOBAL_01.equals(event.template)) {
            barrage.setViewId(R.layout.hw_im_live_no_view_vie_embed_bcg01_item);
        } else if (TYPE_GLOBAL_02.equals(event.template)) {
            barrage.setViewId(R.layout.hw_im_live_no_view_vie_embed_bcg01_item);
        } else if (TYPE_LUCKY_BAG.equals(event.template)) {
            barrage.setViewId(R.layout.hw_im_live_no_view_vie_embed_bcg03_item);
        } else if (TYPE_FLOWERS.equals(event.template)) {
            barrage.setViewId(R.layout.hw_im_live_no_view_vie_embed_bcg04_item);
        } else {
            barrage.setViewId(R.layout.hw_im_live_no_view_vie_embed_bcg01_item);
        }

        if (event.level != NO_VALUE) {
            barrage.setLevel(event.level);
        }

        barrage.setType(type);
        barrage.setDuration(barrageTimePeriod);
        barrage.setPosY(NO_VALUE);
        barrage.setPosX(NO_VALUE);
        barrage.setName(event.imgUrl);
        barrage.setLimit(11000);

        app.embed.barrage.BarrageManager.getInstance().addBarrage(barrage);
    }

    /**
     * 绑定View
     */
    private void bindBarrageView(CommonBroadcastEvent event, View view, EmbedBarrage barrage) {
        //头像
        ImageView avatarIv = view.findViewById(R.id.iv_intercept_avatar);
        //主文本
        AETopicSpanTextView contentTVLeft = view.findViewById(R.id.tv_intercept_content_left);
        //附加文本
        AETopicSpanTextView contentTVRight = view.findViewById(R.id.tv_intercept_content_right);

        //【头像】
        bindAvatar(barrage, avatarIv);
        //【主文字】
        bindContentText(contentTVLeft, event.content);
        //【附加文字】
        bindExtraText(contentTVRight, event.btn);
        //【设置不同样式的弹幕背景】
        applyBackground(view, event.template);
    }

    /**
     * 附加文字TV
     */
    private void bindExtraText(AETopicSpanTextView tv, JSONArray jsonArray) {
        try {
            // A null or empty array hides the view. Otherwise the view is shown before loading, so
            // a JSONException from loadExpressions leaves it visible with whatever text it already
            // held.
            if (jsonArray != null) {
                if (jsonArray.length() > 0) {
                    tv.setVisibility(View.VISIBLE);
                    tv.loadExpressions(jsonArray, clickListener);
                    // The link movement method makes the clickable spans respond to taps, which is
                    // how taps reach clickListener.
                    tv.setMovementMethod(LinkMovementHelper.getInstance());
                } else {
                    tv.setVisibility(View.GONE);
                }
            } else {
                tv.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 主文字TV
     */
    private void bindContentText(AETopicSpanTextView tv, JSONArray jsonArray) {
        try {
            // Same rules as bindExtraText, applied to the main content line.
            if (jsonArray != null) {
                if (jsonArray.length() > 0) {
                    tv.setVisibility(View.VISIBLE);
                    tv.loadExpressions(jsonArray, clickListener);
                    tv.setMovementMethod(LinkMovementHelper.getInstance());
                } else {
                    tv.setVisibility(View.GONE);
                }
            } else {
                tv.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定头像
     */
    private void bindAvatar(EmbedBarrage barrage, ImageView iv) {
        // An empty or null URL hides the avatar instead of starting a load.
        if (!StringUtils.isEmptyOrNull(barrage.getName())) {
            iv.setVisibility(View.VISIBLE);
            ImageLoader.with(iv).load(barrage.getName()).into(iv);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * 【设置不同样式的弹幕背景】
     */
    private void applyBackground(View view, String type) {
        //【设置不同样式的弹幕背景】
        if (type != null && !type.isEmpty()) {
            // This is only reached for a non-empty template; a null or empty one leaves the view's
            // background unchanged. Unknown templates fall back to the global 01 drawable.
            switch (type) {
                case TYPE_GLOBAL_01://gobal
                    view.setBackground(view.getContext().getResources().getDrawable(R.drawable.im_layer_bg_global_01));
                    break;
                case TYPE_GLOBAL_02://gobal
                    view.setBackground(view.getContext().getResources().getDrawable(R.drawable.im_layer_bg_global_02));
                    break;
                case TYPE_LUCKY_BAG://bag
                    view.setBackground(view.getContext().getResources().getDrawable(R.drawable.im_layer_bg_lucky_bag_bg));
                    break;
                case TYPE_FLOWERS:
                    view.setBackground(view.getContext().getResources().getDrawable(R.drawable.im_layer_bg_tiles));
                    break;
                default://gobal
                    view.setBackground(view.getContext().getResources().getDrawable(R.drawable.im_layer_bg_global_01));
                    break;
            }
        }
    }

    /**
     * 缩放弹幕加入
     */
    public synchronized void sendScaledBarrage(CommonBroadcastEvent event, float barrageScaledTime, BarrageCallback callback) {
        if (event == null) {
            return;
        }

        // The callback is stored before the event is shown, so it also receives clicks on items
        // queued by earlier sends.
        this.callback = callback;

        // The caller's event object is modified and afterwards carries the new speed, and possibly
        // level 0.
        event.speedDPPerSecond = barrageScaledTime;
        // Channels 51 through 100 override both level and speed. For example, channel 80 with a
        // requested speed of 1.5 ends with level 0 and speed 0.15, while channel 50 keeps the
        // requested speed and its original level.
        if (event.channel > 50 && event.channel <= 100) {
            event.level = 0;
            event.speedDPPerSecond = 0.15f;
        }
        showBarrage(event);
    }

    /**
     * 时长弹幕加入
     */
    public synchronized void sendTimedBarrage(CommonBroadcastEvent event, long barrageTimePeriod, BarrageCallback callback) {
        if (event == null) {
            return;
        }
        this.callback = callback;

        // Only the duration is written here; channels 51 through 100 get level 0 but keep the
        // requested duration.
        event.duration = barrageTimePeriod;
        if (event.channel > 50 && event.channel <= 100) {
            event.level = 0;
        }
        showBarrage(event);
    }
}
