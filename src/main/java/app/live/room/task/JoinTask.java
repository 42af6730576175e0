/*
 * Task for joining a room, carrying the room id and an auto-join flag that is fixed at
 * construction. The room id can later be replaced with setRoomId, and the callbacks only write log
 * lines.
 */
package app.live.room.task;

public class JoinTask extends LiveRoomTask {

  private String roomId;
  private boolean autoJoin;

  public JoinTask(String roomId, boolean autoJoin) {
    super();
    setTaskType(LiveRoomTask.TASK_JOIN);
    setMessage("任务：加入直播间");
    this.roomId = roomId;
    this.autoJoin = autoJoin;
  }

  /**
   * The callbacks log the roomId passed in as an argument, not the stored field, and they leave
   * the field unchanged.
   */
  public void onJoinCallSucceeded(String roomId) {
    log("JOIN: joinLiveRoom() 调用成功!");
    log("JOIN: roomId = " + roomId);
  }

  public void onJoinCallFailed(String roomId) {
    log("JOIN: joinLiveRoom() 调用失败!");
    log("JOIN: roomId = " + roomId);
  }

  public void onJoinSucceeded(String roomId) {
    log("JOIN: 加入成功! roomId = " + roomId);
  }

  public String getRoomId() {
    return roomId;
  }

  /** The room id the server gave once the room info came back. */
  public void setRoomId(String roomId) {
    // Replaces the id given at construction, so getRoomId returns the new value from then on.
    this.roomId = roomId;
  }

  public boolean isAutoJoin() {
    return autoJoin;
  }
}
