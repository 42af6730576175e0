package app.recycler.source;

/**
 * 条目数据源抽象父类。用于为RecyclerView提供条目数据。
 */
public abstract class ItemProvider {
    /**
     * 获得条目数据。
     *
     * @param dataPosition 对应的数据位置
     * @return 数据
     */
    public Object getItem(int dataPosition) {
        // By default there is no data, and subclasses override this to supply items.
        return null;
    }

    /**
     * 获取对应位置的条目类型
     *
     * @param position 位置
     * @return 条目类型
     */
    public abstract int getItemType(int position);

    /**
     * 获得附属数据。
     *
     * @return 脚部数据
     */
    public Object getFooter(int position) {
        return null;
    }
}
