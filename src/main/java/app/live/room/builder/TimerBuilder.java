/*
 * Adds nothing to BaseBuilder; end() returns the LiveRoomBuilder it was created with.
 */
package app.live.room.builder;

public class TimerBuilder<T extends LiveRoomBuilder> extends BaseBuilder<T> {

  public TimerBuilder(T builder) {
    super(builder);
  }
}
