/*
 * Marks a room task as TASK_INIT with a fixed message, and reports its outcome only as log lines
 * written through LiveRoomTask.log.
 */
package app.live.room.task;

public class InitTask extends LiveRoomTask {


  public InitTask() {
    super();
    setTaskType(LiveRoomTask.TASK_INIT);
    setMessage("任务：初始化直播间");
  }

  public void onInitSucceeded() {
    log("INIT: 直播间初始化成功!");
  }

  /**
   * Only a fixed line is logged; the exception's details are not included.
   */
  public void onInitFailed(Exception e) {
    log("INIT: 直播间初始化失败!");
  }

}
