// Stand-in for the QQ wallet SDK's payment request (com.tencent.mobileqq.openpay.data.pay.PayApi).
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class PayApi extends BaseApi {
    public String serialNumber;
    public String nonce;
    public String tokenId;
    public long timeStamp;
    public String bargainorId;
    public String pubAcc;
    public String pubAccHint;
    public String sig;
    public String sigType;

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    @Override
    public boolean checkParams() {
        return !empty(appId) && !empty(serialNumber) && !empty(callbackScheme) && !empty(tokenId)
                && !empty(nonce) && !empty(bargainorId) && timeStamp > 0;
    }
}
