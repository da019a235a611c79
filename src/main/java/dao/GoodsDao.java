/*
 * Gives one shared data access object for GoodsModel rows in the DatabaseHelper database.
 */
package dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import android.content.Context;
import android.support.annotation.NonNull;

import database.BaseDao;

import app.util3.LogUtils;

import com.dalderia.mall.model.GoodsModel;
import com.dalderia.mall.provider.DatabaseHelper;

public class GoodsDao extends BaseDao<GoodsModel> {

    public static final String logTag = LogUtils.makeLogTag(GoodsDao.class);
    private static GoodsDao instance;

    public GoodsDao(@NonNull Context context, @NonNull Class<? extends OrmLiteSqliteOpenHelper> dbHelperClass, @NonNull Class<GoodsModel> entityClass) {
        super(context, dbHelperClass, entityClass);
    }

    /**
     * Created on the first call with that call's context; later calls return the same object and
     * ignore their own context.
     */
    public static GoodsDao get(Context context){
        if (instance == null){
            instance = new GoodsDao(context, DatabaseHelper.class, GoodsModel.class);
        }
        return instance;
    }

    @Override
    public void saveOrUpdate(GoodsModel entity) {
    }

    @Override
    public boolean isExist(GoodsModel entity) {
        return false;
    }
}
