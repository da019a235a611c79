/*
 * Gives one shared data access object for category rows, with lookups by level and by parent id.
 */
package dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import database.BaseDao;

import app.util3.LogUtils;

import com.dalderia.mall.model.CategoryModel;
import com.dalderia.mall.provider.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CategoryDao extends BaseDao<CategoryModel> {

    public static final String logTag = LogUtils.makeLogTag(CategoryDao.class);
    private static CategoryDao instance;
    public CategoryDao(@NonNull Context context,
                       @NonNull Class<? extends OrmLiteSqliteOpenHelper> dbHelperClass,
                       @NonNull Class<CategoryModel> entityClass) {
        super(context, dbHelperClass, entityClass);
    }


    /**
     * Created on the first call with that call's context; later calls return the same object.
     */
    public static CategoryDao get(Context context) {
        if (instance == null) {
            instance = new CategoryDao(context, DatabaseHelper.class, CategoryModel.class);
        }
        return instance;
    }

    @Override
    public void saveOrUpdate(CategoryModel entity) {
    }

    @Override
    public boolean isExist(CategoryModel entity) {
        return false;
    }

    @Nullable
    public List<CategoryModel> queryByLevel(int level){
        List<CategoryModel> list;
        try {
            list = getDao().queryBuilder()
                      .where().eq("level", level)
                      .query();
        }catch (SQLException e){
            list = null;
        }
        return list;
    }

    @Nullable
    public List<CategoryModel> queryByParentId(int cid){
        List<CategoryModel> list;
        try {
            list = getDao().queryBuilder()
                      .where().eq("pid", cid).query();
        }catch (SQLException e){
            list = null;
        }
        return list;
    }
}
