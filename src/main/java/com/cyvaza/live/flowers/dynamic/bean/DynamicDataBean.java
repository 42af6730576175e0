/*
 * Holds one feed post or one comment on a post, built either from server JSON or from data the
 * current user has just published. Both post paths share parseData, which reads the type, text,
 * counts, picture and video URLs (decrypted with AesCipher) and maps the raw type through
 * normalizeType. The comment path skips parseData and fills only ids, content and TYPE_COMMENT.
 * After construction, toggleFollow, updateLikeCount and addScore change the bean in place.
 */
package com.cyvaza.live.flowers.dynamic.bean;

import app.util.JsonUtils;
import app.util.StringUtils;

import flowers.dynamic.util.UserInfoParser;
import app.live.util2.AesCipher;
import live.userinfo.cache.UserInfoCache;
import live.userinfo.bean.UserInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDataBean implements Serializable {

    public static final int TYPE_TEXT     = 1;  // 纯文本
    public static final int TYPE_PICTURES = 2;  // 图片
    public static final int TYPE_VIDEO    = 3;  // 视频
    public static final int TYPE_SHARE    = 4;  // 分享
    public static final int TYPE_SPECIAL  = 10; // 特殊类型
    public static final int TYPE_PRAISE   = 20; // 求赞
    public static final int TYPE_LIVE     = 21; // 直播
    public static final int TYPE_COMMENT  = 22; // 评论数据
    /**
     * Kept next to dynamicType so callers can still see values such as TYPE_SPECIAL that
     * normalizeType folds into TYPE_TEXT.
     */
    private int dynamicType2;   // 接口返回的原始类型
    public String dynamicId;
    public String commentId;    // 接口返回数据中的key名为"id"
    public int    dynamicType;  // 由接口返回字段type归一化得到，评论数据为TYPE_COMMENT
    public int    status;
    public UserInfo userInfo;
    public boolean isSelf = false;
    public String  text       = "";
    public ArrayList<DynamicFSMediaBean> mediaList = new ArrayList<>();
    public DynamicVideoBean video;
    public int    likeCount;
    public int    commentCount;
    public int    shareCount;
    public float  score;        // 动态分数
    public String content = "";  // 评论内容
    public List<DynamicReplyBean> replies = new ArrayList<>();
    public int viewCount;
    public boolean liked; // 是否已赞
    public String insertTime;

    public boolean isLoading = false;
    public boolean isPublishing = false;

    public DynamicDataBean() {}

    /**
     * Turns each float into its decimal string before doing the arithmetic, so 1.1 plus 2.2 is
     * added as exactly 3.3 and rounded back to float only once. Any type string other than the
     * four listed returns 0.
     */
    private float calculate(float value1, float value2, String type) {
        BigDecimal a = new BigDecimal(String.valueOf(value1));
        BigDecimal b = new BigDecimal(String.valueOf(value2));
        switch (type) {
            case "add":
                return a.add(b).floatValue();
            case "subtract":
                return a.subtract(b).floatValue();
            case "multiply":
                return a.multiply(b).floatValue();
            case "divide":
                return a.divide(b).floatValue();
            default:
                break;
        }
        return 0;
    }

    // 解析动态主体信息数据
    private void parseData(JSONObject dataObject) {
        dynamicId = JsonUtils.getString("id", dataObject);
        dynamicType2 = JsonUtils.getInt("type", dataObject);
        dynamicType = normalizeType(dynamicType2);
        status = JsonUtils.getInt("status", dataObject);
        // Every content field (text, pics, video) is read from this nested object, not from
        // dataObject.
        JSONObject contentObject = JsonUtils.getJsonObject(dataObject, "content");
        text = JsonUtils.getString("text", contentObject);
        // Pictures are read only when "pics" is a JSON array; otherwise mediaList keeps its
        // earlier contents.
        if (contentObject.has("pics") && JsonUtils.isJsonArrayField(contentObject, "pics")) {
            JSONArray mediaArray = JsonUtils.getJsonArray(contentObject, "pics");
            // Clearing first makes a repeated parse replace the list rather than append to it.
            mediaList.clear();
            for (int i = 0; i < mediaArray.length(); i++) {
                JSONObject mediaObject = mediaArray.optJSONObject(i);
                DynamicFSMediaBean mediaData = new DynamicFSMediaBean();
                String url = JsonUtils.getString("url", mediaObject);
                // The server sends URLs base64-encoded and encrypted, so each one is decrypted
                // before it is stored.
                mediaData.setUrl(AesCipher.decryptBase64(url, "URL_DECRYPT_KEY_PLACEHOLDER"));
                mediaData.setWidth(JsonUtils.getInt("width", mediaObject));
                mediaData.setHeight(JsonUtils.getInt("height", mediaObject));
                // index records the picture's position in the pics array, 0 for the first.
                mediaData.index = i;
                mediaList.add(mediaData);
            }
        }
        // video is created only when "video" parses as a JSON object; otherwise it stays null, or
        // keeps its earlier value.
        if (contentObject.has("video") && JsonUtils.isJsonObject(contentObject.optString("video"))) {
            JSONObject videoObject = JsonUtils.getJsonObject(contentObject, "video");
            video = new DynamicVideoBean();
            String videoUrl = AesCipher.decryptBase64(JsonUtils.getString("url", videoObject), "URL_DECRYPT_KEY_PLACEHOLDER");
            video.setVideoUrl(videoUrl);
            String coverUrl = AesCipher.decryptBase64(JsonUtils.getString("coverUrl", videoObject), "URL_DECRYPT_KEY_PLACEHOLDER");
            video.setCoverUrl(coverUrl);
            video.setWidth(JsonUtils.getInt("width", videoObject));
            video.setHeight(JsonUtils.getInt("height", videoObject));
        }
        likeCount = JsonUtils.getInt("likeCount", dataObject);
        commentCount = JsonUtils.getInt("commentCount", dataObject);
        shareCount = JsonUtils.getInt("shareCount", dataObject);
        // score is read as a string and parsed, so "3.5" becomes 3.5f; if the key is absent, score
        // keeps its current value.
        if (dataObject.has("score")) {
            score = Float.parseFloat(JsonUtils.getString("score", dataObject));
        }
        // When likeFlag is missing, liked keeps its current value (false on a new bean).
        if (dataObject.has("likeFlag")) {
            liked = JsonUtils.getBoolean("likeFlag", dataObject);
        }
    }

    // 根据发布数据构建当前用户的动态
    public DynamicDataBean(String data) {
        // Used for a post the current user has just published: isSelf and isPublishing are set
        // directly and no uid comparison is made. If no user is cached, nothing is parsed and the
        // bean keeps its defaults.
        try {
            UserInfo currentUserProfile = UserInfoCache.getInstance().getCurrentUser();
            if (null != currentUserProfile) {
                JSONObject object = new JSONObject(data);
                isPublishing = true;
                isSelf = true;
                // Builds a fresh UserInfo from ten fields of the cached profile and does not keep
                // a reference to the cached object.
                userInfo = new UserInfo();
                userInfo.setUid(currentUserProfile.getUid());
                userInfo.setAvatar(currentUserProfile.getAvatar());
                userInfo.setAge(currentUserProfile.getAge());
                userInfo.setGender(currentUserProfile.getGender());
                userInfo.setAddress(currentUserProfile.getAddress());
                userInfo.setNovice(currentUserProfile.getNovice());
                userInfo.setTag(currentUserProfile.getTag());
                userInfo.setNickName(currentUserProfile.getNickName());
                userInfo.setConstellation(currentUserProfile.getConstellation());
                userInfo.setVipHas(currentUserProfile.getVipHas());
                insertTime = JsonUtils.getString("insertTime", object);
                parseData(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // isReplyData为true时按评论数据初始化，否则按动态数据解析
    public DynamicDataBean(JSONObject dataObject, boolean isReplyData) {
        userInfo = new UserInfo();
        // The author comes from the nested "userInfo" object, but the follow state is read from
        // the top level of dataObject.
        UserInfoParser.fillUserInfo(JsonUtils.getJsonObject(dataObject, "userInfo"), userInfo);
        if (dataObject.has("follow")) {
            userInfo.setFollow(JsonUtils.getInt("follow", dataObject));
        }
        // isSelf becomes true only when the cached uid is non-empty and equals the author's uid
        // ignoring case. With no cached user it stays false.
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
        insertTime = JsonUtils.getString("insertTime", dataObject);
        // A comment takes its post id from "momentsId" and its own id from "id". Media, counts and
        // score stay at their defaults.
        if (isReplyData) {
            dynamicId = JsonUtils.getString("momentsId", dataObject);
            commentId = JsonUtils.getString("id", dataObject);
            content = JsonUtils.getString("content", dataObject);
            dynamicType = DynamicDataBean.TYPE_COMMENT;
        } else {
            parseData(dataObject);
        }
    }

    /**
     * 类型，同接口返回数据字段type，因特殊字段未做限制，增加此兼容
     * @param type
     * @return {1, 2, 3, 4} => 类型不变  其他情况 => 1
     */
    private int normalizeType(int type) {
        // Only 1 to 4 pass through unchanged; for example 10 (TYPE_SPECIAL), 20 or 0 all become
        // TYPE_TEXT.
        if (type == TYPE_TEXT) {
            return TYPE_TEXT;
        } else if (type == TYPE_PICTURES) {
            return TYPE_PICTURES;
        } else if (type == TYPE_VIDEO) {
            return TYPE_VIDEO;
        } else if (type == TYPE_SHARE) {
            return TYPE_SHARE;
        }
        return TYPE_TEXT;
    }

    // 切换动态发布者的关注状态
    public void toggleFollow() {
        // Only 1 counts as followed, so 0 and any other value, such as 2, become 1.
        if (userInfo.getFollow() == 1) {
            userInfo.setFollow(0);
        } else {
            userInfo.setFollow(1);
        }
    }

    // false=取消 true=点赞，更新点赞数与点赞状态
    public void updateLikeCount(boolean toLike) {
        // Each call moves the count by exactly one, so callers must call it once per actual state
        // change: two calls with true add two.
        if (toLike) {
            likeCount++;
            liked = true;
        } else {
            likeCount--;
            liked = false;
        }
    }

    public void addScore(float extraScore) {
        // Goes through calculate, so a score of 2.5 plus 0.1 becomes exactly 2.6 before it is
        // rounded to float.
        score = calculate(score, extraScore, "add");
    }
}
