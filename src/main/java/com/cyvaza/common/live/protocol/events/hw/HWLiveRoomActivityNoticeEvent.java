/*
 * Describes a room activity in three stages, before, active and after, each parsed from a
 * same-named nested object into an ActivityStage. The constructor calls parseBefore, parseActive
 * and parseAfter in turn. Each parser stamps its stage with a fixed state constant, so consumers
 * can tell stages apart without knowing which getter returned them. The stages do not share the
 * same fields: before and active carry a Countdown, active adds a jump object, before and after
 * carry a toast, and only after has a stay value. The setters are private, so the stages are fixed
 * once built.
 */
package com.cyvaza.common.live.protocol.events.hw;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HWLiveRoomActivityNoticeEvent extends LiveEvent {

    private ActivityStage before;
    private ActivityStage active;
    private ActivityStage after;

    public HWLiveRoomActivityNoticeEvent(JSONObject root) {
        super(root);

        setBefore(parseBefore(root));
        setActive(parseActive(root));
        setAfter(parseAfter(root));
    }

    /**
     * Builds the active stage from title and content arrays, a Countdown from active.countdown,
     * and the jump object. No toast or stay is read here, so those keep null and 0.
     */
    private ActivityStage parseActive(JSONObject root) {
        ActivityStage activity = new ActivityStage();

        JSONObject activeObj = JsonUtils.getJsonObject(root, "active");
        // State comes from the constant, not from the JSON, so this stage is always STATE_ACTIVE
        // (2).
        activity.setState(ActivityStage.STATE_ACTIVE);
        activity.setTitle(JsonUtils.getJsonArray(activeObj, "title"));
        activity.setContent(JsonUtils.getJsonArray(activeObj, "content"));
        //设置倒计时

        Countdown countdown = new Countdown();
        JSONObject countdownObj = JsonUtils.getJsonObject(activeObj, "countdown");
        // Each countdown read passes 0 as the default for an absent key.
        countdown.setShowCD(JsonUtils.getInt("showCD", countdownObj, 0));
        countdown.setBeginTime(JsonUtils.getLong("beginTime", countdownObj, 0));
        countdown.setEndTime(JsonUtils.getLong("endTime", countdownObj, 0));
        countdown.setServerTime(JsonUtils.getLong("serverTime", countdownObj, 0));
        countdown.setServerCD(JsonUtils.getLong("serverCD", countdownObj, 0));
        activity.setCountdown(countdown);
        // jump is read only for the active stage.
        activity.setJump(JsonUtils.getJsonObject(activeObj, "jump"));


        return activity;
    }

    /**
     * Builds the after stage from title, content, toast and stay. No countdown is built, so
     * getCountdown on this stage returns null and jump stays null.
     */
    private ActivityStage parseAfter(JSONObject root) {
        ActivityStage activity = new ActivityStage();

        JSONObject afterObj = JsonUtils.getJsonObject(root, "after");
        activity.setState(ActivityStage.STATE_AFTER);
        activity.setTitle(JsonUtils.getJsonArray(afterObj, "title"));
        activity.setContent(JsonUtils.getJsonArray(afterObj, "content"));
        activity.setToast(JsonUtils.getString("toast", afterObj));
        // stay is read without an explicit default, unlike the countdown values.
        activity.setStay(JsonUtils.getLong("stay", afterObj));

        return activity;
    }

    /**
     * Builds the before stage from title, content, a Countdown from before.countdown, and a toast.
     * No jump or stay is read, so those keep null and 0.
     */
    private ActivityStage parseBefore(JSONObject root) {
        ActivityStage activity = new ActivityStage();

        JSONObject beforeObj = JsonUtils.getJsonObject(root, "before");
        // Set from the constant, so this stage is always STATE_BEFORE (1), just as the after stage
        // is always STATE_AFTER (3).
        activity.setState(ActivityStage.STATE_BEFORE);
        activity.setTitle(JsonUtils.getJsonArray(beforeObj, "title"));
        activity.setContent(JsonUtils.getJsonArray(beforeObj, "content"));
        //设置倒计时
        Countdown countdown = new Countdown();
        // This countdown block repeats the one in parseActive, so a change to the countdown keys
        // must be made in both places.
        JSONObject countdownObj = JsonUtils.getJsonObject(beforeObj, "countdown");
        countdown.setShowCD(JsonUtils.getInt("showCD", countdownObj, 0));
        countdown.setBeginTime(JsonUtils.getLong("beginTime", countdownObj, 0));
        countdown.setEndTime(JsonUtils.getLong("endTime", countdownObj, 0));
        countdown.setServerTime(JsonUtils.getLong("serverTime", countdownObj, 0));
        countdown.setServerCD(JsonUtils.getLong("serverCD", countdownObj, 0));

        activity.setCountdown(countdown);
        activity.setToast(JsonUtils.getString("toast", beforeObj));

        return activity;
    }

    private void setActive(ActivityStage activeStage) {
        active = activeStage;
    }

    private void setAfter(ActivityStage afterStage) {
        after = afterStage;
    }

    private void setBefore(ActivityStage beforeStage) {
        before = beforeStage;
    }

    public ActivityStage getActive() {
        return this.active;
    }

    public ActivityStage getAfter() {
        return this.after;
    }

    public ActivityStage getBefore() {
        return this.before;
    }

    @Override
    public String toString() {
        return "HWLiveRoomActivityNoticeEvent{" +
                "before=" + before +
                ", active='" + active + '\'' +
                ", after=" + after +
                '}';
    }

    /**
     * Holds one stage of the activity. The state constants are compile-time constants, which an
     * inner class may declare. state starts at STATE_NONE (0) and is overwritten by whichever
     * parse method builds the stage.
     */
    public class ActivityStage {
        /**
         * 活动状态：未定义状态
         */
        public static final int STATE_NONE = 0;
        /**
         * 活动状态：活动开始前
         */
        public static final int STATE_BEFORE = 1;
        /**
         * 活动状态：活动进行中
         */
        public static final int STATE_ACTIVE = 2;
        /**
         * 活动状态：活动结束后
         */
        public static final int STATE_AFTER = 3;
        /**
         * 标题
         */
        private JSONArray title;
        /**
         * 内容
         */
        private JSONArray content;
        /**
         * 倒计时
         */
        private Countdown countdown;
        /**
         * 提示语
         */
        private String toast;
        /**
         * 点击跳转
         */
        private JSONObject jump;
        /**
         * 停留时间
         */
        private long stay;
        /**
         * 活动状态
         */
        private int state = 0;

        public int getState() {
            return state;
        }

        public JSONArray getContent() {
            return content;
        }

        public Countdown getCountdown() {
            return countdown;
        }

        public JSONObject getJump() {
            return jump;
        }

        public long getStay() {
            return stay;
        }

        public JSONArray getTitle() {
            return title;
        }

        public String getToast() {
            return toast;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setContent(JSONArray content) {
            this.content = content;
        }

        public void setCountdown(Countdown countdown) {
            this.countdown = countdown;
        }

        public void setJump(JSONObject jump) {
            this.jump = jump;
        }

        public void setStay(long stay) {
            this.stay = stay;
        }

        public void setTitle(JSONArray title) {
            this.title = title;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }
    }

    /**
     * Holds countdown values exactly as sent. No arithmetic here relates beginTime, endTime,
     * serverTime and serverCD, so any remaining-time calculation happens outside this class.
     */
    public class Countdown {
        private int showCD;
        //活动开始时间
        private long beginTime;
        //活动结束时间
        private long endTime;
        //服务器时间
        private long serverTime;
        //当前服务器计时
        private long serverCD;

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getServerCD() {
            return serverCD;
        }

        public long getServerTime() {
            return serverTime;
        }

        public int getShowCD() {
            return showCD;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setServerCD(long serverCD) {
            this.serverCD = serverCD;
        }

        public void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }

        public void setShowCD(int showCD) {
            this.showCD = showCD;
        }

        @Override
        public String toString() {
            return "showCD" + showCD +
                    "beginTime=" + beginTime +
                    ", endTime='" + endTime + '\'' +
                    ", serverCD='" + serverCD + '\'' +
                    ", serverTime=" + serverTime +
                    '}';
        }
    }
}
