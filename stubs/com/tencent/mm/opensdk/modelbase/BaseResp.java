// Stand-in for the WeChat open SDK's response base (com.tencent.mm.opensdk.modelbase.BaseResp), with its error codes.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
    private int type;

    public BaseResp() {
    }

    public BaseResp(int type, int errCode, String errStr) {
        this.type = type;
        this.errCode = errCode;
        this.errStr = errStr;
    }

    /**
     * Gives the stored type, 0 by default; in the SDK each subclass defines it.
     */
    public int getType() {
        return type;
    }
}
