/*
 * A mutable description of one on-screen trigger in a live room: its type code and subtype, layout
 * values (padding, margin, size, gravity, position), its text, icon, badge and progress, enabled
 * and repeating flags, and an arbitrary tag. Most setters return this so calls can be chained
 * after the constructor, which sets only the type. Every other field starts at a field default; -1
 * marks an unset subtype, position or icon. isCustom classifies the trigger by checking its type
 * against a fixed subset of the TRIGGER_ constants, and hasPosition checks the position sentinel.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.bean.trigger;

import syvelio.mage.exceptions.MageRuntimeException;

public class LiveRoomTrigger {

    // 事件type

    public static final int TRIGGER_1000 = 1000;

    public static final int TRIGGER_1001 = 1001;

    public static final int TRIGGER_1101 = 1101;

    public static final int TRIGGER_1102 = 1102;

    public static final int TRIGGER_1201 = 1201;

    public static final int TRIGGER_1301 = 1301;

    public static final int TRIGGER_1401 = 1401;

    public static final int TRIGGER_1501 = 1501;

    public static final int TRIGGER_1502 = 1502;

    public static final int TRIGGER_1601 = 1601;

    public static final int TRIGGER_1701 = 1701;

    public static final int TRIGGER_1801 = 1801;

    public static final int TRIGGER_1900 = 1900;

    public static final int TRIGGER_1901 = 1901;

    public static final int TRIGGER_1902 = 1902;

    public static final int TRIGGER_2001 = 2001;

    public static final int TRIGGER_2101 = 2101;

    public static final int TRIGGER_2201 = 2201;

    public static final int TRIGGER_2301 = 2301;

    /**
     * Carries no members and no retention or target, so it only marks the setGravity parameter and
     * does not check any value.
     */
    public @interface GravityType {

    }


    // 触发器类型
    private int type = -1;

    /**
     * -1 until setSubType is called.
     */
    private int subType = -1;

    // 默认的填充
    private int paddingLeft = 0;
    /**
     * All four padding values are changed together through setPadding, since there are no
     * single-side setters.
     */
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;

    // 默认的margin
    private int marginLeft = 0;
    /**
     * Margins, like padding, are changed only all at once through setMargin.
     */
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;

    // 触发器宽高
    private int width = 40;
    /**
     * Both start at 40, in the unit that setWidth's message calls dp.
     */
    private int height = 40;

    // 位置
    private int position = -1;

    // 重力，默认为 Gravity.CENTER_VERTICAL
    private int gravity = 16;

    // 主要文本
    private String text = "";

    // 附加信息
    private String subText = "";

    // 对象
    private Object tag;

    // 是否是活跃状态
    private boolean enabled = false;

    // 当前触发器是否需要重复显示
    private boolean repeating = false;

    // 重复次数
    private int repeatCount = 0;

    // 图标资源（-1 为无）、图标宽高（dp）、小红点、进度（0 为无）
    private int iconRes = -1;
    /**
     * The icon size defaults to the same 40 as the trigger itself, and setIconSize changes it
     * without the zero check that setWidth and setHeight apply.
     */
    private int iconWidth = 40;
    private int iconHeight = 40;
    private boolean showBadge = false;
    private int progress = 0;

    /**
     * Only the type is taken here; every other field keeps its default until a chained setter
     * changes it.
     */
    public LiveRoomTrigger(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public LiveRoomTrigger setType(int type) {
        this.type = type;
        return this;
    }

    public int getSubType() {
        return subType;
    }

    public LiveRoomTrigger setSubType(int subType) {
        this.subType = subType;
        return this;
    }

    public String getText() {
        return text;
    }

    public LiveRoomTrigger setText(String text) {
        this.text = text;
        return this;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public LiveRoomTrigger setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public LiveRoomTrigger setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isRepeating() {
        return repeating;
    }

    public LiveRoomTrigger setRepeating(boolean repeating) {
        this.repeating = repeating;
        return this;
    }

    public String getSubText() {
        return subText;
    }

    public LiveRoomTrigger setSubText(String subText) {
        this.subText = subText;
        return this;
    }


    /**
     * Takes the sides in left, top, right, bottom order, the same order setMargin uses.
     */
    public LiveRoomTrigger setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        return this;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public LiveRoomTrigger setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getWidth() {
        return width;
    }

    public LiveRoomTrigger setWidth(int width) {
        // Compares against zero alone; on zero it throws MageRuntimeException and the width keeps
        // its previous value.
        if (width == 0) {
            throw new MageRuntimeException("抱歉，目前不能使用0dp，也不能使用小于0的数");
        }
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public LiveRoomTrigger setHeight(int height) {
        // Same zero check as setWidth, applied to height.
        if (height == 0) {
            throw new MageRuntimeException("抱歉，目前不能使用0dp，也不能使用小于0的数");
        }
        this.height = height;
        return this;
    }

    /** The name shown under the trigger (its text). */
    public String getName() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public LiveRoomTrigger setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public LiveRoomTrigger setIconSize(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
        return this;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public LiveRoomTrigger setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stored as given with no range check. By the field comment, 0 means no progress is shown.
     */
    public LiveRoomTrigger setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * The annotation documents the expected kind of value, and the default of 16 is the value the
     * field comment names as Gravity.CENTER_VERTICAL.
     */
    public LiveRoomTrigger setGravity(@GravityType int gravity) {
        this.gravity = gravity;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public LiveRoomTrigger setPosition(int position) {
        this.position = position;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a chain.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * 判断当前的触发器位置是否有效
     */
    public boolean hasPosition() {
        // Passing -1 to setPosition makes this false again.
        return position != -1;
    }

    /**
     * 判断当前消息是否是自定义消息
     */
    public boolean isCustom() {
        // Returns true for any type not among the 17 listed constants. Example: TRIGGER_2201,
        // TRIGGER_2301 and any other code such as 3000 count as custom, while TRIGGER_1502 does
        // not.
        return !(type == TRIGGER_1000
                || type == TRIGGER_1001
                || type == TRIGGER_1101
                || type == TRIGGER_1102
                || type == TRIGGER_1201
                || type == TRIGGER_1301
                || type == TRIGGER_1401
                || type == TRIGGER_1501
                || type == TRIGGER_1601
                || type == TRIGGER_1502
                || type == TRIGGER_1701
                || type == TRIGGER_1801
                || type == TRIGGER_1902
                || type == TRIGGER_1901
                || type == TRIGGER_1900
                || type == TRIGGER_2001
                || type == TRIGGER_2101);
    }
}
