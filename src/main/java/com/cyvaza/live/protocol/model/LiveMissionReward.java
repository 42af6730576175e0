/*
 * Public reward fields with a toString that prints them. For example, name "gem", url "a.png" and
 * count 3 give LiveMissionReward{name='gem', url='a.png', count=3}.
 */
package com.cyvaza.live.protocol.model;

/**
 * 描述：直播间，任务奖励实体类
 */
public class LiveMissionReward {

    public String name;  // 奖励名字
    public String url;   // 奖励图片
    public int count; // 数量

    @Override
    public String toString() {
        return "LiveMissionReward{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", count=" + count +
                '}';
    }
}
