/*
 * Creates a fresh CSRequestBuilder through ApiRequest's empty constructor, so no context or path
 * is bound yet.
 */
package com.cyvaza.courtship.lib.framework.net;

import com.cyvaza.courtship.lib.framework.net.request.CSRequestBuilder;

/**
 * 描述：创建 CS 接口请求
 */
public class CSRequests {

    public static CSRequestBuilder create() {
        return new CSRequestBuilder();
    }
}
