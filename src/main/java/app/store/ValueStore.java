package app.store;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.kv.contract.KeyValueContract;

import java.util.Set;

/**
 * Every put and remove method returns IMPL, the implementing type itself, so several writes can be
 * chained in one expression. Methods ending in In or From take a store name and act on that named
 * store. The variants without a store name leave the choice of store to the implementation.
 * Parcelable reads take the concrete Class so the implementation knows which type to rebuild.
 * Removing several keys at once goes through one call with an array of keys.
 */
public interface ValueStore<IMPL extends ValueStore> extends KeyValueContract<IMPL>
{

    /**
     * 把字节数据存储到指定数据仓库
     *
     * @param storeName 仓库名称
     * @param key       KEY
     * @param value     随意bytes
     * @return 返回IMPL本身
     */
    IMPL putBytesIn(@NonNull String storeName, @NonNull String key, @NonNull byte[] value);

    /**
     * 把String集合存储到指定数据仓库
     *
     * @param storeName   仓库名称
     * @param key         KEY
     * @param stringValue 随意String集合
     * @return 返回IMPL本身
     */
    IMPL putStringSetIn(@NonNull String storeName, @NonNull String key, @NonNull Set<String> stringValue);

    /**
     * 存一个Parcelable对象
     *
     * @param key   key
     * @param value Parcelable对象
     * @return 返回ValueStore本身
     */
    IMPL putParcelable(@NonNull String key, @NonNull Parcelable value);

    /**
     * 存一个Parcelable对象到指定仓库
     *
     * @param storeName 仓库名称
     * @param key       key
     * @param value     Parcelable对象
     * @return 返回ValueStore本身
     */
    IMPL putParcelableIn(@NonNull String storeName, @NonNull String key, @NonNull Parcelable value);

    /**
     * 取出一个Parcelable对象
     *
     * @param key         key
     * @param objectClass 对象的Class
     * @return Parcelable对象
     */
    <T extends Parcelable> T getParcelable(@NonNull String key, Class<T> objectClass);

    /**
     * 从指定仓库取出一个Parcelable对象
     *
     * @param storeName   仓库名称
     * @param key         key
     * @param objectClass 对象的Class
     * @return Parcelable对象
     */
    <T extends Parcelable> T getParcelableFrom(@NonNull String storeName, @NonNull String key, Class<T> objectClass);

    /**
     * 取出一个String格式的集合
     *
     * @param key key
     * @return 一个String格式的集合
     */
    Set<String> getStringSet(@NonNull String key);


    /**
     * 取出一个String格式的集合
     *
     * @param storeName 仓库名称
     * @param key       key
     * @return 一个String格式的集合
     */
    Set<String> getStringSetFrom(@NonNull String storeName, @NonNull String key);

    /**
     * 取出一个随意的byte[]
     *
     * @param key key
     * @return byte[]
     */
    byte[] getByteArray(@NonNull String key);

    /**
     * 从指定仓库取出一个随意的byte[]
     *
     * @param storeName 仓库名称
     * @param key       key
     * @return byte[]
     */
    byte[] getByteArrayInStore(@NonNull String storeName, @NonNull String key);

    /**
     * 一次性删除所有keys的value
     *
     * @param keys 所有键
     * @return 返回ValueStore本身
     */
    IMPL removeKeys(@NonNull String[] keys);

    /**
     * 一次性删除指定仓库中所有keys的value
     *
     * @param storeName 仓库名称
     * @param keys      所有键
     * @return 返回ValueStore本身
     */
    IMPL removeKeysFrom(@NonNull String storeName, @NonNull String[] keys);

    /**
     * 存一个Bytes
     *
     * @param key   key
     * @param value bytes
     * @return 返回ValueStore本身
     */
    IMPL putBytes(@NonNull String key, @NonNull byte[] value);

    /**
     * 存一个StringSet
     *
     * @param key   key
     * @param value string集合
     * @return 返回ValueStore本身
     */
    IMPL putStringSetFor(@NonNull String key, @NonNull Set<String> value);

}
