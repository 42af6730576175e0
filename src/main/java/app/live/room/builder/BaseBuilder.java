/*
 * Stores the parent LiveRoomBuilder so that end() returns to it, which lets chained calls climb
 * back out of a sub-builder.
 */
package app.live.room.builder;

public class BaseBuilder<T extends LiveRoomBuilder> implements EndableBuilder<T>{
  private T parentBuilder;

  public BaseBuilder(T builder){
    this.parentBuilder = builder;
  }

  @Override
  public T end() {
    return parentBuilder;
  }
}
