/*
 * Gives one shared data access object for MessageModel rows in the DatabaseHelper database.
 */
package dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import android.content.Context;
import android.support.annotation.NonNull;

import database.BaseDao;

import app.util3.LogUtils;

import com.dalderia.mall.model.MessageModel;
import com.dalderia.mall.provider.DatabaseHelper;

public class MessageDao extends BaseDao<MessageModel> {

    public static final String logTag = LogUtils.makeLogTag(MessageDao.class);
    private static MessageDao instance;

    public MessageDao(@NonNull Context context, @NonNull Class<? extends OrmLiteSqliteOpenHelper> dbHelperClass, @NonNull Class<MessageModel> entityClass) {
        super(context, dbHelperClass, entityClass);
    }

    /**
     * Created on the first call with that call's context; later calls return the same object and
     * ignore their own context.
     */
    public static MessageDao get(Context context){
        if (instance == null){
            instance = new MessageDao(context, DatabaseHelper.class, MessageModel.class);
        }
        return instance;
    }

    @Override
    public void saveOrUpdate(MessageModel entity) {
    }

    @Override
    public boolean isExist(MessageModel entity) {
        return false;
    }
}
