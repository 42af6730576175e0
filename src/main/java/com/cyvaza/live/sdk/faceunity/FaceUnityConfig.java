/*
 * Holds the FaceUnity module's settings as a mutable bean with chained setters. Each setter
 * returns this, so a caller can write new
 * FaceUnityConfig().setSmoothLevel(0.5f).setFilterName(name) in one expression. Fields start at
 * the values written below, and getDefault hands back one shared instance built with them.
 */
package com.cyvaza.live.sdk.faceunity;

/**
 * Settings of the FaceUnity beauty module: the bundles it loads, the licence, and the beauty
 * levels a new beauty session starts with (0..1).
 */
public class FaceUnityConfig {

    /**
     * One instance is shared by every getDefault caller. Because the setters change this object in
     * place, calling a setter on the returned default changes the defaults for everyone who reads
     * them later.
     */
    private static final FaceUnityConfig DEFAULT = new FaceUnityConfig();

    private String beautyBundle = "graphics/face_beautification.bundle";
    private String aiModelBundle = "model/ai_face_processor.bundle";
    /**
     * Starts as an array rather than null, and setAuthPack maps null to an array too, so
     * getAuthPack never returns null.
     */
    private byte[] authPack = new byte[0];
    /**
     * The levels use the 0..1 scale from the class comment, but the setters store any float
     * exactly as given, with no clamping.
     */
    private float smoothLevel = 0.7f;
    private float whitenLevel = 0.3f;
    private float ruddyLevel = 0.3f;
    private float eyeEnlargeLevel = 0.4f;
    private float faceSlimLevel = 0.3f;
    private String filterName = "origin";

    /** The settings used when the app gives none. */
    public static FaceUnityConfig getDefault() {
        return DEFAULT;
    }

    public String getBeautyBundle() {
        return beautyBundle;
    }

    public FaceUnityConfig setBeautyBundle(String beautyBundle) {
        this.beautyBundle = beautyBundle;
        return this;
    }

    public String getAiModelBundle() {
        return aiModelBundle;
    }

    public FaceUnityConfig setAiModelBundle(String aiModelBundle) {
        this.aiModelBundle = aiModelBundle;
        return this;
    }

    public byte[] getAuthPack() {
        return authPack;
    }

    public FaceUnityConfig setAuthPack(byte[] authPack) {
        // A null pack is swapped for an empty array, which keeps getAuthPack non-null. A non-null
        // array is stored by reference, not copied, so later writes to it by the caller show up
        // here.
        this.authPack = authPack == null ? new byte[0] : authPack;
        return this;
    }

    public float getSmoothLevel() {
        return smoothLevel;
    }

    public FaceUnityConfig setSmoothLevel(float smoothLevel) {
        this.smoothLevel = smoothLevel;
        return this;
    }

    public float getWhitenLevel() {
        return whitenLevel;
    }

    public FaceUnityConfig setWhitenLevel(float whitenLevel) {
        this.whitenLevel = whitenLevel;
        return this;
    }

    public float getRuddyLevel() {
        return ruddyLevel;
    }

    public FaceUnityConfig setRuddyLevel(float ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
        return this;
    }

    public float getEyeEnlargeLevel() {
        return eyeEnlargeLevel;
    }

    public FaceUnityConfig setEyeEnlargeLevel(float eyeEnlargeLevel) {
        this.eyeEnlargeLevel = eyeEnlargeLevel;
        return this;
    }

    public float getFaceSlimLevel() {
        return faceSlimLevel;
    }

    public FaceUnityConfig setFaceSlimLevel(float faceSlimLevel) {
        this.faceSlimLevel = faceSlimLevel;
        return this;
    }

    public String getFilterName() {
        return filterName;
    }

    public FaceUnityConfig setFilterName(String filterName) {
        this.filterName = filterName;
        return this;
    }
}
