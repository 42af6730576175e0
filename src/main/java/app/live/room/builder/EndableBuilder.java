package app.live.room.builder;

/**
 * 可以结束绑定的Builder。
 *
 * @param <T> 结束绑定的Builder类型
 */
public interface EndableBuilder<T extends LiveRoomBuilder> {

    /**
     * 终结对当前Builder的操作，回到{@code T}中。
     *
     * @return {@code T}对象
     */
    T end();
}
