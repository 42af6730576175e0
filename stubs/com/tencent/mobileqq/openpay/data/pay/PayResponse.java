// Stand-in for the QQ wallet SDK's payment response (com.tencent.mobileqq.openpay.data.pay.PayResponse).
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public String serialNumber;
    public String transactionId;
    public String payTime;
    public String totalFee;
    public String callbackUrl;
}
