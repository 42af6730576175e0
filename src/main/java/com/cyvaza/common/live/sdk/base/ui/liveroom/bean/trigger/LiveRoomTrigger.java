/*
 * Holds the layout and display settings of one live-room trigger, keyed by an integer type code.
 * Setters return the same object so settings chain, for example new
 * LiveRoomTrigger(LiveRoomTrigger.TYPE_CODE_2201).setOrder(2).setMargins(0, 8, 0,
 * 8).setVisible(true); setTag is the exception and returns void. Unset fields keep their defaults:
 * order and layerId -1, a 40 by 40 size, CENTER_VERTICAL gravity, empty texts, hidden and not
 * cancelable. Width and height throw on zero, and isGeneralTrigger classifies a trigger by whether
 * its type is in a fixed set of codes.
 */
package com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger;

import android.view.Gravity;

import syvelio.mage.exceptions.MageRuntimeException;

/**
 * 直播间触发器，自带类型
 */
public class LiveRoomTrigger {
    public final static String MIC_SEAT_SETTING = "mic_seat_setting";
    public final static String MIC_APPLY = "mic_apply";
    public final static String MIC_WAIT = "mic_wait";
    public final static String MIC_LINK_LINE = "mic_link_line";
    public final static String MIC_AUDIO_ON = "mic_audio_on";
    public final static String MIC_AUDIO_OFF = "mic_audio_off";

    /**
     * The type codes are plain ints compared by value in isGeneralTrigger. Of these constants,
     * 2201, 2202 and 2300 are not part of that comparison.
     */
    public final static int TYPE_CODE_1000 = 1000;

    public final static int TYPE_CODE_1001 = 1001;

    public final static int TYPE_CODE_1101 = 1101;
    public final static int TYPE_CODE_1102 = 1102;
    public final static int TYPE_CODE_1201 = 1201;
    public final static int TYPE_CODE_1301 = 1301;
    public final static int TYPE_CODE_1401 = 1401;
    public final static int TYPE_CODE_1501 = 1501;
    public final static int TYPE_CODE_1601 = 1601;
    public final static int TYPE_CODE_1701 = 1701;
    public final static int TYPE_CODE_1801 = 1801;
    public final static int TYPE_CODE_1900 = 1900;
    public final static int TYPE_CODE_1901 = 1901;
    public final static int TYPE_CODE_1902 = 1902;
    public final static int TYPE_CODE_1502 = 1502;

    public final static int TYPE_CODE_2001 = 2001;
    public final static int TYPE_CODE_2101 = 2101;

    public final static int TYPE_CODE_2201 = 2201;
    public final static int TYPE_CODE_2202 = 2202;

    public final static int TYPE_CODE_2300 = 2300;

    // 触发器类型
    private int triggerType = -1;
    // 触发器层级
    private int order = -1;
    // 外边距
    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;
    // 内边距
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    // 尺寸
    private int width = 40;
    private int height = 40;
    /**
     * -1 means no layer was set; hasLayerId tests exactly this value.
     */
    private int layerId = -1;

    /**
     * This default holds until setGravity is called, and nothing limits which int gets stored.
     */
    @GravityType
    private int gravity = Gravity.CENTER_VERTICAL;
    // 文字
    private String text = "";
    // 副文字
    private String subText = "";
    // 是否展示
    private boolean visible = false;
    // 是否可取消
    private boolean cancelable = false;
    // 动画
    private int animation = 0;
    // 标签
    private Object tag;

    /**
     * Only the type is set here; every other field keeps its declared default until a setter
     * changes it.
     */
    public LiveRoomTrigger(int triggerType) {
        this.triggerType = triggerType;
    }

    public LiveRoomTrigger setCancelable(boolean value) {
        this.cancelable = value;
        return this;
    }

    public LiveRoomTrigger setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        return this;
    }

    public LiveRoomTrigger setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    public LiveRoomTrigger setAnimation(int animation) {
        this.animation = animation;
        return this;
    }

    public LiveRoomTrigger setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public LiveRoomTrigger setOrder(int order) {
        this.order = order;
        return this;
    }

    public LiveRoomTrigger setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Replaces the type given to the constructor, which can change the answer of isGeneralTrigger.
     */
    public LiveRoomTrigger setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    public LiveRoomTrigger setSubText(String subText) {
        this.subText = subText;
        return this;
    }

    /**
     * Only exactly zero is rejected, with a MageRuntimeException. Any other int, for example 24,
     * is stored unchanged, so the default of 40 holds only until a nonzero value is set.
     */
    public LiveRoomTrigger setWidth(int width) {
        if (width == 0)
            throw new MageRuntimeException("抱歉，目前不能使用0dp，也不能使用小于0的数");
        this.width = width;
        return this;
    }

    public boolean hasLayerId() {
        // Returns false only for the -1 sentinel. Any other id, including 0, counts as set, and
        // setLayerId(-1) clears it again.
        return layerId == -1 ? false : true;
    }

    public int getLayerId() {
        return layerId;
    }

    public Object getTag() {
        return tag;
    }

    public int getGravity() {
        return gravity;
    }

    public int getHeight() {
        return height;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getAnimation() {
        return animation;
    }

    public int getOrder() {
        return order;
    }

    public String getText() {
        return text;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public String getSubText() {
        return subText;
    }

    public int getWidth() {
        return width;
    }

    /**
     * True when the type matches none of the seventeen codes listed. For example, a trigger built
     * with 2201, 2202, 2300 or an unlisted value such as -1 is general, while one built with 1902
     * is not.
     */
    public boolean isGeneralTrigger() {
        return triggerType != TYPE_CODE_1000
                && triggerType != TYPE_CODE_1001
                && triggerType != TYPE_CODE_1101
                && triggerType != TYPE_CODE_1102
                && triggerType != TYPE_CODE_1201
                && triggerType != TYPE_CODE_1301
                && triggerType != TYPE_CODE_1401
                && triggerType != TYPE_CODE_1501
                && triggerType != TYPE_CODE_1601
                && triggerType != TYPE_CODE_1502
                && triggerType != TYPE_CODE_1701
                && triggerType != TYPE_CODE_1801
                && triggerType != TYPE_CODE_1902
                && triggerType != TYPE_CODE_1901
                && triggerType != TYPE_CODE_1900
                && triggerType != TYPE_CODE_2001
                && triggerType != TYPE_CODE_2101;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isVisible() {
        return visible;
    }

    public LiveRoomTrigger setLayerId(int layerId) {
        this.layerId = layerId;
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot end or continue a chain.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * The annotation only labels the argument; any int is accepted and stored.
     */
    public LiveRoomTrigger setGravity(@GravityType int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Uses the same zero-only check as setWidth, so the height keeps its default of 40 until a
     * nonzero value is set.
     */
    public LiveRoomTrigger setHeight(int height) {
        if (height == 0)
            throw new MageRuntimeException("抱歉，目前不能使用0dp，也不能使用小于0的数");
        this.height = height;
        return this;
    }

    /**
     * A marker annotation with no members. It names no allowed values, so it documents rather than
     * restricts what setGravity accepts.
     */
    public @interface GravityType {

    }

}
