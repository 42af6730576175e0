/*
 * Holds one gift or prop item for a live room, filled either through setters or from a JSONObject.
 * Every field has a plain getter and setter. The JSON constructor reads each field from a fixed
 * key through JsonUtils, turns the two integer flags into booleans, and takes the effect from the
 * "propVga" key. The selected flag is never read from JSON; it starts false and changes only
 * through setSelected or toggleSelected.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.bean;

import syvelio.mage.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LiveRoomGiftBean implements Serializable {

    private String propId;              // 道具ID
    private String iconUrl;            // 图标地址
    private int propPrice;            // 道具价格
    private String propTag;       // 道具标签
    private int currencyType;      // 货币种类
    private boolean selected;        // 是否选中
    private String propCode;        // 道具Code
    private String propName;            // 道具名称
    private int count;              // 道具数量
    private boolean redEnvelope;    // 是否是红包
    private boolean guard;          // 是否是守护
    private String effect;          // 动画特效
    private int bagType;            // 背包类型
    private int useStatus;          // 使用状态
    private long endTime;           // 失效时间
    private long remainTime;        // 剩余时间

    /**
     * Sets the three flags to false explicitly. Strings stay null and numbers stay 0 until set.
     */
    public LiveRoomGiftBean() {
        redEnvelope = false;
        guard = false;
        selected = false;
    }

    /**
     * Resets the flags first and then reads every field from the object, so selected always starts
     * false while redEnvelope and guard take their values from the JSON.
     */
    public LiveRoomGiftBean(JSONObject object) {
        redEnvelope = false;
        guard = false;
        selected = false;
        // Missing keys produce whatever default JsonUtils returns for that getter; nothing here
        // checks for their presence.
        propId = JsonUtils.getString("propId", object);
        iconUrl = JsonUtils.getString("iconUrl", object);
        propTag = JsonUtils.getString("propTag", object);
        currencyType = JsonUtils.getInt("currencyType", object);
        propName = JsonUtils.getString("propName", object);
        propPrice = JsonUtils.getInt("propPrice", object);
        propCode = JsonUtils.getString("propCode", object);
        count = JsonUtils.getInt("count", object);
        // Only the exact value 1 maps to true. Example: 1 gives true, while 0 or 2 give false.
        redEnvelope = JsonUtils.getInt("isRedEnvelope", object) == 1;
        guard = JsonUtils.getInt("isGuard", object) == 1;
        // The effect field is stored under the key "propVga", so any code writing this object back
        // to JSON must use that key, not "effect".
        effect = JsonUtils.getString("propVga", object);
        useStatus = JsonUtils.getInt("useStatus", object);
        bagType = JsonUtils.getInt("bagType", object);
        // Both times are read as long values, unlike the int fields above.
        endTime = JsonUtils.getLong("endTime", object);
        remainTime = JsonUtils.getLong("remainTime", object);
    }

    public String getPropName() {
        return this.propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getPropPrice() {
        return propPrice;
    }

    public void setPropPrice(int propPrice) {
        this.propPrice = propPrice;
    }

    public String getPropId(){
        return propId;
    }

    public void setPropId(String propId){
        this.propId = propId;
    }

    public String getPropTag() {
        return propTag;
    }

    public void setPropTag(String propTag) {
        this.propTag = propTag;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets the UI selection state directly, while toggleSelected flips it relative to its current
     * value.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // 取反
    public void toggleSelected() {
        // Flips the flag, so two calls in a row restore the original state.
        selected = !selected;
    }

    public String getPropCode() {
        return propCode;
    }

    public void setPropCode(String propCode) {
        this.propCode = propCode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isRedEnvelope() {
        return redEnvelope;
    }

    public void setRedEnvelope(boolean redEnvelope) {
        this.redEnvelope = redEnvelope;
    }

    public boolean isGuard() {
        return guard;
    }

    public void setGuard(boolean guard) {
        this.guard = guard;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public int getBagType() {
        return bagType;
    }

    public void setBagType(int bagType) {
        this.bagType = bagType;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }
}
