/*
 * Describes one reply under a comment, built from reply JSON plus the parent comment's id. The
 * constructor fills the author, decides isSelf from the cached current user, and works out
 * isTargetOther from revertId, parentId and fromUid.
 */
package com.cyvaza.live.flowers.dynamic.bean;

import app.util.JsonUtils;
import app.util.StringUtils;

import flowers.dynamic.util.UserInfoParser;
import live.userinfo.cache.UserInfoCache;
import live.userinfo.bean.UserInfo;

import java.io.Serializable;

import org.json.JSONObject;

public class DynamicReplyBean implements Serializable {
    public String id;
    public String momentsId;
    public String fromUid;           // 回复者uid
    public String parentCommentId;
    public UserInfo userInfo; // 回复者用户数据
    public String revertId;          // 回复的评论id
    public String content = "";      // 回复内容
    public String insertTime = "";   // 时间戳字符串
    public boolean isSelf = false;   // 是否为当前用户的回复
    public boolean isTargetOther;    // 是否回复第三方：revertId不是父评论id，且fromUid不是回复者本人
    public String targetUserName;

    public DynamicReplyBean() {}

    /**
     * parentId is kept as parentCommentId and is also the value that revertId is compared with.
     */
    public DynamicReplyBean(JSONObject replyObject, String parentId) {
        parentCommentId = parentId;
        userInfo = new UserInfo();
        UserInfoParser.fillUserInfo(JsonUtils.getJsonObject(replyObject, "userInfo"), userInfo);
        // Same rule as for posts: isSelf is true only for a non-empty cached uid that equals the
        // author's uid ignoring case.
        UserInfo userProfile = UserInfoCache.getInstance().getCurrentUser();
        if (userProfile != null) {
            if (StringUtils.isEmptyOrNull(userProfile.getUid())) {
                isSelf = false;
            } else if (userProfile.getUid().equalsIgnoreCase(userInfo.getUid())) {
                isSelf = true;
            } else {
                isSelf = false;
            }
        }
        // 回复评论id
        id = JsonUtils.getString("id", replyObject);
        // 动态id
        momentsId = JsonUtils.getString("momentsId", replyObject);
        // 回复的评论id
        revertId = JsonUtils.getString("revertId", replyObject);
        // 回复内容
        content = JsonUtils.getString("content", replyObject);
        // 回复时间
        insertTime = JsonUtils.getString("insertTime", replyObject);
        // 回复者的uid
        fromUid = JsonUtils.getString("fromUid", replyObject);
        // 被回复者的昵称
        targetUserName=JsonUtils.getString("targetUserName",replyObject);

        // With an empty revertId, isTargetOther stays false. Example with parentId "c1": revertId
        // "c1" gives false; revertId "r7" with fromUid equal to the author's uid gives false; any
        // other fromUid, or an empty one, gives true. All comparisons ignore case.
        if (!StringUtils.isEmptyOrNull(revertId)) {
            if (revertId.equalsIgnoreCase(parentId)) {
                // 直接回复父评论
                isTargetOther = false;
            } else if (!StringUtils.isEmptyOrNull(fromUid)) {
                if (fromUid.equalsIgnoreCase(userInfo.getUid())) {
                    // fromUid为回复者本人
                    isTargetOther = false;
                } else {
                    isTargetOther = true;
                }
            } else {
                isTargetOther = true;
            }
        }

    }
}
