/*
 * Collects LiveRoomTrigger objects in insertion order and looks them up by their trigger type.
 */
package app.live.room.builder;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

import java.util.ArrayList;

public class TriggerBuilder<T extends LiveRoomBuilder> extends BaseBuilder<T> {

  private ArrayList<LiveRoomTrigger> triggers = new ArrayList<>();

  public TriggerBuilder(T builder) {
    super(builder);
  }

  /**
   * 添加触发器
   */
  public TriggerBuilder addTrigger(LiveRoomTrigger trigger) {
    // Duplicates and null are accepted; a null entry would fail in findTriggerById when
    // getTriggerType is called on it.
    triggers.add(trigger);
    return this;
  }

  /**
   * 根据id获取触发器对象
   */
  public LiveRoomTrigger findTriggerById(int id) {
    // This is a linear scan that matches on getTriggerType; with two triggers of the same type,
    // the one added first is returned, and with no match the result is null.
    for (int i = 0; i < triggers.size(); i++) {
      if (triggers.get(i).getTriggerType() == id) {
        return triggers.get(i);
      }
    }
    return null;
  }

  public ArrayList<LiveRoomTrigger> getTriggers() {
    // Returns the internal list itself, so changes made by the caller change this builder's
    // triggers.
    return triggers;
  }
}
