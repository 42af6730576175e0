/*
 * Task for leaving a room, carrying the room id and the notifyServer and clearCache flags, all
 * fixed at construction. The result code is -1 until setResultCode stores one, and the callbacks
 * only write log lines.
 */
package app.live.room.task;

public class LeaveTask extends LiveRoomTask {

  private String roomId;
  /**
   * -1 is the value getResultCode returns until setResultCode has been called.
   */
  private int resultCode = -1;
  private boolean notifyServer;
  private boolean clearCache;

  public LeaveTask(String roomID, boolean notifyServer, boolean clearCache) {
    super();
    setTaskType(LiveRoomTask.TASK_LEAVE);
    setMessage("任务：离开直播间");
    this.roomId = roomID;
    this.notifyServer = notifyServer;
    this.clearCache = clearCache;
  }

  public int getResultCode() {
    return resultCode;
  }

  public void onLeaveCallSucceeded() {
    log("LEAVE: leaveLiveRoom() 调用成功!");
  }

  /**
   * The code argument is not included in the logged line and is not stored; setResultCode is the
   * only way to record a code.
   */
  public void onLeaveCallFailed(int code) {
    log("LEAVE: leaveLiveRoom() 调用失败!");
  }

  public void onLeaveSucceeded() {
    log("LEAVE: 成功离开直播间!");
  }

  public void setResultCode(int resultCode) {
    this.resultCode = resultCode;
  }

  public String getRoomId() {
    return roomId;
  }

  public boolean isNotifyServer() {
    return notifyServer;
  }

  public boolean isClearCache() {
    return clearCache;
  }
}
