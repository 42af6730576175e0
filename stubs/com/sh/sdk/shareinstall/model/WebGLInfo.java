// Stand-in for ShareInstall's WebGL info model (com.sh.sdk.shareinstall.model.WebGLInfo).
package com.sh.sdk.shareinstall.model;

public class WebGLInfo {
    private String glVersion;
    private String glRenderer;

    public String getGlVersion() {
        return glVersion;
    }

    public void setGlVersion(String glVersion) {
        this.glVersion = glVersion;
    }

    public String getGlRenderer() {
        return glRenderer;
    }

    public void setGlRenderer(String glRenderer) {
        this.glRenderer = glRenderer;
    }
}
