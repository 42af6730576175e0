// Stand-in for the QQ wallet SDK's request base (com.tencent.mobileqq.openpay.data.base.BaseApi).
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public String appId;
    public int apiMark;
    public String callbackScheme;

    public abstract boolean checkParams();
}
