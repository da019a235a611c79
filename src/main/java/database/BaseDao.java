/*
 * Forwards saves, updates, existence checks, full reads and table clears for one entity type to an
 * ORMLite Dao keyed by Integer id. The Dao is fetched from the helper OpenHelperManager returns
 * for dbHelperClass on first use and then cached. Every method lets SQLException reach the caller.
 */
package database;

import android.content.Context;
import android.support.annotation.NonNull;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Base of the dao classes: one ORMLite Dao for one entity class, taken from the shared helper
 * that OpenHelperManager holds for dbHelperClass. Entities are keyed by an Integer id.
 */
public class BaseDao<T> {
    private Context context;
    private Class<? extends OrmLiteSqliteOpenHelper> dbHelperClass;
    private Class<T> entityClass;
    private Dao<T, Integer> dao;

    public BaseDao(@NonNull Context context, @NonNull Class<? extends OrmLiteSqliteOpenHelper> dbHelperClass, @NonNull Class<T> entityClass) {
        // Keeps the application context, so the helper lookup does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.dbHelperClass = dbHelperClass;
        this.entityClass = entityClass;
    }

    public Dao<T, Integer> getDao() throws SQLException {
        if (dao == null) {
            // Only the first call looks up the helper and the Dao; later calls return the cached
            // one.
            dao = OpenHelperManager.getHelper(context, dbHelperClass).getDao(entityClass);
        }
        return dao;
    }

    public void save(T entity) throws SQLException {
        getDao().create(entity);
    }

    public void saveOrUpdate(T entity) throws SQLException {
        // ORMLite inserts when the entity's id is unset or not in the table, and updates the row
        // otherwise.
        getDao().createOrUpdate(entity);
    }

    public void update(T entity) throws SQLException {
        getDao().update(entity);
    }

    public boolean isExist(T entity) throws SQLException {
        // Checks only the id extracted from the entity, not its other fields.
        return getDao().idExists(getDao().extractId(entity));
    }

    public void clear() throws SQLException {
        // A delete builder with no where clause deletes every row of the table.
        getDao().deleteBuilder().delete();
    }

    public List<T> fetchAll() throws SQLException {
        return getDao().queryForAll();
    }
}
