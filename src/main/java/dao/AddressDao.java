/*
 * Gives one shared data access object for AddressModel rows in the DatabaseHelper database, using
 * the BaseDao operations unchanged.
 */
package dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import android.content.Context;
import android.support.annotation.NonNull;

import database.BaseDao;

import app.util3.LogUtils;

import com.dalderia.mall.model.AddressModel;
import com.dalderia.mall.provider.DatabaseHelper;

public class AddressDao extends BaseDao<AddressModel> {
    private static AddressDao instance;
    public static final String logTag = LogUtils.makeLogTag(AddressDao.class);

    public AddressDao(@NonNull Context context, @NonNull Class<? extends OrmLiteSqliteOpenHelper> dbHelperClass, @NonNull Class<AddressModel> entityClass) {
        super(context, dbHelperClass, entityClass);
    }

    /**
     * Built on the first call with that call's context; later calls return the same object and
     * ignore their own context.
     */
    public static AddressDao get(Context context){
        if (instance == null){
            instance = new AddressDao(context, DatabaseHelper.class, AddressModel.class);
        }
        return instance;
    }
}
