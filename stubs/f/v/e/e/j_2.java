// Stand-in for Umeng share's web-page media (UMWeb) under the scrambled name the code uses (f.v.e.e.j_2).
package f.v.e.e;

import com.umeng.socialize.media.BaseMediaObject;

public class j_2 extends BaseMediaObject {
    public final String url;

    public j_2(String url) {
        this.url = url;
    }
}
