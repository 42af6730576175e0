package com.cyvaza.courtship.lib.framework.net;

/**
 * 描述：召唤相关接口路径（相对 {@link CSApiHost} 的地址）
 */
public class ApiUrls {

    /** 召唤的免费次数与体力 */
    public static final String GET_SUMMON_FREE_COUNT = "/hnlive/summon/freeCount";

    /** 发布召唤 */
    public static final String PUBLISH_SUMMON = "/hnlive/summon/publish";
}
