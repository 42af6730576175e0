/*
 * A task holder with an id and a name; toString prints both under the LiveMissionTask prefix.
 */
package live.mission;

/**
 * 任务信息的实体
 */
public class MissionTask {

    public String taskId;
    public String taskName;

    @Override
    public String toString() {
        return "LiveMissionTask{" +
                "id='" + taskId + '\'' +
                ", name='" + taskName + '\'' +
                '}';
    }
}
