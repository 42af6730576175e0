/*
 * Public id and name fields for a room task; toString prints both quoted, as
 * LiveMissionTask{id='7', name='x'}.
 */
package com.cyvaza.live.protocol.model;

/**
 * 描述：直播间，任务实体类
 */
public class LiveMissionTask {

    public String id;  // 任务ID
    public String name;  // 任务名

    @Override
    public String toString() {
        return "LiveMissionTask{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
