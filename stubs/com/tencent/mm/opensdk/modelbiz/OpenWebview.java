// Stand-in for the WeChat open SDK's open-a-web-page request (com.tencent.mm.opensdk.modelbiz.OpenWebview).
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class OpenWebview {
    public static class Req extends BaseReq {
        public static final int TYPE = 12;
        public String url;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public boolean checkArgs() {
            return url != null && url.length() > 0;
        }
    }
}
