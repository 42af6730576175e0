/*
 * Parses a mission message into a change type, a MissionTask with id and name, and a MissionReward
 * with count, name and url. The type is set to 1018 in the constructor. LiveEvent(JSONObject) is
 * not called, so fromApp and excludeUsers are not read.
 */
package com.cyvaza.common.live.protocol.events;

import app.util.JsonUtils;

import live.mission.MissionReward;
import live.mission.MissionTask;

import org.json.JSONObject;

/**
 * 直播间任务触发通知/直播间任务触发返回.1018 1019
 *
 */
public class LiveMissionEvent extends LiveEvent {

    // 当msgType为1018时，changeType代表了是任务未完成还是任务完成
    // 当msgType为1019时，changeType代表了客户端发起请求触发任务是否成功
    private int changeType;
    private MissionTask task;
    private MissionReward reward;

    public LiveMissionEvent(JSONObject json) {
        super();
        this.setMsgType(MSG_TYPE_1018);
        this.changeType = JsonUtils.getInt("changeType", json);


        // Fresh task and reward objects are made for every event, so the getters return non-null
        // values unless a setter replaces them.
        task = new MissionTask();
        reward = new MissionReward();
        // task信息
        JSONObject taskinfo = JsonUtils.getJsonObject(json, "task");
        task.taskId = JsonUtils.getString("id", taskinfo);
        task.taskName = JsonUtils.getString("name", taskinfo);

        // reward信息
        JSONObject reward = JsonUtils.getJsonObject(json, "reward");
        // The local JSONObject named reward hides the field, so the field is reached through
        // this.reward, while the bare name means the JSON.
        this.reward.rewardCount  = JsonUtils.getInt("count", reward);
        this.reward.rewardName = JsonUtils.getString("name", reward);
        this.reward.rewardUrl = JsonUtils.getString("url", reward);

    }

    public int getChangeType() {
        return changeType;
    }

    public MissionReward getReward() {
        return reward;
    }

    public MissionTask getTask() {
        return task;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public void setReward(MissionReward reward) {
        this.reward = reward;
    }

    public void setTask(MissionTask task) {
        this.task = task;
    }

    @Override
    public String toString() {
        return "LiveMissionEvent{" +
                "changeType=" + changeType +
                ", task=" + task.toString() +
                ", reward=" + reward.toString() +
                '}';
    }
}
