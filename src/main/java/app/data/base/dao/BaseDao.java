package app.data.base.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CoreManager;
import syvelio.framework.MageApplication;

/**
 * An ORMLite DAO for one entity class in one database file (dbName): the database is opened once
 * per name and the entity's table is created on first use. Subclasses run their queries through
 * {@link #getDao()}.
 */
public class BaseDao<T> {

    private static final int DB_VERSION = 1;
    private static final Map<String, DbHelper> HELPERS = new HashMap<>();

    private Dao<T, Integer> dao;
    private final Class<T> clazz;
    private final String dbName;
    // The table the DAO works on after switchTable; null for the entity's own table.
    private String tableName;

    /** The database of one name; tables are added by the DAOs that use it. */
    static final class DbHelper extends OrmLiteSqliteOpenHelper {
        DbHelper(Context context, String dbName) {
            super(context, dbName, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }

    private static synchronized DbHelper helper(String dbName) {
        DbHelper h = HELPERS.get(dbName);
        if (h == null) {
            Context context = CoreManager.getInstance().getApplication();
            if (context == null) {
                context = MageApplication.appContext;
            }
            if (context == null) {
                throw new IllegalStateException("BaseDao: no application context to open " + dbName);
            }
            h = new DbHelper(context.getApplicationContext(), dbName);
            HELPERS.put(dbName, h);
        }
        return h;
    }

    public BaseDao(String dbName, Class<T> clazz) {
        this.clazz = clazz;
        this.dbName = dbName;
        try {
            DbHelper h = helper(dbName);
            TableUtils.createTableIfNotExists(h.getConnectionSource(), clazz);
            this.dao = h.getDao(clazz);
        } catch (SQLException e) {
            throw new IllegalStateException("BaseDao: cannot open table of " + clazz.getName() + " in " + dbName, e);
        }
    }

    /**
     * Points the DAO at another table of the same entity class (one table per conversation, say),
     * creating it on first use. Queries through {@link #getDao()} then work on that table.
     */
    public synchronized void switchTable(String tableName) {
        if (tableName == null || tableName.equals(this.tableName)) {
            return;
        }
        try {
            ConnectionSource cs = helper(dbName).getConnectionSource();
            DatabaseTableConfig<T> config = DatabaseTableConfig.fromClass(cs, clazz);
            config.setTableName(tableName);
            // a DAO of its own for this table (DaoManager hands back the class's first DAO, whatever the table)
            Dao<T, Integer> tableDao = new BaseDaoImpl<T, Integer>(cs, config) { };
            if (!tableDao.isTableExists()) TableUtils.createTable(tableDao);
            this.dao = tableDao;
            this.tableName = tableName;
        } catch (SQLException e) {
            throw new IllegalStateException("BaseDao: cannot open table " + tableName + " in " + dbName, e);
        }
    }

    public Dao<T, Integer> getDao() {
        return dao;
    }

    public Class<T> getEntityClass() {
        return clazz;
    }

    /** Inserts or updates the row; false when the database refused it. */
    public boolean save(T entity) {
        try {
            dao.createOrUpdate(entity);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean delete(T entity) {
        try {
            return dao.delete(entity) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<T> queryAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return java.util.Collections.emptyList();
        }
    }
}
