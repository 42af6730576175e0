/*
 * Generic list holder with paging and cache settings, where T is the item type and B the concrete
 * subclass that the chained mutators return through an unchecked cast. The constructor seeds
 * poolSize, bufferSize and enabled from createDefaultConfig, falling back to a fresh
 * CacheDefaults, and restoreDefaults reapplies those same values later. Most accessors are aliases
 * for a few core methods (insert, add2, addAll2, get2, size2), so list behaviour changes belong
 * there. Paging reuses the settings fields: poolSize is the next page number and bufferSize the
 * page size.
 */
package app.base;

import androidx.annotation.NonNull;

import app.base.config.CacheDefaults;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBuilder<T,B> {
    public List<T> items;
    public CacheDefaults defaults;
    public int poolSize;
    public int bufferSize;
    public boolean enabled;
    public AbstractBuilder() {
        items = new ArrayList<>();
        // createDefaultConfig runs inside this constructor, before subclass field initialisers, so
        // an override must not rely on subclass state; returning null selects a plain
        // CacheDefaults.
        defaults = createDefaultConfig();
        if (defaults == null) {
            defaults = new CacheDefaults();
        }
        poolSize = defaults.getPoolSize();
        bufferSize = defaults.getBufferSize();
        enabled = defaults.isEnabled();
    }

    /** A data source as the adapters take it: a list cache as it is, or a List put in a new one. */
    public static AbstractBuilder of(Object data) {
        if (data instanceof AbstractBuilder) {
            return (AbstractBuilder) data;
        }
        if (data instanceof List) {
            AbstractBuilder<Object, Object> cache = new AbstractBuilder<Object, Object>() { };
            // The List is wrapped, not copied, so later changes through the builder show up in the
            // caller's list.
            cache.items = (List<Object>) data;
            return cache;
        }
        throw new IllegalArgumentException("data source must be a list cache (AbstractBuilder) or a List: " + data);
    }

    public CacheDefaults createDefaultConfig() {
        return null;
    }

    public B insert(int index, @NonNull T object) {
        // A null object is skipped instead of added, despite @NonNull; index must still be within
        // 0..size or List.add throws.
        if (object != null) {
            this.items.add(index, object);
        }
        return (B) this;
    }

    public B add2(@NonNull T p) {

        if (p != null) {
            this.items.add(p);
        }

        return (B) this;
    }

    public B addAll2(@NonNull List<T> mages) {
        // Null or empty input leaves items unchanged.
        if (mages != null && mages.size() > 0) {
            this.items.addAll(mages);
        }
        return (B) this;
    }

    public T get2(int i) {
        return this.items.get(i);
    }

    // The other names the subclasses and their users call.

    public B add(int index, @NonNull T object) {
        return insert(index, object);
    }

    public B addLast(@NonNull T object) {
        return add2(object);
    }

    public B add(@NonNull T object) {
        return add2(object);
    }

    public B addItem(@NonNull T object) {
        return add2(object);
    }

    public void addAll(@NonNull List<T> objects) {
        addAll2(objects);
    }

    /** Empties the list (the settings stay). */
    public void clear() {
        this.items.clear();
    }

    public int getSize() {
        return size2();
    }

    public int getCount() {
        return size2();
    }

    public T get(int i) {
        return get2(i);
    }

    public T getItem(int i) {
        return get2(i);
    }

    /** size(), under the name some lists use. */
    public int getDataSize() { return size(); }

    public int size() {
        return size2();
    }

    public int getItemCount() {
        return size2();
    }

    /** The page to load next (the pool size). */
    public int getPageNo() {
        // Page number and pool size are the same field, so setPage and nextPage change getPoolSize
        // too.
        return poolSize;
    }

    public int getPageIndex() {
        return poolSize;
    }

    /** The page to load next (the pool size), under the names the FS list pages use. */
    public int getPage() { return getPageNo(); }
    public B setPage(int page) { return setPoolSize(page); }
    public B nextPage() { return increasePoolSize(); }

    /** Items per page (the buffer size). */
    public int getPageSize() {
        return bufferSize;
    }

    public List<T> getItems() {
        return this.items;
    }

    public int size2() {
        return this.items.size();
    }

    public int getPoolSize() {
        return poolSize;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public B increasePoolSize() {
        this.poolSize++;
        return (B) this;
    }

    public B decreasePoolSize() {
        // There is no lower bound, so repeated calls can take poolSize below zero.
        this.poolSize--;

        return (B) this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * reset also empties items, because restoreDefaults clears the list along with the settings.
     */
    public void reset() {
        restoreDefaults();
    }

    public B removeAt(int index) {
        items.remove(index);
        return (B) this;
    }

    public B restoreDefaults() {
        this.poolSize = defaults.getPoolSize();
        this.bufferSize = defaults.getBufferSize();
        this.enabled = defaults.isEnabled();
        // Unlike clear(), this resets the settings as well as the items.
        this.items.clear();
        return (B) this;
    }

    public B setEnabled(boolean enabled) {
        this.enabled = enabled;
        return (B) this;
    }

    public B setPoolSize(int samePath) {
        this.poolSize = samePath;
        return (B) this;
    }
}
