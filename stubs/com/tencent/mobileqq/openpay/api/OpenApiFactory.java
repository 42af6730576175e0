// Stand-in for the QQ wallet SDK's factory (com.tencent.mobileqq.openpay.api.OpenApiFactory). There is no QQ app on
// this device: the API says QQ is not installed and executes nothing, so nothing is ever paid through it. Only a
// test's own call to setMobileQQInstalled(true) changes that; executed requests are then kept for the test to read.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

import java.util.ArrayList;
import java.util.List;

public class OpenApiFactory {
    private static volatile boolean installed;
    private static final List<BaseApi> executed = new ArrayList<>();

    /** For tests: whether the API says QQ is installed (and supports pay). */
    public static void setMobileQQInstalled(boolean value) {
        installed = value;
    }

    /** For tests: the requests executed while "installed". */
    public static synchronized List<BaseApi> getExecutedApis() {
        return new ArrayList<>(executed);
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                return installed;
            }

            @Override
            public boolean isMobileQQSupportApi(String apiName) {
                return installed && "pay".equals(apiName);
            }

            @Override
            public boolean execApi(BaseApi api) {
                if (!installed || api == null || !api.checkParams()) return false;
                synchronized (OpenApiFactory.class) {
                    executed.add(api);
                }
                return true;
            }
        };
    }
}
