/*
 * Adds nothing to BaseBuilder; end() returns the LiveRoomBuilder it was created with.
 */
package app.live.room.builder;

public class ToolbarBuilder<T extends LiveRoomBuilder> extends BaseBuilder<T> {

  public ToolbarBuilder(T builder) {
    super(builder);
  }

}
