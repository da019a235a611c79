/*
 * Stores search history rows and skips a new entry whose search key is already stored. Reads
 * return null when the query fails, and the save path checks for a duplicate before it writes.
 */
package dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import database.BaseDao;

import app.util3.LogUtils;

import com.dalderia.mall.model.SearchHistoryModel;
import com.dalderia.mall.provider.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class SearchHistoryDao extends BaseDao<SearchHistoryModel>{
    public static final String logTag = LogUtils.makeLogTag(SearchHistoryDao.class);
    private static SearchHistoryDao instance;

    public SearchHistoryDao(@NonNull Context context, @NonNull Class<? extends OrmLiteSqliteOpenHelper> dbHelperClass, @NonNull Class<SearchHistoryModel> entityClass) {
        super(context, dbHelperClass, entityClass);
    }

    public static SearchHistoryDao get(Context context){
        if (instance == null){
            instance = new SearchHistoryDao(context, DatabaseHelper.class, SearchHistoryModel.class);
        }
        return instance;
    }

    @Override
    @Nullable
    public List<SearchHistoryModel> fetchAll(){
        List<SearchHistoryModel> list;
        try {
            list = getDao().queryForAll();
        }catch (SQLException e){
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    @Nullable
    public List<SearchHistoryModel> findSearchHistoryModels(){
        List<SearchHistoryModel> searchModels = null;
        try {
            searchModels = getDao().queryForAll();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return searchModels;
    };

    @Override
    public boolean isExist(SearchHistoryModel entity) throws SQLException {
        List<SearchHistoryModel> models = findSearchHistoryModels();
        if (models != null){
            if (models.size() > 0){
                for (SearchHistoryModel m:models){
                    if ( entity.searchKey.equals(m.searchKey)){
                        return true;
                    };
                }
            }
        }
        return false;
    }

    @Nullable
    public void saveOrUpdateSearchHistory(SearchHistoryModel model){
        try {
            if (!isExist(model)){
                getDao().createOrUpdate(model);
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
    }
}
