/*
 * Base class for the room protocol's events. It holds the message type, the sending app's tag, a
 * list of users to exclude, and a locally set source. An event is built in one of three ways:
 * empty, with only a type, or from a message JSON whose msgType, fromApp and excludeUsers keys are
 * read. Subclasses add their own fields and mostly pass the JSON up first. The MSG_TYPE constants
 * give the numeric type codes, and several subclasses fix their type from them.
 */
package com.cyvaza.common.live.protocol.events;

import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveEvent implements Serializable {
	/**
	 * Zero until a constructor or setMsgType sets it.
	 */
	private int msgType;
	private String fromApp;
	/**
	 * Starts as an empty list, so getExcludeUsers returns a list rather than null unless
	 * setExcludeUsers is given null.
	 */
	private ArrayList<LiveUser> excludeUsers = new ArrayList<LiveUser>();

	/**
	 * Leaves msgType 0 and fromApp null; subclasses such as LiveMissionEvent start here and set
	 * the type themselves.
	 */
	public LiveEvent() {

	}

	/**
	 * Returns the held list itself, so callers that add to it change this event.
	 */
	public ArrayList<LiveUser> getExcludeUsers() {
		return excludeUsers;
	}

	/**
	 * Where a locally made event comes from (a room id or a caller's tag, see LiveMessages); not
	 * read from the message JSON.
	 */
	private String source;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getFromApp() {
		return fromApp;
	}

	public int getMsgType() {
		return msgType;
	}

	/**
	 * Stores the given reference, so later changes to the passed list show through this event.
	 */
	public void setExcludeUsers(ArrayList<LiveUser> excludeUsers) {
		this.excludeUsers = excludeUsers;
	}

	public void setFromApp(String fromApp) {
		this.fromApp = fromApp;
	}

	/**
	 * Any int is accepted; nothing here checks it against the MSG_TYPE constants.
	 */
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	/**
	 * Reads the three common keys; subclasses such as FansScoreEvent call this first and then read
	 * their own keys.
	 */
	public LiveEvent(JSONObject json) {
		this.msgType = JsonUtils.getInt("msgType", json);
		this.fromApp = JsonUtils.getString("fromApp", json);

		JSONArray l = null;
		try {
			l = JsonUtils.getJsonArray(json, "excludeUsers");
			// Each exclude entry becomes a LiveUser holding only its "uid". A non-object entry
			// makes getJSONObject throw, which ends the loop with earlier users kept and is only
			// logged.
			for (int i = 0; i < l.length(); i++) {
				LiveUser user = new LiveUser();
				user.setUserId(JsonUtils.getString("uid", l.getJSONObject(i)));
				this.excludeUsers.add(user);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serves locally made events with no message body, such as SubscriberQueueChangedEvent with
	 * type 3002; fromApp stays null.
	 */
	public LiveEvent(int msgType) {
		this.msgType = msgType;
	}

	/**
	 *	用户进入直播间
	 */
	public static final int MSG_TYPE_1000 = 1000;
	/**
	 *	用户离开直播间
	 */
	public static final int MSG_TYPE_1001 = 1001;
	/**
	 *	用户上麦
	 */
	public static final int MSG_TYPE_1002 = 1002;
	/**
	 *	用户下麦
	 */
	public static final int MSG_TYPE_1003 = 1003;
	/**
	 *	用户被锁麦
	 */
	public static final int MSG_TYPE_1004 = 1004;
	/**
	 *	用户被解锁麦
	 */
	public static final int MSG_TYPE_1005 = 1005;
	/**
	 *	用户被禁麦
	 */
	public static final int MSG_TYPE_1006 = 1006;
	/**
	 *	用户被解禁麦
	 */
	public static final int MSG_TYPE_1007 = 1007;
	/**
	 *	用户被禁言
	 */
	public static final int MSG_TYPE_1008 = 1008;
	/**
	 *	用户被解禁言
	 */
	public static final int MSG_TYPE_1009 = 1009;
	/**
	 *	被强制下麦
	 */
	public static final int MSG_TYPE_1010 = 1010;
	/**
	 *	全体被强制下麦
	 */
	public static final int MSG_TYPE_1011 = 1011;
	/**
	 	夜间模式开启
	 */
	public static final int MSG_TYPE_1012 = 1012;
	/**
	 * 夜间模式关闭
	 */
	public static final int MSG_TYPE_1013 = 1013;
	/**
	 * 管理员信息返回
	 */
	public static final int MSG_TYPE_1014 = 1014;
	/**
	 *	送礼请求
	 */
	public static final int MSG_TYPE_4004 = 4004;
	/**
	 *	上下麦公告
	 */
	public static final int MSG_TYPE_1015 = 1015;
	/**
	 * The type that EmotionWallEvent's constructor assigns.
	 */
	public static final int MSG_TYPE_1016 = 1016;
	/**
	 *	房间用户统计返回
	 */
	public static final int MSG_TYPE_1017 = 1017;
	/**
	 *	直播间任务触发通知
	 */
	public static final int MSG_TYPE_1018 = 1018;
	/**
	 *	直播间任务触发返回
	 */
	public static final int MSG_TYPE_1019 = 1019;
	/**
	 *	直播间分享点赞通知
	 */
	public static final int MSG_TYPE_1020 = 1020;
	/**
	 *	喜欢主持
	 */
	public static final int MSG_TYPE_1021 = 1021;
	/**
	 *	点赞
	 */
	public static final int MSG_TYPE_1022 = 1022;
	/**
	 *	笑声
	 */
	public static final int MSG_TYPE_1023 = 1023;
	/**
	 *	拍手
	 */
	public static final int MSG_TYPE_1024 = 1024;
	/**
	 *	房间常规配置推送
	 */
	public static final int MSG_TYPE_1025 = 1025;
	/**
	 *	推送给麦上观众的房间配置，针对某些特殊用户做的配置
	 */
	public static final int MSG_TYPE_1028 = 1028;
	/**
	 *	向主播推送麦上在线观众
	 */
	public static final int MSG_TYPE_1029 = 1029;
	/**
	 *	被开麦
	 */
	public static final int MSG_TYPE_1030 = 1030;
	/**
	 *	被封麦
	 */
	public static final int MSG_TYPE_1031 = 1031;
	/**
	 *	被解封
	 */
	public static final int MSG_TYPE_1032 = 1032;
	/**
	 *	助攻榜单
	 */
	public static final int MSG_TYPE_1033 = 1033;
	/**
	 *	搭讪任务推送
	 */
	public static final int MSG_TYPE_1036 = 1036;
	/**
	 *	语音在线状态改变通知
	 */
	public static final int MSG_TYPE_1037 = 1037;
	/**
	 *	接收助攻礼物
	 */
	public static final int MSG_TYPE_1038 = 1038;
	/**
	 *	助攻金额统计
	 */
	public static final int MSG_TYPE_1039 = 1039;
	/**
	 *	网络连接开始
	 */
	public static final int MSG_TYPE_3000 = 3000;
	/**
	 *	直播间内部服务器链接成功
	 */
	public static final int MSG_TYPE_3001 = 3001;
	/**
	 *	分配后推送队列信息
	 */
	public static final int MSG_TYPE_3002 = 3002;
	/**
	 *	链接主服务器异常断开
	 */
	public static final int MSG_TYPE_3003 = 3003;
	/**
	 *	链接代理服务器异常断开
	 */
	public static final int MSG_TYPE_3004 = 3004;
	/**
	 *	代理服务器异常
	 */
	public static final int MSG_TYPE_3005 = 3005;
	/**
	 *	任务类型发生改变（用户等级升级等）
	 */
	public static final int MSG_TYPE_3006 = 3006;
	/**
	 *	主持进入房间
	 */
	public static final int MSG_TYPE_3007 = 3007;
	/**
	 *	成功上下麦
	 */
	public static final int MSG_TYPE_3008 = 3008;
	/**
	 *	请求啦流信息
	 */
	public static final int MSG_TYPE_3009 = 3009;
	/**
	 *	发送的语音在小于20个字或达到30个表情会触发挽留聊天
	 */
	public static final int MSG_TYPE_3010 = 3010;
	/**
	 *	点赞
	 */
	public static final int MSG_TYPE_3011 = 3011;
	/**
	 *	网络连接中断
	 */
	public static final int MSG_TYPE_4001 = 4001;
	/**
	 *	T掉离开
	 */
	public static final int MSG_TYPE_4002 = 4002;
	/**
	 *	重新进入
	 */
	public static final int MSG_TYPE_4003 = 4003;
	/**
	 *	服务器错误
	 */
	public static final int MSG_TYPE_4006 = 4006;
	/**
	 *	服务器通用确认包,服务器失败重试成功回包
	 */
	public static final int MSG_TYPE_4007 = 4007;
	/**
	 *	对侧服务器失败
	 */
	public static final int MSG_TYPE_4008 = 4008;
	/**
	 *	TRTC建立连接成功
	 */
	public static final int MSG_TYPE_4300 = 4300;
	/**
	 *	TRTC建立连接失败
	 */
	public static final int MSG_TYPE_4301 = 4301;
	/**
	 *	TRTC启动音频采集设备失败(app执行时异常)
	 */
	public static final int MSG_TYPE_4302 = 4302;
	/**
	 *	TRTC启动音频采集设备失败(手机禁止了app录音权限)
	 */
	public static final int MSG_TYPE_430001 = 430001;
	/**
	 *	TRTC开启伴音
	 */
	public static final int MSG_TYPE_4311 = 4311;
	/**
	 *	调用JY_TRTC_SwitchProxyIp后发通知
	 */
	public static final int MSG_TYPE_5203 = 5203;
	public static final int MSG_TYPE_5201 = 5201;
	public static final int MSG_TYPE_5501 = 5501;
}
