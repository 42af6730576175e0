package com.cyvaza.courtship.lib.framework.net.request;

/**
 * 描述：{@link com.cyvaza.courtship.lib.framework.net.CSRequests} 创建的请求
 */
public class CSRequestBuilder extends ApiRequest {
}
