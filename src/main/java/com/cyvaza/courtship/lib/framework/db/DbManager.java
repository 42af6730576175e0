/*
 * Keeps one process-wide SQLiteOpenHelper for the app's local database, whose only table holds
 * saved users. init must run before getDatabase, and isInitialized lets callers check that first.
 * close drops the helper, so a later init builds a new one. init, getDatabase and close are
 * synchronized on the single instance.
 */
package com.cyvaza.courtship.lib.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 描述：本地数据库管理。Application.onCreate 中 init 一次，之后各 DAO 通过 getDatabase 读写。
 */
public class DbManager {

    public static final String DB_NAME = "courtship.db";

    private static final int DB_VERSION = 1;

    /**
     * 登录用户表：每个 uid 一行，data 为用户信息的 JSON，login_time 为最近一次保存的时间
     */
    public static final String TABLE_USER_INFO = "user_info";

    private static volatile DbManager instance;

    private SQLiteOpenHelper helper;

    private DbManager() {
    }

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // Repeat calls keep the first helper.
        if (helper != null) {
            return;
        }
        // Built from the application context so the helper never holds on to a page; the database
        // file opens only on the first getWritableDatabase.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USER_INFO
                        + " (uid TEXT PRIMARY KEY, data TEXT NOT NULL, login_time INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Runs the create statement again; IF NOT EXISTS leaves an existing table and its
                // rows as they are.
                onCreate(db);
            }
        };
    }

    public boolean isInitialized() {
        return helper != null;
    }

    /**
     * @throws IllegalStateException 未调用 init 时
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("DbManager.init(context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    public synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
