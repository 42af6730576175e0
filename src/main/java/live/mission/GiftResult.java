/*
 * Holds one receiver result of a gift, filled from JSON in the constructor through the setters.
 * Unlike in GiftItem, the gift id here is an int.
 */
package live.mission;

import org.json.JSONObject;

import app.util.JsonUtils;

/**
 * 礼物接收者信息
 */
public class GiftResult {

    private int giftId;
    private String giftName;
    private String giftPic;
    private int count;
    private String tips;
    private String resultPrint;

    /**
     * Reads six keys, each named like its field. The setters can overwrite any of these values
     * later.
     */
    public GiftResult(JSONObject object) {
        setCount(JsonUtils.getInt("count", object));
        setGiftId(JsonUtils.getInt("giftId", object));
        setGiftName(JsonUtils.getString("giftName", object));
        setGiftPic(JsonUtils.getString("giftPic", object));
        setResultPrint(JsonUtils.getString("resultPrint", object));
        setTips(JsonUtils.getString("tips", object));
    }

    public int getCount() {
        return count;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    /**
     * Returns the same field as getContent.
     */
    public String getResultPrint() {
        return resultPrint;
    }

    /** The result's text to show (LiveMessages.splitGiftEvent): its resultPrint. */
    public String getContent() {
        return resultPrint;
    }

    /**
     * The tips text comes from the "tips" key and is kept apart from the resultPrint text.
     */
    public String getTips() {
        return tips;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public void setResultPrint(String resultPrint) {
        this.resultPrint = resultPrint;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
