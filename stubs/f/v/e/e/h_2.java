// Stand-in for Umeng share's WeChat mini-program media (UMMin) under the scrambled name the code uses (f.v.e.e.h_2):
// p path, q user name (the mini program's id).
package f.v.e.e;

import com.umeng.socialize.media.BaseMediaObject;

public class h_2 extends BaseMediaObject {
    public final String url;
    public String path;
    public String userName;

    public h_2(String url) {
        this.url = url;
    }

    public void p(String path) {
        this.path = path;
    }

    public void q(String userName) {
        this.userName = userName;
    }
}
