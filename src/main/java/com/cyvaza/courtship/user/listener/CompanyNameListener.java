/*
 * Company-name result: the name on success or an error text on failure.
 */
package com.cyvaza.courtship.user.listener;

/**
 * 描述：所属企业名称的结果
 */
public interface CompanyNameListener {

    void onCompanyNameLoaded(String companyName);

    void onCompanyNameFailed(String error);
}
