/*
 * Holds a CP effect as plain properties: its effect id, preview and resource paths, two mask
 * names, an effect type, and two users' images and names. Nothing is parsed from JSON. The only
 * constructor is the implicit one, which goes through EffectEvent() to LiveEvent(), so msgType
 * stays 0 until setMsgType or setMessageType is called, and every field is filled by its own
 * setter.
 */
package com.cyvaza.common.live.protocol.events;

/**
 * 自定义礼物事件
 * <pre>
 * 自定义礼物事件
 * </pre>
 */
public class CPEffectEvent extends EffectEvent {
    private String effectId;
    private String previewPath;
    private String resourcePath;
    /**
     * The masks default to "mask1" and "mask2", so an event whose mask setters are never called
     * still names two masks; the setters replace these values.
     */
    private String primaryMask = "mask1";
    private String secondaryMask = "mask2";

    /**
     * Fulfils EffectEvent's contract from this class's own effectId field, which stays null until
     * setEffectId is called.
     */
    @Override
    public String getEffectId() {
        return effectId;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public String getPrimaryMask() {
        return primaryMask;
    }

    public String getSecondaryMask() {
        return secondaryMask;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setPrimaryMask(String primaryMask) {
        this.primaryMask = primaryMask;
    }

    public void setSecondaryMask(String secondaryMask) {
        this.secondaryMask = secondaryMask;
    }

    public void setEffectId(String effectId) {
        this.effectId = effectId;
    }

    /*
     * The CP effect built by LiveMessages.createCpEffectEvent: the effect type, the two users'
     * images (put into the effect's two masks) and their names.
     */
    private String effectType;
    /**
     * Each image and name stays null until its setter runs, because no constructor fills them.
     */
    private String firstImage;
    private String secondImage;
    private String firstName;
    private String secondName;

    /** Same as setMsgType. */
    public void setMessageType(int messageType) {
        setMsgType(messageType);
    }

    public String getEffectType() {
        return effectType;
    }

    public void setEffectType(String effectType) {
        this.effectType = effectType;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public void setFirstImage(String firstImage) {
        this.firstImage = firstImage;
    }

    public String getSecondImage() {
        return secondImage;
    }

    public void setSecondImage(String secondImage) {
        this.secondImage = secondImage;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }
}
