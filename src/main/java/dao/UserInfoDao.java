/*
 * Stores user info rows keyed by buyer id in the "id" column, together with an account name. It
 * looks users up by buyer id or by account name, removes rows for accounts that are no longer
 * present, and saves in a way that updates an existing row for the same buyer instead of adding
 * another one.
 */
package dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import android.accounts.Account;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import database.BaseDao;

import app.util3.LogUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dalderia.mall.model.UserInfoModel;
import com.dalderia.mall.provider.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserInfoDao extends BaseDao<UserInfoModel> {
    public static final String logTag = LogUtils.makeLogTag(UserInfoDao.class);
    private static UserInfoDao instance;

    public UserInfoDao(@NonNull Context context, @NonNull Class<? extends OrmLiteSqliteOpenHelper> dbHelperClass, @NonNull Class<UserInfoModel> entityClass) {
        super(context, dbHelperClass, entityClass);
    }

    /**
     * Created on the first call with that call's context; later calls return the same object.
     */
    public static UserInfoDao get(Context context){
        if (instance == null){
            instance = new UserInfoDao(context, DatabaseHelper.class, UserInfoModel.class);
        }
        return instance;
    }

    @Nullable
    public UserInfoModel find(int buyerId) {
        UserInfoModel userInfoModel;
        try {
            QueryBuilder<UserInfoModel, Integer> builder = getDao().queryBuilder();
            builder.where().eq("id", buyerId);
            userInfoModel = builder.queryForFirst();
        }catch (SQLException e){
            e.printStackTrace();
            userInfoModel = null;
        }
        return userInfoModel;
    }

    /**
     * Returns 0 when no row has that account name and -1 when the query fails, so callers can tell
     * the two cases apart.
     */
    public int getBuyerId(@NonNull String accountName){
        try {
            QueryBuilder<UserInfoModel, Integer> builder = getDao().queryBuilder();
            builder.where().eq("account_name", accountName);
            UserInfoModel entity = builder.queryForFirst();
            return entity != null ? entity.buyerId : 0;
        }catch (SQLException e){
            return -1;
        }
    }

    @Override
    public boolean isExist(@NonNull UserInfoModel entity) {
        try {
            QueryBuilder<UserInfoModel ,Integer> builder = getDao().queryBuilder();
            builder.where().eq("id", entity.buyerId);
            UserInfoModel model = builder.queryForFirst();
            if (model != null){
                return true;
            }
        }catch (SQLException e){
            LogUtils.e(logTag, "UserInfoModel query error" + e);
        }
        return false;
    }

    /**
     * Gathers the names of the given accounts and passes them on; for accounts named a and b, rows
     * for any other account name are deleted. A null or empty list clears the table and returns 0.
     */
    public int removeAllOtherAccount(List<Account> accounts) throws SQLException{
        if (accounts == null || accounts.size() <= 0){
            this.clear();
            return 0;
        }
        List<String> accountNames = new ArrayList<>(accounts.size());
        for (int i = 0; i < accounts.size(); i++){
            accountNames.add(accounts.get(i).name);
        }
        return removeAllOtherAccountName(accountNames);
    }

    /**
     * Deletes rows whose "account_name" is not in the list and returns the count, or -1 on error;
     * an empty list clears everything.
     */
    public int removeAllOtherAccountName(List<String> accountNames) throws SQLException{
        // A null list is treated the same as an empty one, and the cleared rows are not counted,
        // so the result is 0.
        if (accountNames == null || accountNames.size() <= 0){
            this.clear();
           return 0;
        }
        try {
            DeleteBuilder<UserInfoModel, Integer> builder = getDao().deleteBuilder();
            builder.where().notIn("account_name", accountNames);
            return getDao().delete(builder.prepare());
        }catch (SQLException e){
            LogUtils.e(logTag,e);
            return -1;
        }
    }

    /**
     * Deletes through a new model whose only set field is buyerId and returns the delete count.
     * Ids of 0 or less, and failures, return -1.
     */
    public int removeUser(int buyerId){
        if (buyerId > 0){
            UserInfoModel model = new UserInfoModel();
            model.buyerId = buyerId;
            try {
                return getDao().delete(model);
            }catch (SQLException e){
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns the delete count, or -1 on an SQLException.
     */
    public int removeUser(@NonNull UserInfoModel model){
        try {
            return getDao().delete(model);
        }catch (SQLException e){
            return -1;
        }
    }

    @Override
    public void saveOrUpdate(UserInfoModel entity) throws SQLException {
        if (entity == null) {
            throw new SQLException("entity cann't be null");
        }
        if (entity._id > 0){
            super.saveOrUpdate(entity);
        } else if (entity.buyerId > 0) {
            UserInfoModel model = find(entity.buyerId);
            if (model == null) {
                super.saveOrUpdate(entity);
            }else{
                entity._id = model._id;
                update(entity);
            }
        }

    }
}
