// Stand-in for Umeng share's WeChat mini-program media (com.umeng.socialize.media.UMMin): its path, and its user
// name (the mini program's id).
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    public final String url;
    public String path;
    public String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
