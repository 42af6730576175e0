/*
 * A serializable holder for a red-packet-rain event, with name, code and time strings read and
 * written through getters and setters. It also defines constants for the event type code, two
 * session codes and a start label.
 */
package com.cyvaza.live.flowers.framework.event;

import java.io.Serializable;

public class FSRedPacketRainEvent
		implements Serializable {

	/* 红包雨开始的标签 */
	public static String START_LABEL = "10点开始";

	/* 10点场 */
	public static final String PERIOD_10 = "10";
	
	/* 20点场 */
	public static final String PERIOD_20 = "20";

	/* 类型标号 */
	public static final int EVENT_CODE = 5002;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTime(String time) {
		this.time = time;
	}

	private String name;
	
	private String code;
	
	private String time;
	
}
