/*
 * Adds nothing to BaseBuilder; end() returns the LiveRoomBuilder it was created with.
 */
package app.live.room.builder;

public class PanelBuilder<T extends LiveRoomBuilder> extends BaseBuilder<T> {

  public PanelBuilder(T builder) {
    super(builder);
  }
}
