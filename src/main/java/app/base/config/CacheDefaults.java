package app.base.config;

/**
 * Starting values of a paged list builder ({@link app.base.AbstractBuilder}): the pool size is the
 * first page (page index / start page), the buffer size is how many items one page or pre-load holds
 * (page size / capacity / pre-load count), and a cache mode of 0 turns the builder's cache off.
 */
public class CacheDefaults {

    private int poolSize = 0;
    private int bufferSize = 20;
    private int cacheMode = 1;

    public int getPoolSize() {
        return poolSize;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public boolean isEnabled() {
        return cacheMode != 0;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }

    public void setPageIndex(int pageIndex) {
        this.poolSize = pageIndex;
    }

    public void setStartPage(int startPage) {
        this.poolSize = startPage;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setPageSize(int pageSize) {
        this.bufferSize = pageSize;
    }

    public void setCapacity(int capacity) {
        this.bufferSize = capacity;
    }

    public void setMessagePreLoadCount(int count) {
        this.bufferSize = count;
    }

    public void setConversationPreLoadCount(int count) {
        this.bufferSize = count;
    }
}
