/*
 * Holds a scroll target as an index, which is -1 until set, plus an offset starting at 0; both
 * setters return this cast to T for chaining.
 */
package app.chat.config;

public class ScrollTargetBuilder<T>
{

    // 滚动的位置
    private int index = -1;

    // 偏移量
    private int offset = 0;

    /************************************************************************************************
     *
     * 取值方法
     *
     ************************************************************************************************/

    public int getOffset() {
        return offset;
    }

    public int getIndex() {
        return index;
    }

    /************************************************************************************************
     *
     * 设置
     *
     ************************************************************************************************/

    public T setIndex(int index)
    {
        this.index = index;
        // Delegating resets the offset, so setIndexAndOffset(5, 20) followed by setIndex(3) leaves
        // index 3 and offset 0.
        return setIndexAndOffset(index, 0);
    }

    public T setIndexAndOffset(int index, int offset)
    {
        this.index = index;
        this.offset = offset;
        return (T)this;
    }

}
