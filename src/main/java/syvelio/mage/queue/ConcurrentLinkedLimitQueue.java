/*
 * Thread-safe linked queue that drops its oldest element to make room once its size reaches a
 * positive limit. A limit of zero or below removes the cap.
 */
package syvelio.mage.queue;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 这是一个超轻量级，能够限制容量的线程安全队列
 */
public class ConcurrentLinkedLimitQueue<E> extends ConcurrentLinkedQueue<E> {

    /**
     * 队列存储容量，默认是20容量
     */
    private int limit = 20;


    /**
     * 获得队列容量
     */
    public int getLimit() {
        return limit;
    }


    /**
     * 设置队列容量
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }


    /**
     * With limit 20 and 20 queued, offer polls the head and then appends, so the size stays at 20.
     * size() walks the whole queue on every offer.
     */
    @Override
    public boolean offer(E e) {

        // 如果队列容量超出了限制
        if (limit > 0 && size() >= limit) {

            // 把旧的数据poll出来，释放容量
            poll();
        }

        return super.offer(e);
    }
}
