/*
 * Adds nothing to BaseBuilder; end() returns the LiveRoomBuilder it was created with.
 */
package app.live.room.builder;

public class DialogBuilder<T extends LiveRoomBuilder> extends BaseBuilder<T> {

  public DialogBuilder(T builder) {
    super(builder);
  }
}
