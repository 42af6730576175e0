// Stand-in for the QQ wallet SDK's response base (com.tencent.mobileqq.openpay.data.base.BaseResponse).
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode;
    public String retMsg;
    public int apiMark;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
