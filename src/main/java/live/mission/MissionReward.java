/*
 * A reward holder whose toString labels the fields name, url and count under the LiveMissionReward
 * prefix.
 */
package live.mission;

/**
 * 任务奖励的实体
 */
public class MissionReward {

    public String rewardName;
    public String rewardUrl;
    public int rewardCount;

    @Override
    public String toString() {
        return "LiveMissionReward{" +
                "name='" + rewardName + '\'' +
                ", url='" + rewardUrl + '\'' +
                ", count=" + rewardCount +
                '}';
    }
}
