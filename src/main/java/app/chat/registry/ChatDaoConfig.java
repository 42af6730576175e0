/*
 * Holds a database name and version in one shared instance, created on first request, which
 * callers fill through init or the chained setters before the values are read. getDbName throws
 * when no name has been set, and getVersion throws on a version of 0. The version starts at 1, so
 * only an explicit 0 makes that getter throw.
 */
package app.chat.registry;

import syvelio.mage.exceptions.MageRuntimeException;

import app.util.StringUtils;

public class ChatDaoConfig {

    public static ChatDaoConfig instance;

    /**
     * Creates the instance on the first call; while the field stays set, later calls return that
     * same object, so the values given to init are visible to each caller.
     */
    public static ChatDaoConfig getInstance() {
        if (instance == null) {
            instance = new ChatDaoConfig();
        }
        return instance;
    }

    // --------------------------------------------------
    //
    // 内容
    //
    // --------------------------------------------------

    private String dbName;

    private int version = 1;

    public String getDbName() {
        // A null or empty name throws here, so a read made before configuration fails at once
        // instead of yielding an empty name.
        if (StringUtils.isEmptyOrNull(dbName))
            throw new MageRuntimeException("请在初始化ChatDao之前初始化这个");
        return dbName;
    }

    public int getVersion() {
        if (version == 0)
            throw new MageRuntimeException("请在初始化ChatDao之前初始化这个");
        return version;
    }

    /**
     * Sets both values at once with no checks, so an empty name or a 0 version only throws later,
     * from the matching getter.
     */
    public void init(String dbName, int version) {
        this.dbName = dbName;
        this.version = version;
    }


    // --------------------------------------------------
    //
    // 基础
    //
    // --------------------------------------------------

    private ChatDaoConfig() {
    }

    public ChatDaoConfig setDbName(String dbName) {
        this.dbName = dbName;
        return this;
    }

    public ChatDaoConfig setVersion(int version) {
        this.version = version;
        return this;
    }
}
