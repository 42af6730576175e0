/*
 * Carries a night mode change read from "changeType", meant to match NIGHT_MODE_ON (1) or
 * NIGHT_MODE_OFF (2); other values are stored unchecked.
 */
package com.cyvaza.common.live.protocol.events;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 夜间模式
 *
 */
public class NightModelEvent extends LiveEvent {
	//夜间模式开启
	public static final int NIGHT_MODE_ON  = 1;
	//夜间模式关闭
	public static final int NIGHT_MODE_OFF  = 2;
	
	//当changeType值为1时，直播间没有声音，主播和用户视频都不播放；当值为2时，显示直播间图片，在线人数和离开按钮，点击按钮离开直播间
	public int 				changeType;

	public NightModelEvent(JSONObject json) {
		super(json);
		changeType = JsonUtils.getInt("changeType", json);
	}
}
