package app.callback;

import java.util.LinkedList;

/**
 * 回调队列.
 * 每次从队列头拿出一个Callback去处理，
 * 可以使用 insert 方法把Callback插入到指定位置.
 */
public class CallbackQueue
{
    // 整个队列的容器
    private LinkedList<Callback> callbacks = new LinkedList<>();

    /**
     * 把一个Callback插入到指定位置
     *
     * @param position 插入位置
     * @param callback 回调函数
     * @return CallbackQueue本身
     */
    public synchronized CallbackQueue insert(int position, Callback callback)
    {
        // Position must be from 0 to the current size, or LinkedList throws
        // IndexOutOfBoundsException; 0 makes this the next callback to run.
        callbacks.add(position, callback);
        return this;
    }

    /**
     * 将一个回调添加到队列的尾部
     *
     * @param callback 回调函数
     * @return CallbackQueue本身
     */
    public synchronized CallbackQueue add(Callback callback)
    {
        callbacks.add(callback);
        return this;
    }

    /**
     * 从队列头部取出一个回调并执行
     *
     * @param data 传给回调的数据
     */
    public synchronized void runNext(Object... data)
    {
        // The callback is removed before it runs, so it runs at most once; on an empty queue this
        // does nothing.
        Callback currentCallback = callbacks.poll();
        if (currentCallback != null)
            currentCallback.invoke(data);
    }

    /**
     * 开始分发队列里的回调函数
     *
     * @param data 分发前要传递的数据
     */
    public synchronized void dispatch(Object... data)
    {
        // Starts only the head callback; the rest run only when something calls runNext.
        runNext(data);
    }

    /**
     * 从队列中移除指定回调
     *
     * @param callback 回调函数
     * @return CallbackQueue本身
     */
    public synchronized CallbackQueue remove(Callback callback)
    {
        callbacks.remove(callback);
        return this;
    }

}
