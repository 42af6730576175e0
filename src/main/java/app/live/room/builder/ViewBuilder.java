/*
 * Adds nothing to BaseBuilder; end() returns the LiveRoomBuilder it was created with.
 */
package app.live.room.builder;

public class ViewBuilder<T extends LiveRoomBuilder> extends BaseBuilder<T> {

  public ViewBuilder(T builder) {
    super(builder);
  }

}
