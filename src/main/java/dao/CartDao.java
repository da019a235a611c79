/*
 * Gives one shared data access object for cart rows and can replace the whole stored cart with a
 * given list.
 */
package dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import android.content.Context;
import android.support.annotation.NonNull;

import database.BaseDao;

import app.util3.LogUtils;

import com.dalderia.mall.module.cart.CartModel;
import com.dalderia.mall.provider.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CartDao extends BaseDao<CartModel> {
    public static final String logTag = LogUtils.makeLogTag(CartDao.class);
    private static CartDao instance;

    public CartDao(@NonNull Context context, @NonNull Class<? extends OrmLiteSqliteOpenHelper> dbHelperClass, @NonNull Class<CartModel> entityClass) {
        super(context, dbHelperClass, entityClass);
    }

    /**
     * Created on first use with the first caller's context; later calls reuse that object.
     */
    public static CartDao get(Context context){
        if (instance == null){
            instance = new CartDao(context, DatabaseHelper.class, CartModel.class);
        }
        return instance;
    }

    @Override
    public boolean isExist(CartModel entity) {
        return false;
    }

    /**
     * Clears the table and then saves each non-null model, so [a, null, b] leaves rows a and b. A
     * null list leaves the table untouched. An SQLException from clearing or saving is logged and
     * ends the loop, so rows saved before it stay.
     */
    public void save(List<CartModel> result) {
        try {
            if (result != null) {
                clear();
                for (CartModel model : result) {
                    if (model != null) {
                        save(model);
                    }
                }
            }
        } catch (SQLException e) {
            LogUtils.d(logTag, "" + e);
        }
    }
}
