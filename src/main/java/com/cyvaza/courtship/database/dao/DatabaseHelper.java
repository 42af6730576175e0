package com.cyvaza.courtship.database.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.data.base.dao.BaseDao;

/**
 * The table of one entity class (an ORMLite table, see app.data.base.dao.BaseDao) in the app's database DB_NAME,
 * for a page: inserts, updates, queries and deletes run one after another off the main thread; their results come
 * to the DataCallback on the main thread while the page is resumed (onResume / onPause), the ones that end while
 * it is paused when it resumes. findByField answers at once. The SQL is ORMLite's, with the values as arguments.
 */
public class DatabaseHelper<T> {

    public static final String DB_NAME = "courtship_data.db";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final BaseDao<T> table;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Results that ended while the page was paused. */
    private final List<Runnable> pending = new ArrayList<>();

    private boolean resumed = true;

    public DatabaseHelper(Context context, Class<T> clazz) {
        table = new BaseDao<>(DB_NAME, clazz);
    }

    public void onResume() {
        List<Runnable> ready;
        synchronized (pending) {
            resumed = true;
            ready = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : ready) {
            r.run();
        }
    }

    public void onPause() {
        synchronized (pending) {
            resumed = false;
        }
    }

    /** Saves a new row; the callback gets the saved entity (with its id), or null when it was refused. */
    public void insert(final T entity, final DataCallback callback) {
        EXECUTOR.execute(() -> {
            Object result = null;
            try {
                if (dao().create(entity) > 0) {
                    result = entity;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            deliver(callback, result);
        });
    }

    /** Writes the entity's row (by its id) again. */
    public void update(final T entity) {
        update(entity, null);
    }

    /** Writes the entity's row (by its id) again; the callback gets the number of rows changed. */
    public void update(final T entity, final DataCallback callback) {
        if (entity == null) {
            deliver(callback, 0);
            return;
        }
        EXECUTOR.execute(() -> {
            int changed = 0;
            try {
                changed = dao().update(entity);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            deliver(callback, changed);
        });
    }

    /** Every row, in the order saved; the callback gets a List. */
    public void queryAll(final DataCallback callback) {
        EXECUTOR.execute(() -> deliver(callback, table.queryAll()));
    }

    /** The first row whose column equals value, or null. */
    public T findByField(String column, Object value) {
        try {
            List<T> found = dao().queryForEq(column, value);
            return found.isEmpty() ? null : found.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Deletes every row; the callback gets how many were deleted. */
    public void delete(final DataCallback callback) {
        EXECUTOR.execute(() -> {
            int deleted = 0;
            try {
                deleted = dao().deleteBuilder().delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            deliver(callback, deleted);
        });
    }

    private Dao<T, Integer> dao() {
        return table.getDao();
    }

    private void deliver(final DataCallback callback, final Object result) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> {
            synchronized (pending) {
                if (!resumed) {
                    pending.add(() -> callback.onResult(result));
                    return;
                }
            }
            callback.onResult(result);
        });
    }
}
