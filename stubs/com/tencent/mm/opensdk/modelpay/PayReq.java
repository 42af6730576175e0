// Stand-in for the WeChat open SDK's payment request (com.tencent.mm.opensdk.modelpay.PayReq).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String signType;
    public String extData;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public boolean checkArgs() {
        return appId != null && appId.length() > 0 && partnerId != null && partnerId.length() > 0
                && prepayId != null && prepayId.length() > 0 && nonceStr != null && nonceStr.length() > 0
                && timeStamp != null && timeStamp.length() > 0 && packageValue != null && packageValue.length() > 0
                && sign != null && sign.length() > 0;
    }
}
