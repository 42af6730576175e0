/*
 * A marker type with no data: an instance carries no fields, only its class.
 */
package live.mission;

/**
 * 任务为空的展示
 */
public class EmptyMission {

    public EmptyMission() {
    }
}
