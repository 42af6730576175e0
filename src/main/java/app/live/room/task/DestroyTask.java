/*
 * Marks a room task as TASK_DESTROY with a fixed message, and reports its outcome only as log
 * lines written through LiveRoomTask.log.
 */
package app.live.room.task;

public class DestroyTask extends LiveRoomTask {


  public DestroyTask() {
    setTaskType(LiveRoomTask.TASK_DESTROY);
    setMessage("任务：销毁直播间");
  }

  public void onDestroySucceeded() {
    log("DESTROY: 直播间销毁成功!");
  }

  /**
   * Only a fixed line is logged; the exception's details are not included.
   */
  public void onDestroyFailed(Exception e) {
    log("DESTROY: 直播间销毁失败!");
  }

}
