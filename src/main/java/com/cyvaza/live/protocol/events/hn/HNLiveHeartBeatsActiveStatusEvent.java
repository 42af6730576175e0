/*
 * Turns a live-room event payload into a heart-effect status code plus a list of effect entries,
 * each pairing two LiveUser objects with an effect type. The JSON constructor reads
 * loveHeartStatus first, then walks the "loveEffects" array and appends one LoveEffectBean per
 * element to the field list. The no-arg constructor leaves the status at 0 and the list empty.
 */
package com.cyvaza.live.protocol.events.hn;

import syvelio.mage.json.JsonUtils;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.model.LiveUser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 心跳特效激活状态
 */

public class HNLiveHeartBeatsActiveStatusEvent extends LiveEvent implements Serializable {

    private int loveHeartStatus;
    /**
     * Created at declaration, so the list is never null, even when parsing stops early.
     * getLoveEffects hands out this same list, so a caller's changes show in the event.
     */
    private ArrayList<LoveEffectBean> loveEffects = new ArrayList<>();

    public HNLiveHeartBeatsActiveStatusEvent() {
    }

    public HNLiveHeartBeatsActiveStatusEvent(JSONObject object) {
        super(object);

        this.loveHeartStatus = JsonUtils.getInt("loveHeartStatus",object);

        // This local shares the field's name, so the loop must write through this.loveEffects to
        // reach the field.
        JSONArray loveEffects = JsonUtils.getJSONArray(object,"loveEffects");
        // The try wraps the whole loop, so the first element that throws ends parsing. Entries
        // added before it stay, later ones are dropped, and the stack trace is printed instead of
        // rethrown.
        try {
            for (int i = 0; i < loveEffects.length(); i++) {
                LoveEffectBean loveEffectBean = new LoveEffectBean();
                JSONObject loveEffObj = loveEffects.getJSONObject(i);

                JSONObject mandJsonObject = JsonUtils.getJSONObject(loveEffObj,"loverPerson1");
                JSONObject feminineJsonObject = JsonUtils.getJSONObject(loveEffObj,"loverPerson2");

                // Each lover gets a fresh LiveUser filled from its own sub-object, loverPerson1
                // before loverPerson2.
                LiveUser mand = new LiveUser();
                mand.instanceFromLiveEvent(mandJsonObject);
                LiveUser feminine = new LiveUser();
                feminine.instanceFromLiveEvent(feminineJsonObject);

                loveEffectBean.setLoverPerson1(mand);
                loveEffectBean.setLoverPerson2(feminine);
                loveEffectBean.setEffectType(JsonUtils.getInt("effectType",loveEffObj));

                this.loveEffects.add(loveEffectBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getLoveHeartStatus() {
        return loveHeartStatus;
    }

    public void setLoveHeartStatus(int loveHeartStatus) {
        this.loveHeartStatus = loveHeartStatus;
    }

    public ArrayList<LoveEffectBean> getLoveEffects() {
        return loveEffects;
    }

    public static class LoveEffectBean implements Serializable {
        private int effectType;
        private LiveUser loverPerson1;
        private LiveUser loverPerson2;

        private String effectName;

        public String getEffectName() {
            return effectName;
        }

        public void setEffectName(String effectName) {
            this.effectName = effectName;
        }

        public LiveUser getLoverPerson1() {
            return loverPerson1;
        }

        public void setLoverPerson1(LiveUser loverPerson1) {
            this.loverPerson1 = loverPerson1;
        }

        public LiveUser getLoverPerson2() {
            return loverPerson2;
        }

        public void setLoverPerson2(LiveUser loverPerson2) {
            this.loverPerson2 = loverPerson2;
        }

        public int getEffectType() {
            return effectType;
        }

        public void setEffectType(int effectType) {
            this.effectType = effectType;
        }
    }


}
