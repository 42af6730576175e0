/*
 * Holds the data for one gift, filled either through setters or from a server JSON object.
 * Alongside the parsed fields it carries a selected flag that parsing never sets.
 * GiftSelectionManager and GiftSelector change that flag by matching propId across their lists.
 * The nested TargetInfo carries the target card's icon, content, link and title.
 */
package app.live.panel.gift.model;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 每一个礼物的详细数据
 */
public class GiftProp {

    /**
     * 礼物ID
     */
    private String propId;

    /**
     * 礼物图片URL地址
     */
    private String propIconUrl;

    /**
     * 礼物标签
     */
    private String propTag;

    /**
     * 货币类型
     */
    private int currencyType;

    /**
     * 礼物名称
     */
    private String propName;

    /**
     * 礼物价格
     */
    private int propPrice;

    /**
     * 礼物编号
     */
    private String propCode;

    /**
     * 礼物的数量
     */
    private int count;

    /**
     * 是不是红包礼物？
     */
    private boolean redEnvelope=false;

    /**
     * 是不是守护礼物
     */
    private boolean guard=false;

    /**
     * Read from the propSvg key and stored and returned unchanged.
     */
    private String propSvg;

    /**
     * 使用状态
     */
    private int useStatus;

    /**
     * 礼物所在的背包类型
     */
    private int bagType;

    /**
     * 背包中的礼物到期时间
     */
    private long endTime;

    /**
     * 剩余时间
     */
    private long remainTime;

    /**
     * 目标显示标识
     */
    private int targetShow;

    /**
     * 显示文本
     */
    private String showText;

    /**
     * 指定使用的目标
     */
    private TargetInfo targetInfo;

    /**
     * 礼物是否被选中
     */
    private boolean selected=false;

    /**
     * Leaves every field at its default: null strings and a null targetInfo, zero numbers, and
     * false flags.
     */
    public GiftProp() {

    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public void setPropIconUrl(String propIconUrl) {
        this.propIconUrl = propIconUrl;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropPrice(int propPrice) {
        this.propPrice = propPrice;
    }

    public void setRedEnvelope(boolean redEnvelope) {
        this.redEnvelope = redEnvelope;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setPropSvg(String propSvg) {
        this.propSvg = propSvg;
    }

    public void setPropTag(String propTag) {
        this.propTag = propTag;
    }

    public void setTargetInfo(TargetInfo targetInfo) {
        this.targetInfo = targetInfo;
    }

    public void setTargetShow(int targetShow) {
        this.targetShow = targetShow;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    /**
     * Flips only this gift's flag. Unlike selectGift in the selection managers, it can leave
     * several items selected at once.
     */
    public void toggleSelected(){
        this.selected=!selected;
    }

    public int getBagType() {
        return bagType;
    }

    public int getCount() {
        return count;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public long getEndTime() {
        return endTime;
    }

    /** The prop's id (getPropId). */
    public String getId() {
        return getPropId();
    }

    /**
     * This is the value the selection managers compare with equals. Items in their lists therefore
     * need a non-null id.
     */
    public String getPropId() {
        return propId;
    }

    public String getPropIconUrl() {
        return propIconUrl;
    }

    public String getPropName() {
        return propName;
    }

    public int getPropPrice() {
        return propPrice;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public String getShowText() {
        return showText;
    }

    public String getPropSvg() {
        return propSvg;
    }

    public String getPropTag() {
        return propTag;
    }

    public TargetInfo getTargetInfo() {
        return targetInfo;
    }

    public int getTargetShow() {
        return targetShow;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBagType(int bagType) {
        this.bagType = bagType;
    }

    /**
     * The selection managers call this on every item in their lists whenever the selection changes
     * or is cleared.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public void setPropCode(String propCode) {
        this.propCode = propCode;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isRedEnvelope() {
        return redEnvelope;
    }

    /**
     * 是否是守护礼物
     */
    public boolean isGuard() {
        return guard;
    }

    public void setGuard(boolean guard) {
        this.guard = guard;
    }

    public String getPropCode() {
        return propCode;
    }

    /**
     * Each field is read from a top-level key of the same name, except the two flags, which come
     * from isRedEnvelope and isGuard. selected is not read and stays false. What a missing key
     * yields depends on JsonUtils.
     */
    public GiftProp(JSONObject json) {
        propId = JsonUtils.getString("propId", json);
        propIconUrl = JsonUtils.getString("propIconUrl", json);
        propTag = JsonUtils.getString("propTag", json);
        currencyType = JsonUtils.getInt("currencyType", json);
        propName = JsonUtils.getString("propName", json);
        propPrice = JsonUtils.getInt("propPrice", json);
        propCode = JsonUtils.getString("propCode", json);
        count = JsonUtils.getInt("count", json);
        // Only the integer 1 counts as true; 0, 2 or any other value gives false. The isGuard line
        // below follows the same rule.
        redEnvelope = JsonUtils.getInt("isRedEnvelope", json) == 1 ? true : false;
        guard=JsonUtils.getInt("isGuard", json) == 1 ? true : false;
        propSvg = JsonUtils.getString("propSvg", json);
        useStatus = JsonUtils.getInt("useStatus", json);
        bagType = JsonUtils.getInt("bagType", json);
        endTime = JsonUtils.getLong("endTime", json);
        remainTime = JsonUtils.getLong("remainTime", json);
        targetShow = JsonUtils.getInt("targetShow", json);
        showText = JsonUtils.getString("showText", json);
        // A TargetInfo is created on every successful parse, so getTargetInfo is non-null after
        // this constructor. After the no-arg constructor it stays null until setTargetInfo is
        // called.
        targetInfo = new TargetInfo(JsonUtils.getJsonObject(json, "targetInfo"));
    }


    /**
     * Holds the target card's data. Its JSON constructor reads it from the nested targetInfo
     * object, and the setters can fill it directly.
     */
    public static class TargetInfo {

        private String icon;

        private String content;

        private String goLink;

        private String title;

        public TargetInfo(){

        }

        public String getContent() {
            return content;
        }

        public String getGoLink() {
            return goLink;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGoLink(String goLink) {
            this.goLink = goLink;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Keys carry a target prefix that the fields drop; for example, targetGoLink is stored as
         * goLink and targetTitle as title.
         */
        public TargetInfo(JSONObject json) {
            icon = JsonUtils.getString("targetIcon", json);
            content = JsonUtils.getString("targetContent", json);
            goLink = JsonUtils.getString("targetGoLink", json);
            title = JsonUtils.getString("targetTitle", json);
        }
    }

}
